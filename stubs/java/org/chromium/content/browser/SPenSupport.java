// Stand-in for the Chromium engine (org.chromium.content.browser): Samsung S Pen support (none
// here: no S Pen device, so actions pass unchanged).
package org.chromium.content.browser;

import android.content.Context;

public class SPenSupport {
    public static boolean isSPenSupported(Context context) {
        return false;
    }

    public static int convertSPenEventAction(int eventActionMasked) {
        return eventActionMasked;
    }
}
