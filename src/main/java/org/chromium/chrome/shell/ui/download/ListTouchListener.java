/*
 * Passes touches on the download list to the tab manager's content-container gesture detector. In
 * selection mode it returns false instead, so the list handles them alone.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {

    private DownloadNativePage downloadPage;

    ListTouchListener(DownloadNativePage activity) {
        downloadPage = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (downloadPage.adapter != null && downloadPage.adapter.isSelectionMode()) {
            return false;
        }
        return downloadPage.tabManager.getContentContainer()
            .getGestureDetector().onTouchEvent(event);
    }
}
