/*
 * Handler on the given looper that handles only message what 4. For that message it re-selects the
 * current model's current index as a user selection; other messages are ignored.
 */
package org.chromium.chrome.shell.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabSelectionType;

final class TabSelectionHandler extends Handler {
    private TabManager tabManager;

    TabSelectionHandler(TabManager manager, Looper looper) {
        super(looper);
        tabManager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                TabModel tabModel = tabManager.getCurrentModel();
                ShellTab tab = tabManager.getCurrentTab();
                // A null current tab or a native page skips the re-selection.
                if (tab != null && !tab.isNativePage()) {
                    tabModel.setIndex(tabModel.index(), TabSelectionType.FROM_USER);
                }
                break;
        }
    }
}
