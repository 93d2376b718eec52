/*
 * Moves the activity's window from its startup look to normal browsing once startup has succeeded:
 * white background, user-chosen orientation, fullscreen flag cleared and content view shown. The
 * status bar tint is set up only when no tinter exists yet, so running again does not create a
 * second one.
 */
package org.chromium.chrome.shell.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.StatusBarTinter;

final class WindowSetupRunnable implements Runnable {
    WindowSetupRunnable(StartupCallback startupCallback) {
        this.startupCallback = startupCallback;
    }

    @Override
    public void run() {
        startupCallback.activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        startupCallback.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        startupCallback.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startupCallback.activity.mContentView.setVisibility(View.VISIBLE);
        if (startupCallback.activity.mStatusBarTinter == null) {
            // Translucent status is enabled before the tinter is created, put in night mode and
            // given the status bar color.
            CommonUtils.setTranslucentStatus(startupCallback.activity, true);
            startupCallback.activity.mStatusBarTinter = new StatusBarTinter(startupCallback.activity);
            startupCallback.activity.mStatusBarTinter.setNightMode(true);
            startupCallback.activity.mStatusBarTinter.setColor(R.color.status_bar_color);
        }
    }

    private StartupCallback startupCallback;
}
