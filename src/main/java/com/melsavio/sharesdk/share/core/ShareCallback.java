package com.melsavio.sharesdk.share.core;

/**
 * Hears the outcome of one share. The code is 200 for success; failures and errors carry the
 * channel's own negative code (or 202) and the cause.
 */
public interface ShareCallback {
    void onShareStart(Platform platform);

    void onSuccess(Platform platform, int code);

    void onFailure(Platform platform, int code, Throwable cause);

    void onError(Platform platform, int code, Throwable cause);

    void onCancel(Platform platform);
}
