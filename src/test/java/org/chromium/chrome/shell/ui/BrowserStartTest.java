package org.chromium.chrome.shell.ui;

import static org.chromium.chrome.shell.ui.TestSupport.clickMenu;
import static org.chromium.chrome.shell.ui.TestSupport.idle;
import static org.chromium.chrome.shell.ui.TestSupport.tab;
import static org.chromium.chrome.shell.ui.TestSupport.tap;
import static org.chromium.chrome.shell.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.content_public.browser.WebContents;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** One test per browser-core job (J1-J8, J20-J22, J26, J27, J44), through the real activity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowserStartTest {
    private static HttpServer sServer;
    private ActivityController<MelsaVioActivity> mController;

    /** Serves "/x" as a page titled "Page x". */
    @BeforeClass
    public static void startServer() throws Exception {
        sServer = TestSupport.startPageServer(0, "");
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @After
    public void finish() {
        if (mController != null) mController.pause().stop().destroy();
    }

    private static String url(String name) {
        return "http://localhost:" + sServer.getAddress().getPort() + "/" + name;
    }

    private MelsaVioActivity start(Intent intent) throws Exception {
        mController = Robolectric.buildActivity(MelsaVioActivity.class, intent).setup();
        waitFor(() -> tab() != null && !tab().isLoading());
        return mController.get();
    }

    private MelsaVioActivity startWith(String name) throws Exception {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url(name))));
    }

    private static int tabCount() {
        return MelsaVioActivity.mTabManager.getCurrentModel().getCount();
    }

    private static void waitForTitle(String title) throws Exception {
        waitFor(() -> tab() != null && !tab().isLoading() && title.equals(tab().getTitle()));
    }

    private static String urlBarText(MelsaVioActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_url)).getText().toString();
    }

    // J1: the launcher opens the browser, which shows the new tab page in one tab and the toolbar.
    @Test
    public void j1_launcherStartsBrowserWithNewTabPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MelsaVioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MelsaVioActivity activity = start(next);
        assertEquals("chrome-native://newtab/", tab().getUrl());
        assertEquals(1, tabCount());
        assertEquals(View.VISIBLE, activity.getContentView().getVisibility());
        assertTrue(activity.findViewById(R.id.toolbar_back).isShown());
        assertTrue(activity.findViewById(R.id.toolbar_settings).isShown());
    }

    // J2: a link from another app opens in a tab and its title shows in the URL bar.
    @Test
    public void j2_viewIntentOpensPage() throws Exception {
        MelsaVioActivity activity = startWith("a");
        waitForTitle("Page a");
        assertEquals(url("a"), tab().getUrl());
        assertEquals("Page a", urlBarText(activity));
    }

    // J3: a URL typed in the URL bar loads in the current tab.
    @Test
    public void j3_typedUrlLoads() throws Exception {
        MelsaVioActivity activity = startWith("a");
        Settings.Secure.putString(activity.getContentResolver(), "default_input_method",
                "com.android.inputmethod.latin/.LatinIME");
        TextView field = (TextView) activity.findViewById(R.id.toolbar_url);
        tap(field);
        field.setText(url("b"));
        idle(300); // suggestions arrive
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitForTitle("Page b");
        assertEquals("Page b", urlBarText(activity));
        assertEquals(1, tabCount());
    }

    // J4: back and forward move between the two pages.
    @Test
    public void j4_backAndForward() throws Exception {
        MelsaVioActivity activity = startWith("a");
        MelsaVioActivity.mTabManager.loadCurrentTab(url("b"));
        waitForTitle("Page b");
        tap(activity.findViewById(R.id.toolbar_back));
        waitForTitle("Page a");
        tap(activity.findViewById(R.id.toolbar_forward));
        waitForTitle("Page b");
        activity.onBackPressed();
        waitForTitle("Page a");
    }

    // J5: a page that opens a window gets a new tab; window.close() closes it again.
    @Test
    public void j5_newWindowBecomesTabAndCloses() throws Exception {
        startWith("a");
        ShellTab opener = tab();
        WebContents popup = new WebContents();
        opener.getWebContentsDelegate().webContentsCreated(opener.getWebContents(), 0, "", url("c"), popup);
        assertTrue(opener.getWebContentsDelegate().addNewContents(opener.getWebContents(), popup, 0, null, true));
        waitFor(() -> tabCount() == 2);
        ShellTab opened = (ShellTab) MelsaVioActivity.mTabManager.getCurrentModel().getTabAt(
                MelsaVioActivity.mTabManager.getCurrentModel().indexOf(opener) == 0 ? 1 : 0);
        opened.getWebContentsDelegate().closeContents();
        waitFor(() -> tabCount() == 1);
    }

    // J6: a long press on a link shows the menu; "open in background" adds a tab.
    @Test
    public void j6_linkContextMenuOpensBackgroundTab() throws Exception {
        startWith("a");
        tab().showContextMenu(new ContextMenuParams(url("c"), "c", null, false, null, 10, 10, null));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.contextmenu_link_open_background).performClick();
        waitFor(() -> tabCount() == 2);
        assertEquals(url("a"), tab().getUrl());
    }

    // J7: the gallery adds a tab; the tabs come back after the activity is recreated.
    @Test
    public void j7_galleryAddsTabAndTabsAreRestored() throws Exception {
        MelsaVioActivity activity = start(new Intent(Intent.ACTION_MAIN));
        MelsaVioActivity.mTabManager.loadCurrentTab(url("a"));
        waitForTitle("Page a");
        tap(activity.findViewById(R.id.toolbar_tabs));
        waitFor(() -> MelsaVioActivity.mTabManager.isGalleryShowing());
        activity.findViewById(R.id.btn_add_container).performClick();
        waitFor(() -> tabCount() == 2);

        mController.recreate();
        waitFor(() -> MelsaVioActivity.mTabManager != null && tab() != null
                && MelsaVioActivity.mTabManager.getCurrentModel().getCount() == 2);
    }

    // J8: the private-mode item switches to incognito and says so.
    @Test
    public void j8_incognitoToggle() throws Exception {
        MelsaVioActivity activity = startWith("a");
        clickMenu(activity, R.id.appmenu_private_mode);
        assertTrue(MelsaVioActivity.isIncognitoEnabled(activity));
        assertEquals(activity.getString(R.string.wrench_menu_tip_incognito_on), ShadowToast.getTextOfLatestToast());
        assertTrue(tab().isIncognito());
    }

    // J20: desktop mode asks for desktop pages.
    @Test
    public void j20_desktopMode() throws Exception {
        MelsaVioActivity activity = startWith("a");
        clickMenu(activity, R.id.appmenu_switch_ua);
        assertTrue(tab().getUseDesktopUserAgent());
        assertEquals(activity.getString(R.string.wrench_menu_tip_desktop_on), ShadowToast.getTextOfLatestToast());
    }

    // J21: the no-image item switches image loading off.
    @Test
    public void j21_noImageMode() throws Exception {
        MelsaVioActivity activity = startWith("a");
        int before = android.support.design.widget.AppUtils.getInt(activity, "not_image_state", -1);
        clickMenu(activity, R.id.appmenu_not_picture);
        // 3 (always load) moves to 1 (smart); any other state moves to 3.
        assertEquals(before == 3 ? 1 : 3, android.support.design.widget.AppUtils.getInt(activity, "not_image_state", -1));
    }

    // J22: night mode darkens the page and says so.
    @Test
    public void j22_nightMode() throws Exception {
        MelsaVioActivity activity = startWith("a");
        clickMenu(activity, R.id.appmenu_night_mode);
        assertTrue(android.support.design.widget.AppUtils.getBoolean(activity, "isNightMode", false));
        assertEquals(activity.getString(R.string.wrench_menu_tip_night_on), ShadowToast.getTextOfLatestToast());
        assertEquals(android.graphics.Color.BLACK, ((android.graphics.drawable.ColorDrawable)
                tab().getContentViewCore().getContainerView().getBackground()).getColor());
    }

    // J26: a single tap on the world ball goes home (its default action).
    @Test
    public void j26_worldBallTapGoesHome() throws Exception {
        MelsaVioActivity activity = startWith("a");
        tap(activity.findViewById(R.id.toolbar_home));
        waitFor(() -> "chrome-native://newtab/".equals(tab().getUrl()));
    }

    // J27: a page going fullscreen hides the URL bar; back leaves fullscreen.
    @Test
    public void j27_pageFullscreenAndBack() throws Exception {
        MelsaVioActivity activity = startWith("a");
        tab().getWebContentsDelegate().toggleFullscreenModeForTab(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.urlbar).getVisibility());
        assertTrue(activity.isFullscreenActive());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.urlbar).getVisibility());
        assertFalse(activity.isFullscreenActive());
        assertEquals(url("a"), tab().getUrl());
    }

    // J44: the quit item ends the activity.
    @Test
    public void j44_quit() throws Exception {
        MelsaVioActivity activity = startWith("a");
        clickMenu(activity, R.id.appmenu_quit);
        assertTrue(activity.isFinishing());
    }
}
