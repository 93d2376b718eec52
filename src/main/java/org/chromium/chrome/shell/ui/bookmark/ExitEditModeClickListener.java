/*
 * OK handler of the dialog that empties the shown folder and leaves edit mode. It dismisses the
 * dialog and deletes the folder's children. It then hides the new-folder and delete-all buttons
 * and resets the edit button's text.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.view.View;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.settings.InputDialog;

final class ExitEditModeClickListener implements View.OnClickListener {
    private BookmarksToolbarClickListener bookmarkPanel;
    private InputDialog dialog;

    ExitEditModeClickListener(BookmarksToolbarClickListener bookmarkPanel, InputDialog dialog) {
        this.bookmarkPanel = bookmarkPanel;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();

        // The model observer is detached around deleteChildren, so the per-child deletions do not
        // each trigger an empty-state update. It is added back afterwards so that later changes
        // are still observed.
        bookmarkPanel.activity.bookmarksBridge.removeObserver(bookmarkPanel.activity.bookmarkObserver);
        bookmarkPanel.activity.folderAdapter.deleteChildren();
        bookmarkPanel.activity.bookmarksBridge.addObserver(bookmarkPanel.activity.bookmarkObserver);

        bookmarkPanel.activity.folderAdapter.setEditMode(false);
        bookmarkPanel.activity.newFolderButton.setVisibility(View.GONE);
        bookmarkPanel.activity.deleteAllButton.setVisibility(View.GONE);
        bookmarkPanel.activity.editButton.setText(R.string.string_edit);
    }
}
