/*
 * Turns a history query result into rows of a HistoryPage list, marking rows whose URL is already
 * on the new tab page.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.text.TextUtils;

import java.util.List;

import org.chromium.chrome.browser.HistoryBridge.HistoryCallback;
import org.chromium.chrome.browser.HistoryItem;
import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;

final class HistoryResultHandler implements HistoryCallback {

    private HistoryPage fragment;

    HistoryResultHandler(HistoryPage fragment) {
        this.fragment = fragment;
    }

    /**
     * Notifies when a list of history items is available.
     *
     * @param items The history items collected for a query.
     */
    @Override
    public final void onHistoryAvailable(List items) {
        // showItems(null) empties the adapter, creating it on first use, so these results replace
        // the earlier rows instead of adding to them.
        fragment.showItems(null);
        List<NtpItem> list = fragment.adapter.getItems();

        for (HistoryItem item : (List<HistoryItem>) items) {
            NtpItem it = new NtpItem();
            it.mTitle = item.getTitle();
            it.mUrl = item.getUrl();
            it.mAdded = fragment.isAdded(it);

            // Items with an empty title or URL are dropped. Rows are appended straight to the
            // adapter's live list, which skips the filter in setItems, so the check is repeated
            // here.
            if (TextUtils.isEmpty(it.mTitle) || TextUtils.isEmpty(it.mUrl)) {
                continue;
            }
            list.add(it);
        }

        // Needed because rows were added to the live list directly.
        fragment.adapter.notifyDataSetChanged();
    }
}
