package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's settings, kept in one SharedPreferences file that LanguagePrefs shares, plus the
 * network checks and the short message the screens show.
 */
public class AppPrefs {

    public static final String PREFS_NAME = "AppPrefs";

    Context context;
    SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.context = context;
        initSettings();
    }

    /**
     * Loads the stored settings.
     */
    public void initSettings() {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored settings again, so values written elsewhere are seen.
     */
    public void refreshSettings() {
        initSettings();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isConnected();
    }

    /**
     * Downloads run over Wi-Fi only.
     */
    public boolean isDownloadAllowed() {
        return isNetworkAvailable() && activeNetwork().getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
