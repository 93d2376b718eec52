package org.chromium.chrome.shell.ui.toolbar;

import android.util.Log;

final class RefreshRunnable implements Runnable {

    private TabContainer owner;
    /**
     * Used only in the log line below.
     */
    private int index;

    RefreshRunnable(TabContainer container, int index) {
        owner = container;
        this.index = index;
    }

    @Override
    public final void run() {
        PageListAdapter adapter = owner.pageListAdapter;

        // The list is rebuilt first, so the selection and height apply to the new items.
        owner.updatePageList(true);
        adapter.setSelectedPosition(owner.tabPosition);
        owner.updateListHeight();
        Log.w("morgan", owner.tabPosition + "" + index);
    }
}
