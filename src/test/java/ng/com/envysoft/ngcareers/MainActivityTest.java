/*
 * Drives MainActivity under Robolectric through its WebViewClient callbacks, refresh listener,
 * retry button and lifecycle, checking loaded URL, reload counts, spinner state and visible status
 * views. Each test gets a freshly launched activity from @Before, with its WebViewClient and
 * SwipeRefreshLayout captured once; the ad stub's log lines count shown ads.
 */
package ng.com.envysoft.ngcareers;

import static ng.com.envysoft.ngcareers.Launch.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String URL = "https://jobsite.example";
    private ActivityController<?> controller;
    private MainActivity activity;
    private ShadowWebView web;
    private WebViewClient client;
    private SwipeRefreshLayout swipe;

    @Before
    public void launch() throws Exception {
        controller = Launch.launch();
        activity = (MainActivity) controller.get();
        web = shadowOf(activity.webView);
        client = web.getWebViewClient();
        swipe = activity.findViewById(R.id.swipe_container);
    }

    /**
     * Fires the ViewTreeObserver's hidden dispatchOnScrollChanged by reflection, so registered
     * scroll-changed listeners run after the WebView's scroll position changes.
     */
    private void scrollTo(int y) {
        activity.webView.scrollTo(0, y);
        ReflectionHelpers.callInstanceMethod(swipe.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void opensJobSiteBehindLoadingPage() {
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals("errorPage loading2", shown(activity));
    }

    @Test
    public void pullToRefreshReloads() {
        // Reads the listener from the layout's private field and calls it directly, standing in
        // for a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void everyOtherPageStartRequestsAnAdAndShowsOneLoadedEarlier() {
        // Expected cumulative ad logs after starts 1 to 5: idling the main looper after each check
        // lets an ad requested earlier become loaded in the stub, so shows appear only at starts 3
        // and 5.
        for (int adsShown : new int[] {0, 0, 1, 1, 2}) {
            client.onPageStarted(activity.webView, URL, null);
            assertTrue(swipe.isRefreshing());
            assertEquals(adsShown, ShadowLog.getLogsForTag("InterstitialAd").size());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageFinishStopsSpinnerAndHidesLoadingPage() {
        client.onPageStarted(activity.webView, URL, null);
        client.onPageFinished(activity.webView, URL);
        assertFalse(swipe.isRefreshing());
        assertEquals("loading2", shown(activity));
    }

    @Test
    public void loadErrorShowsErrorPageUntilRetrySucceeds() {
        client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        client.onPageFinished(activity.webView, URL);
        TextView error = activity.findViewById(R.id.txtError);
        assertEquals("(-2) net::ERR_NAME_NOT_RESOLVED", error.getText().toString());
        assertEquals("errorPage txtError btnRetry", shown(activity));
        // Retry must reload once and bring back the loading view; only a later page finish with no
        // error hides the error page.
        activity.findViewById(R.id.btnRetry).performClick();
        assertEquals("errorPage loading2", shown(activity));
        assertEquals(1, web.getReloadInvocations());
        client.onPageFinished(activity.webView, URL);
        assertEquals("loading2", shown(activity));
    }

    @Test
    public void pauseAndResumeReachWebView() {
        // Launch's setup() has already resumed the activity, so only pause needs driving here.
        assertTrue(web.wasOnResumeCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
    }

    @Test
    public void pullToRefreshOnlyAtTopUntilStopped() {
        scrollTo(100);
        assertFalse(swipe.isEnabled());
        scrollTo(0);
        assertTrue(swipe.isEnabled());
        // After stop, scrolling down leaves refresh enabled, so scroll position no longer toggles
        // it once the activity is stopped.
        controller.pause().stop();
        scrollTo(100);
        assertTrue(swipe.isEnabled());
    }
}
