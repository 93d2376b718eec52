/*
 * Applies a bitmap from PhotoProcessTask as the new avatar once the profile update answers:
 * applyAvatar records a tracking event, stores the bitmap on the controller and draws it into the
 * controller's avatar view with the wider frame stroke, while showError passes the failure text to
 * the OAuth error handler.
 */
package com.melsavio.account.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melsavio.browser_phone.R;

public class AvatarApplyCallback {
    final PhotoProcessTask task;
    final Bitmap bitmap;

    AvatarApplyCallback(final PhotoProcessTask task, final Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void applyAvatar() {
        android.support.design.AppHelper.trackAccountEvent(task.controller.activity, "account_modify_head_photo");
        task.controller.avatarBitmap = bitmap;
        new BitmapDrawable(task.controller.avatarBitmap);
        AccountHelper.setHeadPhotoBitmapWithTheme(bitmap, task.controller.avatarView, null, -1, task.controller.activity.getResources().getDimensionPixelSize(R.dimen.circle_avatar_frame_stroke_more_width));
    }

    public void showError(String error) {
        AccountHelper.handleOAuthError(task.controller.activity, error);
    }
}
