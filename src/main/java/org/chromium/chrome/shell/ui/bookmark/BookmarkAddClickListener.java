/*
 * Handles the confirm button of the add-bookmark dialog. It reads the title and URL from the
 * InputDialog and normalises the URL. It then adds a bookmark at the end of the folder selected in
 * the BookmarkPopupBuilder tree, unless a bookmark with the same URL is already there. When the
 * dialog's checkbox is ticked, it also adds the page to the new-tab-page list through
 * NtpExecutionPhone and flags that list as changed. The dialog must come from
 * BookmarkPopupBuilder.createPopup, because the folder choice and the checkbox live in the view it
 * builds.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.browser.bookmark.NTPChangeRecorder;
import org.chromium.chrome.browser.bookmark.NtpExecution;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.components.bookmarks.BookmarkId;

/**
 * 添加书签.
 */
public final class BookmarkAddClickListener implements View.OnClickListener {

    /** 弹出框构建器. */
    private BookmarkPopupBuilder popupBuilder;

    /** 弹出框. */
    private InputDialog dialog;

    /** 上下文. */
    private Context context;

    /**
     * The builder is only read at click time, so the folder selected when the button is pressed is
     * the one used.
     */
    public BookmarkAddClickListener(BookmarkPopupBuilder popupBuilder, InputDialog inputContent,
            Context ctx) {
        this.popupBuilder = popupBuilder;
        this.dialog = inputContent;
        this.context = ctx;
    }

    @Override
    public void onClick(View view) {
        String bookmark_title = dialog.getTitleText();
        String bookmark_url = dialog.getUrlText();
        // Both fields must be non-empty. Otherwise only a toast is shown and the dialog stays open
        // for correction.
        if (!(TextUtils.isEmpty(bookmark_title)) && !TextUtils.isEmpty(bookmark_url)) {
            // The URL is normalised before the duplicate check, so both the comparison and the
            // stored bookmark use the fixed-up form.
            bookmark_url = UrlUtilities.fixupUrl(bookmark_url);

            BookmarksBridge bookmarksBridge = android.support.design.AppHelper.tabManager.getBookmarksBridge();
            // createPopup always selects the root item, so selectedFolder is non-null for dialogs
            // built there.
            BookmarkId folderID = popupBuilder.selectedFolder.getFolderId();

            boolean isExist = false;
            List<BookmarksBridge.BookmarkItem> bmlist =
                    bookmarksBridge.getBookmarksForFolder(folderID);

            // Subfolders are skipped and bookmarks are compared by URL alone, so a different title
            // with the same URL still counts as existing.
            if (bmlist != null && !bmlist.isEmpty()) {
                Iterator it = bmlist.iterator();
                while (it.hasNext()) {
                    BookmarksBridge.BookmarkItem bkItem = (BookmarksBridge.BookmarkItem)it.next();
                    if (!bkItem.isFolder()) {
                        if (TextUtils.equals(bookmark_url, bkItem.getUrl())) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
            //放到哪个收藏夹的最后
            int index = bookmarksBridge.getChildIDs(folderID, true, true).size();


            // The index computed above is the folder's child count, folders and bookmarks
            // together, so the new bookmark goes last. For example, 2 subfolders and 3 bookmarks
            // give index 5. If the URL already exists, nothing is added and no toast appears, but
            // the checkbox and dismiss steps below still run.
            if (!isExist) {
                // 添加书签
                bookmarksBridge.addBookmark(folderID, index, bookmark_title, bookmark_url);
                Toast.makeText(context, R.string.add_bookmark_success, Toast.LENGTH_SHORT).show();
            }

            CheckBox checkBox =
                    (CheckBox) dialog.getCustomContainer().findViewById(R.id.checkbox);
            // The new-tab-page entry is handled whether or not the bookmark was just added. It is
            // inserted only when isNtpExist finds no match, and only then is the recorder flagged.
            if (checkBox.isChecked()) {
                NtpExecution.NtpItem nitem = new NtpExecution.NtpItem();
                nitem.mUrl = bookmark_url;
                nitem.mTitle = bookmark_title;
                boolean insert = !NtpExecutionPhone.isNtpExist(context, nitem);
                if (insert) {
                    NtpExecutionPhone.insertNtpItem(context, nitem);

                    NTPChangeRecorder recorder = NTPChangeRecorder.getInstance(context);
                    recorder.setIsPhone(true);
                    recorder.setChanged();
                }
            }

            // The dialog is dismissed on both the added path and the already-existing path.
            dialog.dismiss();
        } else {
            Toast.makeText(context, R.string.tip_empty_input, Toast.LENGTH_SHORT).show();
        }
    }
}
