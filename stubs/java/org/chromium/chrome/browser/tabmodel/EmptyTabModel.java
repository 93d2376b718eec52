// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): a TabModel that never
// holds a tab.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.profiles.Profile;

public class EmptyTabModel implements TabModel {
    private static final EmptyTabModel INSTANCE = new EmptyTabModel();

    public static TabModel getInstance() {
        return INSTANCE;
    }

    @Override
    public Profile getProfile() {
        return null;
    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    @Override
    public boolean closeTab(Tab tab) {
        return false;
    }

    @Override
    public void closeAllTabs() {}

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Tab getTabAt(int index) {
        return null;
    }

    @Override
    public int indexOf(Tab tab) {
        return -1;
    }

    @Override
    public int index() {
        return -1;
    }

    @Override
    public void setIndex(int index, TabSelectionType type) {}

    /** Takes no tab. */
    @Override
    public void addTab(Tab tab, int index, TabLaunchType type) {}

    @Override
    public void addObserver(TabModelObserver observer) {}

    @Override
    public void removeObserver(TabModelObserver observer) {}
}
