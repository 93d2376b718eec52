/*
 * Drives the browser toolbar: back and forward buttons wired to the TabManager, a tabs button that
 * opens the tab gallery, and a settings button that toggles a paged popup menu built on first use.
 * The toolbar follows one ShellTab at a time, observing it through tabObserver after attachTab and
 * recomputing button states in updateNavigationButtons. initialize must run after the views are
 * inflated and before attachTab(null), onSizeChanged, createGestureController or any click,
 * because those read the view fields and tabManager that it sets. Page scrolling uses the native
 * page's scrollPage for native pages, and an injected asset script or the tab's own scrollPage for
 * web pages. Night mode is read from the "isNightMode" preference and applied to both the toolbar
 * colors and the menu.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabObserver;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.DonutProgress;
import org.chromium.chrome.shell.ScriptLoadTask;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.bookmark.BookmarkAddClickListener;
import org.chromium.chrome.shell.ui.bookmark.BookmarkPopupBuilder;
import org.chromium.chrome.shell.ui.bookmark.BookmarkPopupDismissListener;
import org.chromium.chrome.shell.ui.bookmark.BookmarksActivity;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureDetector;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.chromium.content_public.browser.LoadUrlParams;

public class Toolbar extends FrameLayout implements View.OnClickListener {
    /**
     * Bound to tabManager in initialize with the flag false, while forwardButton gets true. Both
     * stay null until initialize runs, and attachTab(null) and onSizeChanged dereference them.
     */
    private BackForwardButton backButton;

    private BackForwardButton forwardButton;

    /**
     * Gets no click listener here, only a ToolbarTouchListener built in initialize, so its touches
     * go through that listener rather than straight to onClick.
     */
    private View tabsView;

    /**
     * leftView and rightView are the spacers that onSizeChanged shows or hides. centerView's
     * measured width counts toward the fixed side width.
     */
    private View centerView, leftView, rightView;

    private ImageButton settingsButton;

    private View topLineView;

    /**
     * Set once in initialize. Most methods dereference it without a null check, so they depend on
     * initialize having run first.
     */
    TabManager tabManager;

    /**
     * Created only by createGestureController. That method also gives the controller its scroll
     * helper.
     */
    private ToolbarGestureController menuController;

    /**
     * Stays null until the first toggleWrenchMenu call builds it. updateMenuLayout, setNightMode
     * and the touch interceptor skip menu work while it is null.
     */
    ToolbarMenu wrenchMenu;

    BackForwardGestureDetector gestureDetector;

    /**
     * Holds the text of the scroll_line.js asset, read in the constructor. scrollPageUp reads it
     * again if it is still null.
     */
    String scrollScript = null;

    ScriptLoadTask pendingTask;

    /**
     * Field initializers run in declaration order before the constructor body. This listener
     * therefore exists by the time initialize hands it to the gesture detector.
     */
    private final BackForwardGestureListener gestureListener = new ToolbarGestureListener(this);

    /**
     * Replaced by attachTab, which also moves tabObserver, and by setActiveTab, which does not.
     * Every page action checks it for null first.
     */
    ShellTab activeTab;

    /**
     * Starts a ScriptLoadTask without keeping a reference to it, then reads the scroll script
     * synchronously from assets with the view's own context.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScriptLoadTask scriptLoadTask = new ScriptLoadTask(context);
        scriptLoadTask.execute();
        scrollScript = CommonUtils.readAssetFile(getContext(), "scroll_line.js");
    }

    /**
     * The observer is removed from the old tab before the switch, so that tab's events stop
     * updating this toolbar. A null tab only disables both navigation buttons. A non-null tab does
     * not refresh them here; that is left to the observer or a later updateNavigationButtons call.
     */
    public final void attachTab(ShellTab tab) {
        if (activeTab != null) {
            activeTab.removeObserver(tabObserver);
        }
        activeTab = tab;
        if (activeTab != null) {
            activeTab.addObserver(tabObserver);
        } else {
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }
    }

    /**
     * Declared after attachTab but initialized with the other fields before the constructor body,
     * so it is never null when attachTab runs.
     */
    final TabObserver tabObserver = new TabLoadObserver(this);

    /**
     * Must be called once the toolbar's child views exist, because every lookup below assumes the
     * id is present. The buttons start disabled until a tab reports history.
     */
    public final void initialize(TabManager mTabManager) {
        tabManager = mTabManager;

        backButton = (BackForwardButton) findViewById(R.id.toolbar_back);
        backButton.bindTabManager(tabManager, false);
        backButton.setEnabled(false);

        forwardButton = (BackForwardButton) findViewById(R.id.toolbar_forward);
        forwardButton.bindTabManager(tabManager, true);
        forwardButton.setEnabled(false);

        settingsButton = (ImageButton) findViewById(R.id.toolbar_settings);
        // The dotted icon is chosen when AppHelper reports a pending settings dot. onClick
        // switches back to the plain icon once the menu is opened.
        if (android.support.design.AppHelper.showsSettingsDot(tabManager.getContext())) {
            settingsButton.setImageResource(R.drawable.toolbar_tools_selector_dot);
        } else {
            settingsButton.setImageResource(R.drawable.toolbar_tools_selector);
        }
        settingsButton.setOnClickListener(this);

        tabsView = findViewById(R.id.toolbar_tabs);

        // The detector is created here rather than at construction because it needs the listener
        // field and a context-bound detector only once the views are wired.
        gestureDetector = new BackForwardGestureDetector(getContext(), gestureListener);
        ToolbarTouchListener touchListener = new ToolbarTouchListener(this);
        tabsView.setOnTouchListener(touchListener);

        centerView = findViewById(R.id.toolbar_center);
        leftView = findViewById(R.id.toolbar_left);
        rightView = findViewById(R.id.toolbar_right);

        topLineView = findViewById(R.id.toolbar_top_line);

        // The preference defaults to false (day theme). setNightMode runs last because it needs
        // topLineView, found just above.
        boolean isNightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);
        setNightMode(isNightMode);
    }

    /**
     * Only measured widths are used; the w and h arguments are ignored. The spacers are visible
     * only when the free space is more than half of the fixed width. For example, width 1080 with
     * fixed widths summing to 600 leaves 480, which is more than 300, so they show. Width 800
     * leaves 200, which is not more than 300, so they are made invisible but still keep their
     * layout space.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = getMeasuredWidth();
        int sideWidth = backButton.getMeasuredWidth() + forwardButton.getMeasuredWidth()
                + settingsButton.getMeasuredWidth() + tabsView.getMeasuredWidth()
                + centerView.getMeasuredWidth();
        int space = width - sideWidth;
        // Show the spacer views only when there is enough free room.
        if (space > sideWidth / 2) {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
        } else {
            leftView.setVisibility(INVISIBLE);
            rightView.setVisibility(INVISIBLE);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Needs tabManager from initialize. The home button is cast to ImageView, so it must be an
     * ImageView. The PendingTaskRunnable and scroll helper both receive this toolbar.
     */
    public final void createGestureController() {
        menuController = new ToolbarGestureController(tabManager,
                (ImageView) tabManager.getHomeButton(), new PendingTaskRunnable(this));
        menuController.scrollHelper = new ToolbarScrollHelper(this);
    }

    /**
     * The native settings page cannot be paged and shows a toast instead. Other native pages
     * scroll with direction 0. Web pages run the scroll script, whose result goes to
     * ScriptResultCallback. Any exception while evaluating it is printed and otherwise ignored.
     */
    public final void scrollPageUp() {
        if (activeTab == null) {
            return;
        }

        if (activeTab.isNativePage()) {
            String url = activeTab.getNativePage().getUrl();
            if ("chrome-native://settings/".equals(url)) {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(
                                R.string.native_page_not_support_turn_page), Toast.LENGTH_LONG)
                        .show();
            } else {
                activeTab.getNativePage().scrollPage(0, true);
            }
        } else {
            // Retries the asset read when the constructor's read produced null. If it is still
            // null, nothing is scrolled.
            if (scrollScript == null) {
                scrollScript = CommonUtils.readAssetFile(getContext(), "scroll_line.js");
            }
            try {
                if (scrollScript != null) {
                    ShellTab tab = activeTab;
                    String script = scrollScript;
                    ScriptResultCallback callback = new ScriptResultCallback(this);
                    tab.getWebContents().evaluateJavaScript(script, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors scrollPageUp with direction 1. For web pages it calls the tab's own scrollPage
     * instead of injecting the script.
     */
    public final void scrollPageDown() {
        if (activeTab == null) {
            return;
        }

        if (activeTab.isNativePage()) {
            String url = activeTab.getNativePage().getUrl();
            if ("chrome-native://settings/".equals(url)) {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(
                                R.string.native_page_not_support_turn_page), Toast.LENGTH_LONG)
                        .show();
            } else {
                activeTab.getNativePage().scrollPage(1, true);
            }
        } else {
            activeTab.scrollPage(1, true);
        }
    }

    /**
     * Does nothing before the menu is built. A spacing of 2 gives a 176dp pager and 4dp vertical
     * item padding. Any other value gives a 204dp pager and the
     * wrench_menu_setting_item_textview_padding dimension. The root is always 30dp taller than the
     * pager, for example 206dp for spacing 2 and 234dp otherwise.
     */
    public final void updateMenuLayout(int spacing) {
        if (wrenchMenu != null) {
            ToolbarMenu menu = wrenchMenu;
            int height = 0;
            int paddingTop = 0;

            if (spacing == 2) {
                height = CommonUtils.dpToPx(menu.context, 176.0f);
                paddingTop = CommonUtils.dpToPx(menu.context, 4.0f);
            } else {
                height = CommonUtils.dpToPx(menu.context, 204.0f);
                paddingTop = menu.context.getResources().getDimensionPixelOffset(
                        R.dimen.wrench_menu_setting_item_textview_padding);
            }

            ViewGroup.LayoutParams params = menu.menuPager.getLayoutParams();
            params.height = height;
            menu.menuPager.setLayoutParams(params);

            ViewGroup.LayoutParams rootParams = menu.menuRoot.getLayoutParams();
            rootParams.height = height + CommonUtils.dpToPx(menu.context, 30.0f);
            menu.menuRoot.setLayoutParams(rootParams);

            // Only the share grid is null-checked. Every item view padded below must already have
            // been found by toggleWrenchMenu.
            if (menu.shareGrid != null) {
                menu.shareGrid.setRowSpacing(spacing);
            }

            menu.bookmarkText.setPadding(0, paddingTop, 0, paddingTop);
            menu.bookmarksText.setPadding(0, paddingTop, 0, paddingTop);
            menu.historyText.setPadding(0, paddingTop, 0, paddingTop);
            menu.bookmarkItem.setPadding(0, paddingTop, 0, paddingTop);
            menu.findText.setPadding(0, paddingTop, 0, paddingTop);
            menu.shareText.setPadding(0, paddingTop, 0, paddingTop);
            menu.desktopModeText.setPadding(0, paddingTop, 0, paddingTop);
            menu.noImageText.setPadding(0, paddingTop, 0, paddingTop);
            menu.privateText.setPadding(0, paddingTop, 0, paddingTop);
            menu.clearHistoryText.setPadding(0, paddingTop, 0, paddingTop);
            menu.scanText.setPadding(0, paddingTop, 0, paddingTop);
            menu.shakeText.setPadding(0, paddingTop, 0, paddingTop);
            menu.switchUaText.setPadding(0, paddingTop, 0, paddingTop);
            menu.translateText.setPadding(0, paddingTop, 0, paddingTop);
            menu.nightModeText.setPadding(0, paddingTop, 0, paddingTop);
            menu.incognitoText.setPadding(0, paddingTop, 0, paddingTop);
        }
    }

    /**
     * Does nothing when there is no active tab, so the buttons keep their last state. The forward
     * state comes straight from the tab's history.
     */
    public final void updateNavigationButtons() {
        if (activeTab != null) {
            forwardButton.setEnabled(activeTab.canGoForward());
            boolean backed = activeTab.canGoBack();
            // Without history, going back is still possible when the parent tab exists.
            if (!backed) {
                // Example: a tab opened from another tab, with no history of its own, still gets
                // an enabled back button while its parent id resolves to a live tab in tabManager.
                int parentId = activeTab.getParentId();
                backed = tabManager.getTabById(parentId) != null;
            }
            backButton.setEnabled(backed);
        }
    }

    /**
     * Opens the new-tab page as if from a link, in the same incognito mode as the current tab
     * model.
     */
    final void openNewTab() {
        tabManager.openUrlWithAnimation(new LoadUrlParams("chrome-native://newtab/", 6),
                TabModel.TabLaunchType.FROM_LINK, null, tabManager.getCurrentModel().isIncognito());
    }

    final void reloadPage() {
        if (activeTab != null) {
            activeTab.reload();
        }
    }

    public final ToolbarMenu getWrenchMenu() {
        return wrenchMenu;
    }

    /**
     * activeTab only guards the call. The url and title come from tabManager.getCurrentTab(), so
     * the two must refer to the same tab.
     */
    public final void addBookmark() {
        if (activeTab != null) {
            ShellTab tab = tabManager.getCurrentTab();
            String url = tab.getUrl();
            String title = tab.getTitle();

            BookmarkPopupBuilder bookmarkPopupBuilder = new BookmarkPopupBuilder();
            Context context = getContext();
            String titleLable = context.getString(R.string.bookmarks_add);
            // The dialog is prefilled with the page url and title. The true flag is passed through
            // to BookmarkPopupBuilder.createPopup.
            InputDialog editDailog = bookmarkPopupBuilder.createPopup(context, titleLable, url,
                    title, true);
            BookmarkAddClickListener okListener = new BookmarkAddClickListener(
                    bookmarkPopupBuilder, editDailog, context);
            String ok = context.getString(R.string.string_add);
            editDailog.setOkButton(ok, okListener);
            final BookmarkPopupBuilder bookmarkPopupBuilder4 = bookmarkPopupBuilder;
            // The dismiss listener gets the same builder as the OK listener, so both act on one
            // popup state.
            editDailog.setOnDismissListener(new BookmarkPopupDismissListener(bookmarkPopupBuilder4));
            editDailog.show();

            // Called after show and through the static AppHelper.tabManager, not this toolbar's
            // tabManager field.
            android.support.design.AppHelper.tabManager.disableCheck();
        }
    }

    /**
     * The tabManager context must be an Activity because it is cast to one. SINGLE_TOP reuses an
     * existing top BookmarksActivity, and the result comes back with request code 100.
     */
    public final void openBookmarks() {
        Intent bookmarkIntent = new Intent(tabManager.getContext(), BookmarksActivity.class);
        bookmarkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity mainActivity = (Activity) tabManager.getContext();
        mainActivity.startActivityForResult(bookmarkIntent, 100);
    }

    /**
     * Unlike attachTab, this neither removes nor adds tabObserver. It only swaps the tab and
     * refreshes the navigation buttons. The tab must be a ShellTab or the cast fails.
     */
    public final void setActiveTab(Tab tab) {
        activeTab = (ShellTab) tab;
        updateNavigationButtons();
    }

    /**
     * Each branch logs a tracking event first. Settings adjusts any showing gallery or world
     * selector, clears the dot icon, then toggles the menu. The tabs button hides the world
     * selector and, if the gallery is already showing, calls setGalleryNightMode(true) instead of
     * showing it again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_settings:
                android.support.design.widget.AppUtils.trackEvent(tabManager.getContext(), "toolbar_menu");
                if (tabManager.isGalleryShowing()) {
                    tabManager.setGalleryNightMode(true);
                }

                if (tabManager.isWorldSelectorVisible()) {
                    tabManager.updateWorldSelector(true);
                }

                if (android.support.design.AppHelper.showsSettingsDot(tabManager.getContext())) {
                    settingsButton.setImageResource(R.drawable.toolbar_tools_selector);
                }
                toggleWrenchMenu();
                break;
            case R.id.toolbar_tabs:
                android.support.design.widget.AppUtils.trackEvent(tabManager.getContext(), "toolbar_tab");
                if (tabManager.isWorldSelectorVisible()) {
                    tabManager.updateWorldSelector(true);
                }

                if (tabManager.isGalleryShowing()) {
                    tabManager.setGalleryNightMode(true);
                } else {
                    tabManager.tryShowGallery(true, true);
                }
                break;
        }
    }

    /**
     * The first call builds the whole menu. Every call, including the first, then flips it between
     * shown and hidden.
     */
    public final void toggleWrenchMenu() {
        // The menu views are built lazily on first use.
        if (wrenchMenu == null) {
            wrenchMenu = new ToolbarMenu();
            ToolbarMenu menu = wrenchMenu;
            TabManager tabManager = this.tabManager;
            menu.tabManager = tabManager;
            menu.context = menu.tabManager.getContext();
            menu.popupContainer = tabManager.getToolbarMenuLayout();
            LayoutInflater layoutInflater = LayoutInflater.from(menu.context);
            int layoutId = R.layout.wrench_pager_menu;
            ViewGroup whatever = null;
            // Inflated without a parent, so the root's layout params come from addView into
            // popupContainer rather than from the XML.
            menu.menuFrame = layoutInflater.inflate(layoutId, whatever);
            menu.popupContainer.addView(menu.menuFrame);

            menu.shareGrid = (WrenchShareGridView) menu.menuFrame
                    .findViewById(R.id.wrench_pager_share_grid_view);
            menu.shareGrid.setListener(menu);
            // The share grid starts hidden. updateMenuLayout still adjusts its row spacing while
            // it is hidden.
            menu.shareGrid.setVisibility(GONE);
            menu.menuRoot = (RelativeLayout) menu.menuFrame
                    .findViewById(R.id.wrench_pager_menu_base_child_layout);
            menu.menuPager = (ViewPager) menu.menuFrame.findViewById(R.id.wrench_pager_menu_viewpager);

            layoutInflater = LayoutInflater.from(menu.context);
            layoutId = R.layout.wrench_pager_item_one;
            menu.contentRoot = layoutInflater.inflate(layoutId, whatever);

            layoutInflater = LayoutInflater.from(menu.context);
            layoutId = R.layout.wrench_pager_item_two;
            menu.fallbackRoot = layoutInflater.inflate(layoutId, whatever);

            // Page 0 is contentRoot and page 1 is fallbackRoot. That order is why the settings-dot
            // case below jumps to item 1.
            ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(menu,
                    new View[] {
                            menu.contentRoot, menu.fallbackRoot
                    });

            menu.menuCallback = viewListPagerAdapter;
            // pageCount follows the adapter's page array (two here) and sizes the indicator dots.
            menu.pageCount = menu.menuCallback.mPageList.length;
            menu.menuPager.setAdapter(menu.menuCallback);
            menu.menuPager.addOnPageChangeListener(menu);
            menu.shareBar = (LinearLayout) menu.menuFrame
                    .findViewById(R.id.wrench_pager_menu_pager_indicator);
            menu.menuPanel = menu.menuFrame.findViewById(R.id.wrench_pager_menu_main);
            menu.menuDivider = menu.menuFrame
                    .findViewById(R.id.wrench_pager_menu_pager_indicator_diver);

            menu.bookmarkText = (TextView) menu.findMenuView(R.id.appmenu_bookmark);
            menu.bookmarksText = (TextView) menu.findMenuView(R.id.appmenu_bookmark_list);
            menu.historyText = (TextView) menu.findMenuView(R.id.appmenu_history);
            menu.bookmarkItem = menu.findMenuView(R.id.wrench_pager_menu_download_layout);
            menu.findText = (TextView) menu.findMenuView(R.id.appmenu_find);
            menu.shareText = (TextView) menu.findMenuView(R.id.appmenu_share);
            menu.desktopModeText = (TextView) menu.findMenuView(R.id.appmenu_switch_ua);
            menu.privateText = (TextView) menu.findMenuView(R.id.appmenu_help_and_feedback);
            menu.settingsItem = menu.menuFrame.findViewById(R.id.appmenu_settings);
            menu.privateModeItem = menu.menuFrame.findViewById(R.id.appmenu_quit);
            menu.noImageText = (TextView) menu.findMenuView(R.id.appmenu_not_picture);
            View backTo = menu.menuFrame.findViewById(R.id.wrench_pager_menu_close_layout);
            backTo.setOnClickListener(menu);

            menu.accountLabel = (TextView) menu.findMenuView(R.id.wrench_pager_menu_download_count);
            menu.downloadProgress = (DonutProgress) menu
                    .findMenuView(R.id.wrench_pager_menu_download_progress);
            menu.clearHistoryText = (TextView) menu.findMenuView(R.id.appmenu_clear_history);
            menu.shakeText = (TextView) menu.findMenuView(R.id.appmenu_shake_pager_change);
            menu.nightModeText = (TextView) menu.findMenuView(R.id.appmenu_night_mode);
            menu.incognitoText = (TextView) menu.findMenuView(R.id.appmenu_private_mode);
            menu.scanText = (TextView) menu.findMenuView(R.id.appmenu_scan);
            menu.switchUaText = (TextView) menu.findMenuView(R.id.appmenu_about_mine);
            menu.translateText = (TextView) menu.findMenuView(R.id.appmenu_web_translate);
            menu.ballSettingText = (TextView) menu.findMenuView(R.id.appmenu_ball_setting);
            // setCompoundDrawables draws a drawable at its current bounds, so setBounds must come
            // first or the dot would be empty. This also applies to every icon set below.
            if (android.support.design.AppHelper.showsBallSettingDot(menu.context)) {
                Drawable dot = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_ball_setting_dot);
                dot.setBounds(0, 0, dot.getMinimumWidth(), dot.getMinimumHeight());
                menu.ballSettingText.setCompoundDrawables(null, dot, null, null);
            }

            menu.bookmarkText.setOnClickListener(menu);
            menu.bookmarksText.setOnClickListener(menu);
            menu.historyText.setOnClickListener(menu);
            menu.bookmarkItem.setOnClickListener(menu);
            menu.findText.setOnClickListener(menu);
            menu.shareText.setOnClickListener(menu);
            menu.desktopModeText.setOnClickListener(menu);
            menu.privateText.setOnClickListener(menu);
            menu.settingsItem.setOnClickListener(menu);
            menu.privateModeItem.setOnClickListener(menu);
            menu.noImageText.setOnClickListener(menu);
            menu.clearHistoryText.setOnClickListener(menu);
            menu.shakeText.setOnClickListener(menu);
            menu.nightModeText.setOnClickListener(menu);
            menu.incognitoText.setOnClickListener(menu);
            menu.scanText.setOnClickListener(menu);
            menu.switchUaText.setOnClickListener(menu);
            menu.translateText.setOnClickListener(menu);
            menu.ballSettingText.setOnClickListener(menu);

            menu.userIcon = (ImageView) menu.menuFrame.findViewById(R.id.user_icon);
            menu.userName = (TextView) menu.menuFrame.findViewById(R.id.user_name);
            menu.userIcon.setOnClickListener(menu);
            menu.userName.setOnClickListener(menu);
            // The dots array is allocated only if absent, and the loop below fills every slot.
            if (menu.pageDots == null) {
                menu.pageDots = new ImageView[menu.pageCount];
            }

            // One indicator dot per pager page.
            for (int j = 0; j < menu.pageCount; j++) {
                ImageView dotView = new ImageView(menu.context);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = menu.context.getResources().getDimensionPixelOffset(
                        R.dimen.indicator_margin);
                ((LinearLayout.LayoutParams) params).rightMargin = margin;
                ((LinearLayout.LayoutParams) params).leftMargin = margin;
                menu.shareBar.addView(dotView, params);
                menu.pageDots[j] = dotView;
            }
            // Marks page 0 as current to match the pager's starting item. Taps on the dim
            // container go to ToolbarButtonClickListener.
            menu.updatePageIndicator(0);
            menu.popupContainer.setOnClickListener(new ToolbarButtonClickListener(wrenchMenu));
        }

        if (wrenchMenu.isMenuShowing()) {
            wrenchMenu.hideMenu();
        } else {
            ToolbarMenu menu = wrenchMenu;
            ImageButton source = settingsButton;

            // With a pending settings dot, the menu opens on its second page and stores 1 under
            // "toolbar_add_ball_item_dot".
            if (android.support.design.AppHelper.showsSettingsDot(menu.tabManager.getContext())) {
                menu.menuPager.setCurrentItem(1);
                android.support.design.widget.AppUtils.putInt(menu.tabManager.getContext(), "toolbar_add_ball_item_dot", 1);
            }
            ShellTab activeTab = menu.tabManager.getCurrentTab();
            int disabledColor = 0;
            int enabledColor = 0;

            // Both colors come from the same night-mode preference as setNightMode, so the items
            // match the current theme.
            boolean isNightMode = android.support.design.widget.AppUtils.getBoolean(menu.context, "isNightMode", false);
            if (!isNightMode) {
                disabledColor = menu.context.getResources().getColor(
                        R.color.wrench_pager_menu_item_text_not_click_color);
            } else {
                disabledColor = menu.context.getResources().getColor(
                        R.color.wrench_pager_item_text_not_click_color_night);
            }

            if (!isNightMode) {
                enabledColor = menu.context.getResources().getColor(
                        R.color.wrench_pager_menu_item_text_color);
            } else {
                enabledColor = menu.context.getResources().getColor(
                        R.color.wrench_pager_item_text_color_night);
            }

            // Page-specific items only work on web pages, not on native pages.
            if (activeTab != null && !activeTab.isNativePage()) {
                Drawable findDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_find);
                findDrawable.setBounds(0, 0, findDrawable.getMinimumWidth(),
                        findDrawable.getMinimumHeight());
                menu.findText.setCompoundDrawables(null, findDrawable, null, null);
                menu.findText.setTextColor(enabledColor);
                menu.findText.setOnClickListener(menu);
                menu.findText.setClickable(true);

                Drawable shareDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_share);
                shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(),
                        shareDrawable.getMinimumHeight());
                menu.shareText.setCompoundDrawables(null, shareDrawable, null, null);
                menu.shareText.setTextColor(enabledColor);
                menu.shareText.setOnClickListener(menu);
                menu.shareText.setClickable(true);

                Drawable bookmarkDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_add_bookmark);
                bookmarkDrawable.setBounds(0, 0, bookmarkDrawable.getMinimumWidth(),
                        bookmarkDrawable.getMinimumHeight());
                menu.bookmarkText.setCompoundDrawables(null, bookmarkDrawable, null, null);
                menu.bookmarkText.setTextColor(enabledColor);
                menu.bookmarkText.setOnClickListener(menu);
                menu.bookmarkText.setClickable(true);

                Drawable translateDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_translate);
                translateDrawable.setBounds(0, 0, translateDrawable.getMinimumWidth(),
                        translateDrawable.getMinimumHeight());
                menu.translateText.setCompoundDrawables(null, translateDrawable, null, null);
                menu.translateText.setTextColor(enabledColor);
                menu.translateText.setOnClickListener(menu);
                menu.translateText.setClickable(true);
            } else {
                Drawable findDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_find_disable);
                findDrawable.setBounds(0, 0, findDrawable.getMinimumWidth(),
                        findDrawable.getMinimumHeight());
                menu.findText.setCompoundDrawables(null, findDrawable, null, null);
                menu.findText.setTextColor(disabledColor);
                // setOnClickListener marks a view clickable even when given null, so the explicit
                // setClickable(false) must follow it.
                menu.findText.setOnClickListener(null);
                menu.findText.setClickable(false);

                Drawable shareDisableDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_share_disable);
                shareDisableDrawable.setBounds(0, 0, shareDisableDrawable.getMinimumWidth(),
                        shareDisableDrawable.getMinimumHeight());
                menu.shareText.setCompoundDrawables(null, shareDisableDrawable, null, null);
                menu.shareText.setTextColor(disabledColor);
                menu.shareText.setOnClickListener(null);
                menu.shareText.setClickable(false);

                Drawable bookmarkDisableDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_add_bookmark_disable);
                bookmarkDisableDrawable.setBounds(0, 0, bookmarkDisableDrawable.getMinimumWidth(),
                        bookmarkDisableDrawable.getMinimumHeight());
                menu.bookmarkText
                        .setCompoundDrawables(null, bookmarkDisableDrawable, null, null);
                menu.bookmarkText.setTextColor(disabledColor);
                menu.bookmarkText.setOnClickListener(null);
                menu.bookmarkText.setClickable(false);

                Drawable translateDisableDrawable = menu.context.getResources().getDrawable(
                        R.drawable.wrench_pager_menu_translate_disable);
                translateDisableDrawable.setBounds(0, 0, translateDisableDrawable.getMinimumWidth(),
                        translateDisableDrawable.getMinimumHeight());
                menu.translateText.setCompoundDrawables(null, translateDisableDrawable, null, null);
                menu.translateText.setTextColor(disabledColor);
                menu.translateText.setOnClickListener(null);
                menu.translateText.setClickable(false);
            }
            // Called on every open, so a theme change since the last open is picked up even if
            // setNightMode skipped the menu.
            menu.refreshMenuTheme(isNightMode);
            source.setActivated(true);
            Animation bottomStart = AnimationUtils.loadAnimation(menu.context,
                    R.anim.bottom_in);

            // Fade the container background from transparent to a dim overlay.
            ObjectAnimator animator = ObjectAnimator.ofObject(
                    menu.popupContainer,
                    "backgroundColor",
                    new ArgbEvaluator(), 0x00000000, 0x4d000000);
            animator.setDuration(300);
            animator.start();

            // The slide-in animation starts before the container becomes visible, so its first
            // frame is already the animated start position.
            menu.menuFrame.startAnimation(bottomStart);
            menu.popupContainer.setVisibility(VISIBLE);

            // Queued on the progress view and run later on the UI thread, after the menu has been
            // made visible.
            menu.downloadProgress.post(menu.deferredCloseTask);
            // Sets the view's own top and bottom padding again with zero left and right, which
            // clears any horizontal padding.
            int top = menu.bookmarkItem.getPaddingTop();
            int bottom = menu.bookmarkItem.getPaddingBottom();
            menu.bookmarkItem.setPadding(0, top, 0, bottom);
            menu.tabManager.getUrlBarShadow().setAlpha(0.0f);
        }
    }

    /**
     * Intercepts before child views see the event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A release outside the settings button hides an open menu. A release on the button is
        // left to onClick, so the menu is not closed and reopened by the same tap.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A release outside the settings button closes an open menu.
            Rect rectf = new Rect();
            settingsButton.getHitRect(rectf);
            if (!rectf.contains((int) ev.getX(), (int) ev.getY())) {
                if (wrenchMenu != null && wrenchMenu.isMenuShowing()) {
                    wrenchMenu.hideMenu();
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // While the url bar is editing, a touch-down first ends editing. Returning true
            // consumes the gesture, so no toolbar button acts on that touch.
            if (tabManager.getUrlBar() != null && tabManager.getUrlBar().isEditing()) {
                tabManager.getUrlBar().dismissEditing();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The menu is refreshed only if it has been built. topLineView must already be set by
     * initialize. The toolbar background and its top line use matching day or night colors.
     */
    public final void setNightMode(boolean isNightMode) {
        if (wrenchMenu != null) {
            wrenchMenu.refreshMenuTheme(isNightMode);
        }

        if (isNightMode) {
            this.setBackgroundColor(getContext().getResources().getColor(R.color.toolbar_bg_night));
            topLineView.setBackgroundColor(getContext().getResources().getColor(
                    R.color.toolbar_topline_bg_night));
        } else {
            this.setBackgroundColor(getContext().getResources().getColor(R.color.toolbar_bg_day));
            topLineView.setBackgroundColor(getContext().getResources().getColor(
                    R.color.toolbar_topline_bg_day));
        }
    }
}
