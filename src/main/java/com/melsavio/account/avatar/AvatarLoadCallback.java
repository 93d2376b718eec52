/*
 * Handles the bitmap delivered by AvatarDownloadTask: a downloaded bitmap is saved to the avatar
 * path, its source key is recorded and the listener shows it.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.graphics.Bitmap;

import com.melsavio.browser_phone.R;

public class AvatarLoadCallback {
    final AvatarListener listener;
    final Context context;
    final String key;

    public AvatarLoadCallback(final AvatarListener listener, final Context context, final String key) {
        this.listener = listener;
        this.context = context;
        this.key = key;
    }

    public void onBitmapLoaded(final Bitmap bitmap) {
        // A null bitmap, from a failed or cancelled download, and a failed save both fall back to
        // the default head photo, and no source key is recorded.
        if (bitmap == null || !android.support.design.AppHelper.saveBitmap(bitmap, android.support.design.AppHelper.getAvatarPath(context))) {
            listener.showDefaultImage(R.drawable.default_head_photo);
            return;
        }
        android.support.design.AppHelper.saveImageSource(context, key, true);
        listener.showImage(bitmap);
    }
}
