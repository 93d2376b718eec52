/*
 * Shows the downloads as a native tab page: a list fed by DownloadController, a title, and a
 * button bar for selecting and deleting entries. The list is kept current in three ways.
 * DownloadNotificationHub callbacks (onStarted, onUpdated, onCompleted) patch single entries. A
 * local broadcast triggers a full reload. A tab-model observer runs refreshIcons when this page's
 * tab is selected. The constructor registers all three and destroy() removes them again. Several
 * fields are package-private so the helper listener classes in this package can read them.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.List;

import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.dialog.PageScroller;
import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

/**
 * Native page for managing downloads. Shows a tab content containing a list of ongoing and
 * completed downloads.
 */
public final class DownloadNativePage implements NativePage, DownloadObserver {

    // Name of the broadcast that asks the page to reload the download list.
    private static final String ACTION_DOWNLOAD_SERVICE = "action_reload_download_list";

    /**
     * Each helper is built holding this page: the receiver calls reload(), the tab observer calls
     * refreshIcons(), and one click listener serves all four buttons.
     */
    private final BroadcastReceiver reloadReceiver = new ReloadReceiver(this);
    private final EmptyTabModelObserver tabObserver = new TabSelectionObserver(this);
    private final View.OnClickListener buttonClickListener = new DownloadEditListener(this);

    /**
     * Supplies the Context, acts as the parent for inflating the layout without attaching it, and
     * gives the current tab model and the gesture detector used by ListTouchListener.
     */
    final TabManager tabManager;

    private final String title;

    private final View containerView;
    private final ListView listView;
    private final View emptyView;
    private final TextView titleView;
    private View buttonContainer;
    private PageScroller pageScroller;

    final Context context;

    /**
     * Tab that hosts this page; TabSelectionObserver compares tab ids with it so refreshIcons runs
     * only when this tab is selected.
     */
    final ShellTab activeTab;

    final TextView selectAllButton;
    final TextView deleteButton;
    final TextView editButton;
    final TextView openDirButton;

    // Adapter for the list view.
    protected DownloadAdapter adapter;

    DownloadsFolderOpener itemListener;

