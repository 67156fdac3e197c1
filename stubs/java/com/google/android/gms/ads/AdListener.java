/*
 * Stand-in for the Google Mobile Ads listener (play-services-ads is not served here): the
 * callbacks the app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
