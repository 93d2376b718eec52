// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): an ordered list of tabs
// with one selected.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.profiles.Profile;

public interface TabModel {
    /** How a tab was opened. */
    enum TabLaunchType {
        FROM_LINK, FROM_NEWTAB, FROM_LONGPRESS_BACKGROUND, FROM_RESTORE
    }

    /** Why a tab was selected. */
    enum TabSelectionType {
        FROM_CLOSE, FROM_NEW, FROM_USER
    }

    Profile getProfile();

    boolean isIncognito();

    boolean closeTab(Tab tab);

    void closeAllTabs();

    int getCount();

    Tab getTabAt(int index);

    int indexOf(Tab tab);

    /** The selected index, -1 when none. */
    int index();

    void setIndex(int index, TabSelectionType type);

    void addTab(Tab tab, int index, TabLaunchType type);

    void addObserver(TabModelObserver observer);

    void removeObserver(TabModelObserver observer);
}
