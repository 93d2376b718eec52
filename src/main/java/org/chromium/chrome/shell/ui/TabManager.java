/*
 * Hosts the browser's tab UI as one RelativeLayout: the url bar, the toolbar, a content container
 * whose first child is the compositor render view, two new-tab views, and an overlay that holds
 * the tab gallery. setupViews must run after inflation, and onNativeInitialized must run after the
 * native library loads; isReady stays false until native init has set attached and collaborators
 * have set tabModelReady, and tab creation waits for it. setCurrentTab swaps which tab's view and
 * ContentViewCore sit in the container, and updateContentLayout places that view just above the
 * render view. The gallery opens through hideTabGallery and closes through showTabTransition and
 * hideTabTransition. The selected index is saved under "pref_key_tab_selection" by saveTabs and
 * applied again in onStateLoaded after restoreTabs.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.design.AccountHelper;
import android.support.design.widget.PrefsHelper;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;
import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.ChaoZhuoBookmarksChangeRecorder;
import org.chromium.chrome.browser.HistoryBridge;
import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabObserver;
import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.bookmark.BookmarksNetUpdateHelper;
import org.chromium.chrome.browser.bookmark.NTPChangeRecorder;
import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.fullscreen.ChromeFullscreenManager;
import org.chromium.chrome.browser.profiles.MostVisitedSites;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.browser.tabmodel.EmptyTabModelObserver;
import org.chromium.chrome.browser.tabmodel.TabCreatorManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabPersistentStore;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.findbar.FindBarController;
import org.chromium.chrome.shell.ui.download.DownloadNativePage;
import org.chromium.chrome.shell.ui.download.DownloadNotificationHandler;
import org.chromium.chrome.shell.ui.download.DownloadNotificationHub;
import org.chromium.chrome.shell.ui.ntp.NewTabNativePage;
import org.chromium.chrome.shell.ui.settings.SettingsNativePage;
import org.chromium.chrome.shell.ui.toolbar.TabContainer;
import org.chromium.chrome.shell.ui.toolbar.Toolbar;
import org.chromium.chrome.shell.ui.toolbar.WorldSelectorPanel;
import org.chromium.chrome.shell.ui.urlbar.UrlBar;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabSnapshotCache;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabView;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;

/**
 * Acts as its own TabCreatorManager and hands back itself as the creator for both profiles. Of the
 * creator methods, only createFrozenTab builds a tab; the others return null, because new tabs
 * come from tabSelector. As the persistent store's observer it re-selects the saved tab once state
 * is loaded.
 */
public class TabManager extends RelativeLayout implements TabCreatorManager, TabCreatorManager.TabCreator, TabPersistentStore.TabPersistentStoreObserver {
    private BookmarksBridge bookmarksBridge;

    private HistoryBridge historyBridge;
    private MostVisitedSites mostVisitedSites;
    /**
     * Null until onNativeInitialized, so methods used earlier check it for null.
     */
    private TabModelSelectorImpl tabSelector;
    /**
     * Set only at the end of native init; isReady needs both this and tabModelReady.
     */
    private boolean attached;
    /**
     * The tab whose view is currently in contentContainer; setCurrentTab is the only shown method
     * that replaces it.
     */
    ShellTab currentTab;
    private TabPersistentStore tabStore;
    private ViewGroup toolbarMenuLayout;
    View homeButton;

    private FrameLayout suggestionBaseLayout;
    private ViewGroup suggestLayout;
    private View coordinatorView;
    private ContentViewRenderView renderView;
    private View toolbarContainer;
    Toolbar toolbar;
    FindBarController toolbarHelper;
    UrlBar urlBar;
    private FaviconHelper faviconHelper;
    private LargeIconBridge largeIconBridge;
    private NewTabNativePage primaryNtpView;
    private NewTabNativePage secondaryNtpView;

    DragViewHolder contentContainer;
    private DownloadNotificationHandler downloadReceiver;

    private ViewGroup overlayContainer;
    private ChaoZhuoBookmarksChangeRecorder bookmarksChangeRecorder;
    private long lastTimestamp;
    private WorldSelectorPanel worldSelector;
    /**
     * Cleared at the start of showTabGallery, before its snapshot request.
     */
    boolean pendingGalleryClose;
    /**
     * Read from the "WorldFullScreenShowBall" preference during native init; setFullScreenShowBall
     * changes only this in-memory copy.
     */
    boolean fullScreenShowBall;

    /**
     * handleConfigChange runs the exit-fullscreen script only while this is true.
     */
    boolean allowsRotation;

    /**
     * Set when showGallery is called in landscape. While it is set, tryShowGallery does nothing
     * and onSizeChanged posts a delayed runnable. hideTabGallery clears it.
     */
    private boolean landscapeMode = false;
    View urlBarContainer;
    View urlBarShadow;

    /**
     * isReady needs this to be true as well as attached; no method in this class assigns it.
     */
    boolean tabModelReady;

    private BookmarksNetUpdateHelper bookmarksUpdateHelper;

    /**
     * Runs on the main looper. When noDelay is false, setFullscreenManager removes pending message
     * 4 and posts it again, so several calls within 100 ms produce a single message.
     */
    private final Handler handler = new TabSelectionHandler(this, Looper.getMainLooper());
    private final EmptyTabModelObserver tabModelObserver = new TabSelectionObserver(this);
    private final TabObserver tabObserver = new TabManagerTabObserver(this);
    /**
     * Gets exactly one loadInitialUrl call, either from restoreTabs or from onStateLoaded, and is
     * nulled right after so it is never called twice.
     */
    private ActivityLoadHelper restoreCallback = null;
    /**
     * Holds the animator that opens the gallery; onGalleryHidden and showTabTransition drop the
     * reference.
     */
    private ValueAnimator animator = null;
    private UrlLoader ntpListener = new UrlLoader(this);
    /**
     * lastHeight and lastWidth hold the previous measured size, which onMeasure compares against
     * to detect large height jumps at a constant width.
     */
    private int lastHeight = 0;
    private int lastWidth = 0;
    /**
     * Copied from the fullscreen manager when one is set, and reset to zero when it is removed.
     */
    float contentOffset = 0;
    float visibleContentOffset = 0;
    private ChromeFullscreenManager fullscreenManager;
    private ChromeFullscreenManager.FullscreenListener fullscreenListener = new FullscreenOffsetListener(this);
    ImageView animationMaskView;
    boolean tabAnimating = false;

