/*
 * When the adapter's data changes, re-enables layout requests on the gallery, drops all its
 * children and asks for layout, so the next measure pass rebuilds them from the adapter.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.database.DataSetObserver;

final class GalleryDataObserver extends DataSetObserver {

    private TabGallery2 gallery;

    GalleryDataObserver(TabGallery2 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onChanged() {
        gallery.suppressLayout = false;
        gallery.removeAllViewsInLayout();
        gallery.requestLayout();
    }

    @Override
    public final void onInvalidated() {

    }

}
