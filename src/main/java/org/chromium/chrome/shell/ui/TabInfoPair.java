/*
 * A pair of strings joined by a fixed separator in toString, plus a helper that clears the stored
 * unclosed-tab info and sets the stored tab selection to -1.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.support.design.widget.AppUtils;

public final class TabInfoPair {
    private String first;
    private String second;

    @Override
    public final String toString() {
        return first + "#SSS-INNER_SEP#" + second;
    }

    public static void clearTabPrefs(Context context) {
        AppUtils.putString(context, "pref_key_unclosed_tab_info", "");
        AppUtils.putInt(context, "pref_key_tab_selection", -1);
    }
}
