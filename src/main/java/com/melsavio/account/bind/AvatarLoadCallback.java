/*
 * Receives the result of an avatar load for the user center and draws it into the view's head
 * photo and photo layout. It uses a white frame of the stroke width given at construction.
 * showImage draws the downloaded bitmap and showDefaultImage draws a resource id, and both keep
 * the same frame.
 */
package com.melsavio.account.bind;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.avatar.AvatarListener;

/**
 * @ClassName AvatarLoadCallback
 * @Descriptiion 下载头像
 */
final class AvatarLoadCallback implements AvatarListener {
    private UserCenterView view;
    private int strokeWidth;

    AvatarLoadCallback(UserCenterView view, int strokeWidth) {
        this.view = view;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void showImage(Bitmap bitmap) {
        AccountHelper.setHeadPhotoBitmapWithTheme(bitmap, view.headPhotoImg,
                view.photoLayout, Color.WHITE, strokeWidth);
    }

    @Override
    public void showDefaultImage(int resourcesId) {
        AccountHelper.loadHeadPhotoWithTheme(resourcesId, view.headPhotoImg,
                view.photoLayout, Color.WHITE, strokeWidth);
    }
}
