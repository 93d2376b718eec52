// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): where a new tab goes and
// whether it is selected.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;

public class TabModelOrderController {
    private final TabModelSelector mTabModelSelector;

    public TabModelOrderController(TabModelSelector modelSelector) {
        mTabModelSelector = modelSelector;
    }

    /**
     * A tab opened from a link goes after the current tab and the tabs already opened from it;
     * any other tab goes at the end of its model.
     */
    public int determineInsertionIndex(TabModel.TabLaunchType type, Tab newTab) {
        TabModel model = mTabModelSelector.getModel(newTab.isIncognito());
        Tab current = model.getTabAt(model.index());
        boolean fromLink = type == TabModel.TabLaunchType.FROM_LINK
                || type == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND;
        if (!fromLink || current == null) return model.getCount();
        int index = model.index() + 1;
        while (index < model.getCount() && model.getTabAt(index).getParentId() == current.getId()) {
            index++;
        }
        return index;
    }

    /** Restored and background tabs don't take the selection. */
    boolean willOpenInForeground(TabModel.TabLaunchType type, boolean incognito) {
        return type != TabModel.TabLaunchType.FROM_RESTORE
                && type != TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND;
    }
}
