// Stand-in for the Chromium engine (org.chromium.chrome.browser): a browser tab. Its page is a
// WebContents (plain GET, text and <title> kept, nothing rendered) shown in a plain View; for
// chrome-native:// URLs it shows the NativePage the app makes in createNativePage(url). Load events
// reach the TabObservers on the main looper, and every finished http(s) load is recorded in
// HistoryBridge.
package org.chromium.chrome.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.contextmenu.ContextMenuHelper;
import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.chrome.browser.contextmenu.ContextMenuPopulator;
import org.chromium.chrome.browser.fullscreen.FullscreenManager;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.content.browser.ContentViewClient;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;

import java.util.HashMap;
import java.util.Map;

public class Tab {
    public static final int INVALID_TAB_ID = -1;
    private static final String NATIVE_SCHEME = "chrome-native://";
    private static int sNextId;
    private static final Map<WebContents, Tab> sTabs = new HashMap<WebContents, Tab>();

    /** Gets the page snapshot (null when the view has no size yet). */
    public interface SnapshotCallback {
        void onSnapshotAvailable(int id, String url, Bitmap bitmap);
    }

    /** The tab's default WebContents delegate; full-screen requests reach the TabObservers. */
    public static class TabChromeWebContentsDelegateAndroid extends ChromeWebContentsDelegateAndroid {
        private final Tab mTab;
        private boolean mFullscreen;

        public TabChromeWebContentsDelegateAndroid(Tab tab) {
            mTab = tab;
        }

        @Override
        public void toggleFullscreenModeForTab(boolean enterFullscreen) {
            mFullscreen = enterFullscreen;
            for (TabObserver o : mTab.mObservers) o.onToggleFullscreenMode(mTab, enterFullscreen);
        }

        @Override
        public boolean isFullscreenForTabOrPending() {
            return mFullscreen;
        }
    }

    /** The tab's ContentViewClient (set it with getContentViewCore().setContentViewClient). */
    public static class TabContentViewClient extends ContentViewClient {
        public TabContentViewClient(Tab tab) {}
    }

    private final int mId;
    private final int mParentId;
    private final boolean mIncognito;
    private final Context mContext;
    private final WebContents mWebContents;
    private final ContentViewCore mContentViewCore;
    private final ObserverList<TabObserver> mObservers = new ObserverList<TabObserver>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TabChromeWebContentsDelegateAndroid mDelegate;
    private ContextMenuPopulator mContextMenuPopulator;
    private FullscreenManager mFullscreenManager;
    private NativePage mNativePage;
    private boolean mFrozen;
    private boolean mDestroyed;

    /**
     * @param id the tab id, or INVALID_TAB_ID for a new unique one.
     * @param parentId the id of the tab this one was opened from, or INVALID_TAB_ID.
     * @param webContents the page to show, or null for a new empty one.
     * @param frozenState a saved tab to show without loading it (loaded when first shown), or null.
     */
    public Tab(int id, int parentId, boolean incognito, Context context, WebContents webContents,
            TabState frozenState) {
        mId = id == INVALID_TAB_ID ? sNextId++ : id;
        sNextId = Math.max(sNextId, mId + 1);
        mParentId = parentId;
        mIncognito = incognito;
        mContext = context;
        mWebContents = webContents != null ? webContents : new WebContents();
        mContentViewCore = new ContentViewCore(context);
        mDelegate = new TabChromeWebContentsDelegateAndroid(this);
        sTabs.put(mWebContents, this);
        new TabWebContentsObserver(mWebContents);
        if (frozenState != null) {
            mWebContents.restore(frozenState.mUrl, frozenState.mTitle);
            mFrozen = true;
        }
    }

    /** The tab showing webContents, or null. */
    public static Tab fromWebContents(WebContents webContents) {
        return sTabs.get(webContents);
    }

    /** Override to show an app page for a chrome-native:// URL (null: the empty web page). */
    protected NativePage createNativePage(String url) {
        return null;
    }

    public void setWebContentsDelegate(TabChromeWebContentsDelegateAndroid delegate) {
        mDelegate = delegate;
    }

    public TabChromeWebContentsDelegateAndroid getWebContentsDelegate() {
        return mDelegate;
    }

    public void setContextMenuPopulator(ContextMenuPopulator populator) {
        mContextMenuPopulator = populator;
    }

    /** Opens the context menu for a long press described by params (the page has no hit test). */
    public void showContextMenu(ContextMenuParams params) {
        if (mContextMenuPopulator != null) {
            mContextMenuPopulator.showContextMenu(new ContextMenuHelper(params), getView(), params);
        }
    }

    public int getId() {
        return mId;
    }

    public int getParentId() {
        return mParentId;
    }

    public boolean isIncognito() {
        return mIncognito;
    }

    public Context getContext() {
        return mContext;
    }

    public Profile getProfile() {
        return Profile.getLastUsedProfile();
    }

    public WebContents getWebContents() {
        return mWebContents;
    }

    public ContentViewCore getContentViewCore() {
        return mContentViewCore;
    }

    public View getView() {
        return mNativePage != null ? mNativePage.getView() : mContentViewCore.getContainerView();
    }

    public NativePage getNativePage() {
        return mNativePage;
    }

    public boolean isNativePage() {
        return mNativePage != null;
    }

    public String getUrl() {
        return mWebContents.getUrl();
    }

