package org.chromium.chrome.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;
import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.shell.ui.bookmark.BookmarksActivity;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** One test per page job (J9-J18, J23, J28, J43, J47), through the real activity and views. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PagesTest {
    private static HttpServer sServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private Intent mRequest;

    /** Serves "/x" as a page titled "Page x". */
    @BeforeClass
    public static void startServer() throws Exception {
        sServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        sServer.createContext("/", ex -> {
            String name = ex.getRequestURI().getPath().substring(1);
            byte[] body = ("<html><head><title>Page " + name + "</title></head><body>" + name
                    + " apple Apple apple</body></html>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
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

    private static ShellTab tab() {
        return MelsaVioActivity.getCurrentTab();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(100);
            Thread.sleep(10);
        }
    }

    private static void load(String name) throws Exception {
        MelsaVioActivity.mTabManager.loadCurrentTab(url(name));
        waitFor(() -> !tab().isLoading() && ("Page " + name).equals(tab().getTitle()));
    }

    private static void clickMenu(MelsaVioActivity activity, int id) {
        activity.findViewById(R.id.toolbar_settings).performClick();
        idle(500);
        View item = activity.findViewById(id);
        if (item == null) item = MelsaVioActivity.mTabManager.getToolbar().getWrenchMenu().findMenuView(id);
        item.performClick();
        idle(500);
    }

    /** A finger tap (or, with hold, a long press) in the middle of the view. */
    private static void touch(View view, long hold) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(hold);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(400);
    }

    /** Fills the latest input dialog's title (and URL, when given) and presses OK. */
    private static void confirmDialog(String title, String url) {
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        if (title != null) dialog.titleEdit.setText(title);
        if (url != null) dialog.urlEdit.setText(url);
        dialog.findViewById(R.id.dialog_ok).performClick();
        idle(300);
    }

    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((CommonListRow1) list.getChildAt(i)).getTitleView().getText().toString());
        }
        return titles;
    }

    private static View rowWithTitle(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((CommonListRow1) row).getTitleView().getText().toString())) return row;
        }
        fail("no row " + title + " in " + rowTitles(list));
        return null;
    }

    /** Starts the activity that the main activity asked for, as the system would. */
    private <T extends Activity> T launchRequested(MelsaVioActivity activity, Class<T> type) {
        mRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), mRequest.getComponent().getClassName());
        return launch(type, mRequest);
    }

    /** Hands the finished activity's result back to the main activity. */
    private void returnResult(MelsaVioActivity activity, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(activity).receiveResult(mRequest, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    // J12 + J13: two pages bookmarked from the menu show in the manager, one opens in the tab,
    // a rename and a delete show.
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
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.bookmark_edit_item_contextmenu_rename).performClick();
        confirmDialog("First", null);
        touch(rowWithTitle(list, "Page b"), 1000);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.bookmark_edit_item_contextmenu_delete).performClick();
        confirmDialog(null, null);
        idle(300);
        assertEquals(Arrays.asList("First"), rowTitles(list));

        touch(rowWithTitle(list, "First"), 0);
        returnResult(activity, bookmarks);
        waitFor(() -> !tab().isLoading() && "Page a".equals(tab().getTitle()));
        assertEquals(url("a"), tab().getUrl());
    }
}
