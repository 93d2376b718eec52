/*
 * Raw outcome of a RequestTask: either the response body or an error code, which may be empty.
 */
package com.melsavio.account.request;

public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
