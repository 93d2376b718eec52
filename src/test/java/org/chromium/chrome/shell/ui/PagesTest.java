package org.chromium.chrome.shell.ui;

import static org.chromium.chrome.shell.ui.TestSupport.clickMenu;
import static org.chromium.chrome.shell.ui.TestSupport.idle;
import static org.chromium.chrome.shell.ui.TestSupport.tab;
import static org.chromium.chrome.shell.ui.TestSupport.tap;
import static org.chromium.chrome.shell.ui.TestSupport.touch;
import static org.chromium.chrome.shell.ui.TestSupport.waitFor;
import static org.chromium.chrome.shell.ui.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.AppUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;
import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.shell.preferences.ChromeShellPreferences;
import org.chromium.chrome.shell.ui.bookmark.BookmarksActivity;
import org.chromium.chrome.shell.ui.download.DownloadForegroundService;
import org.chromium.chrome.shell.ui.newbieguide.HighlightLayout;
import org.chromium.chrome.shell.ui.ntp.AddNtpActivity;
import org.chromium.chrome.shell.ui.settings.InputDialog;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per page job (J9-J18, J23, J28, J43, J47), through the real activity and views. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PagesTest {
    private static HttpServer sServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private Intent mRequest;

    /** Serves "/x" as a page titled "Page x" (its body: x apple Apple apple), "/x.zip" as a file. */
    @BeforeClass
    public static void startServer() throws Exception {
        sServer = TestSupport.startPageServer(0, " apple Apple apple");
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @After
    public void finish() {
        for (int i = mControllers.size() - 1; i >= 0; i--) mControllers.get(i).pause().stop().destroy();
    }

    private static String url(String name) {
        return "http://localhost:" + sServer.getAddress().getPort() + "/" + name;
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        idle(300);
        return controller.get();
    }

    private MelsaVioActivity open(String name) throws Exception {
        MelsaVioActivity activity = launch(MelsaVioActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url(name))));
        waitFor(() -> tab() != null && !tab().isLoading() && ("Page " + name).equals(tab().getTitle()));
        return activity;
    }

    private static void load(String name) throws Exception {
        MelsaVioActivity.mTabManager.loadCurrentTab(url(name));
        waitFor(() -> !tab().isLoading() && ("Page " + name).equals(tab().getTitle()));
    }

    /** Fills the latest input dialog's title (and URL, when given) and presses OK. */
    private static void confirmDialog(String title, String url) {
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        if (title != null) dialog.titleEdit.setText(title);
        if (url != null) dialog.urlEdit.setText(url);
        dialog.findViewById(R.id.dialog_ok).performClick();
        idle(300);
    }

    /** The titles of the list's rows, once the list has been laid out again. */
    private static List<String> rowTitles(ListView list) {
        idle(100);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((CommonListRow1) list.getChildAt(i)).getTitleView().getText().toString());
        }
        return titles;
    }

    private static View rowWithTitle(ListView list, String title) {
        int i = rowTitles(list).indexOf(title);
        assertTrue("no row " + title + " in " + rowTitles(list), i >= 0);
        return list.getChildAt(i);
    }

    /** The view under root showing exactly text, or null. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view (or its clickable parent) that shows text. */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle(300);
    }

    /** The new tab page's tile titles, in grid order. */
    private static List<String> tileTitles(ViewGroup grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.ntp_item_title)).getText().toString());
        }
        return titles;
    }

    /** A tap (or long press) on the middle (or the top left corner) of the tile titled title. */
    private static void touchTile(ViewGroup grid, String title, long hold, boolean corner) {
        int i = tileTitles(grid).indexOf(title);
        assertTrue("no tile " + title + " in " + tileTitles(grid), i >= 0);
        View tile = grid.getChildAt(i);
        touch(grid, tile.getLeft() + (corner ? 2 : tile.getWidth() / 2f),
                tile.getTop() + (corner ? 2 : tile.getHeight() / 2f), hold);
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View popupMenu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Starts the activity that the main activity asked for, as the system would. */
    private <T extends Activity> T launchRequested(MelsaVioActivity activity, Class<T> type) {
        mRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), mRequest.getComponent().getClassName());
        return launch(type, mRequest);
    }

    // J12 + J13: two pages bookmarked from the menu show in the manager; a rename, a delete and a
    // move into a new folder show; the bookmark opens from its folder in the tab.
    @Test
    public void j12_j13_bookmarksAddOpenRenameDelete() throws Exception {
        MelsaVioActivity activity = open("a");
        clickMenu(activity, R.id.appmenu_bookmark);
        confirmDialog(null, null);
        assertEquals(activity.getString(R.string.add_bookmark_success), ShadowToast.getTextOfLatestToast());
        load("b");
        clickMenu(activity, R.id.appmenu_bookmark);
        confirmDialog(null, null);

        clickMenu(activity, R.id.appmenu_bookmark_list);
        BookmarksActivity bookmarks = launchRequested(activity, BookmarksActivity.class);
        ListView list = (ListView) bookmarks.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Page a", "Page b"), rowTitles(list));

        touch(rowWithTitle(list, "Page a"), 1000);
        popupMenu().findViewById(R.id.bookmark_edit_item_contextmenu_rename).performClick();
        confirmDialog("First", null);
        touch(rowWithTitle(list, "Page b"), 1000);
        popupMenu().findViewById(R.id.bookmark_edit_item_contextmenu_delete).performClick();
        confirmDialog(null, null);
        assertEquals(Arrays.asList("First"), rowTitles(list));

        // In edit mode: a new folder, and the bookmark moved into it (tap it, pick the folder).
        bookmarks.findViewById(R.id.btn_edit).performClick();
        bookmarks.findViewById(R.id.btn_new_folder).performClick();
        confirmDialog("Folder", null);
        touch(rowWithTitle(list, "First"), 0);
        touch((View) findText(dialogView(), "Folder").getParent(), 0); // the folder tree's row
        confirmDialog(null, null);
        bookmarks.findViewById(R.id.btn_edit).performClick();
        assertEquals(Arrays.asList("Folder"), rowTitles(list));

        touch(rowWithTitle(list, "Folder"), 0);
        assertEquals(Arrays.asList("First"), rowTitles(list));
        touch(rowWithTitle(list, "First"), 0);
        assertTrue(bookmarks.isFinishing()); // its result goes back to the main activity
        shadowOf(activity).receiveResult(mRequest, shadowOf(bookmarks).getResultCode(),
                shadowOf(bookmarks).getResultIntent());
        waitFor(() -> !tab().isLoading() && "Page a".equals(tab().getTitle()));
        assertEquals(url("a"), tab().getUrl());
    }

    // J9 + J10: a visited page is in "add to NTP" -> recent; added, it shows on the new tab page
    // (after the prepopulated sites, before the add tile), opens, and can be renamed and deleted.
    @Test
    public void j9_j10_addRecentSiteToNewTabPage() throws Exception {
        MelsaVioActivity activity = open("n");
        tap(activity.findViewById(R.id.toolbar_home));
        waitFor(() -> "chrome-native://newtab/".equals(tab().getUrl()));
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.ntp_grid);
        List<String> before = tileTitles(grid);
        assertEquals(Arrays.asList("Wikipedia", "OpenStreetMap", "Bookmarks"), before.subList(0, 3));
        touchTile(grid, "", 0, false); // the add tile

        AddNtpActivity add = launchRequested(activity, AddNtpActivity.class);
        View pager = add.findViewById(R.id.tab_view_pager);
        clickText(pager, add.getString(R.string.add_ntp_recent));
        idle(500);
        clickText(pager, "Page n");
        add.findViewById(R.id.back).performClick();
        idle(500);
        List<String> after = tileTitles(grid);
        assertEquals("Page n", after.get(after.size() - 2));
        touchTile(grid, "Page n", 0, false);
        waitFor(() -> url("n").equals(tab().getUrl()));

        tap(activity.findViewById(R.id.toolbar_home));
        waitFor(() -> "chrome-native://newtab/".equals(tab().getUrl()));
        grid = (ViewGroup) activity.findViewById(R.id.ntp_grid);
        touchTile(grid, "Page n", 1000, false); // edit mode
        touchTile(grid, "Page n", 0, false);
        confirmDialog("Mine", null);
        assertTrue(tileTitles(grid).contains("Mine"));
        touchTile(grid, "Mine", 0, true); // the delete corner
        assertEquals(before, tileTitles(grid));
        activity.onBackPressed(); // leaves edit mode only
        assertEquals(View.VISIBLE, activity.findViewById(R.id.urlbar).getVisibility());
        assertEquals("chrome-native://newtab/", tab().getUrl());

        // Opened again once the main activity is gone, the screen closes instead of crashing.
        mControllers.remove(0).pause().stop().destroy();
        assertTrue(launch(AddNtpActivity.class, mRequest).isFinishing());
    }

    // J15 + J16: a visited page shows on the history page; clear history empties it.
    @Test
    public void j15_j16_historyPageAndClearHistory() throws Exception {
        MelsaVioActivity activity = open("h");
        clickMenu(activity, R.id.appmenu_history);
        waitFor(() -> "chrome://history/".equals(tab().getUrl()) && !tab().isLoading());
        assertTrue(tab().getWebContents().getPageText().contains("Page h\n" + url("h")));

        clickMenu(activity, R.id.appmenu_clear_history);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clear_history_dialog_ok).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.clear_history_success), ShadowToast.getTextOfLatestToast());
        tab().reload();
        waitFor(() -> !tab().isLoading());
        assertEquals("", tab().getWebContents().getPageText());
    }

    // J17: a file served on localhost downloads (its notification service running meanwhile) and
    // shows as finished on the downloads page.
    @Test
    public void j17_downloadShowsFinishedOnDownloadsPage() throws Exception {
        MelsaVioActivity activity = open("d");
        MelsaVioActivity.mTabManager.loadCurrentTab(url("f.zip"));
        waitFor(() -> !tab().isLoading());
        clickMenu(activity, R.id.wrench_pager_menu_download_layout);
        waitFor(() -> "chrome-native://downloads/".equals(tab().getUrl()));
        ListView list = (ListView) tab().getView().findViewById(android.R.id.list);
        String done = "2.9KB - " + activity.getString(R.string.download_state_complete);
        waitFor(() -> findText(list, "f.zip") != null && findText(list, done) != null);
        // The ongoing-download notification's service ran while the file downloaded.
        String service = DownloadForegroundService.class.getName();
        assertEquals(service, shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(service, shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    // J18: find in page counts the matches of a word on the loaded page and steps through them.
    @Test
    public void j18_findInPageCountsMatches() throws Exception {
        MelsaVioActivity activity = open("p");
        clickMenu(activity, R.id.appmenu_find);
        ((TextView) activity.findViewById(R.id.findbar_edittext)).setText("apple");
        idle(300);
        TextView info = (TextView) activity.findViewById(R.id.findbar_info);
        assertEquals("1 / 3", info.getText().toString());
        activity.findViewById(R.id.findbar_forward).performClick();
        idle(300);
        assertEquals("2 / 3", info.getText().toString());
    }

    private View openSettings(MelsaVioActivity activity) throws Exception {
        clickMenu(activity, R.id.appmenu_settings);
        waitFor(() -> "chrome-native://settings/".equals(tab().getUrl()));
        idle(500);
        return tab().getView();
    }

    private static boolean pref(String key, boolean def) {
        return AppUtils.getBoolean(RuntimeEnvironment.getApplication(), key, def);
    }

    // J28: each settings switch and choice changes what it names.
    @Test
    public void j28_settingsRowsChangeTheirSettings() throws Exception {
        MelsaVioActivity activity = open("s");
        View page = openSettings(activity);
        clickText(page, "Google ( google.com )");
        assertEquals(1, TemplateUrlService.getInstance().getDefaultSearchEngineIndex());
        assertFalse(((CompoundButton) findText(page, "Baidu ( baidu.com )")).isChecked());

        boolean adblock = pref("adblock_switch", true);
        page.findViewById(R.id.preference_adblock_switch).performClick();
        assertEquals(!adblock, pref("adblock_switch", true));

        boolean fullscreen = pref("fullscreen_switch", false);
        page.findViewById(R.id.preference_fullscreen_switch).performClick();
        assertEquals(!fullscreen, tab().getFullscreenManager() != null);

        boolean previous = pref("ShakeSupportPreviousPager", false);
        page.findViewById(R.id.shake_setting_switch_layout).performClick();
        assertEquals(!previous, pref("ShakeSupportPreviousPager", false));

        page.findViewById(R.id.drag_factor_low).performClick();
        assertEquals(90, AppUtils.getInt(activity, "drag_back_forward_factor", 0));

        page.findViewById(R.id.preference_quit_switch).performClick();
        clickMenu(activity, R.id.appmenu_quit);
        assertEquals(0, MelsaVioActivity.mTabManager.getModel(false).getCount());
    }

    // J28 + J16: the default-browser row opens the system chooser, the clear-data row clears the
    // history, and quick taps on the engine version open the engine's own settings.
    @Test
    public void j28_j16_settingsActions() throws Exception {
        MelsaVioActivity activity = open("c");
        View page = openSettings(activity);
        page.findViewById(R.id.preferences_set_default_browser).performClick();
        assertEquals("com.android.internal.app.ResolverActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.preferences_remove_browsing_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.browsing_data_remover_remove).performClick();
        idle(300);
        for (int i = 0; i < 7; i++) page.findViewById(R.id.preferences_about_chromium_version).performClick();
        assertEquals(ChromeShellPreferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickMenu(activity, R.id.appmenu_history);
        waitFor(() -> "chrome://history/".equals(tab().getUrl()) && !tab().isLoading());
        assertEquals("", tab().getWebContents().getPageText());
    }

    // J23: translate opens the page through the translator's prefix in a new tab. (The translator
    // is reached through a proxy that is the local server, so nothing leaves this machine.)
    @Test
    public void j23_translateOpensTranslatedPageInNewTab() throws Exception {
        MelsaVioActivity activity = open("t");
        ProxySelector saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Arrays.asList("localhost".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, sServer.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            clickMenu(activity, R.id.appmenu_web_translate);
            clickText(dialogView(), activity.getString(R.string.baidu_trans));
            clickText(dialogView(), "To English");
            waitFor(() -> !tab().isLoading() && "Page transpage".equals(tab().getTitle()));
        } finally {
            ProxySelector.setDefault(saved);
        }
        assertEquals("http://translate.baiducontent.com/transpage?from=auto&to=en&source=url&query="
                + URLEncoder.encode(url("t"), "UTF-8"), tab().getUrl());
        assertEquals(2, MelsaVioActivity.mTabManager.getCurrentModel().getCount());
    }

    /** The newbie guide's overlay on the activity's window, or null. */
    private static View guideOverlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof HighlightLayout) return decor.getChildAt(i);
        }
        return null;
    }

    // J43: after an update, opening the tab gallery highlights the tab-style switch; a touch
    // dismisses the guide and it is not shown again.
    @Test
    public void j43_newbieGuideOnFirstGalleryOpening() throws Exception {
        AppUtils.putString(RuntimeEnvironment.getApplication(), "version_code_combine", "0_0");
        MelsaVioActivity activity = open("g");
        assertEquals(null, guideOverlay(activity));
        tap(activity.findViewById(R.id.toolbar_tabs));
        waitFor(() -> MelsaVioActivity.mTabManager.isGalleryShowing());
        View overlay = guideOverlay(activity);
        assertNotNull(overlay);
        touch(overlay, 0);
        assertEquals(null, guideOverlay(activity));

        activity.onBackPressed();
        idle(500);
        tap(activity.findViewById(R.id.toolbar_tabs));
        waitFor(() -> MelsaVioActivity.mTabManager.isGalleryShowing());
        assertEquals(null, guideOverlay(activity));
    }

    // J11: a promote_info config with its downloaded image shows the banner on the new tab page;
    // a tap opens the link (with ref) and the banner stays away for that version.
    @Test
    public void j11_promotionBannerOnNewTabPage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir(); // as the config service leaves it
        Files.write(new File(dir, "promote_info_#_3.config").toPath(), ("{\"enable\":true,\"link\":\""
                + url("promo") + "\",\"img\":\"" + url("img.png") + "\"}").getBytes("UTF-8"));
        writePng(new File(dir, "banner_img"));
        MelsaVioActivity activity = launch(MelsaVioActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> tab() != null && "chrome-native://newtab/".equals(tab().getUrl()));
        View banner = tab().getView().findViewById(R.id.banner_bg);
        assertNotNull(banner);
        ((View) banner.getParent()).performClick();
        waitFor(() -> !tab().isLoading() && "Page promo".equals(tab().getTitle()));
        assertEquals(url("promo") + "?ref=com.melsavio.browser_phone", tab().getUrl());

        tap(activity.findViewById(R.id.toolbar_home));
        waitFor(() -> "chrome-native://newtab/".equals(tab().getUrl()));
        assertEquals(null, tab().getView().findViewById(R.id.banner_bg));
    }

    // J47: another caller adds a tile through the app's provider; the open new tab page shows it;
    // the row can be read by its URI, and a delete takes the tile away.
    @Test
    public void j47_providerTileShowsOnNewTabPage() throws Exception {
        MelsaVioActivity activity = launch(MelsaVioActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> tab() != null && "chrome-native://newtab/".equals(tab().getUrl()));
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.ntp_grid);
        Uri ntp = Uri.parse("content://com.melsavio.browser_phone.useraction/ntp");
        ContentValues values = new ContentValues();
        values.put("url", url("x"));
        values.put("title", "From a caller");
        values.put("order_number", 99);
        Uri row = activity.getContentResolver().insert(ntp, values);
        waitFor(() -> tileTitles(grid).contains("From a caller"));

        try (Cursor c = activity.getContentResolver().query(row, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(url("x"), c.getString(c.getColumnIndex("url")));
        }
        assertEquals(1, activity.getContentResolver().delete(ntp, "url = ?", new String[] {url("x")}));
        waitFor(() -> !tileTitles(grid).contains("From a caller"));
    }
}
