/*
 * Interprets taps and long presses on a bookmark row. It reads the row's BookmarkItem from the tag
 * of the view that BookmarkItemTouchListener last stored in the adapter, so touchedView must be
 * set before the detector fires these callbacks. A confirmed single tap opens an editor in edit
 * mode, or else enters a folder or hands a bookmark's URL to the action handler. A long press
 * outside edit mode builds a popup context menu. Its rename, delete and Ntp entries are wired to
 * their own click listeners, all of which reach back into this listener's adapter.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.components.bookmarks.BookmarkId;

final class BookmarkItemGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final BookmarkListAdapter adapter;

    BookmarkItemGestureListener(BookmarkListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * In edit mode, external bookmarks are ignored. Folders get the input dialog with
     * BookmarkEditDialogListener, and other items get the BookmarkPopupBuilder dialog handled by
     * BookmarkEditClickListener. Outside edit mode, a folder is loaded into the same adapter, and
     * a bookmark finishes the activity with its URL when a handler is set. Every path returns
     * true, so the tap is consumed.
     */
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        BookmarksBridge.BookmarkItem item = (BookmarksBridge.BookmarkItem) this.adapter.touchedView
                .getTag();
        if (this.adapter.editMode) {
            if (this.adapter.bridge
                    .isExternalBookmark(item.getId()))
                return true;

            if (item.isFolder()) {
                BookmarkId bookmarkId = item.getId();
                android.support.design.widget.AppDialogs.showInputDialog(this.adapter.context, 2,
                        item.getTitle(),
                        item.getUrl(),
                        new BookmarkEditDialogListener(this.adapter,
                                item, bookmarkId));
            } else {
                BookmarkPopupBuilder bookmarkPopupBuilder = new BookmarkPopupBuilder();
                Context context = this.adapter.context;
                BookmarksBridge bridge = this.adapter.bridge;
                InputDialog popup = bookmarkPopupBuilder.createPopup(
                        context,
                        context.getString(R.string.bookmark_modify_item),
                        item.getUrl(), item.getTitle(),
                        false);

                bookmarkPopupBuilder.folderCallback.select(null);
                BookmarkEditClickListener bookmarkEditClickListener = new BookmarkEditClickListener(
                        bookmarkPopupBuilder, popup, item,
                        context, bridge);
                popup.setOkButton(
                        context.getString(R.string.string_modify),
                        bookmarkEditClickListener);
                popup.show();
            }
        } else if (item.isFolder()) {
            this.adapter.loadFolder(item.getId());
        } else if (this.adapter.actionHandler != null) {
            this.adapter.actionHandler.finishWithResult(item
                    .getUrl());
        }
        return true;
    }

    /**
     * Nothing happens in edit mode or on the external root folder, so that folder never gets a
     * context menu.
     */
    public final void onLongPress(MotionEvent motionEvent) {
        if (this.adapter.editMode)
            return;

        BookmarksBridge.BookmarkItem item = (BookmarksBridge.BookmarkItem) this.adapter.touchedView
                .getTag();
        if (this.adapter.bridge
                .isExternalRootFolder(item.getId(), false))
            return;

        PopupController popupController = new PopupController();
        LayoutInflater inflater = LayoutInflater
                .from(this.adapter.context);
        View menuView = inflater.inflate(
                R.layout.contextmenu_bookmark_edit_item_layout, null);
        View renameView = menuView
                .findViewById(R.id.bookmark_edit_item_contextmenu_rename);
        // External bookmarks can be deleted but not renamed, so their rename entry is hidden.
        if (this.adapter.bridge.isExternalBookmark(item.getId())) {
            renameView.setVisibility(View.GONE);
        } else {
            renameView.setVisibility(View.VISIBLE);
            renameView.setOnClickListener(new RenameMenuClickListener(this,
                    popupController, item));
        }
        menuView.findViewById(R.id.bookmark_edit_item_contextmenu_delete)
                .setOnClickListener(
                        new DeleteMenuClickListener(this,
                                popupController, item));
        // The open, new-folder and move-to entries of the shared layout are always hidden in this
        // list.
        menuView.findViewById(R.id.bookmark_edit_item_contextmenu_open)
                .setVisibility(View.GONE);
        menuView.findViewById(R.id.bookmark_edit_item_contextmenu_newfolder)
                .setVisibility(View.GONE);
        menuView.findViewById(R.id.bookmark_edit_item_contextmenu_moveto)
                .setVisibility(View.GONE);
        View addToNtpView = menuView
                .findViewById(R.id.bookmark_edit_item_contextmenu_add_ntp);
        // Only non-folder items can be added to Ntp, since the new item copies the bookmark's URL.
        if (item.isFolder()) {
            addToNtpView.setVisibility(View.GONE);
        } else {
            addToNtpView.setVisibility(View.VISIBLE);
            addToNtpView.setOnClickListener(new AddToNtpMenuClickListener(this,
                    popupController, item));
        }
        // The menu width is 168 dp converted to pixels, so the flip test below uses the same unit
        // as the touch coordinates.
        int menuWidth = CommonUtils.dpToPx(this.adapter.context, 168.0F);
        popupController.create(menuWidth, -2, true);
        // Measuring with an unspecified spec gives the menu's natural height before it is shown.
        menuView.measure(0, 0);
        int x = (int) motionEvent.getX();
        // Flips the menu left of the finger when it would run past the row's right edge. For
        // example, a 720 px row, a 336 px menu and a touch at x=500 give 500 > 384, so x becomes
        // 164.
        if (x > this.adapter.touchedView.getWidth() - menuWidth)
            x -= menuWidth;
        int y;
        // The raw screen y decides whether the menu fits above the touch. For example, with raw y
        // 100 and a 300 px menu, only the row height is subtracted. Otherwise the menu height is
        // subtracted as well, which places the menu above the touch.
        if (motionEvent.getRawY() < menuView.getMeasuredHeight()) {
            y = (int) motionEvent.getY()
                    - this.adapter.touchedView.getHeight();
        } else {
            y = (int) motionEvent.getY()
                    - this.adapter.touchedView.getHeight()
                    - menuView.getMeasuredHeight();
        }
        popupController.show(this.adapter.touchedView, menuView, x, y,
                null, new ContextMenuDismissListener(this));
        // The row stays selected while the menu is open, and ContextMenuDismissListener clears it
        // on dismiss.
        this.adapter.touchedView.setSelected(true);
    }
}
