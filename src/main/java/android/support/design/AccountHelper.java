package android.support.design;

import android.content.Context;

import org.chromium.chrome.shell.ui.TabManager;

/**
 * TabManager's names for two members of {@link a}: the stored login and the tab limit.
 */
public final class AccountHelper {
    public static Object getUserInfo(Context context) {
        return a.c(context);
    }

    public static boolean isTabLimitReached(TabManager tabManager, boolean showToast, int count) {
        return a.a(tabManager, showToast, count);
    }
}
