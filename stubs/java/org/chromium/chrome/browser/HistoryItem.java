// Stands in for the Chromium engine's history entry: one visited page (title, url).
package org.chromium.chrome.browser;

public class HistoryItem {
    private final String mUrl;
    private final String mTitle;

    HistoryItem(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