    public DownloadNativePage(TabManager tabManager, ShellTab activeTab) {
        this.tabManager = tabManager;
        this.activeTab = activeTab;
        this.context = this.tabManager.getContext();
        this.title = this.context.getResources().getString(R.string.download_title);

        // Registered before the views and adapter exist; any hub callback that arrives before
        // loadDownloads creates the adapter is ignored, because every handler checks for a null
        // adapter.
        DownloadNotificationHub.getInstance().addObserver(this);

        containerView = LayoutInflater.from(context).inflate(
            R.layout.downloads_nativepage_layout, tabManager, false);
        buttonContainer = containerView.findViewById(R.id.btn_container);
        // Swallows every touch on the button bar so it does not reach the content underneath.
        buttonContainer.setOnTouchListener(new TouchConsumer(this));
        listView = (ListView) containerView.findViewById(android.R.id.list);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Outside selection mode, list touches are offered to the content container's gesture
        // detector.
        listView.setOnTouchListener(new ListTouchListener(this));
        emptyView = containerView.findViewById(android.R.id.empty);
        titleView = (TextView) containerView.findViewById(R.id.title);

        selectAllButton = (TextView) containerView.findViewById(R.id.btn_all);
        selectAllButton.setOnClickListener(buttonClickListener);

        deleteButton = (TextView) containerView.findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(buttonClickListener);

        editButton = (TextView) containerView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(buttonClickListener);

        openDirButton = (TextView) containerView.findViewById(R.id.btn_open_downloads_dir);
        openDirButton.setOnClickListener(buttonClickListener);

        // loadDownloads must come before refreshIcons, which does nothing while the adapter is
        // null.
        loadDownloads();
        refreshIcons();

        // A registration failure is reported and swallowed so the page still opens; the page then
        // misses tab-selection or reload events.
        try {
            tabManager.getCurrentModel().addObserver(tabObserver);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }

        try {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(
                reloadReceiver, new IntentFilter(ACTION_DOWNLOAD_SERVICE));
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        // Runs last so the adapter exists and every themed view has been looked up.
        applyTheme();

    }

    public final void applyTheme() {
        // Night mode comes from a stored boolean flag named isNightMode; when the flag is absent,
        // day colors are used.
        final boolean isNightMode =
            android.support.design.widget.AppUtils.getBoolean(this.context, "isNightMode", false);
        containerView
            .setBackgroundColor(isNightMode ? this.context.getResources().getColor(
                R.color.nativepage_bg_color_night) : Color.WHITE);
        listView
            .setBackgroundColor(isNightMode ? this.context.getResources().getColor(
                R.color.nativepage_bg_color_night) : Color.WHITE);
        Drawable listDiverDrawable = null;
        if (isNightMode) {
            listDiverDrawable = new ColorDrawable(this.context
                .getResources().getColor(R.color.list_diver_night));
        } else {
            listDiverDrawable = new ColorDrawable(this.context
                .getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_day));
        }
        listView.setDivider(listDiverDrawable);
        // The divider height is in pixels, so the divider stays one pixel thick on any screen
        // density.
        listView.setDividerHeight(1);
        buttonContainer
            .setBackgroundColor(isNightMode ? this.context.getResources().getColor(
                R.color.native_page_tab_night_bg) : this.context.getResources().getColor(
                R.color.native_page_tab_blue_bg));
        this.titleView
            .setTextColor(isNightMode ? this.context.getResources().getColor(
                R.color.urlbar_hint_text_color_day) : this.context.getResources().getColor(
                R.color.tab_disable_click_textcolor));

        selectAllButton
            .setTextColor(isNightMode ? this.context.getResources().getColor(
                R.color.native_page_tab_night_text_color) : Color.WHITE);
        deleteButton
            .setTextColor(isNightMode ? this.context.getResources().getColor(
                R.color.native_page_tab_night_text_color) : Color.WHITE);
        editButton
            .setTextColor(isNightMode ? this.context.getResources().getColor(
                R.color.native_page_tab_night_text_color) : Color.WHITE);
        openDirButton
            .setTextColor(isNightMode ? this.context.getResources().getColor(
                R.color.native_page_tab_night_text_color) : Color.WHITE);

        // Only rows currently attached to the list are recolored here; views not attached at this
        // moment are not touched by this loop.
        if (adapter != null) {
            int visibleCount = listView.getChildCount();
            for (int i = 0; i < visibleCount; i++) {
                View child = listView.getChildAt(i);
                if (child != null) {
                    adapter.applyNightMode(child);
                }
            }
        }

    }

