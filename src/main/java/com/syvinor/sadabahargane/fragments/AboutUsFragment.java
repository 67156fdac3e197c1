/*
 * Builds the About Us screen shown inside MainActivity: the layout is inflated with HTML-formatted
 * about text, the brand and client logos open links taken from string resources, and the rate-us
 * label starts RateDialog. onAttach stores the host as a MainActivity. onCreate then builds
 * AppPrefs from it, and the click handlers and analytics calls use it later. Screen start and stop
 * are logged through AnalyticsHelper, and each resume rereads the default shared preferences to
 * hide the rate-us icon once "UserRegistration" is true. A confirmation dialog helper lets a
 * redirect go ahead only after the user agrees and only when a network connection is available.
 */
package com.syvinor.sadabahargane.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.rateus.AnalyticsHelper;
import com.winjit.rateus.RateDialog;

import unnamed.AdConfig;
import unnamed.AppPrefs;

public class AboutUsFragment extends Fragment {

    public static final String TAG = "AboutUsFragment";
    MainActivity activity;
    private ImageView brandLogo;
    private ImageView clientLogo;
    private ImageView rateUsIcon;
    private TextView aboutText;
    SharedPreferences preferences;
    private AppPrefs settings;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MainActivity, so this fragment
        // can only be attached to that activity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having run first, so that activity is already set when AppPrefs is
        // built from it.
        settings = new AppPrefs(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View aboutView = inflater.inflate(R.layout.aboutus_screen, container, false);
        bindViews(aboutView);
        return aboutView;
    }

    private void bindViews(View view) {

        aboutText = view.findViewById(R.id.xtxtAboutText);
        aboutText.setTextColor(Color.WHITE);
        // Html.fromHtml turns the markup in the string resource into styled text, and setTextColor
        // sets white as the default colour for the whole view.
        aboutText.setText(Html.fromHtml(getString(R.string.about_us_content)));
        brandLogo = view.findViewById(R.id.ximgvwBrandLogo);
        brandLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String urlLink = getResources().getString(R.string.web_link_winjit);
                // An empty resource string means there is no link, so the tap does nothing instead
                // of firing an intent with an empty URI.
                if (urlLink != null && !urlLink.equalsIgnoreCase("")) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(urlLink));
                    startActivity(webIntent);
                }
            }


        });
        clientLogo = view.findViewById(R.id.ximgvwClientLogo);
        clientLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String urlLink = getResources().getString(R.string.web_link_client);
                if (urlLink != null && !urlLink.equalsIgnoreCase("")) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(urlLink));
                    startActivity(webIntent);
                }
            }
        });

        TextView rateUs = view.findViewById(R.id.xtxtvwRateus);
        rateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // RateDialog is launched as an activity, with the host MainActivity as the
                // context.
                Intent rateIntent = new Intent(activity, RateDialog.class);
                startActivity(rateIntent);
            }
        });
    }

    /**
     * Asks for confirmation before opening urlLink in a browser. The browser opens only after
     * "Yes" and only when connected.
     */
    protected void showRedirectDialog(final String urlLink) {
        Context wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault);
        AlertDialog redirectDialog = new AlertDialog.Builder(wrapper).create();
        String linkDisp = urlLink.replace("http://www.", "");
        linkDisp = linkDisp.substring(0, linkDisp.indexOf(".com") + 4);
        redirectDialog.setMessage("Redirecting to " + linkDisp + ". Do you want to continue?");
        redirectDialog.setTitle(AdConfig.REDIRECT_TITLE);
        redirectDialog.setCanceledOnTouchOutside(false);//to disable dismiss when touch outside
        redirectDialog.setCancelable(false);//to disable tap on back button
        redirectDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // The dialog is dismissed and cancelled before the intent or the failure message,
                // so it is gone in both outcomes.
                dialog.dismiss();
                dialog.cancel();

                // With no connection, the browser is not opened and REDIRECT_FAILED_MESSAGE is
                // shown instead.
                if (settings.isNetworkAvailable()) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(urlLink));
                    startActivity(webIntent);
                } else {
                    settings.showMessage(AdConfig.REDIRECT_FAILED_MESSAGE);
                }
            }
        });
        redirectDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        redirectDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are both logged through TrackScreenStarted, and only the label tells them
        // apart.
        AnalyticsHelper.getInstance(activity).TrackScreenStarted("About Us Screen Started");
    }
    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance(activity).TrackScreenStarted("About Us Screen Stopped");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preferences are reread on every resume, so a registration flag saved while another
        // screen was showing takes effect when this screen returns.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("UserRegistration", false)) {
            if (rateUsIcon != null) {
                rateUsIcon.setVisibility(View.GONE);
            }
        }

    }

}
