// Stand-in for the Chromium engine (org.chromium.base): layout helpers over the Android API.
package org.chromium.base;

import android.view.ViewGroup.MarginLayoutParams;

public class ApiCompatibilityUtils {
    public static int getMarginStart(MarginLayoutParams params) {
        return params.getMarginStart();
    }

    public static void setMarginStart(MarginLayoutParams params, int start) {
        params.setMarginStart(start);
    }
}
