/*
 * Turns the five ShareCallback events into calls of onShareResult, so a subclass handles only the
 * start and one folded result.
 */
package com.melsavio.sharesdk.share.core;

/**
 * Folds the five outcomes into one state: 200 success, 201 cancel, 202 failure or error.
 */
public abstract class AbstractShareCallback implements ShareCallback {

    public AbstractShareCallback() {
    }

    @Override
    public abstract void onShareStart(Platform platform);

    /**
     * Receives 200, 201 or 202, and the cause is null for success and cancel; neither the platform
     * nor the channel's code reaches it.
     */
    protected abstract void onShareResult(int shareState, Throwable cause);

    @Override
    public void onSuccess(Platform platform, int code) {
        onShareResult(200, null);
    }

    @Override
    public void onFailure(Platform platform, int code, Throwable cause) {
        onShareResult(202, cause);
    }

    @Override
    public void onError(Platform platform, int code, Throwable cause) {
        onShareResult(202, cause);
    }

    @Override
    public void onCancel(Platform platform) {
        onShareResult(201, null);
    }
}
