// Stand-in for the Chromium engine (org.chromium.chrome.browser.contextmenu): builds the context
// menu of a long press (set on a tab with Tab.setContextMenuPopulator).
package org.chromium.chrome.browser.contextmenu;

import android.view.View;

public interface ContextMenuPopulator {
    void showContextMenu(ContextMenuHelper helper, View view, ContextMenuParams params);
}
