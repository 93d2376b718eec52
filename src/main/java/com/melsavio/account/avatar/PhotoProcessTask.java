/*
 * Decodes a chosen image off the main thread and applies it according to the controller's mode. In
 * the background it either decodes the URI as is or center-crops it into the controller's target
 * size. On the main thread an avatar is PNG-encoded, Base64-encoded into a profile_image field and
 * given to a RequestTask whose ProfileUploadCallback applies or rejects it; a background is saved
 * locally and set on the background view. After either branch the controller's camera and crop
 * files are deleted.
 */
package com.melsavio.account.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class PhotoProcessTask extends AsyncTask<Void, Void, Bitmap> {
    private Uri uri;
    /**
     * Package-visible so AvatarApplyCallback can reach the activity and avatar view through it.
     */
    final EditUserPhotoController controller;
    private boolean fromUri;

    PhotoProcessTask(EditUserPhotoController controller, boolean fromUri, Uri uri) {
        this.controller = controller;
        this.fromUri = fromUri;
        this.uri = uri;
    }
    @Override
    protected final Bitmap doInBackground(Void ...params) {
        return decodeBitmap();
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // A null bitmap skips applying but still reaches the file cleanup below.
        if (bitmap != null) {
            if (controller.isAvatar) {
                final Activity activity = controller.activity;
                final AvatarApplyCallback callback = new AvatarApplyCallback(this, bitmap);
                if (callback != null) {
                    if (bitmap == null) {
                        callback.showError(null);
                    } else {
                        final UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(activity);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG ignores the quality argument; the bytes become the profile_image
                            // value as one Base64 line because of NO_WRAP.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            jsonObject.put("profile_image", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
                            RequestParams requestParams = new RequestParams();
                            requestParams.url = "/v1/user/profile/update";
                            // The stored user's token goes with the update request.
                            requestParams.accessToken = userInfo.token;
                            requestParams.body = new UpdateQuery().toJsonString(activity, jsonObject.toString()).getBytes();
                            // The avatar is not shown here; ProfileUploadCallback calls
                            // applyAvatar on success or showError on failure.
                            new RequestTask(activity, requestParams, new ProfileUploadCallback(activity, userInfo, bitmap, callback));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                String backgroundKey = android.support.design.AppHelper.getBackgroundPath(controller.activity);
                // The background is shown and tracked only when it was saved to the background
                // path.
                if (android.support.design.AppHelper.saveBitmap(bitmap, backgroundKey)) {
                    android.support.design.AppHelper.trackAccountEvent(controller.activity, "account_modify_usercenter_background");
                    android.support.design.AppHelper.saveImageSource(controller.activity, android.support.design.AppHelper.getBackgroundPath(controller.activity), false);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    controller.backgroundView.setBackgroundDrawable(drawable);
                }
            }
        }
        // Runs after both branches so a used camera or crop file does not stay on disk.
        if (controller.takePhotoFile != null && controller.takePhotoFile.exists()) {
            controller.takePhotoFile.delete();
        }
        if (controller.cropFile != null && controller.cropFile.exists()) {
            controller.cropFile.delete();
        }
    }

    private Bitmap decodeBitmap() {
        // This path returns the decoded image at its own size, or null when the URI cannot be
        // opened or decoded.
        if (fromUri) {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                is = controller.activity.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                Log.w("EditUserPhotoController", "Cannot find image file", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w("EditUserPhotoController", "Cannot close image stream", e);
                    }
                }
            }
            return bitmap;
        }
        // The target bitmap is allocated before decoding and dropped if decoding fails.
        Bitmap retBitmap = Bitmap.createBitmap(controller.avatarWidth, controller.avatarHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBitmap);
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = controller.activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            // Unlike the fromUri path, a missing file returns null here without logging.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w("EditUserPhotoController", "Cannot close image stream", e);
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Center-crop the decoded image into the target size.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The centered square is stretched onto the target rect, which need not be square: a
        // 400x300 image gives d 300, x 50, y 0 and source (50,0) to (350,300), scaled to
        // avatarWidth by avatarHeight.
        int d = Math.min(w, h);
        int x = (w - d) / 2;
        int y = (h - d) / 2;
        canvas.drawBitmap(bitmap, new Rect(x, y, x + d, y + d), new Rect(0, 0, controller.avatarWidth, controller.avatarHeight), new Paint());
        return retBitmap;
    }
}
