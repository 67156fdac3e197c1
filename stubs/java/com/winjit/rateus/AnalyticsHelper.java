/*
 * Stand-in for the maker's analytics helper (com.winjit.rateus), which no registry serves: events
 * and screens go to the log, as there is no analytics service here.
 */
package com.winjit.rateus;

import android.content.Context;
import android.util.Log;

public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";
    private static AnalyticsHelper instance;

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void TrackEvent(String category, String action, String label, Long value) {
        Log.i(TAG, "event: " + category + " | " + action + " | " + label + " | " + value);
    }

    public void TrackScreenStarted(String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
