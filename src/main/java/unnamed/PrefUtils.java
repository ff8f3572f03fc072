/*
 * Reads and writes boolean settings in a private preference file named after the package. Each
 * call looks the file up again through the context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its shared preferences.
 */
public class PrefUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background. A later getBoolean sees the new value at once.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
