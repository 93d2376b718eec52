package org.chromium.chrome.shell.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the translucent status bar with a view of the status bar's height laid over the top of
 * the window.
 */
public final class StatusBarTinter {
    private final View tintView;

    public StatusBarTinter(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    /** Shows the tint when true, and leaves the bar to the window's own colour when false. */
    public final void setNightMode(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public final void setColor(int colorRes) {
        tintView.setBackgroundColor(tintView.getResources().getColor(colorRes));
    }
}
