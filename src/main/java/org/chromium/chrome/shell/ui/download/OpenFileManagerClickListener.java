/*
 * Handles the chooser's header row by opening a fixed download page in a new tab, with the current
 * tab as parent and the same incognito state. It then closes the dialog.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.View;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.content_public.browser.LoadUrlParams;

final class OpenFileManagerClickListener implements View.OnClickListener {

    private DownloadsFolderOpener owner;

    OpenFileManagerClickListener(DownloadsFolderOpener downloadsFolderOpener) {
        this.owner = downloadsFolderOpener;
    }

    public final void onClick(View view) {
        Tab currentTab = owner.tabManager.getCurrentTab();
        LoadUrlParams param = new LoadUrlParams("http://downloads.example/download/filemanager", 6);
        // Expects tabManager to have a current tab, since its incognito flag is read here.
        owner.tabManager.createTabFromParams(param, TabModel.TabLaunchType.FROM_LINK, currentTab, currentTab.isIncognito());
        if (owner.dialog != null) owner.dialog.dismiss();
    }
}