    @Override
    public final View getView() {
        return containerView;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getUrl() {
        return "chrome-native://downloads/";
    }

    @Override
    public final String getHost() {
        return "downloads";
    }

    @Override
    public final int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public final void updateForUrl(String url) {
    }

    /**
     * Drops the hub observer, the tab observer and the reload receiver; an unregister failure is
     * only reported.
     */
    @Override
    public final void destroy() {
        DownloadNotificationHub.getInstance().removeObserver(this);
        try {
            tabManager.getCurrentModel().removeObserver(tabObserver);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        try {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }

    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    @Override
    public final void reload() {
        loadDownloads();
    }

    @Override
    public final boolean goBack() {
        // In selection mode, back leaves it and restores the normal button bar: edit label,
        // open-folder shown, select-all and delete hidden. It then returns true to consume the
        // press; otherwise false lets the caller handle back.
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
            selectAllButton.setText(R.string.string_all);
            deleteButton.setEnabled(false);
            selectAllButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            openDirButton.setVisibility(View.VISIBLE);
            this.editButton.setText(R.string.string_edit);
            return true;
        }
        return false;
    }

    @Override
    public final Bitmap getSnapshot(int width, int height, float dpToPx) {
        containerView.setDrawingCacheEnabled(true);
        // Disabling the drawing cache frees it, so the bitmap is copied first to stay usable; null
        // is returned if no cache could be built.
        Bitmap bitmap = containerView.getDrawingCache();
        if (bitmap != null) {
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        containerView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public final void scrollPage(int direction, boolean animated) {
        // Created on the first scroll and reused afterwards.
        if (pageScroller == null) {
            pageScroller = new PageScroller(listView);
        }
        pageScroller.scroll(direction, animated);
    }

    /**
     * Cancels the system notification of each listed download, taking at most the first 100
     * entries. Null entries count toward the limit because the counter drops before the null
     * check, so 100 entries with 3 nulls cancel 97 notifications.
     */
    final void refreshIcons() {
        if (adapter == null) {
            return;
        }
        final List<DownloadInfo> downloads = adapter.getDownloads();
        if (downloads == null || downloads.isEmpty()) {
            return;
        }
        // Only the first 100 downloads are processed.
        int i = 100;
        for (DownloadInfo downloadInfo : downloads) {
            if ((i--) <= 0) {
                break;
            }
            if (downloadInfo == null) {
                continue;
            }
            final int downloadId = downloadInfo.getDownloadId();
            android.support.design.AppHelper.cancelDownloadNotification(context, downloadId);
        }
    }

    /**
     * Fetches every download from DownloadController and hands the list to the adapter. The
     * adapter and empty view are created and wired only on the first call; later calls from
     * reload() just replace the data. Select-all is enabled only when at least one download
     * exists.
     */
    private void loadDownloads() {
        List<DownloadInfo> downloads = DownloadController.getInstance().getAllDownloads();

        if (adapter == null) {
            adapter = new DownloadAdapter(this.context);
            adapter.setListener(new SelectAllButtonUpdater(this));
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
        adapter.setDownloads(downloads);
        if (downloads.size() == 0) {
            this.selectAllButton.setEnabled(false);
        } else {
            this.selectAllButton.setEnabled(true);
        }
    }

    /**
     * Replaces the entry with the same download id. Returns true if the id was found (a visible
     * row showing it is rebound), and false when the adapter is null or the id is absent.
     */
    private boolean updateItem(DownloadInfo downloadInfo) {
        if (adapter == null) {
            return false;
        }

        List<DownloadInfo> downloads = adapter.getDownloads();
        // Check if the list already contains this item.
        int i;
        // Linear scan by download id; afterwards i equals size when nothing matches, e.g. ids [7,
        // 4, 9] searched for 4 stop at i = 1.
        final int size = downloads.size();
        for (i = 0; i < size; i++) {
            if (downloads.get(i).getDownloadId() == downloadInfo.getDownloadId()) {
                break;
            }
        }

        if (i < size) {
            // Rows are matched by the DownloadInfo stored as each view's tag, and only the first
            // matching visible row is rebound.
            int visibleCount = listView.getChildCount();
            for (int j = 0; j < visibleCount; j++) {
                View view = listView.getChildAt(j);
                if (view != null) {
                    DownloadInfo info = (DownloadInfo) view.getTag();
                    if (info != null && info.getDownloadId() == downloadInfo.getDownloadId()) {
                        adapter.bindView(view, downloadInfo);
                        break;
                    }
                }
            }
            // The list entry is replaced in place, so the adapter's data matches the rebound row
            // without a notifyDataSetChanged call.
            downloads.set(i, downloadInfo);
            return true;
        }
        return false;
    }

    @Override
    public final void onStarted(DownloadInfo downloadInfo) {
        if (adapter != null) {
            // Any pending retry for this download is cancelled first; a download whose id is not
            // yet listed is inserted at the top and the whole list refreshed.
            adapter.cancelPendingRetry(downloadInfo);
            if (!updateItem(downloadInfo)) {
                adapter.getDownloads().add(0, downloadInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onUpdated(DownloadInfo downloadInfo) {
        // Updates for ids that are not in the list are dropped; only onStarted inserts new
        // entries.
        updateItem(downloadInfo);
    }

    @Override
    public final void onCompleted(DownloadInfo downloadInfo) {
        // Works like onUpdated: the finished entry replaces the listed one with the same id, if
        // present.
        updateItem(downloadInfo);
    }

}
