package android.support.design;

import android.content.Context;

import org.chromium.chrome.shell.ui.TabManager;

/**
 * TabManager's names for two members of {@link AppHelper}: the stored login and the tab limit.
 */
public final class AccountHelper {
    public static Object getUserInfo(Context context) {
        return AppHelper.getUserInfo(context);
    }

    public static boolean isTabLimitReached(TabManager tabManager, boolean showToast, int count) {
        return AppHelper.isTabLimitReached(tabManager, showToast, count);
    }
}
