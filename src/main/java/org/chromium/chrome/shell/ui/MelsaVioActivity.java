/*
 * Starts in a fullscreen, invisible, sensor-locked state, reads the start intent, sets up the tab
 * manager and starts the browser process. StartupCallback then calls initStartupState, which
 * builds the native window, the video client, gestures, Beam and shake detection. Later intents,
 * activity results, the menu key and the back key are passed to the tab manager, each after
 * checking that it exists and is ready. The tab manager is kept in a static field and in
 * AppHelper, so other code reaches it through getCurrentTab; onDestroy clears both.
 */
package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melsavio.browser_phone.R;

import org.chromium.base.library_loader.LibraryProcessType;
import org.chromium.chrome.browser.nfc.BeamController;
import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.StatusBarTinter;
import org.chromium.chrome.shell.ui.shake.GyroscopeChecker;
import org.chromium.chrome.shell.ui.shake.ShakeCallback;
import org.chromium.chrome.shell.ui.shake.ShakeDetector;
import org.chromium.chrome.shell.ui.toolbar.Toolbar;
import org.chromium.chrome.shell.ui.toolbar.WorldBallLongPressGuide;
import org.chromium.content.browser.BrowserStartupController;
import org.chromium.content.browser.ContentVideoViewClient;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.ui.base.WindowAndroid;

/**
 * The browser window. It lays out the tab manager and its overlay, starts the browser process and,
 * once that is up, hands the native state to the tab manager. Tabs load from
 * TabManagerRenderView.onReadyToRender onwards through ActivityLoadHelper.
 */
public class MelsaVioActivity extends Activity {
    /**
     * Static and cleared in onDestroy, so static callers get null before onCreate and after the
     * activity is destroyed.
     */
    public static TabManager mTabManager;
    /**
     * Set in initStartupState from the "ShakeIsGyroscope" setting, with the hardware check as its
     * default.
     */
    public static boolean sGyroscopeSupported;

    Handler mHandler;
    View mContentView;
    StatusBarTinter mStatusBarTinter;
    WorldBallLongPressGuide mFloatingPanel;
    View mFloatingPanelView;
    /**
     * Filled by readIntent; each intent sets at most one of this and mSharedText.
     */
    String mPendingUrl;
    String mSharedText;
    /**
     * Set together with mExternalLaunchTab in onNewIntent: the tab that was current before an
     * external link opened a new one.
     */
    ShellTab mPreviousTab;
    /**
     * The tab made for an external link; pressing back on it with no history closes it and selects
     * mPreviousTab again.
     */
    ShellTab mExternalLaunchTab;
    /**
     * Fullscreen video state, kept apart from mFullscreenMode for the window; isFullscreenActive
     * is true when either one is set.
     */
    boolean mInFullscreen;
    public boolean mBotEnabled;
    public boolean customHomeEnabled;

    private boolean mFullscreenMode;
    private WindowAndroid mWindowAndroid;
    private FullscreenVideoClient mVideoViewClient;
    /**
     * Built by loadUrlOrSearch on first use and reused for later queries.
     */
    private AutocompleteController mAutocomplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // The startup look: WindowSetupRunnable undoes it once the browser process is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.melsavio_activity);
        mContentView = findViewById(R.id.melsavio_root);
        // Hidden during startup together with the fullscreen flag.
        mContentView.setVisibility(View.INVISIBLE);

        mTabManager = (TabManager) findViewById(R.id.melsavio_tab_manager);
        // Published for code outside this activity; cleared along with mTabManager in onDestroy.
        android.support.design.AppHelper.tabManager = mTabManager;
        mTabManager.setOverlayContainer((ViewGroup) findViewById(R.id.melsavio_overlay));
        // Runs before setupViews, so the pending URL or shared text is in place before the views
        // and the first load are set up.
        readIntent(getIntent());
        // Records "version_code_combine" (first and current version), which the world ball panel
        // reads while the views are set up.
        android.support.design.AppHelper.isFreshInstall(this);
        mTabManager.setupViews(new ActivityLoadHelper(this, "chrome-native://newtab/"));

