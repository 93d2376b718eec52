/*
 * Routes grid taps either to the page's deleteItem or to onItemClicked, reading the tile from the
 * view's tag.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melsavio.browser_phone.R;

final class NtpItemClickListener implements AdapterView.OnItemClickListener {
    private NewTabNativePage mPage;

    NtpItemClickListener(NewTabNativePage page) {
        mPage = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        NtpTile item = (NtpTile) view.getTag();
        // Deletes only in edit mode, when the Boolean under the delete-key tag is true and the
        // tile is not the add tile; every other tap goes to onItemClicked.
        if (mPage.mInEditMode &&
                ((Boolean)view.getTag(R.id.newtab_nativepage_delete_key)).booleanValue()
                && !TextUtils.equals(item.url, "chrome-native://add_ntp/"))
            mPage.deleteItem(item);
        else
            mPage.onItemClicked(item, position);
    }
}
