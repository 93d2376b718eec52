package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabState;
import org.chromium.content.browser.ContentVideoViewClient;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

/**
 * The browser's tab. It joins the engine tab to the tab manager: it creates the web-contents
 * delegate, content view client, observers and context menu, shows the app's own pages for
 * chrome-native:// URLs and keeps the state the toolbar and URL bar read.
 */
public class ShellTab extends Tab {
    TabManager tabManager;
    TabManager container;
    Handler handler;
    Runnable closeTask;
    /** The tab is the current one (set in prepareForShow, cleared in hide). */
    boolean active;
    boolean fastMode;
    boolean fullscreen;
    private boolean reloading;

    /** A new tab that loads params. */
    public ShellTab(int parentId, Context context, LoadUrlParams params, WindowAndroid window,
            ContentVideoViewClient videoClient, TabManager tabManager, boolean incognito) {
        this(INVALID_TAB_ID, parentId, context, null, null, videoClient, tabManager, incognito);
        loadUrl(params);
    }

    /** A tab for web contents the page opened (a new window). */
    public ShellTab(int parentId, Context context, WebContents webContents, WindowAndroid window,
            ContentVideoViewClient videoClient, TabManager tabManager, boolean incognito) {
        this(INVALID_TAB_ID, parentId, context, webContents, null, videoClient, tabManager,
                incognito);
    }

    /** A saved tab; it loads its page when first shown. */
    public ShellTab(int id, Context context, WindowAndroid window,
            ContentVideoViewClient videoClient, TabState state, TabManager tabManager,
            boolean incognito) {
        this(id, INVALID_TAB_ID, context, null, state, videoClient, tabManager, incognito);
    }

    private ShellTab(int id, int parentId, Context context, WebContents webContents,
            TabState state, ContentVideoViewClient videoClient, TabManager tabManager,
            boolean incognito) {
        super(id, parentId, incognito, context, webContents, state);
        this.tabManager = tabManager;
        this.container = tabManager;
        handler = new ToolbarMessageHandler(this);
        closeTask = new TabRestoreRunnable(this);
        TabWebContentsDelegate delegate = new TabWebContentsDelegate(this, (byte) 0);
        delegate.setFindResultListener(new FindResultListener(this));
        setWebContentsDelegate(delegate);
        getContentViewCore().setContentViewClient(
                new FullscreenTabContentViewClient(this, videoClient));
        getContentViewCore().addGestureStateListener(new FullscreenGestureListener(this));
        new TabContentsObserver(this, getWebContents());
        setContextMenuPopulator(new ContextMenuController(this, tabManager));
        setNightMode(android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false));
    }

    @Override
    protected NativePage createNativePage(String url) {
        if (url.startsWith("chrome-native://newtab/")) return tabManager.getPrimaryNtpView();
        if (url.startsWith("chrome-native://settings/")) return tabManager.getOrCreateNtpPage(this);
        if (url.startsWith("chrome-native://downloads/")) {
            return tabManager.getOrCreateDownloadPage(this);
        }
        return null;
    }

    void applyMainFrameLoad(boolean active) {
        if (active) tabManager.refreshTabState();
    }

    void applySubFrameLoad(boolean active) {
        if (active) refreshCompositor(this);
    }

    static void refreshCompositor(ShellTab tab) {
        if (tab.tabManager.getRenderView() != null) tab.tabManager.getRenderView().invalidate();
        tab.getView().invalidate();
    }

    static void setPlaceholderVisible(ShellTab tab, boolean visible) {
        tab.getView().setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    boolean isOpen() {
        return isReady();
    }

    /** A closed tab has nothing left to save. */
    boolean isSaved() {
        return !isReady();
    }

    /** The tab's view already sits in the content container, so no new layout is needed. */
    boolean isContentLoaded() {
        return getView().getParent() != null;
    }

    void prepareForShow() {
        active = true;
        setNightMode(android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false));
    }

    @Override
    public void hide() {
        active = false;
        super.hide();
    }

    /** A page that was never laid out can't be captured now; its saved snapshot is used. */
    public boolean isCaptureNeeded() {
        return getView().getWidth() == 0 || getView().getHeight() == 0;
    }

    public void setNightMode(boolean night) {
        getContentViewCore().getContainerView().setBackgroundColor(night ? Color.BLACK : Color.WHITE);
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public boolean isNavigationLocked() {
        return reloading;
    }

    /** Scrolls the web page: 0 a page up, 1 a page down, 2 to the top. */
    public void scrollPage(int direction, boolean smooth) {
        String behavior = smooth ? "'smooth'" : "'auto'";
        String script = direction == 2 ? "window.scrollTo({top:0,behavior:" + behavior + "});"
                : "window.scrollBy({top:" + (direction == 0 ? "-" : "")
                        + "window.innerHeight*0.9,behavior:" + behavior + "});";
        getWebContents().evaluateJavaScriptInAnyFrame(script);
    }

    public void pageUp() {
        tabManager.getToolbar().scrollPageUp();
    }

    public void pageDown() {
        tabManager.getToolbar().scrollPageDown();
    }

    /** With a fullscreen manager the web page sits under the URL bar, moved down by its offset. */
    void onOffsetsChanged(float topOffset, float bottomOffset, float contentOffset,
            boolean sadTab) {
        if (tabManager.getFullscreenManager() != null && !isNativePage()) {
            getContentViewCore().getContainerView().setTranslationY(sadTab ? 0 : contentOffset);
        }
    }
}
