/*
 * Click handler on the photo chooser overlay: a click removes that overlay from the controller's
 * container, closing the chooser without picking a source.
 */
package com.melsavio.account.avatar;

import android.view.View;
import android.widget.FrameLayout;

final class DismissClickListener implements View.OnClickListener {
    private FrameLayout layout;
    private EditUserPhotoController controller;

    DismissClickListener(EditUserPhotoController controller, FrameLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }
    @Override
    public final void onClick(View view) {
        controller.container.removeView(layout);
    }
}
