/*
 * When run, asks the gallery's drag listener to refresh its adapter, or does nothing if no drag
 * listener is set.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

final class GalleryRefreshTask implements Runnable {

    private MelsaVioGallery gallery;

    GalleryRefreshTask(MelsaVioGallery chaozhuogallery) {
        gallery = chaozhuogallery;
    }

    @Override
    public final void run() {
        if (gallery.dragListener != null)
            gallery.dragListener.refreshAdapter();
    }
}
