// Stands in for the Chromium engine layer's new tab page sync change tracker (the maker's account
// service): the tiles are already stored locally (UserActionProvider) and there is no sync
// server, so finishing only tells the registered page that the sync is done.
package org.chromium.chrome.browser.bookmark;

import android.content.Context;

public class NTPChangeRecorder {
    public interface NTPSyncCallback {
        void onNTPSyncFinished();
    }

    private static NTPChangeRecorder sInstance;
    private NTPSyncCallback mCallback;

    public static NTPChangeRecorder getInstance(Context context) {
        if (sInstance == null) sInstance = new NTPChangeRecorder();
        return sInstance;
    }

    public void setIsPhone(boolean isPhone) {
    }

    public void setCallback(NTPSyncCallback callback) {
        mCallback = callback;
    }

    public void setChanged() {
    }

    public void onNtpDelete(NtpExecution.NtpItem item) {
    }

    public void onFinish() {
        if (mCallback != null) mCallback.onNTPSyncFinished();
    }
}
