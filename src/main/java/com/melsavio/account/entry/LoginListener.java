/*
 * Receives the UserInfo of a finished login, delivered through LoginFlowController.notifyLogin.
 */
package com.melsavio.account.entry;

import com.melsavio.account.model.UserInfo;

public interface LoginListener {

     void onLoginSuccess(UserInfo info);

}
