// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): changes of a TabModel.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;

public interface TabModelObserver {
    void didSelectTab(Tab tab, TabModel.TabSelectionType type, int lastId);

    void willCloseTab(Tab tab, boolean animate);

    void didAddTab(Tab tab, TabModel.TabLaunchType type);

    void didCloseTab(Tab tab);

    void didMoveTab(Tab tab, int newIndex, int curIndex);
}
