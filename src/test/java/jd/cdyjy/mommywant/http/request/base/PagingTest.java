/*
 * Checks how FormPagedRequest chooses the page index it sends and when it reports the first or
 * last page. prepare() writes the index and pageSize parameters from the page state set by setPage
 * and setLoadMore. A request already in flight keeps the page from moving. The listener does
 * nothing, since only the request's state is asserted.
 */
package jd.cdyjy.mommywant.http.request.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paging of the form requests: which page is asked for, and when the list ends. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onSuccess(int requestId, EntityBase entity) {
        }

        @Override
        public void onFailure(int requestId, EntityBase entity, Exception error) {
        }
    };

    @Test
    public void aRequestWithoutPageInfoIsOneWholePage() {
        FormPagedRequest request = new FormPagedRequest(listener);
        assertTrue(request.isFirstPage());
        assertTrue(request.isLastPage());
        assertEquals(1, request.getIndex());
        // Without page info, prepare builds the query only from the params that were put, each
        // followed by "&", so one param gives "tagId=3&".
        request.putParam("tagId", "3").prepare();
        assertEquals("tagId=3&", request.url);
    }

    @Test
    public void loadMoreAsksForTheNextPageAndRefreshForTheFirst() {
        FormPagedRequest request = new FormPagedRequest(listener);
        // Page 1 of 3 with 20 per page, so this is not the last page.
        request.setPage(1, 3, 20);
        assertFalse(request.isLastPage());

        // From page 1, setLoadMore(false) asks for index 2 and is then no longer on the first
        // page.
        request.setLoadMore(false).prepare();
        assertEquals("2", request.getParam("index"));
        assertEquals("20", request.getParam("pageSize"));
        assertFalse(request.isFirstPage());

        // Once the current page reaches the count (3 of 3), isLastPage is true; setLoadMore(true)
        // then resets the index to 1.
        request.setPage(3, 3);
        assertTrue(request.isLastPage());
        request.setLoadMore(true).prepare();
        assertEquals("1", request.getParam("index"));
        assertTrue(request.isFirstPage());
    }

    @Test
    public void thePageStaysWhileARequestIsInFlight() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            FormPagedRequest request = new FormPagedRequest(listener);
            request.setCacheKey("http://api.babyshop.example/paging/probe");
            request.setPage(1, 3);
            // The second send is refused while the first is still in flight.
            assertTrue(request.send());
            assertFalse(request.send());
            // Because that send has not completed, the page stays at 1, so prepare asks for index
            // 1 rather than 2.
            request.setLoadMore(false).prepare();
            assertEquals("1", request.getParam("index"));
        } finally {
            server.stop();
        }
    }
}
