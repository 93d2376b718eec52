/*
 * Gallery option in the chooser: it closes the overlay and starts a GET_CONTENT request for any
 * image type with request code 4, passing takePhotoUri as EXTRA_OUTPUT with a read grant. The
 * picked image comes back through the activity's result callback.
 */
package com.melsavio.account.avatar;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

final class PickAlbumClickListener implements View.OnClickListener {
    private FrameLayout layout;
    private EditUserPhotoController controller;

    PickAlbumClickListener(EditUserPhotoController controller, FrameLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }
    @Override
    public final void onClick(View view) {
        controller.container.removeView(layout);
        EditUserPhotoController c = controller;
        final Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentFromGallery.setType("image/*");
        EditUserPhotoController.putOutputUri(intentFromGallery, c.takePhotoUri);
        c.activity.startActivityForResult(intentFromGallery, 4);
    }
}