    /** The native page's title, else the page <title>, else the URL. */
    public String getTitle() {
        if (mNativePage != null) return mNativePage.getTitle();
        String title = mWebContents.getTitle();
        return title == null || title.isEmpty() ? getUrl() : title;
    }

    public Bitmap getFavicon() {
        return mNativePage != null ? mNativePage.getFavicon() : null;
    }

    /** ConnectionSecurityLevel: 0 NONE (http and others), 2 SECURE (https). */
    public int getSecurityLevel() {
        return getUrl().startsWith("https://") ? 2 : 0;
    }

    public boolean isLoading() {
        return mWebContents.isLoading();
    }

    /** True while the tab is alive (not destroyed). */
    public boolean isReady() {
        return !mDestroyed;
    }

    /** No renderer runs, so none can crash. */
    public boolean isShowingSadTab() {
        return false;
    }

    public void loadUrl(LoadUrlParams params) {
        mFrozen = false;
        mWebContents.loadUrl(params.getUrl(), params.getReferrer(), params.getTransitionType());
    }

    public boolean canGoBack() {
        return mWebContents.canGoBack();
    }

    public boolean canGoForward() {
        return mWebContents.canGoForward();
    }

    public void goBack() {
        mWebContents.goBack();
    }

    public void goForward() {
        mWebContents.goForward();
    }

    public void reload() {
        if (mNativePage != null) {
            mNativePage.reload();
        } else {
            mWebContents.getNavigationController().reload(true);
        }
    }

    public boolean getUseDesktopUserAgent() {
        return mWebContents.getUseDesktopUserAgent();
    }

    public void setUseDesktopUserAgent(boolean useDesktop, boolean reloadOnChange) {
        if (useDesktop == getUseDesktopUserAgent()) return;
        mWebContents.setUseDesktopUserAgent(useDesktop);
        if (reloadOnChange) mWebContents.getNavigationController().reload(true);
    }

    /** Shows the tab; a restored (frozen) tab loads its saved page now. */
    public void show(TabModel.TabSelectionType type) {
        if (mFrozen) {
            mFrozen = false;
            mWebContents.getNavigationController().reload(false);
        }
        mContentViewCore.onShow();
    }

    /** The plain page has nothing to pause while hidden. */
    public void hide() {
    }

    public void requestFocus() {
        getView().requestFocus();
    }

    public FullscreenManager getFullscreenManager() {
        return mFullscreenManager;
    }

    public void setFullscreenManager(FullscreenManager manager) {
        mFullscreenManager = manager;
    }

    public void addObserver(TabObserver observer) {
        mObservers.addObserver(observer);
    }

    public void removeObserver(TabObserver observer) {
        mObservers.removeObserver(observer);
    }

    /** Draws getView() scaled into a bitmap and posts it to the callback. */
    public void captureSnapshot(float scale, final SnapshotCallback callback) {
        View view = getView();
        int width = (int) (view.getWidth() * scale);
        int height = (int) (view.getHeight() * scale);
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            view.draw(canvas);
        }
        final Bitmap snapshot = bitmap;
        final String url = getUrl();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotAvailable(mId, url, snapshot);
            }
        });
    }

    public void takeSnapshot(float scale, SnapshotCallback callback) {
        captureSnapshot(scale, callback);
    }

    public void destroy() {
        if (mDestroyed) return;
        mDestroyed = true;
        for (TabObserver o : mObservers) o.onDestroyed(this);
        sTabs.remove(mWebContents);
        mWebContents.destroy();
    }

    /** Shows the native page for a committed chrome-native:// URL, or the web page otherwise. */
    private void updateNativePage(String url) {
        NativePage page = url.startsWith(NATIVE_SCHEME) ? createNativePage(url) : null;
        if (page != null) page.updateForUrl(url);
        if (page == mNativePage) return;
        View oldView = getView();
        mNativePage = page;
        for (TabObserver o : mObservers) o.onContentChanged(this, oldView);
    }

    private class TabWebContentsObserver extends WebContentsObserver {
        TabWebContentsObserver(WebContents webContents) {
            super(webContents);
        }

        @Override
        public void didStartNavigationToPendingEntry(String url) {
            for (TabObserver o : mObservers) o.onDidStartNavigationToPendingEntry(Tab.this, url);
        }

        @Override
        public void didStartLoading(String url) {
            for (TabObserver o : mObservers) {
                o.onLoadStarted(Tab.this);
                o.onDidStartProvisionalLoadForFrame(Tab.this, 1, -1, true, url, false, false);
            }
        }

        @Override
        public void loadProgressChanged(int progress) {
            for (TabObserver o : mObservers) o.onLoadProgressChanged(Tab.this, progress);
        }

        @Override
        public void didCommitProvisionalLoadForFrame(long frameId, boolean isMainFrame, String url,
                int transitionType) {
            updateNativePage(url);
            for (TabObserver o : mObservers) {
                o.onUpdateUrl(Tab.this, url);
                o.onUrlUpdated(Tab.this);
                o.onDidNavigateMainFrame(Tab.this, url, url, true, false, 200);
            }
        }

        @Override
        public void didFinishLoad(long frameId, String url, boolean isMainFrame) {
            if (!mIncognito && (url.startsWith("http://") || url.startsWith("https://"))) {
                HistoryBridge.recordVisit(url, getTitle());
            }
            for (TabObserver o : mObservers) o.onPageLoadFinished(Tab.this);
        }

        @Override
        public void didStopLoading(String url) {
            for (TabObserver o : mObservers) o.onLoadStopped(Tab.this);
        }
    }
}
