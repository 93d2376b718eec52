/*
 * Covers the QQ share's failure path: with no QQ package, or one older than 4.1, the share shows
 * the not-installed toast. It reuses ShareGridTest's shareTo and installQq on an activity that
 * opened about:blank.
 */
package org.chromium.chrome.shell.ui.toolbar;

import static org.chromium.chrome.shell.ui.TestSupport.idle;
import static org.junit.Assert.assertEquals;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Error paths of sharing from the menu's share grid. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /** Sharing to QQ without QQ, or with a QQ older than 4.1, says QQ is not installed. */
    @Test
    public void qqShareNeedsQq41OrLater() {
        MelsaVioActivity activity = Robolectric.buildActivity(MelsaVioActivity.class).setup().get();
        idle(500);
        // Gives the current tab a loaded page, so the share has a title and URL to send.
        MelsaVioActivity.mTabManager.loadCurrentTab("about:blank");
        idle(500);
        String notInstalled = activity.getString(R.string.cz_share_sdk_not_install_qq);
        // No QQ package exists yet, so the not-installed toast is expected.
        ShareGridTest.shareTo(activity, Platform.QQ);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());

        // 4.0.9 sits just below 4.1, so an installed but older QQ still counts as missing.
        ShareGridTest.installQq(activity, "4.0.9");
        // Without this reset, the first toast would satisfy the second assertion even if no new
        // toast appeared.
        ShadowToast.reset();
        ShareGridTest.shareTo(activity, Platform.QQ);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
    }
}
