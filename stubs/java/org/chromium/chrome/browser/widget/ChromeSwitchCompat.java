// Stand-in for the Chromium engine (org.chromium.chrome.browser.widget): the settings switch.
package org.chromium.chrome.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ChromeSwitchCompat extends Switch {
    public ChromeSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
