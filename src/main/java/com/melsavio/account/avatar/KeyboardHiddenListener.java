/*
 * Callback that DelayedHideKeyboardTask calls right after it requests the keyboard be hidden.
 */
package com.melsavio.account.avatar;

public interface KeyboardHiddenListener {
    void onKeyboardHidden();
}
