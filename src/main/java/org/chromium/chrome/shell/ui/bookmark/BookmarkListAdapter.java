/*
 * Backs the bookmark list. It holds the ids of the folder being shown and builds one row per id
 * with a favicon or folder icon. In edit mode it adds a delete button to each row. Every row's
 * touches go through one BookmarkItemTouchListener into a GestureDetector driven by
 * BookmarkItemGestureListener. The listener classes in this package read and write the adapter's
 * package-private fields directly. currentFolderId changes only in loadFolder, which also
 * refreshes the activity title through the action handler. That handler must be set for titles and
 * favicons to appear.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;
import org.chromium.components.bookmarks.BookmarkId;

public final class BookmarkListAdapter extends BaseAdapter {
    /**
     * Ids of the children of the current folder in display order; getCount, getItem and getView
     * all index into this list.
     */
    private final List displayedIds;
    private final Comparator idComparator;
    private final GestureDetector.OnGestureListener gestureListener;
    private final View.OnTouchListener touchListener;
    final Context context;
    final GestureDetector gestureDetector;
    final BookmarksBridge bridge;
    BookmarkActionHandler actionHandler;
    private BookmarkId currentFolderId;
    /**
     * The row most recently touched. BookmarkItemTouchListener sets it, and the gesture and
     * dismiss listeners read it.
     */
    View touchedView;
    /**
     * getView reads this on every bind, which is why setEditMode calls notifyDataSetChanged to
     * redraw the rows.
     */
    boolean editMode;
    private View.OnClickListener editClickListener;

    public BookmarkListAdapter(Context context, BookmarksBridge bridge) {
        this.displayedIds = new ArrayList();
        this.actionHandler = null;
        this.idComparator = new BookmarkIdComparator(this);
        this.gestureListener = new BookmarkItemGestureListener(this);
        this.touchListener = new BookmarkItemTouchListener(this);
        this.editClickListener = new EditButtonClickListener(this);
        this.context = context;
        this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
        this.bridge = bridge;
        // Starts on the mobile folder id, but displayedIds stays empty until loadFolder runs.
        this.currentFolderId = this.bridge.getMobileFolderId();
    }

    public final void setActionHandler(BookmarkActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * Forwards the flag to CommonListRow1.setNightMode. A view of another type throws
     * ClassCastException, which is caught and ignored.
     */
    public static void setRowEditMode(View view, boolean nightMode) {
        try {
            ((CommonListRow1) view).setNightMode(nightMode);
        } catch (Exception e) {
            // not a list row
        }
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    public final void loadFolder(BookmarkId folderId) {
        // A null result from the bridge leaves the list, the current folder and the title
        // unchanged.
        List childIds = this.bridge.getChildIDs(folderId, true, true);
        if (childIds != null) {
            // Sorting by id before the split keeps folders and bookmarks each in ascending id
            // order. For example, ids 5 (bookmark), 2 (folder) and 9 (folder) end up as 2, 9, 5.
            Collections.sort(childIds, this.idComparator);
            ArrayList folders = new ArrayList();
            ArrayList bookmarks = new ArrayList();
            for (BookmarkId childId : (List<BookmarkId>) childIds) {
                if (this.bridge.getBookmarkById(childId).isFolder()) {
                    folders.add(childId);
                    continue;
                }
                bookmarks.add(childId);
            }
            // The list returned by the bridge is rebuilt in place, so it must be mutable.
            childIds.clear();
            childIds.addAll(folders);
            childIds.addAll(bookmarks);
            // the external root folder goes first in the mobile folder
            if (this.bridge.getMobileFolderId().equals(folderId)) {
                int size = childIds.size();
                int index;
                for (index = 0; index < size; index++) {
                    BookmarkId childId = (BookmarkId) childIds.get(index);
                    if (this.bridge.isExternalRootFolder(childId, false))
                        break;
                }
                if (index < size)
                    childIds.add(0, (BookmarkId) childIds.remove(index));
            }
            this.displayedIds.clear();
            List sortedIds = childIds;
            if (sortedIds != null)
                this.displayedIds.addAll(sortedIds);
            notifyDataSetChanged();
            this.currentFolderId = folderId;
            if (this.actionHandler != null) {
                BookmarksBridge.BookmarkItem folderItem = this.bridge.getBookmarkById(folderId);
                this.actionHandler.updateTitle(folderItem);
            }
        }
    }

    public final BookmarkId getCurrentFolderId() {
        return this.currentFolderId;
    }

    /**
     * Counts as signed in when AppHelper returns user info for this context.
     */
    final boolean isSignedIn() {
        LoginManager.getInstance();
        return (UserInfo) android.support.design.AppHelper.getUserInfo(this.context) != null;
    }

    /**
     * Deletes every displayed child through the bridge. When signed in, an external root folder is
     * skipped and kept as the only row. The list is rebuilt locally rather than reloaded, and
     * isSignedIn is checked again for each child.
     */
    public final void deleteChildren() {
        BookmarkId keptId = null;
        for (BookmarkId childId : (List<BookmarkId>) this.displayedIds) {
            if ((isSignedIn()) && (this.bridge.isExternalRootFolder(childId, false)))
                keptId = childId;
            else
                this.bridge.deleteBookmark(childId);
        }
        this.displayedIds.clear();
        if (keptId != null)
            this.displayedIds.add(keptId);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.displayedIds.size();
    }

    public final Object getItem(int position) {
        return this.displayedIds.get(position);
    }

    /**
     * Positions serve as item ids, so an id follows the row's position, not the bookmark.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * A new CommonListRow1 with a FaviconImageView on the left is built only when convertView is
     * null; otherwise the given row is reused. Each bind then sets the tag, title, icon, right
     * button and night mode for this position's item.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookmarkId bookmarkId = (BookmarkId) this.displayedIds.get(position);
        BookmarksBridge.BookmarkItem item = this.bridge.getBookmarkById(bookmarkId);
        CommonListRow1 view;
        if (convertView == null) {
            CommonListRow1 row = new CommonListRow1(this.context);
            row.setPadding(0, 0, (int) this.context.getResources().getDimension(R.dimen.common_list_row_padding_lr), 0);
            row.setClickable(true);
            FaviconImageView faviconImageView = new FaviconImageView(this.context, null);

            int iconSize = this.context.getResources().getDimensionPixelOffset(R.dimen.nativie_page_icon_size);
            // The left image's layout params are reused for the favicon view, sized to the icon
            // dimension with no left margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLeftImage().getLayoutParams();
            layoutParams.height = iconSize;
            layoutParams.width = iconSize;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.native_page_icon_right_margin);
            faviconImageView.setLayoutParams(layoutParams);
            row.setLeftView(faviconImageView, layoutParams);
            row.getTitleView().setTextColor(this.context.getResources().getColor(R.color.native_page_list_item_textcolor));
            // The touch listener is attached once, when the row is created, and it stays with the
            // row when the row is recycled.
            row.setOnTouchListener(this.touchListener);
            view = row;
        } else {
            view = (CommonListRow1) convertView;
        }
        // The tag carries the BookmarkItem that the gesture listener reads back on tap and long
        // press.
        view.setTag(item);
        // The external root folder shows a fixed title and icon. Its delete button appears only in
        // edit mode while signed out, which matches deleteChildren keeping that folder for
        // signed-in users.
        if (this.bridge.isExternalRootFolder(item.getId(), false)) {
            view.setTitleResource(R.string.bookmark_title_from_pad);
            ((FaviconImageView) view.getLeftView()).setImageResource(R.drawable.bookmark_folder_pad);
            if (!isSignedIn()) {
                if (!this.editMode) {
                    view.setRightImage((Drawable) null);
                } else {
                    view.setRightImageResource(R.drawable.tabbar_item_close_hovered);
                    view.getRightImage().setTag(item);
                    view.getRightImage().setOnClickListener(this.editClickListener);
                }
            } else {
                view.setRightImage((Drawable) null);
            }
        } else {
            view.setTitle(item.getTitle());
            if (item.isFolder())
                ((FaviconImageView) view.getLeftView()).setImageResource(R.drawable.bookmark_folder);
            else if (this.actionHandler != null)
                this.actionHandler.loadFavicon((FaviconImageView) view.getLeftView(), item.getUrl());
            if (!this.editMode) {
                view.setRightImage((Drawable) null);
            } else {
                view.setRightImageResource(R.drawable.tabbar_item_close_hovered);
                // The close image carries the item as its tag, for EditButtonClickListener to
                // read.
                view.getRightImage().setTag(item);
                view.getRightImage().setOnClickListener(this.editClickListener);
            }
        }
        // Night mode is read from a stored boolean, false by default, on every bind.
        boolean isNightMode = android.support.design.widget.AppUtils.getBoolean(this.context, "isNightMode", false);
        view.setNightMode(isNightMode);
        return view;
    }
}
