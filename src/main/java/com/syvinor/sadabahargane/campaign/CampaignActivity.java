/*
 * Shows a campaign web page in a WebView and reports back to the caller when it closes. onCreate
 * marks MainActivity.campaignShowing, then setup reads the optional "isFav" extra and the campaign
 * URL from AppPrefs before loadCampaignPage shows a progress dialog, starts the load and installs
 * a WebViewClient that keeps navigation inside the view. A URL containing "thankyou" in any letter
 * case, or a tap on the close icon, leads to onBackPressed. That method clears the flag, marks an
 * interstitial as pending in MainActivity, returns the favourite state as "isFavResult" and
 * finishes.
 */
package com.syvinor.sadabahargane.campaign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.rateus.AnalyticsHelper;

import unnamed.AdConfig;
import unnamed.AppPrefs;

public class CampaignActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView closeButton;

    private WebView webView;
    ProgressDialog progressDialog;

    /**
     * Read from the AppPrefs key "ADMOB_CAMPAIGN_ID", with AdConfig.CAMPAIGN_DEFAULT_URL used when
     * nothing is stored there.
     */
    String campaignUrl;
    /**
     * Stays false unless the launching intent carries "isFav"; onBackPressed hands it back
     * unchanged as "isFavResult".
     */
    boolean isFavorite;

    //this variable need to be initialized from outside of this activity
    ResultCallback listener;

    public static final Class activityClass = CampaignActivity.class;
    AppPrefs settings;

    public CampaignActivity() {
    }

    public CampaignActivity(ResultCallback listener) {
        this.listener = listener;
    }
    public interface ResultCallback{
        void onResult(boolean isFavorite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setup runs, because setup looks up the WebView and close
        // icon with findViewById.
        setContentView(R.layout.activity_campaign);
        MainActivity.campaignShowing = true;
        setup();
    }

    private void setup() {
        if (getIntent().hasExtra("isFav"))
            isFavorite = getIntent().getBooleanExtra("isFav", false);

        settings = new AppPrefs(this);
        campaignUrl = settings.getString("ADMOB_CAMPAIGN_ID", AdConfig.CAMPAIGN_DEFAULT_URL);
        webView = findViewById(R.id.webView_campaign);
        closeButton = findViewById(R.id.iv_close_campaign);
        closeButton.setOnClickListener(this);
        loadCampaignPage();
    }

    private void loadCampaignPage() {
        showProgress();
        if (webView != null) {
            webView.loadUrl(campaignUrl);
        } else {
            Toast.makeText(this, "Campaign Url should not blank !", Toast.LENGTH_SHORT).show();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Lower-casing both sides makes the match case-insensitive, so ".../thankyou" and
                // ".../THANKYOU.html" both count as a finished vote.
                if (url.toLowerCase().contains("ThankYou".toLowerCase())) {
                    Toast.makeText(CampaignActivity.this, "Thanks for vote..", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    //vote completed
                    AnalyticsHelper.getInstance(CampaignActivity.this).TrackEvent("Campaign Vote completed"," Campaign Vote completed", "Campaign Vote completed", null);
                } else {
                    // Every other link is reloaded in this same WebView, so the user stays inside
                    // the activity.
                    view.loadUrl(url);
                }
                return true;  // then it is not handled by default action
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first load goes through showProgress; pages opened later through
                // view.loadUrl show no dialog.
                hideProgress();
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void showProgress() {
        // A dialog that is still on screen is dismissed first, so repeated calls never leave two
        // dialogs stacked.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(CampaignActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void hideProgress() {
        try {
            // Any exception from checking or dismissing the dialog is printed and swallowed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_campaign:
                onBackPressed();
                //vote closed
                AnalyticsHelper.getInstance(CampaignActivity.this).TrackEvent("Campaign Closed","Campaign Closed Click", "Campaign Closed", null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // These static flags are read by MainActivity: the campaign is no longer on screen, and an
        // interstitial is marked as pending.
        MainActivity.interstitialPending = true;
        MainActivity.campaignShowing = false;

        Intent intent = new Intent();
        if (isFavorite)
            intent.putExtra("isFavResult", true);
        else
            intent.putExtra("isFavResult", false);
        // RESULT_OK is set on both the vote path and the close path, with "isFavResult" matching
        // isFavorite.
        setResult(RESULT_OK, intent);

        finish();
    }

    //set callback from outside
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
