/*
 * Turns the Tencent SDK's UI callbacks into calls on the owning channel's ShareCallback, each
 * tagged with the owner's platform. A cancel becomes onCancel, a completion becomes onSuccess with
 * code 200, and an error becomes onFailure with code -236 and the SDK's error message. When the
 * callback is null, each event does nothing.
 */
package com.melsavio.sharesdk.share.core.qq;

import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqUiListener implements IUiListener {

    private QqShareBase owner;


    QqUiListener(QqShareBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        if (owner.callback != null) {
            owner.callback.onCancel(owner.getPlatform());
        }

    }

    @Override
    public final void onComplete(Object o) {
        if (owner.callback != null) {
            owner.callback.onSuccess(owner.getPlatform(), 200);
        }
    }

    @Override
    public final void onError(UiError uiError) {
        if (owner.callback != null) {
            owner.callback.onFailure(owner.getPlatform(), -236,
                    new ShareError(uiError.errorMessage, true));
        }
    }
}
