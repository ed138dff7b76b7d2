/*
 * Exercises the older request classes built on HttpTask against a local replacement server: a
 * request sends its signed parameters, the JSON reply is bound into mData, and failures reach the
 * listener. The run helper executes a request and pumps the main looper until the listener's
 * Message arrives. In that Message, arg1 gives success or failure and arg2 gives the status, which
 * is -1 when nothing could be reached. A server is started before and stopped after every test.
 */
package jd.cdyjy.mommywant.http;

import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TGetDefaultCityInfo;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old protocol stack (T* classes on HttpTask): signing, replies and failures. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolStackTest {
    private ReplacementServer server;
    /**
     * Filled by route handlers, so a test can inspect the parameters that actually reached the
     * server.
     */
    private final List<ReplacementServer.Request> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the request and waits for the message its listener gets. */
    private static Message run(TGetDefaultCityInfo request) throws Exception {
        // A one-slot array, because the anonymous listener can only capture an effectively final
        // local.
        final Message[] got = new Message[1];
        request.setOnEventListener(new BaseRequest.OnEventListener() {
            @Override
            public void onMessage(Message msg) {
                // Stores a copy, because the original Message can be recycled once dispatch
                // finishes and its fields would then be reset.
                got[0] = Message.obtain(msg);
            }
        });
        request.execute();
        // Waits at most 500 × 20 ms, about 10 s, idling the main looper each round so posted
        // messages are delivered; it returns null if none came.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    private static String md5(String text) throws Exception {
        // Signum 1 keeps the digest positive, and %032x restores leading zeros, giving exactly 32
        // lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void aRequestIsSignedOverItsFunctionBodyAndUuidAndItsReplyIsBound() throws Exception {
        server.route("baby.example/v4", request -> {
            received.add(request);
            // The reply echoes the uuid's length as cityId, so the test can tell that the bound
            // result came from this very request.
            return "{\"code\":1,\"result\":{\"cityName\":\"北京\",\"cityId\":\"" + request.params.get("uuid").length() + "\"}}";
        });
        TGetDefaultCityInfo request = new TGetDefaultCityInfo();
        request.setRequestType("getDefaultCity");
        Message msg = run(request);

        assertEquals(HttpConstant.NETWORK_ACCESS_SUCCESS, msg.arg1);
        assertTrue(request.responseSuccess());
        assertEquals("北京", request.mData.result.cityName);
        ReplacementServer.Request sent = received.get(0);
        assertTrue(sent.path.endsWith("/getDefaultCity"));
        assertFalse(sent.params.get("uuid").isEmpty());
        assertEquals(String.valueOf(sent.params.get("uuid").length()), request.mData.result.cityId);
        // The expected signature is the MD5 of functionId, body, uuid, st and sv joined in this
        // order; any other order or missing field gives a different hash.
        String signed = "functionId=getDefaultCity&body=" + sent.params.get("body") + "&uuid=" + sent.params.get("uuid")
                + "&st=" + sent.params.get("st") + "&sv=" + sent.params.get("sv");
        assertEquals(md5(signed), sent.params.get("sign"));
    }

    @Test
    public void aServerErrorReplyReachesTheListenerAsAFailure() throws Exception {
        server.route("baby.example/v4", request -> {
            throw new ReplacementServer.Failure(500, "down");
        });
        TGetDefaultCityInfo request = new TGetDefaultCityInfo();
        Message msg = run(request);
        assertEquals(HttpConstant.NETWORK_ACCESS_FAILED, msg.arg1);
        // A 500 from the server arrives as failure with the HTTP status in arg2, and nothing is
        // bound into mData.
        assertEquals(500, msg.arg2);
        assertFalse(request.responseSuccess());
        assertNull(request.mData);
    }

    @Test
    public void aNetworkFailureReachesTheListenerAsAFailure() throws Exception {
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there;
        // the SETTING property points the client at it.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty(ReplacementServer.SETTING, "http://127.0.0.1:" + socket.getLocalPort());
        }
        TGetDefaultCityInfo request = new TGetDefaultCityInfo();
        Message msg = run(request);
        assertEquals(HttpConstant.NETWORK_ACCESS_FAILED, msg.arg1);
        // When no connection is made there is no HTTP status, so arg2 is -1.
        assertEquals(-1, msg.arg2);
        assertFalse(request.responseSuccess());
    }
}
