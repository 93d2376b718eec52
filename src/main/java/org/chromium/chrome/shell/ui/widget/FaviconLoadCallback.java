/*
 * Shows the favicon fetched by FaviconImageView.loadFavicon, but only while that view is still
 * loading and still waits for this same URL.
 */
package org.chromium.chrome.shell.ui.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.chromium.chrome.browser.favicon.FaviconHelper;

/**
 * Internal class for handling favicon bitmap.
 */
final class FaviconLoadCallback implements FaviconHelper.FaviconImageCallback {

    private FaviconImageView mView;
    private final String mUrl;

    public FaviconLoadCallback(FaviconImageView view, String url) {
        mView = view;
        mUrl = url;
    }

    @Override
    public final void onFaviconAvailable(Bitmap image, String iconUrl) {
        if (mView.loading && image != null && TextUtils.equals(mUrl, mView.faviconUrl)) {
            // Removing message 1 keeps the delayed reset from replacing this favicon with the
            // fallback icon.
            mView.resetHandler.removeMessages(1);
            mView.setImageBitmap(image);
        }
    }
}
