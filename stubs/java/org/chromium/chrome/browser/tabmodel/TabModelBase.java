// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): the tab list of one
// model (regular or incognito): ordered tabs, the selected index, observers, and the delegate
// asked to show a selected tab.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.content_public.browser.WebContents;

import java.util.ArrayList;
import java.util.List;

public abstract class TabModelBase implements TabModel {
    private final boolean mIncognito;
    private final TabModelOrderController mOrderController;
    private final TabModelDelegate mModelDelegate;
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private final ObserverList<TabModelObserver> mObservers = new ObserverList<TabModelObserver>();
    private int mIndex = -1;

    public TabModelBase(boolean incognito, TabModelOrderController orderController,
            TabModelDelegate modelDelegate) {
        mIncognito = incognito;
        mOrderController = orderController;
        mModelDelegate = modelDelegate;
    }

    protected abstract Tab createTabWithWebContents(boolean incognito, WebContents webContents,
            int parentId);

    protected abstract Tab createNewTabForDevTools(String url);

    @Override
    public Profile getProfile() {
        // Gives the last-used profile whatever mIncognito is; Chromium's model returns its own
        // profile, the off-the-record one when incognito.
        return Profile.getLastUsedProfile();
    }

    @Override
    public boolean isIncognito() {
        return mIncognito;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    @Override
    public int indexOf(Tab tab) {
        return mTabs.indexOf(tab);
    }

    @Override
    public int index() {
        return mIndex;
    }

    @Override
    public void addObserver(TabModelObserver observer) {
        mObservers.addObserver(observer);
    }

    @Override
    public void removeObserver(TabModelObserver observer) {
        mObservers.removeObserver(observer);
    }

    /** Inserts the tab and, unless it opens in the background or is restored, selects it. */
    @Override
    public void addTab(Tab tab, int index, TabLaunchType type) {
        index = Math.max(0, Math.min(index, mTabs.size()));
        mTabs.add(index, tab);
        if (index <= mIndex) mIndex++;
        if (mModelDelegate.getCurrentModel() != this) mIndex = Math.max(mIndex, 0);
        for (TabModelObserver o : mObservers) o.didAddTab(tab, type);
        if (mOrderController.willOpenInForeground(type, mIncognito)) {
            mModelDelegate.selectModel(mIncognito);
            setIndex(index, TabSelectionType.FROM_NEW);
        }
    }

    @Override
    public void setIndex(int index, TabSelectionType type) {
        if (mTabs.isEmpty()) return;
        Tab last = getTabAt(mIndex);
        int lastId = last == null ? Tab.INVALID_TAB_ID : last.getId();
        mIndex = Math.max(0, Math.min(index, mTabs.size() - 1));
        Tab tab = mTabs.get(mIndex);
        if (!mModelDelegate.isInOverviewMode()) mModelDelegate.requestToShowTab(tab, type);
        for (TabModelObserver o : mObservers) o.didSelectTab(tab, type, lastId);
    }

    /** Closes the tab; if it was selected, its parent, else its left (or right) neighbour is next. */
    @Override
    public boolean closeTab(Tab tab) {
        int closing = mTabs.indexOf(tab);
        if (closing < 0) return false;
        for (TabModelObserver o : mObservers) o.willCloseTab(tab, true);
        mTabs.remove(closing);
        if (closing == mIndex) {
            int next = Math.max(0, closing - 1);
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).getId() == tab.getParentId()) next = i;
            }
            mIndex = mTabs.isEmpty() ? -1 : next;
            if (mIndex >= 0) {
                Tab selected = mTabs.get(mIndex);
                mModelDelegate.requestToShowTab(selected, TabSelectionType.FROM_CLOSE);
                for (TabModelObserver o : mObservers) {
                    o.didSelectTab(selected, TabSelectionType.FROM_CLOSE, tab.getId());
                }
            }
        } else if (closing < mIndex) {
            mIndex--;
        }
        for (TabModelObserver o : mObservers) o.didCloseTab(tab);
        tab.destroy();
        return true;
    }

    /** Closes every tab at once (no tab in between gets selected). */
    @Override
    public void closeAllTabs() {
        List<Tab> tabs = new ArrayList<Tab>(mTabs);
        for (Tab tab : tabs) {
            for (TabModelObserver o : mObservers) o.willCloseTab(tab, false);
        }
        mTabs.clear();
        mIndex = -1;
        for (Tab tab : tabs) {
            for (TabModelObserver o : mObservers) o.didCloseTab(tab);
            tab.destroy();
        }
    }
}
