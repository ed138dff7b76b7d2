/*
 * Checks that EntityParser fills result classes from a JsonBuilder, nested objects and lists
 * included. It also pins how the JsonBuilder and JsonArrayWrapper accessors behave on missing,
 * null, mistyped and unparsable input: the opt and orNull forms return a null or a default, and
 * the get forms throw JSONException. The assertThrows helper passes only when JSONException is
 * thrown.
 */
package jd.cdyjy.mommywant.json;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.http.entities.IGetDefaultCityResult;
import jd.cdyjy.mommywant.http.entities.IGetWishCommentListResult;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The binder and the wrappers the protocol classes parse with. */
@RunWith(RobolectricTestRunner.class)
public class JsonBindingTest {

    @Test
    public void theBinderFillsNestedObjectsAndListsOfObjects() {
        // itemTotal arrives as the string "2" and is still bound to the int 2. The null entry in
        // commentItems is dropped, leaving 1 comment, and an empty array becomes an empty list
        // rather than null.
        JsonBuilder json = new JsonBuilder("{\"code\":1,\"result\":{\"itemTotal\":\"2\",\"wishItems\":["
                + "{\"wishId\":7,\"wishName\":\"stroller\",\"commentItems\":[{\"commentId\":70,\"commentContent\":\"nice\"},null]},"
                + "{\"wishId\":8,\"commentItems\":[]}]}}");
        IGetWishCommentListResult parsed = EntityParser.parse(json, IGetWishCommentListResult.class);
        assertEquals(1, parsed.code);
        assertEquals(2, parsed.result.itemTotal);
        assertEquals(2, parsed.result.wishItems.size());
        IGetWishCommentListResult.Result.WishItem first = parsed.result.wishItems.get(0);
        assertEquals("stroller", first.wishName);
        assertEquals(1, first.commentItems.size());
        assertEquals(70, first.commentItems.get(0).commentId);
        assertEquals("nice", first.commentItems.get(0).commentContent);
        assertTrue(parsed.result.wishItems.get(1).commentItems.isEmpty());
    }

    @Test
    public void missingNullAndMistypedKeysLeaveTheFieldAsItWas() {
        // The mistyped "x" leaves code at 0. Null or missing keys leave fields null. The number 12
        // becomes the string "12", and the boolean true leaves the int isDefault at 0.
        JsonBuilder json = new JsonBuilder("{\"code\":\"x\",\"result\":{\"cityName\":null,\"cityId\":12,\"isDefault\":true}}");
        IGetDefaultCityResult parsed = EntityParser.parse(json, IGetDefaultCityResult.class);
        assertEquals(0, parsed.code);
        assertNull(parsed.result.cityName);
        assertNull(parsed.result.resultMsg);
        assertEquals("12", parsed.result.cityId);
        assertEquals(0, parsed.result.isDefault);
        // An object without "result" leaves that field null, and a null builder makes parse return
        // null.
        assertNull(EntityParser.parse(new JsonBuilder("{}"), IGetDefaultCityResult.class).result);
        assertNull(EntityParser.parse(null, IGetDefaultCityResult.class));
    }

    @Test
    public void theWrappersAccessorsOnBadInput() throws Exception {
        // Unparsable text gives an empty wrapper: length 0, and opt lookups return null or the
        // given default instead of throwing.
        JsonBuilder broken = new JsonBuilder("not json");
        assertEquals(0, broken.length());
        assertNull(broken.optObject("result"));
        assertNull(broken.getStringOrNull("msg"));
        assertEquals(5, broken.optInt("code", 5));

        JsonBuilder json = new JsonBuilder("{\"msg\":\"null\",\"n\":\"abc\",\"list\":[1,{\"a\":2}],\"o\":[]}");
        // The literal string "null" counts as null here, and optObject on an array gives null.
        assertNull(json.getStringOrNull("msg"));
        assertNull(json.optObject("o"));
        assertThrows(() -> json.getObject("missing"));
        assertThrows(() -> json.getArray("n"));
        assertThrows(() -> json.getInt("n"));

        JsonArrayWrapper list = json.getArray("list");
        assertEquals(2, list.getObject(1).getInt("a"));
        // A number at index 0 is not an object, so opt returns null and get throws; index 5 is
        // past the end and also throws.
        assertNull(list.optJSONObject(0));
        assertThrows(() -> list.getObject(0));
        assertThrows(() -> list.getObject(5));
        try {
            // Unlike JsonBuilder, the array wrapper throws at construction on bad text.
            new JsonArrayWrapper("{");
            fail();
        } catch (JSONException expected) {
        }
    }

    /**
     * A functional interface that lets the lambdas throw the checked JSONException.
     */
    private interface Access {
        void run() throws JSONException;
    }

    /**
     * Passes only on JSONException. Any other exception propagates, and a normal return hits
     * fail(), whose AssertionError is not caught.
     */
    private static void assertThrows(Access access) {
        try {
            access.run();
            fail();
        } catch (JSONException expected) {
        }
    }
}
