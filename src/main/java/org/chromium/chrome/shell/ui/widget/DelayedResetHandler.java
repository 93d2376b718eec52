package org.chromium.chrome.shell.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the fallback resource when the delayed message fires while the view is still waiting for a
 * favicon.
 */
final class DelayedResetHandler extends Handler {
    private FaviconImageView mView;

    DelayedResetHandler(FaviconImageView view) {
        mView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Make sure the view is really in the loading state.
        if (mView.loading) {
            mView.setImageResource(mView.fallbackIconRes);
        }
    }
}
