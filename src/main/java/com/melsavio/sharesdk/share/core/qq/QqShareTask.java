/*
 * Runs a queued QQ or Qzone share. If QQ 4.1 or later is installed, the task passes the bundle to
 * the owner's platform-specific shareToPlatform, along with the shared static Tencent instance and
 * the owner's UI listener. Otherwise it shows a "not installed" toast and reports failure code
 * -234 to the owner's callback.
 */
package com.melsavio.sharesdk.share.core.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.exception.ShareError;

final class QqShareTask implements Runnable {

    private QqShareBase owner;
    private Activity activity;

    private Bundle bundle;

    QqShareTask(QqShareBase owner, Activity activity, Bundle bundle) {
        this.owner = owner;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // A null activity ends the task with no toast and no callback.
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (owner.isQqInstalled(context)) {
            owner.shareToPlatform(activity, QqShareBase.tencent, bundle, owner.uiListener);
        } else {
            // The same message string is used for both the toast and the ShareError passed to
            // onFailure.
            String message = owner.getActivity().getString(R.string.cz_share_sdk_not_install_qq);
            Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            if (owner.callback != null) {
                owner.callback.onFailure(owner.getPlatform(), -234,
                        new ShareError(message, true));
            }
        }
    }
}
