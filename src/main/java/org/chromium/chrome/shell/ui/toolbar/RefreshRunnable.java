/*
 * When run, refreshes the container's tab items, then the adapter data and selected position, then
 * the list height. The index given at construction is only logged next to tabPosition.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.util.Log;

import org.chromium.chrome.shell.ui.pagelist.PageListAdapter;

final class RefreshRunnable implements Runnable {

    private TabContainer owner;
    private int index;

    RefreshRunnable(TabContainer container, int index) {
        owner = container;
        this.index = index;
    }

    @Override
    public final void run() {
        PageListAdapter adapter = owner.pageListAdapter;

        owner.refreshTabItems();
        adapter.notifyDataSetChanged();
        adapter.setSelectedPosition(owner.tabPosition);
        owner.updateListHeight();
        Log.w("morgan", owner.tabPosition + "" + index);
    }
}
