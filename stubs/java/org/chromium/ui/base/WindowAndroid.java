// Stand-in for the Chromium engine (org.chromium.ui.base): the opaque window handle handed to tabs
// (the activity makes one with new WindowAndroid(activity)).
package org.chromium.ui.base;

import android.content.Context;

public class WindowAndroid {
    public WindowAndroid(Context context) {
    }
}
