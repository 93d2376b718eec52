package org.chromium.chrome.shell.ui.widget.tabgallery;

/**
 * Told by MelsaVioGallery when the animations of its children end.
 */
public interface GalleryItemClickListener {

    /** The tabs slid aside for a new tab at this position. */
    void addTabAt(int position);

    /** The tab at this adapter position was dragged or closed out of the gallery. */
    void closeTabAt(int position);

    /** The last tab of the close-all sequence has animated out. */
    void closeAllTabs();
}