        // Asynchronous: initStartupState runs through StartupCallback once the process is up, and
        // the native-backed fields stay null until then.
        BrowserStartupController.get(this, LibraryProcessType.PROCESS_BROWSER)
                .startBrowserProcessesAsync(new StartupCallback(this));
    }

    /** Reads a start intent into the pending URL or shared text; the first tab load uses them. */
    private void readIntent(Intent intent) {
        // Checked in this order: a VIEW intent with data wins, then shared text, then a non-empty
        // "url" extra; for example, a VIEW intent that also carries "url" loads its data URI.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            mPendingUrl = intent.getDataString();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            mSharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            mPendingUrl = intent.getStringExtra("url");
        }
    }

    /** Called by StartupCallback once the browser process runs. */
    void initStartupState() {
        // getWindowAndroid and getVideoViewClient return null until this runs.
        mWindowAndroid = new WindowAndroid(this);
        mVideoViewClient = new FullscreenVideoClient(this, this);
        mTabManager.onNativeInitialized();
        mTabManager.getToolbar().createGestureController();
        BeamController.registerForBeam(this, new BeamUrlProvider(this));

        // A stored "ShakeIsGyroscope" value overrides the hardware check.
        sGyroscopeSupported = AppUtils.getBoolean(this, "ShakeIsGyroscope", CommonUtils.hasGyroscope(this));
        // Always set up: it listens only while "ShakePageCheck" is on, and the menu, the settings
        // and ShakeSettingActivity switch it later through registerSensor.
        ShakeDetector.initAndRegister(this, new ShakeCallback(this));
        if (sGyroscopeSupported) {
            // The listener marks the gyroscope unsupported when it only reports zero readings.
            GyroscopeChecker checker = new GyroscopeChecker();
            checker.context = this;
            checker.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscope = checker.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // A device without a gyroscope sensor skips the check and keeps the flag as it was
            // set.
            if (gyroscope != null) {
                checker.sensorManager.registerListener(checker.gyroListener, gyroscope,
                        SensorManager.SENSOR_DELAY_NORMAL);
                // The check ends after 2000 ms.
                checker.handler.postDelayed(checker.unregisterTask, 2000);
            }
        }
        // The toolbar tip appears 3000 ms after startup.
        mHandler.postDelayed(new ToolbarTipRunnable(this), 3000);
    }

    public static ShellTab getCurrentTab() {
        // Null before onCreate, after onDestroy, or when the manager has no current tab.
        return mTabManager == null ? null : mTabManager.getCurrentTab();
    }

    public static boolean isIncognitoEnabled(Context context) {
        return AppUtils.getBoolean(context, "isIncognitoMode", false);
    }

    static View getFloatingPanelView(MelsaVioActivity activity) {
        return activity.mFloatingPanelView;
    }

    static void setSharedText(MelsaVioActivity activity, String text) {
        activity.mSharedText = text;
    }

    public WindowAndroid getWindowAndroid() {
        return mWindowAndroid;
    }

    public ContentVideoViewClient getVideoViewClient() {
        return mVideoViewClient;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setFullscreenMode(boolean fullscreen) {
        mFullscreenMode = fullscreen;
        CommonUtils.setFullscreen(this, fullscreen);
    }

    boolean isFullscreenActive() {
        return mInFullscreen || mFullscreenMode;
    }

    void exitFullscreenIfActive() {
        // Video fullscreen is left through the video client, which exists only after startup.
        if (mInFullscreen && mVideoViewClient != null) {
            mVideoViewClient.exitFullscreenVideo();
        }
        ShellTab tab = getCurrentTab();
        if (mFullscreenMode && tab != null && tab.fullscreen) {
            // The same path a page takes when it leaves fullscreen itself.
            tab.getWebContentsDelegate().toggleFullscreenModeForTab(false);
        } else if (mFullscreenMode) {
            // No tab is in fullscreen, so only the window mode is turned off.
            setFullscreenMode(false);
        }
    }

    public void applyStatusBarNightMode(boolean night) {
        // While the tinter is unset, nothing changes.
        if (mStatusBarTinter != null) {
            mStatusBarTinter.setNightMode(night);
            mStatusBarTinter.setColor(R.color.status_bar_color);
        }
    }

    /** Loads the top suggestion for the text: the URL when it is one, otherwise a search. */
    public void loadUrlOrSearch(String text) {
        // Empty text and a missing tab manager are both ignored.
        if (mTabManager == null || TextUtils.isEmpty(text)) return;
        if (mAutocomplete == null) {
            mAutocomplete = new AutocompleteController(Profile.getLastUsedProfile(),
                    new OmniboxSuggestionListener(this));
        }
        ShellTab tab = mTabManager.getCurrentTab();
        // The current tab's URL, or an empty string when there is no tab, goes along with the
        // trimmed text.
        mAutocomplete.start(Profile.getLastUsedProfile(), tab == null ? "" : tab.getUrl(),
                text.trim(), true, 10);
    }

    /** Quit: the tabs are kept for the next start unless the user chose to close them all. */
    public void requestExit() {
        if (mTabManager != null && mTabManager.getTabModelSelector() != null) {
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("quite_and_close_all_tabs", false)) {
                // Tabs are closed before saving, so the saved state holds none for the next start.
                mTabManager.getModel(false).closeAllTabs();
            }
            // Saved either way, before finish.
            mTabManager.saveTabs();
        }
        finish();
    }

    void dismissFloatingPanel() {
        if (mFloatingPanel != null) {
            mFloatingPanel.hide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before startup, the intent replaces the activity's intent and is read like a start
        // intent.
        if (mTabManager == null || !mTabManager.isReady()) {
            // Not started yet: the first tab load picks it up.
            setIntent(intent);
            readIntent(intent);
            return;
        }
        String action = intent.getAction();
        // A web search and shared text act on the current tab; anything else is treated as a URL.
        if (Intent.ACTION_WEB_SEARCH.equals(action)) {
            loadUrlOrSearch(intent.getStringExtra(SearchManager.QUERY));
        } else if (Intent.ACTION_SEND.equals(action)) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(text)) mTabManager.loadCurrentTab(text);
        } else {
            String url = Intent.ACTION_VIEW.equals(action) && intent.getData() != null
                    ? intent.getDataString() : intent.getStringExtra("url");
            // Without a URL from the data or the "url" extra, the intent is dropped.
            if (TextUtils.isEmpty(url)) return;
            // The gallery, the world selector and fullscreen are closed first, with the same calls
            // that back uses.
            if (mTabManager.isGalleryShowing()) mTabManager.setGalleryNightMode(false);
            if (mTabManager.isWorldSelectorVisible()) mTabManager.updateWorldSelector(true);
            if (isFullscreenActive()) exitFullscreenIfActive();
            ShellTab current = mTabManager.getCurrentTab();
            ShellTab tab = mTabManager.createTabFromParams(new LoadUrlParams(url, 6),
                    TabModel.TabLaunchType.FROM_NEWTAB, null, isIncognitoEnabled(this));
            // When no tab could be made, the URL loads in the current tab and back has nothing to
            // undo.
            if (tab == null) {
                mTabManager.loadCurrentTab(url);
            } else {
                mPreviousTab = current;
                mExternalLaunchTab = tab;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, before the RESULT_OK filter, so it also sees
        // cancels.
        com.melsavio.sharesdk.share.core.ShareSdk.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || mTabManager == null) return;
        // Request 100 returns a URL in EXTRA_TEXT; request 5 returns scanner text, which may be a
        // URL or a search.
        if (requestCode == 100) {
            String url = data.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(url)) mTabManager.loadCurrentTab(url);
        } else if (requestCode == 5) {
            loadUrlOrSearch(data.getStringExtra("request_data_scanner"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTabManager != null) mTabManager.handleConfigChange(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Before startup, the menu key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mTabManager != null && mTabManager.isReady()) {
            mTabManager.getToolbar().toggleWrenchMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Before startup, back does the default, which finishes the activity.
        if (mTabManager == null || !mTabManager.isReady()) {
            super.onBackPressed();
            return;
        }
        Toolbar toolbar = mTabManager.getToolbar();
        ShellTab tab = mTabManager.getCurrentTab();
        // Checked in order, and only the first match acts: menu, gallery, world selector, URL bar
        // editing, fullscreen, native page, history, external launch tab, then exit.
        if (toolbar.getWrenchMenu() != null && toolbar.getWrenchMenu().isMenuShowing()) {
            toolbar.getWrenchMenu().hideMenu();
        } else if (mTabManager.isGalleryShowing()) {
            // Closes the gallery, whatever its name says.
            mTabManager.setGalleryNightMode(true);
        } else if (mTabManager.isWorldSelectorVisible()) {
            mTabManager.updateWorldSelector(true);
        } else if (mTabManager.getUrlBar().dismissEditing()) {
            // dismissEditing returns true when it ended an edit, and back stops there.
            return;
        } else if (isFullscreenActive()) {
            exitFullscreenIfActive();
        } else if (tab != null && tab.isNativePage() && tab.getNativePage().goBack()) {
            return; // the page used it (the NTP leaves edit mode, downloads leave selection)
        } else if (tab != null && tab.canGoBack()) {
            tab.goBack();
        } else if (tab != null && tab == mExternalLaunchTab) {
            // Cleared so that this close happens only once for the tab.
            mExternalLaunchTab = null;
            TabModel model = mTabManager.getCurrentModel();
            mTabManager.closeTab(tab);
            // -1 when the previous tab is gone; the model then keeps whatever selection the close
            // left.
            int index = model.indexOf(mPreviousTab);
            if (index >= 0) model.setIndex(index, TabModel.TabSelectionType.FROM_USER);
        } else {
            // Nothing is left to go back to, so the app quits.
            requestExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tabs are saved on every pause.
        if (mTabManager != null) mTabManager.saveTabs();
    }

    @Override
    protected void onDestroy() {
        if (mTabManager != null) {
            mTabManager.destroy();
            // The static references are cleared, so getCurrentTab returns null once the manager is
            // destroyed.
            mTabManager = null;
            android.support.design.AppHelper.tabManager = null;
        }
        super.onDestroy();
    }
}
