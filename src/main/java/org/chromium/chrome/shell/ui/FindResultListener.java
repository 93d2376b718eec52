/*
 * Updates the find bar's match counter from find-in-page results for its tab. Only the final
 * update is shown, and only when the find bar's bridge is attached to this tab's WebContents, so
 * results from other tabs are ignored.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.ChromeWebContentsDelegateAndroid;
import org.chromium.chrome.browser.FindNotificationDetails;
import org.chromium.chrome.shell.ui.findbar.FindBarController;

final class FindResultListener implements ChromeWebContentsDelegateAndroid.FindResultListener {

    FindResultListener(ShellTab tab) {
        this.tab = tab;
    }

    @Override
    public void onFindResult(FindNotificationDetails result) {
        FindBarController findBar = this.tab.tabManager.getContentHelper();
        ShellTab tab = this.tab;
        if (findBar.findBridge != null && result.finalUpdate
                && tab.getWebContents() == findBar.findBridge.getWebContents()) {
            // Example: the third of seven matches shows "3 / 7".
            String text = String.format("%1$s / %2$s", String.valueOf(result.activeMatchOrdinal),
                    String.valueOf(result.numberOfMatches));
            findBar.infoView.setText(text);
        }
    }

    private ShellTab tab;
}
