package android.support.design;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.melsavio.account.avatar.AvatarDownloadTask;
import com.melsavio.account.avatar.AvatarListener;
import com.melsavio.account.avatar.AvatarLoadCallback;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.LoadUserInfoCallback;
import com.melsavio.account.request.LoginCallback;
import com.melsavio.account.request.RequestTask;
import com.melsavio.account.request.SaveTokenCallback;
import com.melsavio.account.request.TokenRequestCallback;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.RequestParams;
import com.melsavio.api.ResultData;
import com.melsavio.api.UpdateQuery;
import com.melsavio.browser_phone.R;
import com.melsavio.config.CachedConfigFile;
import com.melsavio.config.ConfigManager;
import com.melsavio.config.VersionDataProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.translate.StringFormatUtils;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.download.mime.FileCategory;
import org.chromium.chrome.shell.ui.download.mime.MimeTypeInfo;
import org.chromium.chrome.shell.ui.ntp.NtpTile;
import org.chromium.chrome.shell.ui.video.VideoScriptLoader;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabSnapshotCache;
import org.chromium.content.browser.DownloadInfo;
import org.chromium.content_public.browser.LoadUrlParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own static helpers: the maker-API HTTP client, the
 * stored login, avatar files, device data, file utilities and browser-UI settings.
 */
public final class AppHelper {

    /** The live TabManager; MelsaVioActivity sets it. */
    public static TabManager tabManager;
    /** The shared loading dialog of RequestTask. */
    public static Dialog loadingDialog;
    /** Lowercase file extension to MimeTypeInfo; filled by loadMimeTypes(). */
    public static Map mimeTypes;
    /** The prepopulated NTP tiles behind getPrepopulatedTiles(). */
    public static List prepopulatedTiles;

    /** Tabs open at once; opening more is refused. */
    private static final int MAX_TABS = 50;
    private static final String USER_PREFS = "cz_account_sdk_userinfo_file";
    private static final String ACCOUNT_PREFS = "cz_account_sdk_sharedpre";
    private static String sMid;

    // ---- maker API client ----

