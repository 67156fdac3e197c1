/*
 * Shows a text body downloaded from a URL passed in the launching intent, with the passed title in
 * a toolbar, a blocking spinner while loading and a banner ad below. onCreate reads the extras and
 * shows the spinner. It then calls setupToolbar, which also creates prefs, and loadLyrics, which
 * starts an asynchronous Volley GET. setupAdBanner runs last because it reads prefs. The response
 * and error callbacks both dismiss the spinner, and onDestroy stops the request queue.
 */
package com.syvinor.sadabahargane.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvinor.sadabahargane.R;
import com.winjit.rateus.AnalyticsHelper;

import java.io.UnsupportedEncodingException;

import unnamed.AdConfig;
import unnamed.AppLogger;
import unnamed.AppPrefs;

public class LyricsAcctivity extends AppCompatActivity {

    /**
     * Filled from the extras; whether dataUrl is null decides if the screen loads or closes at
     * once.
     */
    String title = "";
    String dataUrl = "";

    ProgressDialog progressDialog;

    TextView lyricsView;

    AppPrefs prefs;

    /**
     * Null until fetchLyrics runs, which is why onDestroy checks it before stopping.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        readIntentExtras();
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        // Back can dismiss the spinner but a touch outside cannot; the request keeps running
        // either way.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // A missing DataURL extra leaves dataUrl null, so the screen closes with a toast instead
        // of loading.
        if (dataUrl != null) {
            setupToolbar();
            loadLyrics();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
            Toast.makeText(this, "Unable to load data.", Toast.LENGTH_SHORT).show();
            // prefs is only set up in setupToolbar, so the banner cannot be loaded here
            return;
        }

        setupAdBanner();

    }
    @Override
    protected void onDestroy() {
        // The spinner goes with the screen, and the queue's dispatcher threads are stopped.
        progressDialog.dismiss();
        if (queue != null)
            queue.stop();
        super.onDestroy();
    }

    private void setupAdBanner() {

        // The ad unit comes from prefs and falls back to AdConfig.DEFAULT_BANNER_ID when none is
        // stored.
        String admob_banner_id = prefs.getString("ADMOB_BANNER_ID", AdConfig.DEFAULT_BANNER_ID);

        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(admob_banner_id);
        Log.d("AdMob Banner", "Loading Banner " + prefs.getString("ADMOB_BANNER_ID", ""));
        final LinearLayout adContainer = findViewById(R.id.ll_adview);
        // Clears the container first so it holds only this one AdView.
        adContainer.removeAllViews();
        adContainer.addView(adView);


        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.tagForChildDirectedTreatment(true).build();
        // The container is shown only after an ad loads and hidden when loading fails, so a failed
        // load leaves no empty gap. Each ad event is also sent to analytics.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(LyricsAcctivity.this).TrackEvent("Lyrics Screen Banner Ad Shown", "Home Screen Banner Ad Shown", "Home Screen Banner Ad Shown", null);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(LyricsAcctivity.this).TrackEvent("Lyrics Screen Banner Ad Opened", "Home Screen Banner Ad Opened", "Home Screen Banner Ad Opened", null);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(LyricsAcctivity.this).TrackEvent("Lyrics Screen Banner Ad Closed", "Home Screen Banner Ad Closed", "Home Screen Banner Ad Closed", null);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(LyricsAcctivity.this).TrackEvent("Lyrics Screen Banner Ad FailedToLoad", "Home Screen Banner Ad FailedToLoad", "Home Screen Banner Ad FailedToLoad", null);

            }
        });
        adView.loadAd(adRequest);

    }

    private void readIntentExtras() {
        // A missing key gives null, which replaces the fields' empty defaults; onCreate then acts
        // on a null dataUrl.
        title = getIntent().getExtras().getString("Title");
        dataUrl = getIntent().getExtras().getString("DataURL");
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.text_toolbar);
        // prefs is created here, so setupAdBanner must not run before this method.
        prefs = new AppPrefs(this);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // The status bar colour call exists only from Lollipop on. Any failure is printed, and
            // the toolbar stays set up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar finishes the screen; every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void loadLyrics() {

        lyricsView = findViewById(R.id.text_tv_scrolltextview);
        if (dataUrl != null) {
            fetchLyrics(dataUrl);
        } else {
            Toast.makeText(this, "Unable to load data.", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            finish();

        }
    }

    private void fetchLyrics(String url) {
        // A new queue is created on every call; onDestroy stops it.
        queue = Volley.newRequestQueue(this);
        Response.Listener<String> responseLyrics = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadData(response);
            }

            public void loadData(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // Volley decodes a body as ISO-8859-1 when the response names no charset.
                    // Encoding back to those bytes and decoding them as UTF-8 recovers the UTF-8
                    // text. Example: é arrives as the bytes C3 A9, is first read as two Latin-1
                    // characters, and becomes é again here.
                    response  = new String(response.getBytes("iso-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                lyricsView.setText(response);
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.error("Volley Error ", "Volley Error " + error.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // On failure the screen stays open with an empty text view and only a toast.
                Toast.makeText(LyricsAcctivity.this, "Unable to load data.", Toast.LENGTH_SHORT).show();
            }
        };

        // A plain GET with no extra headers or body. Volley runs its callbacks on the main thread,
        // so they may touch views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, responseLyrics, errorResponse);

        queue.add(request);
    }


}
