// Stand-in for the Chromium engine (org.chromium.content.browser): puts a video view full screen
// over the activity's window and takes it away again.
package org.chromium.content.browser;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ActivityContentVideoViewClient implements ContentVideoViewClient {
    private final Activity mActivity;
    private View mView;

    public ActivityContentVideoViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void enterFullscreenVideo(View view) {
        // Only the window's fullscreen flag is set; Chromium's client also hides the navigation
        // bar through system UI visibility flags.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        mView = view;
    }

    @Override
    public void exitFullscreenVideo() {
        if (mView != null) ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mView);
        mView = null;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
