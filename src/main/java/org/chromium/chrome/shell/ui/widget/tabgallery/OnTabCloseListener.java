package org.chromium.chrome.shell.ui.widget.tabgallery;

/**
 * Receives close-button taps from a TabView; registered through setListener.
 */
public interface OnTabCloseListener {

    /**
     * Called when tab close-button clicked.
     */
    void onCloseClicked(TabView tab);

}
