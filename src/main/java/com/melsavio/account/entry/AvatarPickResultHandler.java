/*
 * Routes activity results for the avatar picker held by UserCenterView. Results from picking or
 * taking a photo (request codes 4 and 1045) start a com.android.camera.action.CROP activity with
 * code 1056, at the picker's avatar width and height. The crop result is then processed as
 * cropped. Results that are not OK, and calls made when there is no picker, are ignored.
 */
package com.melsavio.account.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melsavio.account.avatar.EditUserPhotoController;
import com.melsavio.account.bind.UserCenterView;

public class AvatarPickResultHandler {
    public final UserCenterView host;

    public AvatarPickResultHandler(UserCenterView view) {
        host = view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (UserCenterView.getPhotoPicker(host) == null) {
            return;
        }
        EditUserPhotoController picker = UserCenterView.getPhotoPicker(host);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = null;
        // A URI returned in the result data takes priority. Without one, a pick falls back to
        // takePhotoUri and a crop falls back to the picker's cropUri, which was passed as the crop
        // output.
        if (data != null && data.getData() != null) {
            uri = data.getData();
        }
        switch (requestCode) {
            case 4:
            case 1045:
                // 选图或拍照返回后先尝试裁剪，无法裁剪时直接处理原图
                if (uri == null) {
                    uri = picker.takePhotoUri;
                }
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(uri, "image/*");
                EditUserPhotoController.putOutputUri(cropIntent, picker.cropUri);
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("scaleUpIfNeeded", true);
                cropIntent.putExtra("aspectX", picker.avatarWidth);
                cropIntent.putExtra("aspectY", picker.avatarHeight);
                cropIntent.putExtra("outputX", picker.avatarWidth);
                cropIntent.putExtra("outputY", picker.avatarHeight);
                cropIntent.putExtra("noFaceDetection", true);
                // If no activity can handle the crop intent, or there is no cropUri, the picked
                // image is processed directly with the flag false. The crop path passes true.
                if (cropIntent.resolveActivity(picker.activity.getPackageManager()) == null || picker.cropUri == null) {
                    picker.processImage(uri, false);
                    return;
                } else {
                    picker.activity.startActivityForResult(cropIntent, 1056);
                    return;
                }
            case 1056:
                if (uri == null) {
                    uri = picker.cropUri;
                }
                picker.processImage(uri, true);
                return;
            default:
                return;
        }
    }
}
