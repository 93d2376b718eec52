/*
 * Starts MelsaVioActivity on a page from a local HttpServer and shares it through the menu's share
 * grid, as a user would tap it. The test then checks the clipboard, toasts and started intents for
 * each platform. One server serves the whole class on a port the system picks, and url() reads
 * that port back. shareTo and installQq are package-level statics that ShareRulesTest also calls.
 * QQ succeeds once a QQ package is installed. Weibo goes through SinaAssistActivity, whose result
 * the test feeds back by hand.
 */
package org.chromium.chrome.shell.ui.toolbar;

import static org.chromium.chrome.shell.ui.TestSupport.clickMenu;
import static org.chromium.chrome.shell.ui.TestSupport.idle;
import static org.chromium.chrome.shell.ui.TestSupport.startPageServer;
import static org.chromium.chrome.shell.ui.TestSupport.tab;
import static org.chromium.chrome.shell.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.GridView;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ui.SinaAssistActivity;
import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J19: the menu's share grid shares the page's title and URL on every channel that has one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareGridTest {
    /**
     * Shared by every test in the class; it is started before and stopped after them all.
     */
    private static HttpServer sServer;
    private ActivityController<MelsaVioActivity> mController;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the empty extra leaves the page body as
        // just "a".
        sServer = startPageServer(0, "");
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @After
    public void finish() {
        // Null when a test failed before startWithPage built the activity.
        if (mController != null) mController.pause().stop().destroy();
    }

    private static String url() {
        // Path "/a" makes the server title the page "Page a", which the waits and share texts
        // depend on.
        return "http://localhost:" + sServer.getAddress().getPort() + "/a";
    }

    private MelsaVioActivity startWithPage() throws Exception {
        // An ACTION_VIEW intent with the URL makes the browser open the page when it starts.
        mController = Robolectric.buildActivity(MelsaVioActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url()))).setup();
        // tab() is null until the tab manager creates a tab, so it is checked first; the title
        // confirms the server's page, not a blank one, has loaded.
        waitFor(() -> tab() != null && !tab().isLoading() && "Page a".equals(tab().getTitle()));
        return mController.get();
    }

    /** Menu, its share item, then the grid item of the platform, as a user taps them. */
    static void shareTo(MelsaVioActivity activity, Platform platform) {
        // Only what this share starts is looked at.
        shadowOf(activity).clearNextStartedActivities();
        // The for-result queue is kept apart from the one just cleared, so it is drained by
        // polling until empty; older requests are then never taken for this share's.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // dropped
        }
        clickMenu(activity, R.id.appmenu_share);
        ToolbarMenu menu = MelsaVioActivity.mTabManager.getToolbar().getWrenchMenu();
        GridView grid = (GridView) menu.shareGrid.findViewById(R.id.wrench_share_grid_view);
        // Finds the grid position of the platform's target and clicks it there; if no target has
        // that platform, nothing is clicked.
        for (int i = 0; i < menu.shareGrid.shareTargets.length; i++) {
            if (menu.shareGrid.shareTargets[i].platform == platform) {
                grid.performItemClick(null, i, i);
            }
        }
        // Lets work posted by the share, such as toasts and intents, run before callers check.
        idle(500);
    }

    /** Installs a QQ app of that version. */
    static void installQq(Activity activity, String version) {
        // Only the package name and version name are set; the QQ check compares the version
        // against 4.1, as ShareRulesTest shows with 4.0.9.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = version;
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    // J19
    @Test
    public void j19_shareGridSharesTitleAndUrl() throws Exception {
        MelsaVioActivity activity = startWithPage();
        ShadowActivity shadow = shadowOf(activity);
        // The share text is the title, one space, then the URL.
        String text = "Page a " + url();

        shareTo(activity, Platform.COPY);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the URL on the clipboard, without the title.
        assertEquals(url(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.cz_share_sdk_share_copy), ShadowToast.getTextOfLatestToast());

        shareTo(activity, Platform.SMS);
        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // "sms:" names no recipient; the text travels in the "sms_body" extra.
        assertEquals("sms:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));

        shareTo(activity, Platform.OTHERS);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Page a", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // QQ needs the QQ app (4.1 or later); the Tencent stand-in then reports success.
        installQq(activity, "8.0");
        // Cleared so the copy toast from earlier can't satisfy the next assertion.
        ShadowToast.reset();
        shareTo(activity, Platform.QQ);
        assertEquals(activity.getString(R.string.cz_share_sdk_share_success), ShadowToast.getTextOfLatestToast());

        // Weibo runs in SinaAssistActivity: the stand-in signs in, posts, and the result comes back.
        ShadowToast.reset();
        shareTo(activity, Platform.SINA);
        Intent assistIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SinaAssistActivity.class.getName(), assistIntent.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds SinaAssistActivity
        // itself from the same intent.
        SinaAssistActivity assist = Robolectric.buildActivity(SinaAssistActivity.class, assistIntent).setup().get();
        idle(500);
        assertTrue(assist.isFinishing());
        // A non-empty access token in the Weibo preferences shows the sign-in step ran.
        assertFalse(activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
                .getString("access_token", "").isEmpty());
        Intent result = shadowOf(assist).getResultIntent();
        assertEquals(200, result.getIntExtra("sina_share_result_code", -1));
        // Delivers the assist activity's result to the browser activity for the same request, as
        // the system would after it finishes.
        shadow.receiveResult(assistIntent, shadowOf(assist).getResultCode(), result);
        idle(500);
        assertEquals(activity.getString(R.string.cz_share_sdk_share_success), ShadowToast.getTextOfLatestToast());
    }
}
