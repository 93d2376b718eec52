// Stands in for the Chromium engine's download manager: a plain HTTP GET (off the main thread)
// into the public Downloads folder, with pause (stop and keep the part), resume (HTTP Range),
// cancel, retry and remove. Every start, update and finish goes, on the UI thread, to the
// DownloadNotificationService the app sets; the list of downloads is kept in the app's private
// preferences.
package org.chromium.content.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import org.chromium.base.ContextUtils;

public class DownloadController {
    public interface DownloadNotificationService {
        void onDownloadStarted(DownloadInfo info);

        void onDownloadCompleted(DownloadInfo info);

        void onDownloadUpdated(DownloadInfo info);
    }

    private static final int STARTED = 0;
    private static final int UPDATED = 1;
    private static final int COMPLETED = 2;

    private static DownloadController sInstance;
    private static DownloadNotificationService sService;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadInfo> mDownloads = new ArrayList<DownloadInfo>();

    public static DownloadController getInstance() {
        Context context = ContextUtils.getApplicationContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DownloadController(context);
        }
        return sInstance;
    }

    public static void setDownloadNotificationService(DownloadNotificationService service) {
        sService = service;
    }

    private DownloadController(Context context) {
        mContext = context;
        try {
            JSONArray list = new JSONArray(prefs().getString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                DownloadInfo d = DownloadInfo.fromJson(list.getJSONObject(i));
                // A fetch that was running when the app stopped is interrupted (it can be retried).
                if (d.mState == 0 && !d.mPaused) d.mState = 3;
                mDownloads.add(d);
            }
        } catch (JSONException e) {
            mDownloads.clear();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("engine_downloads", 0);
    }

    private void save() {
        JSONArray list = new JSONArray();
        try {
            for (DownloadInfo d : mDownloads) list.put(d.toJson());
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString("list", list.toString()).apply();
    }

    /** Starts downloading the URL. */
    public void startDownload(String url) {
        DownloadInfo d = new DownloadInfo();
        for (DownloadInfo other : mDownloads) d.mId = Math.max(d.mId, other.mId);
        d.mId++;
        d.mUrl = url;
        String name = Uri.parse(url).getLastPathSegment();
        d.mFileName = TextUtils.isEmpty(name) ? "download" : name;
        d.mMimeType = "application/octet-stream";
        mDownloads.add(d);
        fetch(d, STARTED);
    }

    public List<DownloadInfo> getAllDownloads() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo d : mDownloads) list.add(d.copy());
        return list;
    }

    public void PauseDownload(int id) {
        DownloadInfo d = find(id);
        if (d == null || d.mState != 0 || d.mPaused) return;
        d.mPaused = true;
        stopRun(d);
        notify(d, UPDATED);
    }

    public void ResumeDownload(int id) {
        DownloadInfo d = find(id);
        if (d == null || d.mState != 0 || !d.mPaused) return;
        d.mPaused = false;
        fetch(d, UPDATED);
    }

    public void CancelDownload(int id) {
        DownloadInfo d = find(id);
        if (d == null || d.mState != 0) return;
        stopRun(d);
        d.mCancelled = true;
        d.mPaused = false;
        d.mState = 2;
        if (d.mFilePath != null) new File(d.mFilePath).delete();
        notify(d, COMPLETED);
    }

    public void RetryDownload(int id) {
        DownloadInfo d = find(id);
        if (d == null || (d.mState != 2 && d.mState != 3)) return;
        if (d.mFilePath != null) new File(d.mFilePath).delete();
        d.mCancelled = false;
        d.mPaused = false;
        d.mState = 0;
        d.mContentLength = 0;
        fetch(d, STARTED);
    }

    /** Drops the download from the list; an unfinished one is stopped and its part deleted. */
    public void RemoveDownload(int id) {
        DownloadInfo d = find(id);
        if (d == null) return;
        stopRun(d);
        if (d.mState != 1) {
            d.mCancelled = true;
            if (d.mFilePath != null) new File(d.mFilePath).delete();
        }
        mDownloads.remove(d);
        save();
    }

    private DownloadInfo find(int id) {
        for (DownloadInfo d : mDownloads) if (d.mId == id) return d;
        return null;
    }

    private void stopRun(DownloadInfo d) {
        d.mRun++;
    }

    private void notify(DownloadInfo d, final int kind) {
        final DownloadInfo info = d.copy();
        mHandler.post(() -> {
            save();
            if (sService == null) return;
            if (kind == STARTED) {
                sService.onDownloadStarted(info);
            } else if (kind == UPDATED) {
                sService.onDownloadUpdated(info);
            } else {
                sService.onDownloadCompleted(info);
            }
        });
    }

    /** Runs a new fetch of d on its own thread, after the previous run of d has ended. */
    private void fetch(final DownloadInfo d, final int firstEvent) {
        final int myRun = ++d.mRun;
        final Thread previous = d.mWorker;
        d.mWorker = new Thread(() -> {
            try {
                if (previous != null) previous.join();
            } catch (InterruptedException e) {
                return;
            }
            HttpURLConnection c = null;
            boolean told = false;
            try {
                File file = d.mFilePath == null ? null : new File(d.mFilePath);
                long have = file != null && file.exists() ? file.length() : 0;
                // The request carries no cookies and no referrer from the page that led here,
                // whereas Chromium's own downloads send the browser's cookies with the request.
                c = (HttpURLConnection) new URL(d.mUrl).openConnection();
                if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
                int code = c.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code);
                if (code != 206) have = 0;
                long length = c.getContentLengthLong();
                d.mTotalLength = length < 0 ? 0 : length + have;
                String type = c.getContentType();
                if (type != null) d.mMimeType = type.split(";")[0].trim();
                if (file == null) {
                    file = newFile(c.getHeaderField("Content-Disposition"), d.mFileName);
                    d.mFileName = file.getName();
                    d.mFilePath = file.getPath();
                }
                d.mContentLength = have;
                notify(d, firstEvent);
                told = true;
                InputStream in = c.getInputStream();
                OutputStream out = new FileOutputStream(file, have > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastUpdate = System.currentTimeMillis();
                    int n;
                    while (d.mRun == myRun && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        d.mContentLength += n;
                        if (System.currentTimeMillis() - lastUpdate > 500) {
                            lastUpdate = System.currentTimeMillis();
                            notify(d, UPDATED);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (d.mCancelled) file.delete();
                if (d.mRun != myRun) return;
                d.mState = 1;
                if (d.mTotalLength <= 0) d.mTotalLength = d.mContentLength;
                notify(d, COMPLETED);
            } catch (IOException e) {
                if (d.mRun != myRun) return;
                d.mState = 3;
                if (!told && firstEvent == STARTED) notify(d, STARTED);
                notify(d, COMPLETED);
            } finally {
                if (c != null) c.disconnect();
            }
        });
        d.mWorker.start();
    }

    /** A new file in the public Downloads folder, named by the server or else by the URL. */
    private static File newFile(String disposition, String urlName) {
        String name = urlName;
        Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(
                disposition == null ? "" : disposition);
        if (m.find()) name = new File(m.group(1).trim()).getName();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) file = new File(dir, base + " (" + i + ")" + ext);
        return file;
    }
}
