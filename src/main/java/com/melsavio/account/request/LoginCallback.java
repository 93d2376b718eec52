/*
 * Result of a login or token refresh: either the updated UserInfo or a cancellation.
 */
package com.melsavio.account.request;

import com.melsavio.account.model.UserInfo;

public interface LoginCallback {
    void onSuccess(UserInfo userInfo);
    void onCancel();
}
