/*
 * Handles web-contents events for a ShellTab. It mirrors fullscreen requests into
 * shellTab.fullscreen, opens contents created by a page as a new linked tab, and defers closing to
 * the container's message queue. webContentsCreated must run before addNewContents for the
 * target-URL checks to apply.
 */
package org.chromium.chrome.shell.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import org.chromium.chrome.browser.Tab.TabChromeWebContentsDelegateAndroid;
import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.content_public.browser.WebContents;

final class TabWebContentsDelegate extends TabChromeWebContentsDelegateAndroid {
    private ShellTab shellTab;
    /**
     * Raw pair of the newly created WebContents and its target URL; only the URL is read.
     */
    private Pair pendingNewContent;

    private TabWebContentsDelegate(ShellTab shellTab) {
        super(shellTab);
        this.shellTab = shellTab;
    }

    /**
     * Package-visible entry point; the byte argument is not used.
     */
    TabWebContentsDelegate(ShellTab shellTab, byte ignored) {
        this(shellTab);
    }

    @Override
    public final void toggleFullscreenModeForTab(boolean enterFullscreen) {
        // Set before calling super, so isFullscreenForTabOrPending already reports the requested
        // state.
        this.shellTab.fullscreen = enterFullscreen;
        super.toggleFullscreenModeForTab(enterFullscreen);
    }

    @Override
    public final boolean isFullscreenForTabOrPending() {
        return this.shellTab.fullscreen;
    }

    @Override
    public final void webContentsCreated(WebContents sourceWebContents, long openerRenderFrameId, String frameName, String targetUrl, WebContents newWebContents) {
        super.webContentsCreated(sourceWebContents, openerRenderFrameId, frameName, targetUrl, newWebContents);
        this.pendingNewContent = Pair.create(newWebContents, targetUrl);
    }

    @Override
    public final boolean addNewContents(WebContents sourceWebContents, WebContents webContents, int disposition, Rect initialPosition, boolean userGesture) {
        // Without a pending pair the contents open unchecked. An empty fixed-up URL is refused,
        // and a scheme UrlUtilities does not accept goes to onStartContentIntent with no tab made.
        if (this.pendingNewContent != null) {
            String url = UrlUtilities.fixupUrl((String) this.pendingNewContent.second);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (!UrlUtilities.isAcceptedScheme(url)) {
                this.shellTab.getContentViewCore().getContentViewClient().onStartContentIntent(this.shellTab.getContext(), url);
                return false;
            }
        }
        this.pendingNewContent = null;
        // Opens a FROM_LINK tab with the opener's incognito state and returns true only if a tab
        // was created.
        return this.shellTab.container.createTabFromContents(webContents, TabLaunchType.FROM_LINK, this.shellTab, this.shellTab.isIncognito()) != null;
    }

    @Override
    public final void closeContents() {
        // Removing before posting keeps at most one queued closeTask when closing is requested
        // repeatedly.
        this.shellTab.container.removeCallbacks(this.shellTab.closeTask);
        this.shellTab.container.post(this.shellTab.closeTask);
    }
}
