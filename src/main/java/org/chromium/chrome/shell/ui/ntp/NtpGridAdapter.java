/*
 * Grid adapter for the new-tab tiles, backed by a static list so every adapter instance shares one
 * tile order. loadItems rebuilds that list from the phone tile store, appends the add tile last
 * and carries favicons over by URL; read-only adapters leave the list alone. getView draws each
 * tile, swapping in the prepopulated tile object where one exists. It also applies the
 * delete-badge and one-shot highlight flags the page sets.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsavio.browser_phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.widget.tabgallery.GalleryLayoutParams;

public final class NtpGridAdapter extends BaseAdapter {

    /**
     * Shared by all instances. NewTabNativePage.deleteItem removes entries from it directly
     * through getItems.
     */
    private static final ArrayList sItems = new ArrayList<NtpTile>();

    /**
     * Prepopulated tiles keyed by URL. They are rebuilt on each loadItems, used to flag store
     * entries, and swapped in by getView.
     */
    private static final HashMap sPrepopulatedItems = new HashMap<String, NtpTile>();
    private final Context mContext;
    private final TabManager mTabManager;
    /**
     * When true, setItems and loadItems leave the shared lists untouched.
     */
    private boolean mReadOnly = false;
    private boolean mShowDelete = false;
    /**
     * Position to draw invisible on its next getView; -1 means none.
     */
    private int mHighlightPosition = -1;
    private NtpTile mAddItem;

    public static ArrayList getItems() {
        return sItems;
    }

    public static void reset() {
    }

    public final void setItems(ArrayList items) {
        if (!mReadOnly) {
            sItems.clear();
            sItems.addAll(items);
        }
    }

    public final void refreshTabs() {
        mTabManager.getMostVisitedSites();
    }

    public final void setHighlightPosition(int position) {
        this.mHighlightPosition = position;
    }

    public final void setShowDelete(boolean showDelete) {
        this.mShowDelete = showDelete;
    }

    public final void loadItems() {
        if (!mReadOnly) {
            // Remembers favicons by URL, so tiles rebuilt from the store keep the icon an earlier
            // tile with the same URL had.
            Map prevFaviconsMap = new HashMap<String, Bitmap>();
            for (NtpTile prevItem : (ArrayList<NtpTile>)sItems) {
                if (prevItem != null) {
                    prevFaviconsMap.put(prevItem.url, prevItem.favicon);
                }
            }
            sItems.clear();
            // load prepopulated ntps
            List prepopulated = android.support.design.AppHelper.getPrepopulatedTiles(mTabManager.getContext());
            sPrepopulatedItems.clear();
            for (NtpTile item : (List<NtpTile>)prepopulated) {
                sPrepopulatedItems.put(item.url, item);
            }

            // phone api
            List list = NtpExecutionPhone.getNtpList(mContext);

            for (int i = 0; i < list.size(); i++) {
                NtpItem item = (NtpItem)list.get(i);
                // A store entry counts as prepopulated when its URL is a key of the prepopulated
                // map.
                boolean isPrepopulate = sPrepopulatedItems.containsKey(item.mUrl);
                NtpTile tile = new NtpTile(item.mTitle, item.mUrl, null, null, isPrepopulate, 0);

                sItems.add(tile);
            }

            Bitmap defaultIcon =
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_add);
            boolean isNight = android.support.design.widget.AppUtils.getBoolean(mContext, "isNightMode", false);
            Bitmap addIcon = BitmapFactory.decodeResource(
                    mContext.getResources(), isNight ? R.drawable.home_add_icon_night : R.drawable.home_add_icon);

            // The add tile always goes last, which the long-click handler relies on to exclude it.
            mAddItem = new NtpTile(mContext.getString(R.string.ntp_add),
                    "chrome-native://add_ntp/", defaultIcon, addIcon, true, 0);

            sItems.add(mAddItem);

            // restore favicons
            for (NtpTile item : (ArrayList<NtpTile>)sItems) {
                if (item == null)
                    continue;
                // Only tiles still lacking a favicon take the remembered one; with duplicate URLs,
                // the map holds the later earlier entry.
                if (item.favicon == null)
                    item.favicon = (Bitmap) prevFaviconsMap.get(item.url);
            }

            prevFaviconsMap.clear();
        }
    }

    public NtpGridAdapter(Context context, TabManager topBar, boolean readOnly) {
        mContext = context;
        mReadOnly = readOnly;
        this.mTabManager = topBar;
        // Loads once at construction; a read-only adapter simply shows whatever the shared list
        // already holds.
        loadItems();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null past the end instead of throwing.
        return position < sItems.size() ? (NtpTile)sItems.get(position) : null;
    }

    @Override
    public final int getCount() {
        return sItems.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NewTabNativePageItem view = (NewTabNativePageItem)convertView;
        if (view == null) {
            view = (NewTabNativePageItem)LayoutInflater.from(mContext).inflate(
                    R.layout.newtab_nativepage_item, parent, false);
        }

        NtpTile item = (NtpTile)sItems.get(position);

        // The prepopulated tile replaces the stored one but keeps the stored title, so renames
        // survive. This also overwrites the shared prepopulated object's title.
        if (sPrepopulatedItems.containsKey(item.url)) {
            String title = item.title;
            item = (NtpTile)sPrepopulatedItems.get(item.url);
            item.title = title;
        }
        
        view.setTag(item);

        boolean showDelete = mShowDelete;
        // The add tile is drawn with no title and never shows a delete badge, even in edit mode.
        if (TextUtils.equals(item.url, "chrome-native://add_ntp/")) {
            item.title = "";
            showDelete = false;
        }

        view.bind(mTabManager, item, showDelete);

        view.updateNightMode(android.support.design.widget.AppUtils.getBoolean(mContext, "isNightMode", false));

        view.setLayoutParams(new GalleryLayoutParams(view.getLayoutParams()));

        // The highlight applies once: after hiding the tile it resets to -1, so later redraws show
        // it again.
        if (mHighlightPosition == position) {
            view.setVisibility(View.INVISIBLE);
            mHighlightPosition = -1;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
