package android.support.design.widget;

import android.content.Context;

/**
 * TabManager's name for the preference half of {@link AppUtils}: the default SharedPreferences.
 */
public final class PrefsHelper {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return AppUtils.getBoolean(context, key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return AppUtils.getInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        AppUtils.putInt(context, key, value);
    }
}
