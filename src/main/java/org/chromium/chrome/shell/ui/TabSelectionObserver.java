/*
 * Keeps the tab manager in step with selection and closing in its tab model. On selection, the
 * outgoing tab's snapshot is cached, and then the URL bar, toolbar and current tab move to the new
 * tab. When the current tab is about to close, the current tab is cleared. If the gallery is
 * hidden and the model then holds no tabs, or one tab with no URL, a native new-tab page is
 * opened.
 */
package org.chromium.chrome.shell.ui;

import android.text.TextUtils;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModel.TabSelectionType;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabSnapshotCache;
import org.chromium.content_public.browser.LoadUrlParams;

final class TabSelectionObserver extends EmptyTabModelObserver {
    private TabManager tabManager;

    TabSelectionObserver(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public final void didSelectTab(Tab tab, TabModel.TabSelectionType type, int lastId) {
        Tab currentTab = tabManager.currentTab;
        // No snapshot is cached when there was no previous tab, when the same tab is reselected,
        // or while the gallery is showing.
        if (currentTab != null && currentTab != tab && !tabManager.isGalleryShowing()) {
            TabSnapshotCache.getInstance(tabManager.getContext()).cacheTabSnapshot(tabManager.currentTab);
        }
        tabManager.urlBar.setTab((ShellTab) tab);
        tabManager.toolbar.setActiveTab(tab);

        tabManager.setCurrentTab((ShellTab) tab);
    }

    @Override
    public final void willCloseTab(Tab tab, boolean animate) {
        if (tab == tabManager.currentTab) {
            tabManager.setCurrentTab(null);
            if (!tabManager.isGalleryShowing()) {
                TabModel model = tabManager.getModel(tab.isIncognito());
                int count = model.getCount();
                // The replacement tab's incognito flag comes from isIncognitoEnabled, not from the
                // closing tab.
                if (count == 0 || (count == 1 && TextUtils.isEmpty(model.getTabAt(0).getUrl()))) {
                    LoadUrlParams params = new LoadUrlParams("chrome-native://newtab/", 6);
                    tabManager.createTabFromParams(params, TabModel.TabLaunchType
                                    .FROM_NEWTAB, null,
                            MelsaVioActivity.isIncognitoEnabled(tabManager.getContext()));
                }
            }
        }
    }
}