    /**
     * POSTs (GET without a body) the body to the API base URL (R.string.api_base_url) joined with
     * params.url, with the given headers. retryEnabled (the account request's "encrypted" flag) is
     * false only for form bodies, so it selects JSON or form content. Returns the status and body,
     * or null when the server can't be reached.
     */
    public static ResultData request(RequestParams params) {
        HttpURLConnection conn = null;
        try {
            String url = MelsavioSdk.getInstance().context.getString(R.string.api_base_url) + params.url;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(params.body != null ? "POST" : "GET");
            if (params.headers != null) {
                for (Object o : params.headers.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            if (params.body != null) {
                conn.setRequestProperty("Content-Type", params.retryEnabled
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(params.body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, data);
                in.close();
            }
            return new ResultData(code, data.toByteArray());
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // ---- stored login ----

    /** The stored UserInfo, or null when nobody is signed in. */
    public static Object getUserInfo(Context context) {
        String s = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("userinfo", null);
        if (s == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(userInfo);
            out.close();
            context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
                    .putString("userinfo", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (IOException e) {
        }
    }

    /** Parses the profile JSON into userInfo and saves it. */
    public static void saveProfile(Context context, UserInfo userInfo, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        userInfo.userId = o.optString("user_id", userInfo.userId);
        userInfo.account = o.optString("account", userInfo.account);
        userInfo.userName = o.optString("name", userInfo.userName);
        userInfo.email = o.optString("email", userInfo.email);
        userInfo.mobile = o.optString("mobile", userInfo.mobile);
        userInfo.countryCode = o.optString("country_code", userInfo.countryCode);
        userInfo.countryIsoCode = o.optString("country_iso_code", userInfo.countryIsoCode);
        userInfo.userHeadUrl = o.optString("profile_image", userInfo.userHeadUrl);
        userInfo.loginType = o.optString("login_type", userInfo.loginType);
        saveUserInfo(context, userInfo);
    }

    /** Quietly fetches the profile with the token; LoadUserInfoCallback saves it. */
    public static void loadProfile(Context context, UserInfo userInfo, boolean persist, LoginCallback callback) {
        com.melsavio.account.request.RequestParams r = new com.melsavio.account.request.RequestParams();
        r.url = "/v1/user/profile";
        r.body = new UpdateQuery().toJsonString(context).getBytes();
        r.accessToken = userInfo.token;
        r.silent = true;
        new RequestTask(context, r, new LoadUserInfoCallback(context, userInfo, callback));
    }

    /** Refreshes an expired token first (SaveTokenCallback then loads), else loads the profile. */
    public static void refreshLogin(Context context, UserInfo userInfo, boolean persist, boolean silent, LoginCallback callback) {
        if (!userInfo.isExpired()) {
            loadProfile(context, userInfo, persist, callback);
            return;
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("grant_type", "refresh_token");
        form.put("refresh_token", userInfo.refreshToken);
        form.put("client_id", MelsavioSdk.getInstance().appId);
        try {
            String secret = MelsavioSdk.getInstance().appSecret;
            form.put("client_secret", com.melsavio.account.avatar.AccountHelper.encryptAesBase64(secret.getBytes(), secret));
        } catch (Exception e) {
        }
        com.melsavio.account.request.RequestParams r = new com.melsavio.account.request.RequestParams();
        r.url = "/oauth2/access_token";
        r.body = com.melsavio.account.avatar.AccountHelper.buildQueryString(form).getBytes();
        r.encrypted = false;
        r.silent = silent;
        new RequestTask(context, r, new SaveTokenCallback(userInfo, context,
                new TokenRequestCallback(userInfo, context, persist, callback)));
    }

    /** An account statistics event. */
    public static void trackAccountEvent(Context context, String event) {
        android.support.design.widget.AppUtils.trackEvent(context, event);
    }

    /** Encrypts value with the key (its bytes are the AES key and the IV). */
    public static byte[] encrypt(byte[] value, String key, String transformation) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] k = key.getBytes();
        Cipher cipher = Cipher.getInstance(transformation);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }
        return cipher.doFinal(value);
    }

    /** Dismisses the shared loading dialog if it shows. */
    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    // ---- avatar and background ----

    /** Shows the cached avatar when it came from url, else downloads it; no url shows the default. */
    public static void loadAvatar(Context context, String url, AvatarListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.showDefaultImage(R.drawable.default_head_photo);
            return;
        }
        Bitmap cached = url.equals(getImageSource(context, true)) ? decodeBitmap(getAvatarPath(context)) : null;
        if (cached != null) {
            listener.showImage(cached);
        } else {
            new AvatarDownloadTask(url, new AvatarLoadCallback(listener, context, url)).execute();
        }
    }

    public static String getAvatarPath(Context context) {
        return new File(context.getFilesDir(), "account_avatar.png").getAbsolutePath();
    }

    public static String getBackgroundPath(Context context) {
        return new File(context.getFilesDir(), "account_background.png").getAbsolutePath();
    }

    /** Saves the bitmap as PNG; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Remembers the source of the cached avatar (true) or background (false); null clears it. */
    public static void saveImageSource(Context context, String key, boolean isAvatar) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit();
        String name = isAvatar ? "avatar_source" : "background_source";
        (key == null ? editor.remove(name) : editor.putString(name, key)).commit();
    }

    public static String getImageSource(Context context, boolean isAvatar) {
        return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE)
                .getString(isAvatar ? "avatar_source" : "background_source", null);
    }

    public static Bitmap decodeBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    // ---- device and app data ----

    /**
     * The device id "mid": the MD5 of the Wi-Fi MAC, cached. Without a MAC it is "" unless
     * fallback allows the Android id (or a random id) instead.
     */
    public static String getDeviceId(Context context, boolean fallback) {
        if (!TextUtils.isEmpty(sMid)) return sMid;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String mid = prefs.getString("mid", "");
        if (mid.length() == 0) {
            String source = null;
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String mac = wm.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) source = mac;
            } catch (Exception e) {
            }
            if (source == null && fallback) {
                source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(source)) source = UUID.randomUUID().toString();
            }
            if (source == null) return "";
            mid = StringFormatUtils.md5Hex(source);
            prefs.edit().putString("mid", mid).apply();
        }
        sMid = mid;
        return mid;
    }

    /** The cached device id; "" while not yet known. */
    public static String getCachedDeviceId() {
        return sMid == null ? "" : sMid;
    }

    /** The system (firmware) version. */
    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    /** The channel for the system package: the SDK's channel. */
    public static String getSystemChannel() {
        return MelsavioSdk.getInstance().channel;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        return TabSnapshotCache.getAppVersionCode(context);
    }

    public static String getChannel(Context context) {
        return MelsavioSdk.getInstance().channel;
    }

    /** True when the install channel is name. */
    public static boolean isChannel(Context context, String name) {
        return TextUtils.equals(name, getChannel(context));
    }

    public static Object toJson(Map map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /** The real display size. */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /** Calls a static method by reflection. */
    public static Object invokeStatic(String className, String method, Object[] args) throws Exception {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }

    /** The installed APK path of the package, or null. */
    public static String getApkPath(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- files and streams ----

    /** The whole file as text, or null. */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes the text, replacing the file. */
    public static void writeText(String text, File file) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            if (out != null) file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    /** True when the file's MD5 (hex) equals md5. */
    public static boolean checkMd5(File file, String md5) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) digest.update(buf, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b & 0xff));
            return md5.equalsIgnoreCase(hex.toString());
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyAndFlush(InputStream in, BufferedOutputStream out) throws IOException {
        copy(in, out);
        out.flush();
    }

    /** Saves the stream to the file; false on failure. */
    public static boolean saveStream(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /** Copies a file. */
    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        VideoScriptLoader.closeQuietly(closeable);
    }

    /** Deletes a directory and all it holds. */
    public static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) deleteRecursively(f);
        }
        dir.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    /**
     * Remote config: sends the keys with their current versions (VersionDataProvider) to
     * /v1/app/config; each file in the reply {"configs":[{key, version, content}]} replaces the
     * cached one. Returns the new files, or null when the check failed.
     */
    public static CachedConfigFile[] fetchConfigs(Context context, List keys) {
        RequestParams params = new RequestParams();
        params.url = "/v1/app/config";
        params.body = new VersionDataProvider(keys).toJsonString(context).getBytes();
        ResultData data = request(params);
        if (data == null || data.code != 200) return null;
        try {
            JSONArray configs = new JSONObject(new String(data.data, "UTF-8")).optJSONArray("configs");
            List<CachedConfigFile> files = new ArrayList<CachedConfigFile>();
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject o = configs.getJSONObject(i);
                CachedConfigFile file = new CachedConfigFile(o.getString("key"));
                file.version = o.getInt("version");
                file.path = ConfigManager.cacheDir + file.key + "_#_" + file.version + ".config";
                CachedConfigFile.deleteAll(file.key);
                writeText(o.optString("content", ""), new File(file.path));
                if (new File(file.path).isFile()) files.add(file);
            }
            return files.toArray(new CachedConfigFile[files.size()]);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- browser UI ----

    /** True when the tab count is at the limit; no tab may then be added. */
    public static boolean isTabLimitReached(TabManager tabManager, boolean showToast, int count) {
        return count >= MAX_TABS;
    }

    /** True when running inside the browser, so a URL can be opened in one of its tabs. */
    public static boolean isInBrowser(Context context) {
        return tabManager != null;
    }

    /** Opens the URL in a new browser tab. */
    public static void openUrl(String url) {
        if (tabManager != null && !TextUtils.isEmpty(url)) {
            tabManager.createTabFromParams(new LoadUrlParams(url, 6), TabModel.TabLaunchType.FROM_LINK, null, false);
        }
    }

    /**
     * The prepopulated NTP tiles (string arrays ntp_prepopulated_titles / ntp_prepopulated_urls),
     * without the URLs the user deleted (default-prefs StringSet "PrepopulatedBlackList").
     */
    public static List getPrepopulatedTiles(Context context) {
        if (prepopulatedTiles == null) {
            List<NtpTile> tiles = new ArrayList<NtpTile>();
            Resources res = context.getResources();
            int titlesId = res.getIdentifier("ntp_prepopulated_titles", "array", context.getPackageName());
            int urlsId = res.getIdentifier("ntp_prepopulated_urls", "array", context.getPackageName());
            if (titlesId != 0 && urlsId != 0) {
                String[] titles = res.getStringArray(titlesId);
                String[] urls = res.getStringArray(urlsId);
                Set<String> black = PreferenceManager.getDefaultSharedPreferences(context)
                        .getStringSet("PrepopulatedBlackList", new HashSet<String>());
                for (int i = 0; i < titles.length && i < urls.length; i++) {
                    if (!black.contains(urls[i])) tiles.add(new NtpTile(titles[i], urls[i], null, null, true, 0));
                }
            }
            prepopulatedTiles = tiles;
        }
        return prepopulatedTiles;
    }

    /** The search keyword of a search-results URL, or null. */
    public static String getSearchKeyword(String url) {
        try {
            Uri uri = Uri.parse(url);
            for (String name : new String[] {"q", "wd", "word", "query", "keyword", "text", "p"}) {
                String value = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(value)) return value;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** The settings button shows its "new" dot until it is cleared (set to 1). */
    public static boolean showsSettingsDot(Context context) {
        return android.support.design.widget.AppUtils.getInt(context, "toolbar_add_ball_item_dot", 0) != 1;
    }

    /** The ball-setting menu item shows its dot until it is cleared (set to 257). */
    public static boolean showsBallSettingDot(Context context) {
        return android.support.design.widget.AppUtils.getInt(context, "wrench_menu_setting_dot", 0) != 257;
    }

    /**
     * True for a fresh install of this version: "version_code_combine" keeps
     * "firstVersionCode_currentVersionCode", and the first part is written once.
     */
    public static boolean isFreshInstall(Context context) {
        int current = getVersionCode(context);
        String combine = android.support.design.widget.AppUtils.getString(context, "version_code_combine", (String) null);
        String first = combine == null ? String.valueOf(current) : combine.split("_")[0];
        android.support.design.widget.AppUtils.putString(context, "version_code_combine", first + "_" + current);
        return first.equals(String.valueOf(current));
    }

    /** The action index (1..8) of a ball gesture; single tap goes home, double tap pages down, long press focuses the address bar. */
    public static int getGestureAction(Context context, String gesture) {
        int def = "WorldSingleTap".equals(gesture) ? 3 : "WorldDoubleTap".equals(gesture) ? 2 : "WorldLongPressed".equals(gesture) ? 4 : 1;
        return android.support.design.widget.AppUtils.getInt(context, gesture, def);
    }

    public static void setGestureAction(Context context, String gesture, int index) {
        android.support.design.widget.AppUtils.putInt(context, gesture, index);
    }

    /** The per-gesture flag: set when the user picks an action, cleared on each use. */
    public static void setGestureFlag(Context context, String gesture, boolean value) {
        android.support.design.widget.AppUtils.putBoolean(context, gesture + "_changed", value);
    }

    /** The drawable id for a name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Fills mimeTypes: extension to category, MIME type (platform table) and "filetype_<category>" icon. */
    public static void loadMimeTypes() {
        Map<String, MimeTypeInfo> map = new HashMap<String, MimeTypeInfo>();
        Object[][] table = {
            {FileCategory.IMAGE, "jpg jpeg png gif bmp webp"},
            {FileCategory.AUDIO, "mp3 wav ogg m4a aac flac amr mid"},
            {FileCategory.VIDEO, "mp4 3gp mkv avi webm mov flv wmv"},
            {FileCategory.APP, "apk"},
            {FileCategory.COMPRESS, "zip rar 7z gz bz2 tar tar.gz tar.bz2"},
            {FileCategory.DOCUMENT, "pdf doc docx xls xlsx ppt pptx"},
            {FileCategory.TEXT, "txt htm html xml json csv"},
            {FileCategory.EBOOK, "epub mobi"},
        };
        for (Object[] row : table) {
            for (String ext : ((String) row[1]).split(" ")) {
                MimeTypeInfo info = new MimeTypeInfo();
                info.category = (FileCategory) row[0];
                info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                info.drawable = "filetype_" + info.category.name().toLowerCase(java.util.Locale.ROOT);
                map.put(ext, info);
            }
        }
        mimeTypes = map;
    }

    /** Shows or updates the download's notification. */
    public static void showDownloadNotification(Context context, DownloadInfo info) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("downloads",
                    context.getString(R.string.download_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "downloads");
        } else {
            builder = new Notification.Builder(context);
        }
        int state = info.getDownloadState();
        builder.setContentTitle(info.getFileName()).setOngoing(state == 0 && !info.isPaused())
                .setSmallIcon(state == 0 ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done);
        if (state == 0) {
            long total = info.getTotalLength();
            builder.setProgress(100, total > 0 ? (int) (info.getContentLength() * 100 / total) : 0, total <= 0);
        } else {
            builder.setContentText(context.getString(state == 1 ? R.string.downloadbar_item_success : R.string.downloadbar_item_fail));
        }
        nm.notify(info.getDownloadId(), builder.build());
    }

    /** Cancels the download's notification. */
    public static void cancelDownloadNotification(Context context, int downloadId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(downloadId);
    }
}
