/*
 * Tab-model observer that runs the download page's refreshIcons whenever the tab hosting that page
 * becomes selected, matched by tab id; tab closing is ignored.
 */
package org.chromium.chrome.shell.ui.download;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabModel.TabSelectionType;

final class TabSelectionObserver extends EmptyTabModelObserver {

    private DownloadNativePage downloadPage;

    TabSelectionObserver(DownloadNativePage activity) {
        downloadPage = activity;
    }

    @Override
    public final void didSelectTab(Tab tab, TabSelectionType type, int lastId) {
        if (tab.getId() == downloadPage.activeTab.getId()) {
            downloadPage.refreshIcons();
        }
    }

    @Override
    public final void willCloseTab(Tab tab, boolean animate) {
    }
}
