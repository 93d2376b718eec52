/*
 * Static Android helpers used across the browser shell: unit conversion, delayed soft-keyboard
 * show and hide, network checks, opening files in an external viewer, storage and locale queries,
 * window fullscreen flags, asset reading, domain extraction and syncing the image-loading
 * preference. Many helpers route caught exceptions to reportWarning. reportWarning sends them to
 * AppUtils.reportException unless the cached "uploadwarnings" config text is something other than
 * empty or "on". syncImageLoadSetting combines a stored three-state choice with isNetworkConnected
 * to set the Chromium image preference.
 */
package org.chromium.chrome.shell.translate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.shell.MelsaVioApplication;
import org.chromium.chrome.shell.config.ConfigHelper;

public final class CommonUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static float getBaseTextSize(Context context, float baseSize) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Returns 18 times scaledDensity, which includes the user's font scale; at a scaledDensity
        // of 2.0 this gives 36.
        return 18.0F * scaledDensity;
    }

    public static void toggleSoftInput(Context context, View view, boolean visible) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the show or hide runs 100 ms later.
        new Handler().postDelayed(new SoftInputShower(context, visible, view), 100L);
    }

    public static void hideSoftInput(Context context) {
        // SoftInputHider casts the context to an Activity, so a context that is not an Activity
        // ends in a reported warning instead of hiding the keyboard.
        new Handler().postDelayed(new SoftInputHider(context), 100L);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cmr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService("connectivity");
        NetworkInfo info = null;

        try {
            info = cmr.getNetworkInfo(1);
        } catch (Exception e) {
            // A failed query is reported and leaves info null, so the method returns false.
            reportWarning(e);
        }

        return info != null ? info.isConnected() : false;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            context = context.getApplicationContext();
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService("connectivity");
            // True when any active network exists, whether or not it is connected; any Throwable
            // gives false.
            result = mgr.getActiveNetworkInfo() != null;
        } catch (Throwable e) {
            reportWarning(e);
        }

        return result;
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        File file = new File(path);
        // The directory check picks both the data type sent and which error message appears if no
        // app can open it.
        boolean isFolder = file.isDirectory();

        try {
            if (isFolder) {
                intent.setDataAndType(Uri.fromFile(file), "resource/folder");
            } else {
                Uri uri = Uri.fromFile(file);
                String mime;

                Uri currentUri = Uri.fromFile(file);
                if (currentUri.getScheme().equals("content")) {
                    //如果是来自于content的uri,则使用ContentResolver去解析
                    ContentResolver cr = context.getContentResolver();
                    mime = cr.getType(currentUri);
                } else {
                    //如果是来自于file的uri,则使用MimeTypeMap的getFileExtensionFromUrl方法去解析
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(currentUri.toString());
                    // The extension is lower-cased before lookup, so "PDF" and "pdf" map to the
                    // same type; an unknown extension gives a null type.
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                }

                intent.setDataAndType(uri, mime);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this data and type: the failure is reported and a short
            // toast names the folder or file case.
            reportWarning(e);
            int strRes = isFolder ? R.string.error_open_folder : R.string.error_open_file;
            Toast.makeText(context, strRes, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static long getExternalAvailableSpace() {
        // The result stays -1 when external storage is not mounted, which callers can tell apart
        // from 0 free bytes.
        long result = -1L;

        if (Environment.getExternalStorageState().equals("mounted")) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Free bytes are available blocks times block size, as a long: 1000 blocks of 4096
            // bytes give 4,096,000.
            result = availCount * blockSize;
        }

        return result;
    }

    public static void reportWarning(Throwable th) {
        Context context = MelsaVioApplication.getAppContext();
        // Nothing is reported until the application context has been set.
        if (context != null) {
            String value = ConfigHelper.readCacheFile("uploadwarnings");
            // Reporting is on by default: an absent or empty cached value, or "on", sends the
            // report, and any other value silences it.
            if (TextUtils.isEmpty(value) || value.equals("on")) {
                android.support.design.widget.AppUtils.reportException(context, th, "warning");
            }
        }
    }

    static {
        new HashMap<>();
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        View view = activity.getWindow().getDecorView();
        if (fullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(1024);
        }

        // The immersive system UI flags are applied only on API 19 and above; older versions get
        // just the window flag change.
        if (Build.VERSION.SDK_INT >= 19) {
            int newUiOptions = view.getSystemUiVisibility();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (fullscreen) {
                // The whole flag set is added or removed at once, and the view's other visibility
                // bits are kept.
                newUiOptions |= flags;
            } else {
                newUiOptions &= ~flags;
            }
            view.setSystemUiVisibility(newUiOptions);
        }
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = 67108864;
            // Only this bit of the window flags is toggled and the others are kept; the change
            // takes effect only through setAttributes below.
            if (translucent) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        String result = null;
        InputStream in;
        try {
            in = context.getAssets().open(fileName);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int value;
            // Copies the asset one byte at a time into memory, then decodes the whole buffer as
            // UTF-8; any failure returns null.
            while ((value = in.read()) != -1) {
                bos.write(value);
            }
            byte[] buffer = bos.toByteArray();
            bos.close();
            in.close();

            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getTopOffset(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The offset is 6% of the display height, truncated: a 1920-pixel-tall display gives 115.
        return (int) (metrics.heightPixels * 0.06);
    }

    public static boolean hasGyroscope(Context context) {
        // A stored preference, true by default, gates the check; when it is false the method
        // returns false without listing sensors.
        if (android.support.design.widget.AppUtils.getBoolean(context, "ShakeIsGyroscope", true)) {
            for (Sensor sensor : ((SensorManager) context.getSystemService("sensor")).getSensorList(-1)) {
                if (sensor.getType() == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isChineseLocale() {
        boolean result = false;
        try {
            // The prefix test matches every Chinese variant of the language code.
            result = Locale.getDefault().getLanguage().toLowerCase().startsWith("zh");
        } catch (Exception e) {
            reportWarning(e);
        }
        return result;
    }

    public static String extractDomain(String url) {
        if (url == null) {
            return null;
        }
        Pattern pattern = Pattern.compile("(?<=http://|https://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)\\b"
                , Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group();
    }


    /**
     * 不加载图片的逻辑
     * <p>
     * 这里的状态分为三个：
     * 1.仅在wifi下加载图片
     * 2.不加载图片
     * 3.加载图片
     */
    public static void syncImageLoadSetting(Context context) {
        int state = android.support.design.widget.AppUtils.getInt(context, "not_image_state", -1);

        boolean enable = PrefServiceBridge.getInstance().getBoolean("webkit.webprefs.loads_images_automatically");
        // When no state is stored yet, it is seeded from the current preference (disabled becomes
        // 1, enabled becomes 3) and saved, so later calls skip this step.
        if (state == -1) {
            state = (!enable) ? 1 : 3;
            android.support.design.widget.AppUtils.putInt(context, "not_image_state", state);
        }
        // Any stored value other than 1, 2 or 3 leaves the preference unchanged.
        if (state == 2) {
            PrefServiceBridge.getInstance().setBoolean("webkit.webprefs.loads_images_automatically", false);
        } else if (state == 3) {
            PrefServiceBridge.getInstance().setBoolean("webkit.webprefs.loads_images_automatically", true);
        } else if (state == 1) {
            // State 1 follows isNetworkConnected at the time of this call, so the method has to
            // run again after connectivity changes for the preference to stay in step.
            if (isNetworkConnected(context)) {
                PrefServiceBridge.getInstance().setBoolean("webkit.webprefs.loads_images_automatically", true);
            } else {
                PrefServiceBridge.getInstance().setBoolean("webkit.webprefs.loads_images_automatically", false);
            }
        }
    }
}