    private int lastOrientation;
    /**
     * Set when onMeasure hid the toolbars after a height drop; revealControls leaves the toolbars
     * hidden while it is true.
     */
    boolean toolbarHidden;

    /**
     * Only the inflation constructor; child views are looked up later in setupViews, so that call
     * must follow inflation.
     */
    public TabManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before onNativeInitialized, which uses the url bar, render view, download receiver
     * and both NTP views created here. Only the secondary NTP gets the UrlLoader listener, and it
     * is the one embedded in the suggestion panel.
     */
    public final void setupViews(ActivityLoadHelper helper) {
        restoreCallback = helper;
        primaryNtpView = new NewTabNativePage(this, null);
        secondaryNtpView = new NewTabNativePage(this, this.ntpListener);

        this.contentContainer = (DragViewHolder) this.findViewById(R.id.content_container);
        this.contentContainer.addOnLayoutChangeListener(new LayoutChangeListener(this));
        this.contentContainer.setBackgroundColor(Color.BLACK);
        this.toolbarMenuLayout = (ViewGroup) findViewById(R.id.toolbar_menu_layout);
        this.homeButton = this.findViewById(R.id.toolbar_home);
        worldSelector = new WorldSelectorPanel(getContext(),this,(FrameLayout)findViewById(R.id.world_selector_layout));

        // The home button's icon follows the world selector's current style; setNightMode swaps it
        // again later.
        int resId = WorldSelectorPanel.getStyleDrawable(getContext());
        ((ImageView) homeButton).setImageResource(resId);

        this.suggestLayout = (ViewGroup) this.findViewById(R.id.urlbar_suggest_layout);
        suggestionBaseLayout = (FrameLayout) suggestLayout.findViewById(R.id.suggestion_base_layout);
        // Places the secondary NTP inside the suggestion panel, so it shows under the url bar's
        // suggestions.
        this.suggestionBaseLayout.addView(secondaryNtpView.getView());

        this.coordinatorView = this.findViewById(R.id.coordinator);
        this.coordinatorView.setOnTouchListener(new TouchConsumer(this));

        this.urlBarContainer = this.findViewById(R.id.urlbar);
        this.urlBarShadow = this.findViewById(R.id.urlbar_shadow);
        this.urlBar = (UrlBar) this.findViewById(R.id.urlbar_view);
        this.urlBar.setTabManager(this);

        this.toolbarContainer = this.findViewById(R.id.toolbar);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_view);
        this.toolbar.initialize(this);

        this.toolbarHelper = new FindBarController(this);

