/*
 * Runs the index screen against a MockWebServer whose dispatcher picks a stubbed JSON answer by
 * the end of the request path, so the home feed's banner, special-session header and recommend
 * list all load from fixed data. setUp installs the dispatcher and points the API base property at
 * the server before each test builds the activity. tearDown clears the property and stops the
 * server. One test checks the tabs, the feed contents and the pausing of image loads on scroll;
 * the other makes the recommend list fail once and checks the error state and its retry.
 */
package com.ixrivio.app.youpai.ui.index;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.HomeAdapter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IndexMainActivityTest {
    MockWebServer server = new MockWebServer();
    /** Answers the recommend list fails with before it is served. */
    int recommendFailures;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith("banner")) {
                    return json("{\"code\":200,\"data\":[{\"link\":\"a\"},{\"link\":\"b\"}]}");
                }
                if (path.endsWith("special")) {
                    return json("{\"code\":200,\"data\":{\"records\":[{\"name\":\"清代专场\",\"dealTime\":\"05-01\"},{\"name\":\"second\"}]}}");
                }
                // Any path not ending in banner or special is treated as the recommend list. The
                // check uses post-decrement: with recommendFailures = 1 the first call sees 1 and
                // gets a 500, and the counter drops to 0. Every later call then falls through to
                // the three-record answer.
                if (recommendFailures-- > 0) {
                    return new MockResponse().setResponseCode(500);
                }
                return json("{\"code\":200,\"data\":{\"records\":[{\"name\":\"a\",\"pai_price\":5},{\"name\":\"b\"},{\"name\":\"c\"}]}}");
            }
        });
        server.start();
        // Points the app's API base at the mock server; tearDown clears it so it does not carry
        // into other tests.
        System.setProperty("youpai.api.base", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("youpai.api.base");
        server.shutdown();
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void fourTabsAndTheHomeFeed() throws Exception {
        IndexMainActivity a = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        assertEquals(4, a.binding.tabLayout.getTabCount());
        assertEquals("专场", a.binding.tabLayout.getTitleView(1).getText().toString());
        HomeFragment home = (HomeFragment) a.fragments.get(0);
        // Waits until all three loads have landed: three records, a non-empty header title and two
        // banner pages, matching the stubbed answers.
        await(() -> home.adapter.items.size() == 3 && home.titleView.length() > 0
                && home.banner.getAdapter().getRealCount() == 2);
        assertEquals(2, home.banner.getAdapter().getRealCount());
        assertEquals("清代专场", home.titleView.getText().toString());
        assertEquals("05-01", home.dateView.getText().toString());
        // Three records give four adapter items, one more than the records, and position 1 is a
        // record row.
        assertEquals(4, home.adapter.getItemCount());
        assertEquals(HomeAdapter.TYPE_ITEM, home.adapter.getItemViewType(1));
        // A fast scroll pauses the image loads, a slow one resumes them.
        home.binding.recyclerView.scrollBy(0, 150);
        // The 150-pixel scroll must leave Glide paused for this activity, so the next check proves
        // that the 20-pixel scroll resumed it.
        assertTrue(Glide.with(a).isPaused());
        home.binding.recyclerView.scrollBy(0, 20);
        assertFalse(Glide.with(a).isPaused());
    }

    @Test
    public void failedRecommendShowsErrorAndRetryLoads() throws Exception {
        recommendFailures = 1;
        IndexMainActivity a = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) a.fragments.get(0);
        // A non-null emptyView marks the error state after the failed recommend call.
        await(() -> home.adapter.emptyView != null);
        assertNotNull(home.adapter.emptyView);
        assertEquals(HomeAdapter.TYPE_STATE, home.adapter.getItemViewType(1));
        // Clicking the error view's reload area starts the retry.
        home.adapter.emptyView.findViewById(R.id.ll_loading_error).performClick();
        // Loading view while the requests are out again.
        assertNull(home.adapter.emptyView);
        assertEquals(HomeAdapter.TYPE_STATE, home.adapter.getItemViewType(1));
        await(() -> home.adapter.items.size() == 3);
        assertEquals(3, home.adapter.items.size());
        // Each round asks three endpoints, so at least six requests means the feed requests were
        // sent again after the first load.
        assertTrue(server.getRequestCount() >= 6);
    }
}
