package com.melsavio.account.model;

/**
 * Carries one register (scenario 1), recover (2) or bind (3) flow across its pages, and the
 * user center's data for the password page.
 */
public final class AccountDetails {
    public int scenario;
    public boolean isPhone;
    public String mobile;
    /**
     * Dialing code such as "86", shown as "+86".
     */
    public String countryCode;
    public String email;
    public String userName;
    /**
     * Bearer token for the next request.
     */
    public String accessToken;
    /**
     * Seconds before a code may be sent again (reply key rate_limit).
     */
    public int rateLimit;
    /**
     * JSON text of the send-code body, posted again to resend the code.
     */
    public String verifyParams;
    public boolean isMobileLogin;
}