        // setFullscreenManager later casts this view to CompositorRenderView, so
        // TabManagerRenderView has to remain castable to that type.
        this.renderView = new TabManagerRenderView(this, (Activity) this.getContext());
        // Added first, so it is child 0; updateContentLayout inserts each tab view directly after
        // it.
        this.contentContainer.addView(this.renderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.downloadReceiver = new DownloadNotificationHandler(this);
        this.animationMaskView = (ImageView) this.findViewById(R.id.tab_animation_mask_view);
        this.animationMaskView.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        // Seeds the orientation so that the first handleConfigChange has a value to compare
        // against.
        lastOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Builds everything that needs native code, in dependency order: first the selector, then the
     * chosen model, the persistent store, the model observer (which needs a current model) and the
     * render view's native side. The bridges, bookmark sync and fullscreen choice come after that.
     */
    public final void onNativeInitialized() {
        MelsaVioActivity activity = (MelsaVioActivity) this.getContext();
        this.tabSelector = new TabModelSelectorImpl(activity.getWindowAndroid(), activity.getVideoViewClient(), activity, this);
        // Which model starts selected depends on the hosting activity's incognito check.
        this.tabSelector.selectModel(MelsaVioActivity.isIncognitoEnabled(activity));
        this.tabStore = new TabPersistentStore(this.tabSelector, 0, this.getContext(), this, this);
        // registerTabObserver calls getCurrentModel, so it must come after selectModel.
        this.registerTabObserver();
        this.renderView.onNativeLibraryLoaded(((MelsaVioActivity) this.getContext()).getWindowAndroid());

        attached = true;
        bookmarksBridge = new BookmarksBridge(Profile.getLastUsedProfile());
        bookmarksBridge.loadEmptyPartnerBookmarkShimForTesting();

        historyBridge=new HistoryBridge(Profile.getLastUsedProfile());

        mostVisitedSites = new MostVisitedSites(Profile.getLastUsedProfile());
        faviconHelper = new FaviconHelper();
        largeIconBridge = new LargeIconBridge();
        this.urlBar.initViews();

        // The receiver joins the download hub and listens for the "action_remove_notify"
        // broadcast; destroy undoes both steps.
        DownloadNotificationHub.getInstance().attachTabManager(this);
        DownloadNotificationHandler receiver = this.downloadReceiver;
        DownloadNotificationHub.getInstance().addObserver(receiver);
        receiver.tabManager.getContext().registerReceiver(receiver.removeNotifyReceiver, new IntentFilter("action_remove_notify"));
        // Binds the NTP listeners only after the bookmark, history and most-visited bridges exist.
        this.primaryNtpView.bindListeners();
        this.secondaryNtpView.bindListeners();

        TemplateUrlService mTemplateUrlService = TemplateUrlService.getInstance();
        mTemplateUrlService.load();

        this.contentContainer.setTabManager(this);

        // The "fullscreen_switch" preference chooses between a fullscreen manager that drives the
        // url bar container and no manager. noDelay is true here, so the handler message is never
        // touched.
        fullScreenShowBall = PrefsHelper.getBoolean(getContext(), "WorldFullScreenShowBall", false);
        boolean hideUrlbar = PrefsHelper.getBoolean(this.getContext(), "fullscreen_switch", false);

        if (hideUrlbar) {
            this.setFullscreenManager(this.createFullscreenManager(this.urlBarContainer), true);
        } else {
            this.setFullscreenManager(null, true);
        }

        // The bookmark update helper and the change recorder share the same bridge. If a stored
        // user exists, its info is refreshed when stale and the recorder is marked as logged in
        // before it is attached to the bridge and a check is requested.
        bookmarksUpdateHelper=new BookmarksNetUpdateHelper(getContext(),bookmarksBridge,false);
        bookmarksChangeRecorder=ChaoZhuoBookmarksChangeRecorder.getInstance(getContext(),bookmarksBridge);
        LoginManager.init();
        UserInfo userInfo = (UserInfo) AccountHelper.getUserInfo(this.getContext());
        if (userInfo != null) {
            userInfo.refreshIfStale(getContext());
            //登陆
            bookmarksChangeRecorder.updateLoginState(true);
        }

        bookmarksBridge.setMelsaVioBookmarksChangeRecorder(bookmarksChangeRecorder);
        bookmarksUpdateHelper.askToCheck();
    }
    public final BookmarksNetUpdateHelper getBookmarksUpdateHelper(){
        return bookmarksUpdateHelper;
    }
    /**
     * notifyLogin, notifyLogout and the check toggles below do nothing before native init, because
     * the update helper is created there.
     */
    public final void notifyLogin(){
        if(bookmarksUpdateHelper!=null) {
            bookmarksUpdateHelper.onLogin();
        }
    }
    public final void notifyLogout(UserInfo info){
        if(bookmarksUpdateHelper!=null)
            bookmarksUpdateHelper.onLogout(info);
    }
    public final void disableCheck(){
    if(bookmarksUpdateHelper!=null)
        bookmarksUpdateHelper.setCouldDoCheck(false);
    }
    /**
     * Turns checking back on and asks for a check if bookmarks changed while checking was off.
     */
    public final void enableCheck(){
        if(bookmarksUpdateHelper!=null) {
            bookmarksUpdateHelper.setCouldDoCheck(true);
            bookmarksUpdateHelper.askToCheckWhenChanged();
        }
    }

    public final void setOverlayContainer(ViewGroup view) {
        this.overlayContainer = view;
    }

    public final ViewGroup getToolbarMenuLayout() {
        return this.toolbarMenuLayout;
    }

    public final View getHomeButton() {
        return this.homeButton;
    }

    public final ViewGroup getSuggestLayout() {
        return this.suggestLayout;
    }

    public final View getCoordinatorView() {
        return this.coordinatorView;
    }

    public final ContentViewRenderView getRenderView() {
        return this.renderView;
    }

    public final View getUrlBarShadow() {
        return this.urlBarShadow;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden shadow takes no layout space.
     */
    public final void setUrlBarShadowVisible(boolean b) {
        if (this.urlBarShadow != null) this.urlBarShadow.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Tears down in order: closes every tab in the current model, tells the NTP change recorder to
     * finish, releases the bridges and the download receiver, nulls the fields so getters return
     * null, and destroys the render view last.
     */
    public final void destroy() {
        if (this.tabSelector != null) {
            TabModel model = getCurrentModel();
            if (model != null)
                model.closeAllTabs();
        }

        //通知书签数据收集器退出
        NTPChangeRecorder.getInstance(getContext()).onFinish();

        //销毁
        if((this.bookmarksUpdateHelper==null)||!this.bookmarksUpdateHelper.isRunning()) {
            // The update helper and bookmarks bridge are destroyed only when the helper is absent
            // or not running, so the bridge is not destroyed in the middle of a check.
            if(this.bookmarksUpdateHelper!=null)
                this.bookmarksUpdateHelper.onDestroy();
            if(this.bookmarksBridge!=null)
                this.bookmarksBridge.destroy();
        }


        if (this.faviconHelper != null) {
            this.faviconHelper.destroy();
        }

        if (this.largeIconBridge != null) {
            this.largeIconBridge.destroy();
        }

        if (this.mostVisitedSites != null) {
            this.mostVisitedSites.destroy();
        }

        if(this.historyBridge!=null){
            this.historyBridge.destroy();
        }

        // unregisterReceiver throws if the receiver was never registered, for example when
        // onNativeInitialized did not run; the catch reports that and continues the teardown.
        if (this.downloadReceiver != null) {
            DownloadNotificationHandler receiver = this.downloadReceiver;
            receiver.cancelledIds.clear();
            DownloadNotificationHub.getInstance().removeObserver(receiver);
            try {
                receiver.tabManager.getContext().unregisterReceiver(receiver.removeNotifyReceiver);
            } catch (Exception e) {
                CommonUtils.reportWarning(e);
            }
        }
        bookmarksBridge = null;
        faviconHelper = null;
        largeIconBridge = null;
        mostVisitedSites = null;
        historyBridge=null;

        if (renderView != null)
            renderView.destroy();
    }

    public final UrlBar getUrlBar() {
        return this.urlBar;
    }

    public final Toolbar getToolbar() {
        return this.toolbar;
    }

    public final FaviconHelper getFaviconHelper() {
        return faviconHelper;
    }

    public final LargeIconBridge getLargeIconBridge() {
        return largeIconBridge;
    }

    public final NewTabNativePage getPrimaryNtpView() {
        return primaryNtpView;
    }

    /**
     * There is only one secondary NTP; a refresh flag only schedules a refresh on it before
     * returning it.
     */
    public final NewTabNativePage getSecondaryNtpView(boolean shouldRefresh) {
        if (shouldRefresh) {
            this.secondaryNtpView.scheduleRefresh();
        }
        return this.secondaryNtpView;
    }

    /**
     * Reuses the tab's current page only if it is ready and is a SettingsNativePage, reapplying
     * night mode to it. In every other case it returns a new SettingsNativePage.
     */
    public final NativePage getOrCreateNtpPage(ShellTab tab) {
        NativePage nativePage = null;
        if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof SettingsNativePage) {
            nativePage = tab.getNativePage();
            ((SettingsNativePage) nativePage).applyNightMode();
        } else {
            nativePage = new SettingsNativePage(this);
        }
        return nativePage;
    }

    /**
     * Same reuse rule as getOrCreateNtpPage, but for DownloadNativePage, whose theme is reapplied
     * when it is reused.
     */
    public final NativePage getOrCreateDownloadPage(ShellTab tab) {
        NativePage nativePage = null;
        if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof DownloadNativePage) {
            nativePage = tab.getNativePage();
            DownloadNativePage pageTmp = (DownloadNativePage) nativePage;
            pageTmp.applyTheme();
        } else {
            nativePage = new DownloadNativePage(this, tab);
        }
        return nativePage;
    }

    public final BookmarksBridge getBookmarksBridge() {
        return bookmarksBridge;
    }

    public final MostVisitedSites getMostVisitedSites() {
        return mostVisitedSites;
    }

    public final FindBarController getContentHelper() {
        return this.toolbarHelper;
    }

    /**
     * Returns 0 before setupViews has found the container; the same holds for getContentWidth.
     */
    public final int getContentHeight() {
        return this.contentContainer != null ? this.contentContainer.getHeight() : 0;
    }

    public final int getContentWidth() {
        return this.contentContainer != null ? this.contentContainer.getWidth() : 0;
    }

    public final DragViewHolder getContentContainer() {
        return this.contentContainer;
    }

    /**
     * Both showUrlBar and hideUrlBar only show or hide the url bar's keyboard and do not change
     * its visibility.
     */
    public final void showUrlBar() {
        this.urlBar.showKeyboard();
    }

    public final void hideUrlBar() {
        this.urlBar.hideKeyboard();
    }

    public final void setOverlayVideoMode(boolean enabled) {
        if (this.renderView != null)
            this.renderView.setOverlayVideoMode(enabled);
    }

    public final ShellTab getCurrentTab() {
        return this.currentTab;
    }

    public final void refreshTabState() {
        this.toolbar.updateNavigationButtons();
    }

    /**
     * The returned tab can be null, under the same rules as createTabFromParams. The zoom still
     * plays on the primary NTP view, scaling it from half to full size around its centre over 200
     * ms.
     */
    public final ShellTab openUrlWithAnimation(LoadUrlParams params, TabModel.TabLaunchType type, Tab parent, boolean incognito) {
        ShellTab tab = createTabFromParams(params, type, parent, incognito);
        View v = primaryNtpView.getView();
        if (v != null) {
            //横向的起始缩放值和终点缩放值。比如从100%-50%，就是1.0F->0.5F。
            //纵向的起始缩放值和终点缩放值。
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F, 1F, 0.5F, 1F, v.getWidth() / 2, v
                    .getHeight() / 2);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(200);
            v.startAnimation(set);
        }
        return tab;
    }

