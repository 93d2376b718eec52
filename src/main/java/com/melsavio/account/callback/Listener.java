/*
 * Callback pair: one method fires on confirmation, the other on cancellation.
 */
package com.melsavio.account.callback;

/**
 * @Description 回调接口
 */
public interface Listener {
    void onConfirm();
    void onCancel();
}
