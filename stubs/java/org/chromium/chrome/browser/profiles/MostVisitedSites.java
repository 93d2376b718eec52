// Stands in for the Chromium engine's most visited sites: the pages of the recorded history
// (HistoryBridge) ranked by how often they were visited.
package org.chromium.chrome.browser.profiles;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.chromium.chrome.browser.HistoryBridge;

public class MostVisitedSites {
    public interface MostVisitedURLsObserver {
        void onMostVisitedURLsAvailable(String[] titles, String[] urls);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MostVisitedSites(Profile profile) {
    }

    /**
     * Queries the history once and answers once, whereas Chromium calls the observer again
     * whenever the most visited list changes.
     */
    public void setMostVisitedURLsObserver(final MostVisitedURLsObserver observer, int numResults) {
        List<String[]> rows = HistoryBridge.query("SELECT url, title, MAX(rowid) AS last"
                + " FROM visits GROUP BY url ORDER BY COUNT(*) DESC, last DESC"
                + " LIMIT CAST(? AS INTEGER)", String.valueOf(numResults));
        final String[] titles = new String[rows.size()];
        final String[] urls = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            urls[i] = rows.get(i)[0];
            titles[i] = rows.get(i)[1];
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onMostVisitedURLsAvailable(titles, urls);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