    /**
     * Returns null when the manager is not ready, when the tab limit is reached for the current
     * model's count, or when there is no selector. Since isReady is checked first and attached is
     * set only after tabSelector is built, getCurrentModel has a selector to ask.
     */
    public final ShellTab createTabFromParams(LoadUrlParams params, TabModel.TabLaunchType type, Tab parent, boolean incognito) {
        return this.isReady() && !AccountHelper.isTabLimitReached(this, false, this.getCurrentModel().getCount()) && this.tabSelector != null ? this.tabSelector.openTabFromParams(params, type, parent, incognito) : null;
    }

    public final ShellTab createTabFromContents(WebContents webContents, TabModel.TabLaunchType type, Tab parent, boolean incognito) {
        return this.isReady() && !AccountHelper.isTabLimitReached(this, false, this.getCurrentModel().getCount()) && this.tabSelector != null ? this.tabSelector.openTabFromContents(webContents, type, parent, incognito) : null;
    }

    /**
     * Loads into the selector's current tab, not the currentTab field. It returns null when not
     * ready, and also when the model has no tab.
     */
    public final ShellTab loadUrlInCurrentTab(LoadUrlParams params) {
        if (this.isReady() && this.tabSelector != null) {
            ShellTab tab = (ShellTab) this.tabSelector.getCurrentTab();
            if (tab != null) {
                tab.loadUrl(params);
            }
            return tab;
        } else {
            return null;
        }
    }

    public void loadCurrentTab(String url) {
        loadUrlInCurrentTab(new LoadUrlParams(url, 6));
    }

    /**
     * The last tab is never removed here. If it already shows the new-tab page, the activity is
     * asked to exit; otherwise the new-tab page is loaded in its place. So a first close on a lone
     * page goes to the NTP and a second close exits. The NTP check reads currentTab, not the tab
     * argument.
     */
    public final void closeTab(ShellTab tab) {
        TabModel model = this.getCurrentModel();
        if (model != null) {
            if (model.getCount() == 1) {
                if (this.currentTab != null && this.currentTab.getUrl().equals("chrome-native://newtab/")) {
                    try {
                        ((MelsaVioActivity) this.getContext()).requestExit();
                    } catch (Exception e) {
                        CommonUtils.reportWarning(e);
                    }
                } else {
                    this.loadUrlInCurrentTab(new LoadUrlParams("chrome-native://newtab/", 6));
                }
            } else {
                model.closeTab(tab);
            }
        }
    }

    /**
     * attached comes from native init; tabModelReady must be set by collaborators.
     */
    public final boolean isReady() {
        return this.attached && this.tabModelReady;
    }

    /**
     * The outgoing tab loses the observer, its view is removed from the container, and it is
     * hidden before the new tab is prepared and shown. The url bar and toolbar are rebound even
     * when tab is null.
     */
    public final void setCurrentTab(ShellTab tab) {
        if (currentTab != null) {
            currentTab.removeObserver(tabObserver);
            contentContainer.removeView(currentTab.getView());
            currentTab.hide();
        }

        currentTab = tab;
        if (currentTab != null) {

            currentTab.prepareForShow();

            // Read before show(). When the tab already reports loaded content, the layout pass
            // below is skipped.
            boolean isNative = currentTab.isContentLoaded();
            currentTab.addObserver(tabObserver);
            currentTab.show(TabModel.TabSelectionType.FROM_USER);

            if (!isNative) {
                updateContentLayout();
            }
        }
        urlBar.setTab(tab);
        toolbar.attachTab(tab);
    }

    /**
     * Does nothing without a current tab. Otherwise it removes the child if it is attached and
     * then lays out again, which adds the current tab's view back if needed.
     */
    public final void removeChildView(View child) {
        if (currentTab != null) {
            if (child != null && this.contentContainer.indexOfChild(child) != -1) {
                this.contentContainer.removeView(child);
            }

            this.updateContentLayout();
        }
    }

