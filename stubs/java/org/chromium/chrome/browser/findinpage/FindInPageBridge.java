// Stands in for the Chromium engine's find in page: counts the matches of the text in the page
// text the stand-in WebContents holds, steps the active match forward or back, and reports the
// result (on the UI thread) to the tab's ChromeWebContentsDelegateAndroid.
package org.chromium.chrome.browser.findinpage;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import org.chromium.chrome.browser.ChromeWebContentsDelegateAndroid;
import org.chromium.chrome.browser.FindNotificationDetails;
import org.chromium.chrome.browser.Tab;
import org.chromium.content_public.browser.WebContents;

public class FindInPageBridge {
    private final WebContents mWebContents;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mLastText;
    private int mActive;

    public FindInPageBridge(WebContents webContents) {
        mWebContents = webContents;
    }

    public WebContents getWebContents() {
        return mWebContents;
    }

    /**
     * Unlike Chromium, whose bridge hands the search to native code and hears back from the
     * renderer, this stub counts non-overlapping matches in the text getPageText returns and posts
     * one result, always marked final.
     */
    public void startFinding(String text, boolean forwardDirection, boolean caseSensitive) {
        String page = mWebContents.getPageText();
        if (page == null) page = "";
        String needle = text;
        if (!caseSensitive) {
            page = page.toLowerCase(Locale.ROOT);
            needle = text.toLowerCase(Locale.ROOT);
        }
        int count = 0;
        for (int i = page.indexOf(needle); needle.length() > 0 && i >= 0;
                i = page.indexOf(needle, i + needle.length())) {
            count++;
        }
        if (count == 0) {
            mActive = 0;
        } else if (!text.equals(mLastText) || mActive == 0) {
            mActive = 1;
        } else if (forwardDirection) {
            mActive = mActive % count + 1;
        } else {
            mActive = mActive <= 1 ? count : Math.min(mActive - 1, count);
        }
        mLastText = text;
        final FindNotificationDetails result = new FindNotificationDetails(count, mActive, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Tab tab = Tab.fromWebContents(mWebContents);
                ChromeWebContentsDelegateAndroid delegate =
                        tab == null ? null : tab.getWebContentsDelegate();
                if (delegate != null) delegate.onFindResultAvailable(result);
            }
        });
    }

    public void stopFinding() {
        mLastText = null;
        mActive = 0;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
