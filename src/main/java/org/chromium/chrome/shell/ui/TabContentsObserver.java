/*
 * Observes one tab's WebContents and keeps the tab's load state and the render view's appearance
 * in step with page loads. Main-frame and sub-frame events feed applyMainFrameLoad and
 * applySubFrameLoad with the tab's active flag. Visual work (surface background color, compositor
 * refresh, placeholder) happens only for the active tab. The first non-empty paint hides the
 * placeholder and schedules message 0 on the tab's handler.
 */
package org.chromium.chrome.shell.ui;

import android.graphics.Color;
import android.text.TextUtils;

import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;

final class TabContentsObserver extends WebContentsObserver {

    TabContentsObserver(ShellTab tab, WebContents webContent) {
        super(webContent);
        this.tab = tab;
    }

    @Override
    public void didStartLoading(String url) {
        // The condition reduces to an empty URL or one different from the tab's current URL, so
        // loading the same URL again leaves the background alone. Black is set only if the tab is
        // open.
        if (tab.active && (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && !url.equals(tab.getUrl())))) {
            if (tab.tabManager.getRenderView() != null) {
                if (tab.isOpen()) {
                    tab.tabManager.getRenderView().setSurfaceViewBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void didStopLoading(String url) {
        if (tab.active) {
            // Native pages skip the compositor refresh.
            if (!tab.isNativePage()) {
                ShellTab.refreshCompositor(tab);
            }
        }
    }

    @Override
    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame, int errorCode,
                            String description, String failingUrl, boolean wasIgnoredByHandler) {
        // Failed and finished loads are handled the same way.
        if (isMainFrame) {
            tab.applyMainFrameLoad(tab.active);
            if (tab.active) {
                if (!tab.isNativePage()) {
                    ShellTab.refreshCompositor(tab);
                }
            }
        } else {
            tab.applySubFrameLoad(tab.active);
        }
    }

    @Override
    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
        if (isMainFrame) {
            tab.applyMainFrameLoad(tab.active);
            if (tab.active) {
                if (!tab.isNativePage()) {
                    ShellTab.refreshCompositor(tab);
                }
            }
        } else {
            tab.applySubFrameLoad(tab.active);
        }
    }

    @Override
    public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame,
            String url, int pageTransitionType) {
        if (isMainFrame) {
            tab.applyMainFrameLoad(tab.active);
            if (tab.active) {
                if (tab.tabManager.getRenderView() != null) {
                    if (tab.isOpen()) {
                        tab.tabManager.getRenderView().setSurfaceViewBackgroundColor(Color.BLACK);
                    }
                }
            }
        } else {
            tab.applySubFrameLoad(tab.active);
        }
    }

    @Override
    public void didFirstVisuallyNonEmptyPaint() {
        if (tab.active) {
            if (!tab.isNativePage()) {
                // Removing pending message 0 first restarts the delay, so each new paint postpones
                // the message; the delay is 300 ms in fast mode and 2500 ms otherwise.
                tab.handler.removeMessages(0);
                tab.handler.sendEmptyMessageDelayed(0, tab.fastMode ? 300 : 2500);
                ShellTab.setPlaceholderVisible(tab, false);
            }
        }
    }

    @Override
    public void documentAvailableInMainFrame() {
        // Updates main-frame state without the visual work done on commit or finish.
        tab.applyMainFrameLoad(tab.active);
    }

    private ShellTab tab;
}