    /**
     * Requires currentTab to be non-null. It skips the work when the activity is finishing or
     * destroyed; isDestroyed exists only from API 17, so older versions check only isFinishing.
     */
    public final void updateContentLayout() {
        MelsaVioActivity activity = (MelsaVioActivity) this.getContext();
        if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
            View contentView = this.currentTab.getView();
            int urlbarHeight = this.getResources().getDimensionPixelSize(R.dimen.urlbar_height);
            int toolbarHeight = this.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams params;
            // With a fullscreen manager, the container fills the parent. Native pages are then
            // padded by the url bar height at the top and the toolbar height at the bottom so the
            // bars do not cover them; web content gets no padding.
            if (this.fullscreenManager != null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.alignWithParent = true;
                this.contentContainer.setLayoutParams(params);
                if (this.currentTab.isNativePage()) {
                    contentView.setPadding(0, urlbarHeight, 0, toolbarHeight);
                } else {
                    contentView.setPadding(0, 0, 0, 0);
                }
            } else {
                // Without a fullscreen manager, the existing params get two rules tied to
                // R.id.toolbar and R.id.urlbar, and the content view gets no padding.
                params = (RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams();
                params.addRule(2, R.id.toolbar);
                params.addRule(3, R.id.urlbar);
                params.alignWithParent = true;
                this.contentContainer.setLayoutParams(params);
                contentView.setPadding(0, 0, 0, 0);
            }

            // Adds the view only when it is missing, right after the render view. With the render
            // view at index 0, the tab view goes to index 1 and is drawn above it.
            int contentIndex = this.contentContainer.indexOfChild(contentView);
            int insertIndex = this.contentContainer.indexOfChild(this.renderView) + 1;
            if (contentIndex < 0) {
                this.contentContainer.addView(contentView, insertIndex);
            }

            // Native pages may have no ContentViewCore; the render view is still pointed at
            // whatever the tab returns.
            ContentViewCore cvc = this.currentTab.getContentViewCore();
            this.renderView.setCurrentContentViewCore(cvc);
            FindBarController controller = this.toolbarHelper;
            ShellTab tab = this.currentTab;
            // The find bar is released before the gesture and hover listeners are attached to the
            // new tab's ContentViewCore, which is then told it is shown.
            controller.release();
            if (cvc != null) {
                cvc.addGestureStateListener(this.contentContainer.getGestureStateListener());
                cvc.getContainerView().setOnHoverListener(new HoverCursorListener(this));
                cvc.onShow();
            }
        }
    }

    public final TabModelSelector getTabModelSelector() {
        return this.tabSelector;
    }

    public final TabModel getCurrentModel() {
        return this.tabSelector == null ? null : this.tabSelector.getCurrentModel();
    }

    /**
     * Has no null guard, unlike getCurrentModel, so it can be used only after onNativeInitialized.
     */
    public final TabModel getModel(boolean incognito) {
        return this.tabSelector.getModel(incognito);
    }

    public final Tab getTabById(int id) {
        return this.tabSelector != null ? this.tabSelector.getTabById(id) : null;
    }

    /**
     * Requests a snapshot of the current tab with a gallery thumbnail listener, and posts a
     * DeferredTabRunnable after one second whether or not the snapshot has arrived.
     */
    public final void showTabGallery() {
        pendingGalleryClose = false;
        TabSnapshotCache.getInstance(this.getContext()).requestSnapshot(this.currentTab, new TabGalleryThumbnailListener(this));
        this.postDelayed(new DeferredTabRunnable(this), 1000L);
    }

    public final void clearSavedState() {
        if (this.tabStore != null) {
            this.tabStore.clearState();
        }
    }

    /**
     * Clears the stored state and tab prefs first, then saves the normal model only; incognito
     * tabs are never queued. A single tab on the NTP or with an empty URL leaves nothing saved.
     * For example, with three tabs and index 1 selected, the unsaved tabs are queued and 1 is
     * stored as the selection.
     */
    public final void saveTabs() {
        if (this.tabStore != null) {
            this.tabStore.clearState();
            TabInfoPair.clearTabPrefs(this.getContext());
        }

        if (this.tabSelector != null) {
            TabModel model = this.getModel(false);
            int count = model.getCount();
            if (count > 0) {
                if (count == 1) {
                    ShellTab tab = (ShellTab) model.getTabAt(0);
                    if ("chrome-native://newtab/".equals(tab.getUrl()) || TextUtils.isEmpty(tab.getUrl())) {
                        return;
                    }
                }

                //开始保存内容
                for (int i = 0; i < count; ++i) {
                    ShellTab tab = (ShellTab) model.getTabAt(i);
                    if (!tab.isSaved()) {
                        this.tabStore.addTabToSaveQueue(tab);
                    }
                }

                PrefsHelper.putInt(this.getContext(), "pref_key_tab_selection", model.index());
            } else {
                TabInfoPair.clearTabPrefs(this.getContext());
            }
        }
    }

    /**
     * Returns true only when the store reports restored tabs. With none, the initial URL is loaded
     * right away with false; with some, onStateLoaded fires the callback after the store finishes
     * loading.
     */
    public final boolean restoreTabs() {
        int tabCount = 0;
        boolean success = false;
        if (this.tabStore != null) {
            this.tabStore.loadState();
            tabCount = this.tabStore.getRestoredTabCount();
            if (tabCount > 0) {
                this.tabStore.restoreTabs(false);
            }
        }

        if (tabCount <= 0 && this.restoreCallback != null) {
            this.restoreCallback.loadInitialUrl(false);
            this.restoreCallback = null;
        }

        if (tabCount > 0) {
            success = true;
        }

        return success;
    }

    /**
     * Does nothing while a landscape request is pending or while the gallery is already open.
     */
    public final void tryShowGallery(boolean preview, boolean hideContent) {
        if (!this.landscapeMode && !this.isGalleryShowing()) {
            this.showGallery(preview, hideContent);
        }

    }

    /**
     * Asks the activity for a new orientation first. If the screen is still landscape, it only
     * sets landscapeMode and returns, and the gallery work is then left to the size-change path.
     */
    public final void showGallery(boolean playAni, boolean hideContent) {
        Context context = this.getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        if (context instanceof Activity)
            ((Activity) context).setRequestedOrientation(1);
        //横屏时立刻返回
        if (orientation == 2) {
            landscapeMode = true;
            return;
        }
        // When animating, a ClearDrawableRunnable is posted for one second later, and the same
        // runnable goes to the snapshot callback along with the request time and hideContent.
        // Without animation the gallery opens with no thumbnail.
        if (playAni) {
            ClearDrawableRunnable clearRunnable = new ClearDrawableRunnable(this, hideContent);
            this.postDelayed(clearRunnable, 1000L);
            long timeMill=System.currentTimeMillis();
            TabSnapshotCache.getInstance(this.getContext()).requestSnapshot(this.currentTab, new DrawableCallbackImpl(this, timeMill,clearRunnable, hideContent));
        } else {
            hideTabGallery((Drawable) null);
        }
    }

