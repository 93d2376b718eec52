// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): a TabModelObserver that
// ignores every change.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;

public class EmptyTabModelObserver implements TabModelObserver {
    @Override
    public void didSelectTab(Tab tab, TabModel.TabSelectionType type, int lastId) {}

    @Override
    public void willCloseTab(Tab tab, boolean animate) {}

    @Override
    public void didAddTab(Tab tab, TabModel.TabLaunchType type) {}

    @Override
    public void didCloseTab(Tab tab) {}

    @Override
    public void didMoveTab(Tab tab, int newIndex, int curIndex) {}
}
