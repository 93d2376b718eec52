/*
 * Receives the answer to the profile update request that carries a new avatar. On success it
 * stores the returned profile, saves the avatar bitmap to the avatar path and records the
 * profile's head URL as its source, then applies the avatar through the callback; on failure it
 * passes the error text to the callback.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.graphics.Bitmap;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.ResponseCallback;

import org.json.JSONException;

public final class ProfileUploadCallback implements ResponseCallback {
    private Context context;
    private UserInfo profile;
    private Bitmap avatar;
    private AvatarApplyCallback callback;
    public ProfileUploadCallback(final Context context,
                                 final UserInfo profile,
                                 final Bitmap avatar,
                                 final AvatarApplyCallback callback) {
        this.context = context;
        this.profile = profile;
        this.avatar = avatar;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final String json) {
        try {
            android.support.design.AppHelper.saveProfile(context, profile, json);
            String key = android.support.design.AppHelper.getAvatarPath(context);
            if (android.support.design.AppHelper.saveBitmap(avatar, key)) {
                // The head URL is recorded only when the bitmap file was written.
                android.support.design.AppHelper.saveImageSource(context, profile.userHeadUrl, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when saving the profile threw JSONException, so the new avatar is still shown.
        if (callback != null) {
            callback.applyAvatar();
        }
    }

    @Override
    public final void onFailure(final String error) {
        if (callback != null) {
            callback.showError(error);
        }
    }
}