    @Override
    protected void onSizeChanged(int mWidth, int mHeight, int oldWidth, int oldHeight) {
        // Only acts while a landscape gallery request is pending, posting its runnable 300 ms
        // after the size changes.
        if (landscapeMode) {
            this.postDelayed(new TabManagerRunnable(this),300L);
        }

        super.onSizeChanged(mWidth, mHeight, oldWidth, oldHeight);
    }

    public final long getLastTimestamp() {
        return lastTimestamp;
    }

    public final void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * The NTPs and toolbar layout are updated on every call. The exit-fullscreen script is
     * injected only on a change from landscape to portrait, while rotation is allowed, for a URL
     * that ExitFullscreenScript recognizes.
     */
    public final void handleConfigChange(Configuration newConfig) {
        int newOrientation = newConfig.orientation;
        primaryNtpView.onConfigurationChanged(newConfig);
        secondaryNtpView.onConfigurationChanged(newConfig);
        toolbar.updateMenuLayout(newOrientation);

        if (lastOrientation != newOrientation) {
            if (currentTab != null) {
                boolean isYoukuUrl = ExitFullscreenScript.isYoukuUrl(currentTab.getUrl());
                if (isYoukuUrl && newOrientation == Configuration.ORIENTATION_PORTRAIT
                        && lastOrientation == Configuration.ORIENTATION_LANDSCAPE && allowsRotation) {
                    WebContents webContents = currentTab.getWebContents();
                    ExitFullscreenScript.injectExitFullscreen(this.getContext(), webContents);
                }
            }

            lastOrientation = newOrientation;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Rect decorRect = new Rect();
        ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(decorRect);
        // Uses the top of the visible window frame as the inset, and subtracts it from the
        // configured screen height in pixels to get the full-height threshold.
        int navigationBarHeight = decorRect.top;
        Configuration config = getResources().getConfiguration();
        int screenHeight = CommonUtils.dpToPx(this.getContext(), config.screenHeightDp) - navigationBarHeight;

        // Runs only when the width is unchanged, so rotation just records the new size. For
        // example, with a threshold of 1800: a change from 1800 to 900 hides the toolbars, because
        // 900 is less than 1200 and 1800 reaches the threshold. A change from 900 back to 1800
        // shows them again.
        if (currentTab != null && width == lastWidth) {
            if (lastHeight < (float) height * 0.6666667F && height >= screenHeight) {
                this.showToolbars();
                this.toolbarHidden = false;
            } else if (height < (float) lastHeight * 0.6666667F && lastHeight >= screenHeight) {
                this.hideToolbars();
                this.toolbarHidden = true;
            }
        }

        lastWidth = width;
        lastHeight = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows the toolbars unless a height drop hid them, and always asks a fullscreen manager, if
     * present, to show its controls briefly.
     */
    public final void revealControls() {
        if (!this.toolbarHidden) {
            this.showToolbars();
        }

        if (this.fullscreenManager != null) {
            this.fullscreenManager.showControlsTransient();
        }

    }

    /**
     * Does nothing while the primary NTP is in edit mode, so its edit UI keeps the toolbars as
     * they are.
     */
    final void hideToolbars() {
        if (!this.primaryNtpView.isInEditMode()) {
            this.toolbarContainer.setVisibility(GONE);
            this.toolbar.setVisibility(GONE);
            this.homeButton.setVisibility(GONE);
        }
    }

    /**
     * The toolbar container becomes INVISIBLE rather than VISIBLE, so it takes layout space
     * without being drawn, while the toolbar and home button become visible.
     */
    final void showToolbars() {
        if (!this.primaryNtpView.isInEditMode()) {
            this.toolbarContainer.setVisibility(INVISIBLE);
            this.toolbar.setVisibility(VISIBLE);
            this.homeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * @param thumb 显示tabgallery的同时，需要显示tab的截屏
     */
    public final void hideTabGallery(Drawable thumb) {
        // Opens the tab gallery despite its name. It clears landscapeMode and does nothing when
        // there is no selector or the gallery is already showing. The "tab_page_style" preference
        // chooses between the animated and instant paths.
        landscapeMode = false;
        boolean animate = PrefsHelper.getBoolean(this.getContext(), "tab_page_style", true);
        if (this.tabSelector != null && !this.isGalleryShowing()) {
            this.urlBar.hideProgress();
            this.getParent().bringChildToFront(this);

            final ViewGroup container = this.overlayContainer;
            final TabContainer tabContainer = new TabContainer(getContext(), this, container);
            tabContainer.setCenterOnSelect(animate);
            final View tabContainerView = tabContainer.getContainerView();
            // The TabContainer is stored as the view's tag so that setGalleryNightMode can find it
            // again through the overlay's first child.
            tabContainerView.setTag(tabContainer);
            container.addView(tabContainerView);
            container.setVisibility(View.VISIBLE);

            //隐藏屏幕内容
            View v = contentContainer;
            // The real content is hidden, and the mask view shows the thumbnail in its place
            // during the shrink.
            v.setVisibility(View.INVISIBLE);

            //显示屏幕上的缩小

            if (animate) {
                ImageView imageView = animationMaskView;

                imageView.setVisibility(View.VISIBLE);
                TabView.fitThumbnail(imageView, thumb);
                imageView.setImageDrawable(thumb);

                // Shrinks the mask to 0.5444444 of its size around the container centre while
                // moving it up by deltY over 200 ms. For example, a top offset of 60 plus a
                // dimension of 40 gives 50 px.
                ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.5444444F, 1, 0.5444444F, v.getWidth() / 2, v
                        .getHeight() / 2);

                int anim_px_delt = getResources().getDimensionPixelSize(R.dimen.float_window_animation_y_delt_new);
                int deltY = (int) ((CommonUtils.getTopOffset((Activity) getContext()) + anim_px_delt) * 0.5);

                TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation
                        .ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, -deltY);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(scaleAnim);
                set.addAnimation(transAnim);
                set.setInterpolator(new DecelerateInterpolator());
                set.setDuration(200);
                imageView.startAnimation(set);
                // Runs alongside the view animation with the same duration and interpolator. One
                // listener updates the toolbar alpha; the other calls onGalleryHidden-style
                // completion with this TabContainer.
                this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.animator.setInterpolator(new DecelerateInterpolator());
                this.animator.setDuration(200L);
                this.animator.addUpdateListener(new InverseAlphaUpdateListener(this));
                this.animator.addListener(new ToolbarAnimatorListener(this, tabContainer));
                this.animator.start();
            } else {
                // Without animation the bars go fully transparent and the gallery finishes at
                // once.
                this.setToolbarAlpha(0.0F);
                this.onGalleryHidden(tabContainer);
            }
        }

    }

    /**
     * Brings the overlay in front of this view so the gallery receives touches, then refreshes its
     * adapter and hides the mask.
     */
    final void onGalleryHidden(TabContainer tabContainer) {
        if (this.animator != null) {
            this.animator = null;
        }

        this.getParent().bringChildToFront(this.overlayContainer);
        tabContainer.refreshAdapter();
        this.animationMaskView.setVisibility(INVISIBLE);
    }

    final void setToolbarAlpha(float alpha) {
        this.toolbarMenuLayout.setAlpha(alpha);
        this.urlBar.setAlpha(alpha);
    }

    /**
     * Requires setOverlayContainer to have been called. It is true whenever the overlay has any
     * child, and hideTabTransition empties it.
     */
    public final boolean isGalleryShowing() {
        return this.overlayContainer.getChildCount() > 0;
    }

    public final void setGalleryNightMode(boolean night) {
        if (this.isGalleryShowing()) {
            TabContainer tab = (TabContainer) this.overlayContainer.getChildAt(0).getTag();
            tab.openTabOrAdd(night);
        }

    }

    public final boolean isWorldSelectorVisible() {
        return worldSelector.isShowing();
    }

    /**
     * Only hides the world selector, and only when it is showing.
     */
    public final void updateWorldSelector(boolean animate) {
        if(worldSelector.isShowing()){
            worldSelector.hide(animate);
        }
    }

    public final void showWorldSelector() {
        if(!worldSelector.isShowing()) {
            worldSelector.show();
        }
    }
    /**
     * The reverse of opening the gallery: the mask grows to full size, from 0.5444444 or from 0
     * when playing, while sliding down from -deltY to 0 over 200 ms. Without animation the bars
     * become opaque and the overlay is torn down at once.
     */
    public final void showTabTransition(Drawable thumb, boolean playing, boolean animate) {
        if (this.animator != null) {
            this.animator = null;
        }

        this.setVisibility(VISIBLE);
        this.getParent().bringChildToFront(this);
        if (animate) {
            View v = contentContainer;
            float scale = playing ? 0.0F : 0.5444444F;
            ImageView imageView = animationMaskView;
            TabView.fitThumbnail(imageView, thumb);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(thumb);

            ScaleAnimation scaleAnim = new ScaleAnimation(scale, 1F, scale, 1F, v.getWidth() / 2, v
                    .getHeight() / 2);
            int anim_px_delt = getResources().getDimensionPixelSize(R.dimen.float_window_animation_y_delt_new);
            int deltY = (int) ((CommonUtils.getTopOffset((Activity) getContext()) + anim_px_delt) * 0.5);
            TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation
                    .ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, -deltY, TranslateAnimation
                    .ABSOLUTE, 0f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scaleAnim);
            set.addAnimation(transAnim);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(200);
            imageView.startAnimation(set);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(200L);
            valueAnimator.addUpdateListener(new AlphaUpdateListener(this));
            valueAnimator.addListener(new TabAnimationEndListener(this));
            valueAnimator.start();
        } else {
            this.setToolbarAlpha(1.0F);
            this.hideTabTransition();
        }
    }

    /**
     * Shows the real content again, removes every overlay child so isGalleryShowing becomes false,
     * and posts an OrientationRunnable 10 ms later.
     */
    final void hideTabTransition() {
        this.animationMaskView.setVisibility(INVISIBLE);
        this.contentContainer.setVisibility(VISIBLE);
        ViewGroup container = this.overlayContainer;
        container.removeAllViews();
        container.setVisibility(GONE);
        postDelayed(new OrientationRunnable(this), 10L);
    }

    /**
     * The index is ignored; the selector places the restored tab using the state's incognito flag.
     */
    @Override
    public Tab createFrozenTab(TabState state, int id, int index) {
        return tabSelector.restoreTab(state, id, state.isIncognito());
    }

    /**
     * These creator methods return null, and createsTabsAsynchronously is false; tabs are created
     * through tabSelector instead.
     */
    @Override
    public Tab launchNTP() {
        return null;
    }

    @Override
    public boolean createsTabsAsynchronously() {
        return false;
    }

    @Override
    public Tab createNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent) {
        return null;
    }

