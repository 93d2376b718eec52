// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): gives the TabCreator
// for regular or incognito tabs (TabPersistentStore restores through createFrozenTab).
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabState;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;

public interface TabCreatorManager {
    interface TabCreator {
        Tab createFrozenTab(TabState state, int id, int index);

        Tab launchNTP();

        boolean createsTabsAsynchronously();

        Tab createNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent);

        Tab createTabWithWebContents(WebContents webContents, int parentId,
                TabModel.TabLaunchType type);

        Tab createTabWithWebContents(WebContents webContents, int parentId,
                TabModel.TabLaunchType type, String url);

        Tab launchUrl(String url, TabModel.TabLaunchType type);
    }

    TabCreator getTabCreator(boolean incognito);
}
