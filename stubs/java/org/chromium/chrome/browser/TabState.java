// Stand-in for the Chromium engine (org.chromium.chrome.browser): a saved tab (url, title) that
// TabPersistentStore hands to TabCreator.createFrozenTab; pass it to the Tab constructor.
package org.chromium.chrome.browser;

public class TabState {
    final String mUrl;
    final String mTitle;
    private final boolean mIncognito;

    public TabState(String url, String title, boolean incognito) {
        mUrl = url;
        mTitle = title;
        mIncognito = incognito;
    }

    public boolean isIncognito() {
        return mIncognito;
    }
}
