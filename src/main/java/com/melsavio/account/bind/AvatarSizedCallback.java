/*
 * Routes avatar-loading results into a BindSummaryView's avatarImage and photoLayout through
 * AccountHelper, passing the pixel size fixed at construction as the last argument of both calls.
 */
package com.melsavio.account.bind;

import android.graphics.Bitmap;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.avatar.AvatarListener;

final class AvatarSizedCallback implements AvatarListener {

    private BindSummaryView owner;
    /**
     * Pixel size that BindSummaryView reads from a dimension resource; the same value is used for
     * a loaded bitmap and for the default logo.
     */
    private int avatarSize;

    AvatarSizedCallback(BindSummaryView owner, int avatarSize) {
        this.owner = owner;
        this.avatarSize = avatarSize;
    }

    @Override
    public final void showImage(Bitmap bmp) {
        AccountHelper.setHeadPhotoBitmapWithTheme(bmp, owner.avatarImage, owner.photoLayout, -1, avatarSize);
    }

    @Override
    public final void showDefaultImage(int defaultLogo) {
        AccountHelper.loadHeadPhotoWithTheme(defaultLogo, owner.avatarImage, owner.photoLayout, -1, avatarSize);
    }
}