    @Override
    public Tab createTabWithWebContents(WebContents webContents, int parentId, TabModel.TabLaunchType type) {
        return null;
    }

    @Override
    public Tab createTabWithWebContents(WebContents webContents, int parentId, TabModel.TabLaunchType type, String url) {
        return null;
    }

    @Override
    public Tab launchUrl(String url, TabModel.TabLaunchType type) {
        return null;
    }

    @Override
    public TabCreatorManager.TabCreator getTabCreator(boolean incognito) {
        return this;
    }

    @Override
    public void onInitialized(int loadedTabCount) {
    }

    @Override
    public void onDetailsRead(int index, int id, String url, boolean isIncognito, boolean isActive) {
    }

    /**
     * Assumes a current model exists. A saved index is clamped into range, for example 5 with 3
     * tabs becomes 2. Snapshots of the neighbouring tabs are fetched, and the callback then gets
     * true. A missing index (-1) or an empty model makes it get false.
     */
    @Override
    public void onStateLoaded(Context ctx) {
        TabModel tabModel = getCurrentModel();
        int count = tabModel.getCount();
        int selectTab = PrefsHelper.getInt(getContext(), "pref_key_tab_selection", -1);
        if (selectTab >= 0 && count > 0) {
            int index = Math.min(Math.max(0, selectTab), count - 1);
            tabModel.setIndex(index, TabModel.TabSelectionType.FROM_USER);
            TabSnapshotCache snapshotCache = TabSnapshotCache.getInstance(getContext());
            // Prefetches only neighbours that exist, so index 0 skips the left one and the last
            // index skips the right one.
            if (index > 0) {
                snapshotCache.fetchCachedSnapshot((ShellTab) tabModel.getTabAt(index - 1), (TabView) null);
            }

            if (index < count - 1) {
                snapshotCache.fetchCachedSnapshot((ShellTab) tabModel.getTabAt(index + 1), (TabView) null);
            }

            if (restoreCallback != null) {
                restoreCallback.loadInitialUrl(true);
                restoreCallback = null;
            }

        } else {
            if (restoreCallback != null) {
                restoreCallback.loadInitialUrl(false);
                restoreCallback = null;
            }
        }

    }

