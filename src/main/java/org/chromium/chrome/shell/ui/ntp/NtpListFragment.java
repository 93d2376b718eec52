/*
 * Base list fragment for each tab of the add-to-new-tab-page screen. When the activity is created,
 * it styles the list, records the URLs already stored on the new tab page in addedUrls, and calls
 * loadItems. The default loadItems runs NtpLoadTask, which fills the list through showItems;
 * subclasses may override it. scheduleRefresh debounces later reloads through the fragment's own
 * handler.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.translate.CommonUtils;

public class NtpListFragment extends ListFragment {
    /**
     * Filled once in onActivityCreated and cleared in onDestroy; isAdded checks URLs against it.
     */
    private final Set addedUrls = new HashSet();
    protected NtpItemAdapter adapter;
    /**
     * Set while a load runs and cleared by the task when it finishes or is cancelled, so loadItems
     * starts at most one task at a time.
     */
    AsyncTask loadTask;
    BookmarkListSource dataSource;
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int padding = CommonUtils.dpToPx(getActivity(), 12F);
        getListView().setPadding(padding, 0, padding, 0);
        Drawable divider = getResources().getDrawable(R.drawable.list_divider);
        getListView().setDivider(divider);
        getListView().setScrollBarStyle(33554432);
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(getActivity(), "isNightMode", false);
        getView().setBackgroundColor(getResources().getColor(nightMode ? R.color.nativepage_bg_color_night : R.color.common_bg_white));
        String emptyText = getString(R.string.add_ntp_empty_text);
        setEmptyText(emptyText);
        // A null or empty list leaves addedUrls empty, and null entries are skipped.
        List nitems = NtpExecutionPhone.getNtpList(getActivity());
        if (nitems != null && !nitems.isEmpty()) {
            Iterator i = nitems.iterator();
            do {
                if (!i.hasNext())
                    break;
                NtpItem ntpItem = (NtpItem) i.next();
                if (ntpItem != null) {
                    String url = ntpItem.mUrl;
                    addedUrls.add(url);
                }
            } while (true);
        }
        // Loading starts only after addedUrls is filled, so isAdded sees the stored URLs.
        loadItems();
        ((TextView) getListView().getEmptyView()).setTextColor(getResources().getColor(nightMode ? android.R.color.white : android.R.color.black ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancels with interrupt; the task's onCancelled also clears loadTask.
            loadTask.cancel(true);
            loadTask = null;
        }
        addedUrls.clear();
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Matches on URL only; a null item counts as not added.
     */
    protected final boolean isAdded(NtpItem ntpItem) {
        if (ntpItem != null) {
            String url = ntpItem.mUrl;
            if (addedUrls.contains(url)) {
                return true;
            }
        }
        return false;
    }

    protected void loadItems() {
        if (loadTask == null) loadTask = (new NtpLoadTask(this)).execute(new Void[0]);
    }

    /**
     * Creates the adapter and its click listener on the first call. Passing null empties the list
     * before a caller appends rows.
     */
    protected final void showItems(List nitems) {
        if (adapter == null) {
            adapter = new NtpItemAdapter(getActivity());
            adapter.setItemClickListener(new AddItemClickListener(this));
            setListAdapter(adapter);
        }
        adapter.setItems(nitems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing once the fragment is detached. Calls made within 200 ms of each other collapse
     * into one loadItems run.
     */
    public final void scheduleRefresh() {
        if (getActivity() != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 200L);
        }
    }

}
