/*
 * Handles the result of the request made by FaviconImageView.loadLargeIcon. It shows the fetched
 * icon with rounded corners, or an icon generated for the URL when none came back, and passes the
 * shown bitmap to the target if one was given.
 */
package org.chromium.chrome.shell.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import org.chromium.chrome.browser.favicon.LargeIconBridge;

/**
 * Callback for handling the result of LargeIconBridge#getLargeIconForUrl()
 */
final class LargeIconLoadCallback implements LargeIconBridge.LargeIconCallback {

    private FaviconImageView mView;
    private String mUrl;
    private IconTarget mCallback;

    LargeIconLoadCallback(FaviconImageView view, String url, IconTarget callback) {
        mView = view;
        mUrl = url;
        mCallback = callback;
    }

    @Override
    public final void onLargeIconAvailable(Bitmap icon, int fallbackColor) {
        if (icon == null) {
            // The background color is set before generating, so the generated icon uses the
            // fallback color that came with this result.
            mView.iconGenerator.setBackgroundColor(fallbackColor);
            Bitmap bitmap = mView.iconGenerator.generateIconForUrl(mUrl);
            mView.setImageDrawable(new BitmapDrawable(mView.getResources(), bitmap));

            if (mCallback != null) {
                mCallback.applyBitmap(bitmap);
            }
        } else {
            RoundedBitmapDrawable roundedIconDrawable =
                    android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(mView.getResources(), icon);

            int pixels = 4;
            // The 4 dp radius is scaled to the bitmap's size. For example, with density 2, a 120
            // px wide icon and an iconSize of 60, the radius is 4 × 2 × 120 / 60 = 16 px.
            int cornerRadiusPixels = Math.round(
                    pixels * mView.getResources().getDisplayMetrics().density * icon.getWidth()
                            / mView.iconSize);
            roundedIconDrawable.setCornerRadius(cornerRadiusPixels);
            roundedIconDrawable.setAntiAlias(true);
            roundedIconDrawable.setFilterBitmap(true);

            mView.setImageDrawable(roundedIconDrawable);

            if (mCallback != null) {
                mCallback.applyBitmap(roundedIconDrawable.getBitmap());
            }
        }
    }

}
