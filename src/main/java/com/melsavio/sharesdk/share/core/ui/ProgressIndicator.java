package com.melsavio.sharesdk.share.core.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.melsavio.sharesdk.share.core.content.CompressedImageStore;

/**
 * Shows how the share image is coming along.
 */
public final class ProgressIndicator {
    public final MessageDialog progressDialog;

    public ProgressIndicator(Context context) {
        progressDialog = new MessageDialog(context);
    }

    /** The image is ready: the progress goes away. */
    public void setContent(CompressedImageStore content) {
        progressDialog.dismiss();
    }

    /** A progress dialog that is shown with the message it is given. */
    public static final class MessageDialog extends ProgressDialog {

        MessageDialog(Context context) {
            super(context);
        }

        public void showMessage(int resId) {
            setMessage(getContext().getString(resId));
            if (!isShowing()) {
                show();
            }
        }
    }
}
