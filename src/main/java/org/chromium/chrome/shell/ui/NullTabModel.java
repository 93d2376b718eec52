/*
 * Tab model whose factory methods create no tabs: creating one from web contents returns null, and
 * the devtools path asserts before returning null. TabModelSelectorImpl builds tabs itself and
 * adds them with addTab.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.TabModelBase;
import org.chromium.chrome.browser.tabmodel.TabModelDelegate;
import org.chromium.chrome.browser.tabmodel.TabModelOrderController;
import org.chromium.content_public.browser.WebContents;

public class NullTabModel extends TabModelBase {
    public NullTabModel(boolean isIncognito, TabModelOrderController orderController,
            TabModelDelegate modelDelegate) {
        super(isIncognito, orderController, modelDelegate);
    }

    @Override
    protected Tab createTabWithWebContents(boolean incognito, WebContents webContents, int parentId) {
        return null;
    }

    @Override
    protected Tab createNewTabForDevTools(String url) {
        assert false;
        return null;
    }
}
