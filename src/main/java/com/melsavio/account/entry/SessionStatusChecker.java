/*
 * isSessionValid returns the boolean from AccountPageContainer.removeLastView, called on the
 * container this object holds.
 */
package com.melsavio.account.entry;

import com.melsavio.account.bind.AccountPageContainer;

public class SessionStatusChecker {
    public final AccountPageContainer sessionHost;

    public SessionStatusChecker(AccountPageContainer container) {
        sessionHost = container;
    }

    public boolean isSessionValid() {
        return AccountPageContainer.removeLastView(sessionHost);
    }
}
