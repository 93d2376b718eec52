/*
 * Connects the bookmark list back to its BookmarksActivity. The adapter calls it to set the
 * activity title after a folder loads, to load favicons into rows, and to return a chosen URL as
 * the activity result.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Intent;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;

public class BookmarkActionHandler {
    final BookmarksActivity activity;

    BookmarkActionHandler(BookmarksActivity activity) {
        this.activity = activity;
    }

    public void updateTitle(BookmarksBridge.BookmarkItem item) {
        if (this.activity.titleView != null) {
            // Ids are compared as numbers. The mobile root gets a fixed root name and the external
            // root folder gets a fixed name. Any other folder shows its own title.
            if (item.getId().getId() == this.activity.bookmarksBridge.getMobileFolderId().getId())
                this.activity.titleView.setText(R.string.string_bookmark_root_name);
            else if (this.activity.bookmarksBridge.isExternalRootFolder(item.getId(), false))
                this.activity.titleView.setText(R.string.bookmark_title_from_pad);
            else
                this.activity.titleView.setText(item.getTitle());
        }
    }

    public void loadFavicon(FaviconImageView faviconImageView, String url) {
        faviconImageView.loadLargeIcon(this.activity.faviconBridge, Profile.getLastUsedProfile(), url, null);
    }

    public void finishWithResult(String url) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.TEXT", url);
        // -1 is Activity.RESULT_OK, and the URL travels in the EXTRA_TEXT extra. finish closes the
        // activity so the caller receives the result.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
