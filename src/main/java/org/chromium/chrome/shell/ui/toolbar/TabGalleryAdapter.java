/*
 * Supplies the tabs of either the normal or the incognito model to a gallery widget as TabView
 * items, each sized to a fixed fraction of the content area. reloadTabs fills the tab list from
 * the chosen model and notifies observers on every call after the first. getView builds or reuses
 * a TabView, sets its title and asks the snapshot cache for the tab's image. preloadAround asks
 * the same cache for the tabs in order of distance from the current model's index.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.widget.tabgallery.MelsaVioGallery;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabSnapshotCache;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabView;

/**
 * 滚动式选项卡
 *
 */

public final class TabGalleryAdapter extends BaseAdapter {

    private int itemWidth;
    private int itemHeight;
    private TabManager tabManager;
    /**
     * Holds the tabs in model order, so an adapter position equals the tab's index in the chosen
     * model.
     */
    private List tabs;
    private TabSnapshotCache galleryHelper;
    private boolean incognito = false;
    /**
     * Maps a URL to the last non-empty title seen for it. It is never cleared, so it grows with
     * each distinct URL shown.
     */
    private HashMap titleCache = new HashMap();
    private MelsaVioGallery gallery;

    public TabGalleryAdapter(Context context, TabManager tabManager, boolean incognito) {
        this.tabManager = tabManager;
        galleryHelper = TabSnapshotCache.getInstance(context);
        this.incognito = incognito;
        reloadTabs();
        // Items are about 54% of the content size in each dimension. For example, a 1080 by 1920
        // content area gives items of 587 by 1045 pixels after truncation.
        float factor = 0.5444444F;
        itemWidth = (int) (tabManager.getContentWidth() * factor);
        itemHeight = (int) (tabManager.getContentHeight() * factor);
    }

    final void preloadAround() {
        List list = tabs;
        if (list.size() > 0) {
            // A negative model index is clamped to 0, so the first tab is fetched first.
            int selected = Math.max(tabManager.getCurrentModel().index(), 0);
            TabSnapshotCache cache = galleryHelper;
            ShellTab item;
            TabView tabView = null;
            item = (ShellTab) list.get(selected);
            cache.fetchCachedSnapshot(item, tabView);
            int size = list.size();
            // The radius is the distance to the farther end, so the loop reaches every index. With
            // 5 tabs and index 1 the radius is 3, and the loop visits 0 and 2, then 3, then 4,
            // skipping out-of-range indices.
            int radius = Math.max(selected, size - 1 - selected);
            for (int i = 1; i <= radius; i++) {
                int index = selected - i;
                if (index >= 0) {
                    cache.fetchCachedSnapshot((ShellTab) list.get(index),
                            tabView);
                }
                index = selected + i;
                if (index < size) {
                    cache.fetchCachedSnapshot((ShellTab) list.get(index),
                            tabView);
                }
            }
        }
    }

    public final void setGallery(MelsaVioGallery gallery) {
        this.gallery = gallery;
    }

    /**
     * The first call comes from the constructor and creates the list without notifying, because no
     * observer can be registered yet. Later calls clear the list, refill it and then notify.
     */
    public final void reloadTabs() {
        boolean first;
        if (tabs == null) {
            first = true;
            tabs = new ArrayList();
        } else {
            first = false;
            tabs.clear();
        }
        loadTabs();
        if (!first) {
            notifyDataSetChanged();
        }
    }

    private List loadTabs() {
        List list = tabs;
        TabModel model = tabManager.getModel(incognito);
        int size = model.getCount();
        for (int i = 0; i < size; i++) {
            list.add((ShellTab) model.getTabAt(i));
        }
        return list;
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Object getItem(int i) {
        return tabs.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Positions double as item ids, so an id names a different tab after a reload changes the
        // order.
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        TabView tabView;
        if (convertView != null) {
            tabView = (TabView) convertView;
        } else {
            tabView = new TabView(parent.getContext());
            tabView.buildLayout(itemWidth, itemHeight);
        }
        ShellTab tab = (ShellTab) tabs.get(i);
        String url = tab.getUrl();
        String title = tab.getTitle();
        // An empty title falls back to the cached title for the same URL. With no cached entry,
        // the title passed on is null.
        if (!TextUtils.isEmpty(title)) {
            titleCache.put(url, title);
        } else {
            title = (String) titleCache.get(url);
        }
        tabView.setTitle(title);
        galleryHelper.fetchCachedSnapshot(tab, tabView);
        // setGallery must be called before views are built, or the listener set here is null.
        tabView.setListener(gallery);
        tabView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tabView;
    }
}
