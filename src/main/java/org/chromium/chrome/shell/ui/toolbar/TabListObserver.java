/*
 * Forwards tab additions and closings to TabContainer's static handlers. Before a tab closes, it
 * records the tab's index in the owner's currentModel as selectedIndex. Selection and move events
 * are ignored.
 */
package org.chromium.chrome.shell.ui.toolbar;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabModel;

final class TabListObserver extends EmptyTabModelObserver {

    private TabContainer owner;

    TabListObserver(TabContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void didAddTab(Tab tab, final TabModel.TabLaunchType type) {
        TabContainer.onTabAdded(owner, tab);
    }

    @Override
    public final void didCloseTab(Tab tab) {
        TabContainer.onTabClosed(owner, tab);
    }

    @Override
    public final void didSelectTab(Tab tab, TabModel.TabSelectionType type,
                                   int arg2) {

    }

    @Override
    public final void didMoveTab(Tab arg1, int arg2, int arg3) {

    }

    @Override
    public final void willCloseTab(Tab tab, boolean animate) {
        TabModel model = owner.currentModel;
        // Done in willCloseTab, before didCloseTab, while the tab is still in the model and its
        // index can still be found.
        owner.selectedIndex = model.indexOf(tab);
    }
}
