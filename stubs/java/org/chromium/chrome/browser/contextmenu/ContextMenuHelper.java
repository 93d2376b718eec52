// Stand-in for the Chromium engine (org.chromium.chrome.browser.contextmenu): actions of an open
// context menu.
package org.chromium.chrome.browser.contextmenu;

import org.chromium.content.browser.DownloadController;

public class ContextMenuHelper {
    private final ContextMenuParams mParams;

    public ContextMenuHelper(ContextMenuParams params) {
        mParams = params;
    }

    /** Downloads the long-pressed link (isLink) or image. */
    public void startContextMenuDownload(boolean isLink, boolean isDataReductionProxyEnabled) {
        String url = isLink ? mParams.getLinkUrl() : mParams.getSrcUrl();
        if (url != null && !url.isEmpty()) DownloadController.getInstance().startDownload(url);
    }
}
