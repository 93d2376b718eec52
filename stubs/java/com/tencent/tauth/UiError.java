// Stand-in for com.tencent.tauth.UiError of the Tencent QQ Connect SDK (no artifact can be had):
// what went wrong with an SDK call.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
