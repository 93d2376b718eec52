/*
 * Options for one RequestTask. requestType defaults to -1, and only the value 17 changes how error
 * toasts are shown.
 */
package com.melsavio.account.request;

public final class RequestParams {
    public boolean dismissDialog = true;
    public boolean silent = false;
    public boolean encrypted = true;
    public byte[] body;
    public int requestType = -1;
    public String url;
    public String accessToken;
}
