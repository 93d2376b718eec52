/*
 * Camera option in the chooser: it closes the overlay and starts an image capture with request
 * code 1045, asking the camera app to write its photo to takePhotoUri and granting it read access
 * to that URI.
 */
package com.melsavio.account.avatar;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

final class TakeCameraClickListener implements View.OnClickListener {
    private FrameLayout layout;
    private EditUserPhotoController controller;

    TakeCameraClickListener(EditUserPhotoController controller, FrameLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }
    @Override
    public final void onClick(View view) {
        controller.container.removeView(layout);
        EditUserPhotoController c = controller;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        EditUserPhotoController.putOutputUri(intent, c.takePhotoUri);
        c.activity.startActivityForResult(intent, 1045);
    }
}
