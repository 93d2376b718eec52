package android.support.design.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melsavio.statistics.StatsManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * The app's own helper: default-preference get/put, statistics
 * events, network state, crash logs and in-app opening of a URL.
 */
public final class AppUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A statistics event (name only), through the app's statistics sink. */
    public static void trackEvent(Context context, String event) {
        StatsManager.getSink(context.getApplicationContext(), 1).track(event, "", "", 0f);
    }

    /** A statistics event with a label and a value. */
    public static void trackEvent(Context context, String id, String category, String label, float value) {
        StatsManager.getSink(context.getApplicationContext(), 1).track(category, id, label, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    /** Any network connected. */
    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** Connected on Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        return CommonUtils.isNetworkConnected(context);
    }

    /** Connected on mobile data. */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /** Writes a crash log file and returns its path (null when it could not be written). */
    public static String writeCrashLog(Context context, Throwable th) {
        return writeLog(context, th, "crash");
    }

    /** Reports a caught exception: logged and written to a log file named by the tag. */
    public static void reportException(Context context, Throwable th, String tag) {
        Log.w(tag, th);
        writeLog(context, th, tag);
    }

    private static String writeLog(Context context, Throwable th, String tag) {
        File dir = new File(context.getFilesDir(), "crash_logs");
        File file = new File(dir, tag + "_" + System.currentTimeMillis() + ".log");
        PrintWriter out = null;
        try {
            dir.mkdirs();
            out = new PrintWriter(new FileWriter(file));
            th.printStackTrace(out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) out.close();
        }
    }

    /** True when running inside the browser, so a URL can be opened in a tab. */
    public static boolean isInBrowser(Context context) {
        return android.support.design.AppHelper.isInBrowser(context);
    }

    /** Opens the URL in a browser tab. */
    public static void openUrl(String url) {
        android.support.design.AppHelper.openUrl(url);
    }
}
