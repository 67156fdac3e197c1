package unnamed;

import android.content.Context;

/**
 * The language the titles are shown in, stored in AppPrefs' file under LANGUAGE_KEY.
 */
public class LanguagePrefs {

    public static final String[] LANGUAGES = {"Hindi", "English", "Hinglish"};

    public static final String LANGUAGE_KEY = "LANGUAGE";

    AppPrefs prefs;

    public LanguagePrefs(Context context) {
        prefs = new AppPrefs(context);
    }

    /**
     * The stored name, or "English" while none is stored.
     */
    public String getLanguage() {
        return prefs.getString(LANGUAGE_KEY, "English");
    }

    public interface DownloadHelperListener {
        void refreshList();
    }
}
