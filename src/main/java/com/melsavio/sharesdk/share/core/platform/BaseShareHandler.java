package com.melsavio.sharesdk.share.core.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;

/**
 * Base of every share handler: it holds the activity the share runs in and the callback of the
 * share under way.
 */
public abstract class BaseShareHandler {
    private final Activity activity;
    protected final ShareContext central;
    /** Public: the QQ tasks and listener read it through their owner. */
    public ShareCallback callback;

    public BaseShareHandler(Activity activity, ShareContext central) {
        this.activity = activity;
        this.central = central;
    }

    /** Only handlers whose SDK answers through an activity result override this. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
    }

    public void share(ShareContent content, ShareCallback callback) throws ShareError {
        this.callback = callback;
    }

    public abstract Platform getPlatform();

    protected boolean requiresAuth() {
        return false;
    }

    protected Context getContext() {
        return activity;
    }
}
