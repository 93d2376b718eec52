/*
 * About screen that reuses AboutActivity2; its configuration-change override only forwards to the
 * parent.
 */
package org.chromium.chrome.shell.ui;

import android.content.res.Configuration;

import com.melsavio.aboutpage.activity.AboutActivity2;

public class AboutActivity extends AboutActivity2 {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
