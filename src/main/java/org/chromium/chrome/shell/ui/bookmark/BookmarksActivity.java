/*
 * A full-screen activity that lists bookmarks one folder at a time. onCreate takes the
 * BookmarksBridge from the shared tab manager, disables the tab manager's check until onDestroy,
 * registers a model observer, and builds the list, toolbar and empty view. updateEmptyState
 * creates the BookmarkListAdapter once the model is loaded and switches between the list and the
 * empty view. Package-visible fields let BookmarksToolbarClickListener and other helpers reach the
 * adapter, bridge and buttons. Back first leaves edit mode, then walks up through parent folders,
 * and only at the root closes the activity.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.components.bookmarks.BookmarkId;

/**
 * 书签.
 */
public class BookmarksActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * A single listener handles back, new folder, delete all and edit, dispatching on the view id.
     */
    private final View.OnClickListener clickListener = new BookmarksToolbarClickListener(this);

    private View contentView;

    /** 标签管理器. */
    private TabManager tabManager;

    /** 书签. */
    BookmarksBridge bookmarksBridge;

    /** 书签条目. */
    BookmarkListAdapter folderAdapter;

    private ListView listView;
    private View emptyView;
    private View buttonContainer;

    TextView titleView;
    TextView newFolderButton;
    TextView deleteAllButton;
    TextView editButton;

    /**
     * Added to the bridge in onCreate and removed in onDestroy, so the bridge keeps no reference
     * once the activity ends.
     */
    final BookmarksBridge.BookmarkModelObserver bookmarkObserver = new BookmarkModelRefreshObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabManager = android.support.design.AppHelper.tabManager;
        // Without the shared tab manager there is no bridge, so the activity closes at once;
        // onDestroy null-checks tabManager for this case.
        if (tabManager == null) {
            finish();
            return;
        }

        bookmarksBridge = tabManager.getBookmarksBridge();
        // Disabled here and re-enabled in onDestroy; the two calls must stay paired.
        tabManager.disableCheck();

        bookmarksBridge.addObserver(bookmarkObserver);

        // Released in onDestroy.
        faviconBridge = new LargeIconBridge();

        // 特定渠道添加默认书签，只添加一次
        if (android.support.design.AppHelper.isChannel(this, "lenovo")){
            // On one distribution channel, a default bookmark is added once at the end of the
            // mobile folder.
            BookmarksBridge bookmarksBridge = this.bookmarksBridge;
            // Any exception thrown here is swallowed so the screen still opens.
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String key = "lenovo_page_added";
                String url = "http://www.partner.example";
                // The lookup by URL prevents a second copy even if the preference flag is missing.
                if (!sharedPreferences.getBoolean(key, false) && bookmarksBridge.getBookmarkByURL(url) == null) {
                    BookmarkId parentId = bookmarksBridge.getMobileFolderId();
                    List<BookmarkId> childIds = bookmarksBridge.getChildIDs(parentId,
                            true, true);
                    // Index equals the child count, so the bookmark is appended last.
                    int index = childIds.size();
                    boolean result = bookmarksBridge.addBookmark(parentId, index, "Partner", url)!=null;
                    // The flag is written only when addBookmark returns an id, so a failed add is
                    // tried again on the next launch.
                    if (result) {
                        sharedPreferences.edit().putBoolean(key, true).apply();
                    }
                }
            } catch (Throwable t) {
            }
        }

        contentView = LayoutInflater.from(this).inflate(R.layout.bookmarks_nativepage_layout,
                null, false);
        setContentView(contentView);

        findViewById(R.id.back).setOnClickListener(clickListener);

        buttonContainer = contentView.findViewById(R.id.btn_container);
        // Every touch on the toolbar is consumed so it never reaches the views beneath.
        buttonContainer.setOnTouchListener(new ConsumeTouchListener(this));

        listView = (ListView) contentView.findViewById(android.R.id.list);

        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        emptyView = contentView.findViewById(android.R.id.empty);
        titleView = (TextView) contentView.findViewById(R.id.title_text);

        newFolderButton = (TextView) contentView.findViewById(R.id.btn_new_folder);
        newFolderButton.setOnClickListener(clickListener);

        deleteAllButton = (TextView) contentView.findViewById(R.id.btn_del_all);
        deleteAllButton.setOnClickListener(clickListener);

        editButton = (TextView) contentView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(clickListener);

        // This does nothing until the bridge reports the bookmark model as loaded.
        updateEmptyState();

        // The stored night-mode flag picks the night or day colour for every themed view below.
        boolean isNightMode = android.support.design.widget.AppUtils.getBoolean(this, "isNightMode", false);
        int backgroundNightColor = getResources().getColor(R.color.nativepage_bg_color_night);
        int textNightColor = getResources().getColor(R.color.native_page_tab_night_text_color);
        int titleViewNightColor = getResources().getColor(R.color.native_page_tab_night_bg);
        int titleViewDayColor = getResources().getColor(R.color.native_page_tab_blue_bg);

        findViewById(R.id.title_view).setBackgroundColor(isNightMode ? titleViewNightColor : titleViewDayColor);
        titleView.setTextColor(isNightMode ? textNightColor : Color.WHITE);
        contentView.setBackgroundColor(isNightMode ? backgroundNightColor : Color.WHITE);
        listView.setBackgroundColor(isNightMode ? backgroundNightColor : Color.WHITE);
        listView.setDivider(isNightMode ? new ColorDrawable(getResources().getColor(R.color.list_diver_night))
                : new ColorDrawable(getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_day)));
        listView.setDividerHeight(1);
        buttonContainer.setBackgroundColor(isNightMode ? titleViewNightColor : titleViewDayColor);
        newFolderButton.setTextColor(isNightMode ? textNightColor : Color.WHITE);
        deleteAllButton.setTextColor(isNightMode ? textNightColor : Color.WHITE);
        editButton.setTextColor(isNightMode ? textNightColor : Color.WHITE);

        // Only rows currently attached as child views of the list are restyled.
        if(folderAdapter != null) {
            int count = listView.getChildCount();
            for(int i = 0; i<count; i++){//更新每个List ViewItem
                View view = listView.getChildAt(i);
                if(view != null ){
                    BookmarkListAdapter.setRowEditMode(view, isNightMode);
                }
            }
        }
    }

    LargeIconBridge faviconBridge;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tabManager != null) {
            tabManager.enableCheck();
        }

        // The bridge is nulled after the observer is removed, so later back presses and
        // updateEmptyState calls skip all bridge work.
        if(bookmarksBridge != null) {
            bookmarksBridge.removeObserver(bookmarkObserver);
            bookmarksBridge = null;
        }

        if(faviconBridge != null) {
            faviconBridge.destroy();
            faviconBridge = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving edit mode takes priority over navigation, and resets the toolbar the same way
        // the edit button does when it turns edit mode off.
        if (folderAdapter != null && folderAdapter.isEditMode()) {
            folderAdapter.setEditMode(false);

            newFolderButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
            editButton.setText(R.string.string_edit);

        } else {
            if(bookmarksBridge != null && folderAdapter != null) {
                BookmarkId currentFolderId = folderAdapter.getCurrentFolderId();
                BookmarksBridge.BookmarkItem bookmarkItem = bookmarksBridge.getBookmarkById(currentFolderId);
                // The root is detected by comparing numeric ids with the mobile folder. For
                // example, from Mobile/A/B, back goes to A, then to Mobile, then closes the
                // activity.
                boolean isRootFolder = currentFolderId.getId() ==
                        bookmarksBridge.getMobileFolderId().getId();
                if (!isRootFolder) {
                    BookmarkId parentId = bookmarkItem.getParentId();
                    folderAdapter.loadFolder(parentId);
                } else {
                    super.onBackPressed();
                }
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Creates the adapter lazily the first time the model is loaded, then reloads the adapter's
     * current folder and shows either the list or the empty view. It does nothing while the bridge
     * is null or the model is not yet loaded.
     */
    final void updateEmptyState() {
        if(bookmarksBridge != null && bookmarksBridge.isBookmarkModelLoaded()) {
            if (folderAdapter == null) {
                folderAdapter = new BookmarkListAdapter(this, bookmarksBridge);
                folderAdapter.setActionHandler(new BookmarkActionHandler(this));
                if (listView != null) {
                    listView.setAdapter(folderAdapter);
                }
            }
            // Reloads whatever folder the adapter currently shows, so repeated calls refresh in
            // place.
            folderAdapter.loadFolder(folderAdapter.getCurrentFolderId());

            boolean isEmpty = folderAdapter.isEmpty();
            if (listView != null && emptyView != null) {
                if (isEmpty) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
