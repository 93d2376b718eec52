/*
 * Builds the QQ request bundle for a single-image share and passes it to the owning QqShare's
 * doShare when the task runs. The bundle always has request type 5. It gets the image's local path
 * only when the image store holds a local file, so a remote-only image adds no path.
 */
package com.melsavio.sharesdk.share.core.qq;

import android.app.Activity;
import android.os.Bundle;

import com.melsavio.sharesdk.share.core.content.CompressedImageStore;

final class QqImageShareTask implements Runnable {

    private QqShare owner;

    private CompressedImageStore image;

    QqImageShareTask(QqShare owner, CompressedImageStore image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        if (image.hasLocalFile()) {
            bundle.putString("imageLocalUrl", image.getLocalPath());
        }
        owner.doShare((Activity) owner.getActivity(), bundle);
    }
}
