package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dev.brasano.sub4subpro.SubExApplication;

/**
 * String preferences on the app's default SharedPreferences; a missing key reads as null.
 */
public class PrefsHelper {
    private static SharedPreferences prefs() {
        // Looked up on each call, so it works anywhere once the application context is set.
        return PreferenceManager.getDefaultSharedPreferences(SubExApplication.getAppContext());
    }

    public static String getPref(String key) {
        return prefs().getString(key, null);
    }

    public static void savePref(String key, String value) {
        // apply writes in the background, but a getPref right after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
