/*
 * Hosts one WebView that opens a fixed job site with JavaScript on, inside a pull-to-refresh
 * container with an error overlay. The WebViewClient drives the screen: a page start turns on the
 * refresh spinner and, on alternate starts, requests and may show an interstitial ad. An error
 * fills and shows the overlay, and a page finish stops the spinner and hides the overlay unless an
 * error cleared hideErrorOnFinish. The scroll listener added in onStart and removed in onStop lets
 * swipe-to-refresh work only while the page is at the top.
 */
package ng.com.envysoft.ngcareers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    WebView webView;
    private SwipeRefreshLayout swipeRefresh;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private InterstitialAd interstitialAd;
    /**
     * Set false by onReceivedError so the next onPageFinished leaves the overlay up; only the
     * Retry button sets it true again.
     */
    boolean hideErrorOnFinish = true;
    /**
     * Flips between 0 and 1 on each page start, and 0 means this start requests an ad: starts one
     * to four see 0, 1, 0, 1, so the first and third request ads.
     */
    private int pageStartToggle = 0;

    private InterstitialAd createInterstitialAd(){
        InterstitialAd tmpAd = new InterstitialAd(this);
        tmpAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        tmpAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void c() {
                super.c();
            }
        });
        return tmpAd;
    }

    private void requestAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing unless the ad exists and reports it has finished loading, so showing is never
     * forced.
     */
    private void showInterstitialAd(){
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webMain);
        swipeRefresh = findViewById(R.id.swipe_container);
        webView.getSettings().setJavaScriptEnabled(true);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // Created before the WebViewClient is set, because onPageStarted calls requestAd, which
        // uses interstitialAd directly.
        interstitialAd = createInterstitialAd();

        final RelativeLayout errorLayout = findViewById(R.id.errorPage);
        final TextView errorText = findViewById(R.id.txtError);
        final Button retryButton = findViewById(R.id.btnRetry);
        final ProgressBar loadingBar = findViewById(R.id.loading2);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arms hiding so that a successful reload's onPageFinished clears the overlay,
                // while the loading bar shows in the meantime.
                hideErrorOnFinish = true;
                loadingBar.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                webView.reload();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                // Stops the spinner started in onPageStarted, whether the load succeeded or
                // failed.
                swipeRefresh.setRefreshing(false);
                if (hideErrorOnFinish){
                    errorLayout.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                swipeRefresh.setRefreshing(true);
                // Load and show an interstitial on every other page start
                if(pageStartToggle == 0) {
                    requestAd();
                    showInterstitialAd();
                    pageStartToggle = 1;
                }else{
                    pageStartToggle = 0;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideErrorOnFinish = false;
                // Shows the code in brackets before the description, so errorCode -2 gives text
                // starting "(-2) ".
                errorText.setText("(" + Integer.toString(errorCode) + ") " + description);
                loadingBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl("https://jobsite.example");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the WebView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built anew on each start so onStop removes the same instance that was added here.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Enabling refresh only at scroll position 0 means a downward drag mid-page
                // scrolls the page instead of reloading it.
                if (webView.getScrollY() == 0)
                    swipeRefresh.setEnabled(true);
                else
                    swipeRefresh.setEnabled(false);
            }
        };
        swipeRefresh.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop so the listener does not outlive the started state.
        swipeRefresh.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onStop();
    }
}
