// Stand-in for com.tencent.tauth.IUiListener of the Tencent QQ Connect SDK (no artifact can be
// had): the listener an SDK call reports its outcome to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
