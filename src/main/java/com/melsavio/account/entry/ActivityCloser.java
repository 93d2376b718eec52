/*
 * Holds the user center activity so that other account code can finish it by calling close.
 */
package com.melsavio.account.entry;

import org.chromium.chrome.shell.ui.toolbar.UserCenterActivity;

// 关闭当前页面
public class ActivityCloser {
    public final UserCenterActivity activity;

    public ActivityCloser(UserCenterActivity activity) {
        this.activity = activity;
    }

    public void close() {
        activity.finish();
    }
}
