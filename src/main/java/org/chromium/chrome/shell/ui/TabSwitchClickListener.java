/*
 * Snackbar action that selects a tab opened from the context menu in the manager's current tab
 * model. Nothing happens when there is no current model, and the index comes from indexOf on that
 * model.
 */
package org.chromium.chrome.shell.ui;

import android.view.View;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelUtils;

final class TabSwitchClickListener implements View.OnClickListener {
    private ContextMenuController menuController;
    private ShellTab tab;

    TabSwitchClickListener(ContextMenuController menuController, ShellTab tab) {
        this.menuController = menuController;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        TabModel tabModel = menuController.tabManager.getCurrentModel();
        if (tabModel != null) {
            TabModelUtils.setIndex(tabModel, tabModel.indexOf(this.tab));
        }
    }
}
