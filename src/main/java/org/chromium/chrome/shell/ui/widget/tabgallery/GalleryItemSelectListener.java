package org.chromium.chrome.shell.ui.widget.tabgallery;

/**
 * Told by MelsaVioGallery about its selection.
 */
public interface GalleryItemSelectListener {

    /** The gallery settled; the cards around the selection may be refreshed. */
    void refreshAdapter();

    /** The selected card was tapped. */
    void onTabSwitched();
}
