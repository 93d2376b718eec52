/*
 * When run, hands the tab view given at construction to the gallery's gesture handler, which must
 * be set by then.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

final class GallerySelectTask implements Runnable {

    private MelsaVioGallery gallery;
    private TabView callback;

    GallerySelectTask(MelsaVioGallery chaozhuogallery, TabView tabview) {
        gallery = chaozhuogallery;
        callback = tabview;
    }

    @Override
    public final void run() {
        // dispatch the selected tab to the gesture handler.
        gallery.gestureHandler.onTabSelected(callback);
    }
}