    /**
     * Builds a manager that drives the toolbar container instead of the url bar container used by
     * native init.
     */
    public final ChromeFullscreenManager buildToolbarFullscreenManager() {
        return this.createFullscreenManager(this.toolbarContainer);
    }

    /**
     * Requires tabSelector; the url bar height dimension resource is passed to the manager.
     */
    private ChromeFullscreenManager createFullscreenManager(View control) {
        return new ChromeFullscreenManager((Activity) getContext(), control, tabSelector, R.dimen.urlbar_height, true);
    }

    public final ChromeFullscreenManager getFullscreenManager() {
        return this.fullscreenManager;
    }

    /**
     * A non-null manager is adopted: its offsets are copied, the listener is added, and the render
     * view is linked. Null clears the offsets and the listener only if a manager was set. Every
     * tab in the current model then receives the new manager, null included.
     */
    public final void setFullscreenManager(final ChromeFullscreenManager manager, boolean noDelay) {
        if (!noDelay) {
            this.handler.removeMessages(4);
        }

        if (manager != null) {
            this.fullscreenManager = manager;
            this.contentOffset = this.fullscreenManager.getContentOffset();
            this.visibleContentOffset = this.fullscreenManager.getVisibleContentOffset();
            this.fullscreenManager.addListener(this.fullscreenListener);
            ((CompositorRenderView) this.renderView).setTabManager(this);
        } else {
            if (this.fullscreenManager != null) {
                this.contentOffset = 0.0F;
                this.visibleContentOffset = 0.0F;
                this.fullscreenManager.removeListener(this.fullscreenListener);
            }

            this.fullscreenManager = null;
        }

        TabModel tabModel = this.getCurrentModel();
        if (tabModel != null) {
            int size = tabModel.getCount();

            for (int i = 0; i < size; ++i) {
                Tab tab = tabModel.getTabAt(i);
                if (tab != null) {
                    tab.setFullscreenManager(manager);
                }
            }
        }

        if (!noDelay) {
            this.handler.sendMessageDelayed(Message.obtain(this.handler, 4), 100L);
        }

    }

    /**
     * Both unregisterTabObserver and registerTabObserver require a current model and so must run
     * after native init.
     */
    public final void unregisterTabObserver() {
        this.getCurrentModel().removeObserver(this.tabModelObserver);
    }

    public final void registerTabObserver() {
        this.getCurrentModel().addObserver(this.tabModelObserver);
    }

    /**
     * Applies the theme to the shared views first, then to every tab in both the normal and
     * incognito models. The content container stays black in both modes; day mode makes the render
     * view white with a transparent surface.
     */
    public final void setNightMode(boolean isNigit) {
        int count;
        if (contentContainer != null)
            contentContainer.setBackgroundColor(Color.BLACK);
        if (toolbar != null)
            toolbar.setNightMode(isNigit);
        renderView.setNightMode(isNigit);
        if (isNigit) {
            renderView.setBackgroundColor(Color.BLACK);
        } else {
            renderView.setSurfaceViewBackgroundColor(Color.TRANSPARENT);
            renderView.setBackgroundColor(Color.WHITE);
            renderView.getSurfaceView().setBackgroundResource(0);
        }
        if (primaryNtpView != null)
            primaryNtpView.applyNightMode(isNigit);
        if (secondaryNtpView != null)
            secondaryNtpView.applyNightMode(isNigit);
        if (urlBar != null)
            urlBar.applyNightMode(isNigit);

        if (isNigit) {
            urlBarShadow.setBackgroundColor(getContext().getResources().getColor(R.color.urlbar_shadow_bg_night));
            WorldSelectorPanel.getNightDrawable();
            ((ImageView)homeButton).setImageResource(R.drawable.world_joystick_night);
        }else {
            urlBarShadow.setBackgroundColor(getContext().getResources().getColor(R.color.urlbar_shadow_bg_day));
            int resId = WorldSelectorPanel.getStyleDrawable(getContext());
            ((ImageView)homeButton).setImageResource(resId);
        }

        //开始更改所有已有Tab的样式
        TabModel model = this.getModel(false);
        // Ready settings and download pages get their theme reapplied before the tab itself
        // switches mode.
        if (model != null) {
            count = model.getCount();
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    ShellTab tab = (ShellTab) model.getTabAt(i);
                    if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof SettingsNativePage) {
                        ((SettingsNativePage) tab.getNativePage()).applyNightMode();
                    }
                    if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof DownloadNativePage) {
                        ((DownloadNativePage) tab.getNativePage()).applyTheme();
                    }
                    tab.setNightMode(isNigit);
                }
            }
        }

        //开始更改所有已有Tab的样式
        model = this.getModel(true);
        if (model != null) {
            count = model.getCount();
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    ShellTab tab = (ShellTab) model.getTabAt(i);
                    if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof SettingsNativePage) {
                        ((SettingsNativePage) tab.getNativePage()).applyNightMode();
                    }
                    if (tab.getNativePage() != null && tab.isReady() && tab.getNativePage() instanceof DownloadNativePage) {
                        ((DownloadNativePage) tab.getNativePage()).applyTheme();
                    }
                    tab.setNightMode(isNigit);
                }
            }
        }
    }

    /**
     * Changes only the field; the "WorldFullScreenShowBall" preference is not written, so the next
     * native init reads the stored value again.
     */
    public final void setFullScreenShowBall(boolean show) {
        fullScreenShowBall = show;
    }

}
