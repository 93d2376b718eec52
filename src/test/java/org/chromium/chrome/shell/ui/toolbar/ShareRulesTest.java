package org.chromium.chrome.shell.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Error paths of sharing from the menu's share grid. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /** Sharing to QQ without QQ, or with a QQ older than 4.1, says QQ is not installed. */
    @Test
    public void qqShareNeedsQq41OrLater() {
        MelsaVioActivity activity = Robolectric.buildActivity(MelsaVioActivity.class).setup().get();
        idle();
        MelsaVioActivity.mTabManager.loadCurrentTab("about:blank");
        idle();
        String notInstalled = activity.getString(R.string.cz_share_sdk_not_install_qq);
        shareToQq(activity);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "4.0.9";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(activity.getPackageManager()).installPackage(qq);
        ShadowToast.reset();
        shareToQq(activity);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
    }

    private static void shareToQq(MelsaVioActivity activity) {
        activity.findViewById(R.id.toolbar_settings).performClick();
        idle();
        ToolbarMenu menu = MelsaVioActivity.mTabManager.getToolbar().getWrenchMenu();
        menu.findMenuView(R.id.appmenu_share).performClick();
        idle();
        GridView grid = (GridView) menu.shareGrid.findViewById(R.id.wrench_share_grid_view);
        for (int i = 0; i < menu.shareGrid.shareTargets.length; i++) {
            if (menu.shareGrid.shareTargets[i].platform == Platform.QQ) grid.performItemClick(null, i, i);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
