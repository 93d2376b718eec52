package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the selected card opens its tab; a tap on another card lets the Gallery scroll to it.
 */
final class GalleryItemClickHandler implements AdapterView.OnItemClickListener {
    private MelsaVioGallery gallery;

    GalleryItemClickHandler(MelsaVioGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gallery.isInteractionBlocked()) {
            return;
        }
        if (position == gallery.getSelectedItemPosition()) {
            if (gallery.dragListener != null) {
                gallery.dragListener.onTabSwitched();
            }
        } else {
            // The Gallery already scrolls to the tapped card, so touch up must not settle on
            // another one.
            gallery.scrolledSinceDown = true;
            if (gallery.indicator != null) {
                gallery.indicator.setSelectedIndexAnimated(position);
            }
        }
    }
}
