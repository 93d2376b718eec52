/*
 * Receives an avatar load result: the bitmap, or a default drawable resource id.
 */
package com.melsavio.account.avatar;

import android.graphics.Bitmap;

public interface AvatarListener {
    void showImage(Bitmap bitmap);
    void showDefaultImage(int id);
}
