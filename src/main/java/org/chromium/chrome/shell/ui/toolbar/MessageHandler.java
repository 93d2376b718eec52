/*
 * Dispatches three message codes, on the looper given at construction, to actions on the owning
 * TabContainer. Code 1 creates a new-tab page tab in the container's current incognito mode, code
 * 3 opens the tab carried in the message, and code 2 tries to add a tab. Other codes are ignored.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.ui.pagelist.PageInfo;
import org.chromium.content_public.browser.LoadUrlParams;

final class MessageHandler extends Handler {

    private TabContainer owner;

    MessageHandler(TabContainer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoadUrlParams params = new LoadUrlParams(
                        "chrome-native://newtab/",
                        6);

                owner.tabManager.createTabFromParams(
                        params,
                        TabModel.TabLaunchType.FROM_NEWTAB,
                        null,
                        TabContainer.incognitoMode);

                break;
            case 3:
                // arg1 carries a boolean flag, so any nonzero value means true.
                boolean ablePop = msg.arg1 != 0;
                TabContainer.openTab(owner, (Tab) msg.obj, ablePop);
                break;
            case 2:
                // When addTab fails outside incognito mode and a pending URL is set, the URL is
                // pushed onto recentlyClosedTabs with an empty title. It is then cleared, so a
                // later failure cannot push it again.
                if (!owner.addTab()) {
                    if (!TabContainer.incognitoMode && !TextUtils.isEmpty(owner.pendingUrl)) {
                        PageInfo pageInfo = new PageInfo("", this.owner.pendingUrl);
                        TabContainer.recentlyClosedTabs.push(pageInfo);
                        this.owner.pendingUrl = "";
                    }
                }

                break;
            default:
                break;
        }
    }
}
