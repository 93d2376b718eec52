/*
 * Shows the avatar for an AlterPasswordView: a loaded bitmap or a default logo resource goes to
 * AccountHelper with the owner's photoImg and photoLayout, and both calls pass -1 as their last
 * two arguments.
 */
package com.melsavio.account.bind;

import android.graphics.Bitmap;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.avatar.AvatarListener;

final class AvatarCallback implements AvatarListener {

    private AlterPasswordView owner;

    AvatarCallback(AlterPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void showImage(Bitmap bmp) {
        AccountHelper.setHeadPhotoBitmapWithTheme(bmp, owner.photoImg, owner.photoLayout, -1, -1);
    }

    @Override
    public final void showDefaultImage(int defaultLogo) {
        AccountHelper.loadHeadPhotoWithTheme(defaultLogo, owner.photoImg, owner.photoLayout, -1, -1);
    }
}
