// Stands in for the Chromium engine's download record: what DownloadController knows of one
// download. State: 0 in progress (or paused), 1 complete, 2 cancelled, 3 interrupted.
package org.chromium.content.browser;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    int mId;
    String mUrl;
    String mFileName;
    String mFilePath;
    String mMimeType;
    volatile long mContentLength;
    volatile long mTotalLength;
    volatile int mState;
    volatile boolean mPaused;
    volatile boolean mCancelled;
    // The live fetch run of this download (a run stops once this changes) and its thread.
    volatile int mRun;
    Thread mWorker;

    DownloadInfo copy() {
        DownloadInfo c = new DownloadInfo();
        c.mId = mId;
        c.mUrl = mUrl;
        c.mFileName = mFileName;
        c.mFilePath = mFilePath;
        c.mMimeType = mMimeType;
        c.mContentLength = mContentLength;
        c.mTotalLength = mTotalLength;
        c.mState = mState;
        c.mPaused = mPaused;
        return c;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", mId).put("url", mUrl).put("name", mFileName)
                .put("path", mFilePath).put("mime", mMimeType).put("got", mContentLength)
                .put("total", mTotalLength).put("state", mState).put("paused", mPaused);
    }

    static DownloadInfo fromJson(JSONObject o) {
        DownloadInfo d = new DownloadInfo();
        d.mId = o.optInt("id");
        d.mUrl = o.optString("url");
        d.mFileName = o.optString("name");
        d.mFilePath = o.optString("path");
        d.mMimeType = o.optString("mime");
        d.mContentLength = o.optLong("got");
        d.mTotalLength = o.optLong("total");
        d.mState = o.optInt("state");
        d.mPaused = o.optBoolean("paused");
        return d;
    }

    public int getDownloadId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getDescription() {
        return mUrl;
    }

    /** Bytes received so far. */
    public long getContentLength() {
        return mContentLength;
    }

    /** Bytes in all, or 0 when not known. */
    public long getTotalLength() {
        return mTotalLength;
    }

    public int getDownloadState() {
        return mState;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
