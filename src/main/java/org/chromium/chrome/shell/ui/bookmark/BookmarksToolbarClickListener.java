/*
 * Dispatches clicks from the bookmarks screen's toolbar by view id: back, create a folder inside
 * the current folder, confirm delete-all, and toggle edit mode. It reads and changes the
 * activity's package-visible adapter, bridge and buttons, and ignores every click until the
 * adapter exists.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.ui.settings.InputCallback;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.components.bookmarks.BookmarkId;

final class BookmarksToolbarClickListener implements View.OnClickListener {

    /** 书签页. */
    final BookmarksActivity activity;

    BookmarksToolbarClickListener(BookmarksActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(View view) {
        // Before the model loads there is no adapter, so even the toolbar back button is ignored.
        if (activity.folderAdapter == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.btn_new_folder: {
                // The folder shown when the dialog opens becomes the new folder's parent.
                BookmarkId parent = activity.folderAdapter.getCurrentFolderId();
                String hint = activity.getString(R.string.string_newfolder);
                InputCallback callback = new NewFolderCallback(this, parent);

                // NewFolderCallback.onConfirm checks the entered name and creates the folder.
                android.support.design.widget.AppDialogs.showInputDialog(activity, 1, hint, null, callback);
                break;
            }
            case R.id.btn_del_all: {
                // With nothing to delete, a toast is shown instead of the confirmation dialog.
                if (activity.folderAdapter.isEmpty()) {
                    Toast.makeText(activity, R.string.bookmark_delete_no_item, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                InputDialog dialog = new InputDialog(activity);
                dialog.setTitleText(activity.getString(R.string.string_delete_all));
                dialog.setMessageText(activity.getString(R.string.bookmark_delete_all_confirm));
                dialog.setOkButton(activity.getString(R.string.string_ok),
                        new ExitEditModeClickListener(this, dialog));
                dialog.show();
                break;
            }
            case R.id.btn_edit: {
                // Edit mode is flipped first, and the button states below follow the new state.
                boolean cur = activity.folderAdapter.isEditMode();
                activity.folderAdapter.setEditMode(!cur);

                if (activity.folderAdapter.isEditMode()) {
                    BookmarkId folderId = activity.folderAdapter.getCurrentFolderId();
                    BookmarksBridge bookmarksBridge = activity.bookmarksBridge;
                    // New folder is hidden inside folders that isExternalBookmark reports, so no
                    // folder can be created there from the toolbar.
                    if (bookmarksBridge.isExternalBookmark(folderId)) {
                        activity.newFolderButton.setVisibility(View.GONE);
                    } else {
                        activity.newFolderButton.setVisibility(View.VISIBLE);
                    }
                    activity.deleteAllButton.setVisibility(View.VISIBLE);
                    activity.editButton.setText(R.string.string_complete);
                } else {
                    // This is the same reset onBackPressed performs when it leaves edit mode.
                    activity.newFolderButton.setVisibility(View.GONE);
                    activity.deleteAllButton.setVisibility(View.GONE);
                    activity.editButton.setText(R.string.string_edit);
                }
                break;
            }
            default:
                break;
        }
    }
}
