package org.chromium.chrome.shell.ui.newbieguide;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * easy to manage guide's configuration
 */
public final class GuideConfig {
    public String title; //title which will be used to stored in SharePreferences
    public List highlights = new ArrayList();
    Activity activity;
    /**
     * Touching anywhere on the overlay dismisses it unless this is cleared.
     */
    boolean dismissOnTouch = true;
    public boolean alwaysShow;
    /**
     * Layout shown on the overlay; 0 or less means none.
     */
    public int layoutResId;
    /**
     * Views in that layout whose click dismisses the guide.
     */
    public int[] highlightIds;

    public GuideConfig(Activity activity) {
        this.activity = activity;
    }
}
