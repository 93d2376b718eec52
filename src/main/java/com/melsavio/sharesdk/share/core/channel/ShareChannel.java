/*
 * Runs the share flow for the concrete channels: a subclass supplies the config check, the SDK
 * start-up and one share method per content type, and this class chains them and turns
 * ConfigException and ShareException into onFailure. The content is dispatched as the onDone of
 * ShareContext.prepareImage, so the image file exists before any channel method runs.
 */
package com.melsavio.sharesdk.share.core.channel;

import android.app.Activity;
import android.content.Context;

import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.content.TextContent;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.melsavio.sharesdk.share.core.exception.ConfigException;
import com.melsavio.sharesdk.share.core.exception.ShareException;
import com.melsavio.sharesdk.share.core.platform.BaseShareHandler;

/**
 * A channel shares each content type in its own way. A share checks the platform config, starts
 * the SDK, writes the image to a file and then hands the content to the matching share(...);
 * what fails on the way is reported as a failure with code 202.
 */
public abstract class ShareChannel extends BaseShareHandler {

    public ShareChannel(Activity activity, ShareContext central) {
        super(activity, central);
    }

    protected abstract void checkConfig() throws ConfigException;

    protected abstract void initSdk();

    protected abstract void share(TextContent content) throws ShareException;

    protected abstract void share(TextImageContent content) throws ShareException;

    protected abstract void share(WebpageContent content) throws ShareException;

    protected abstract void share(MusicContent content) throws ShareException;

    protected abstract void share(VideoContent content) throws ShareException;

    public boolean isSupported() {
        return true;
    }

    protected boolean isDirectShare() {
        return false;
    }

    public Context getActivity() {
        return getContext();
    }

    protected final void post(Runnable task) {
        central.post(task);
    }

    @Override
    public void share(final ShareContent content, ShareCallback callback) {
        // Set first so that fail() can reach the caller even when the config check throws;
        // super.share is not called.
        this.callback = callback;
        try {
            // checkConfig runs before initSdk, so no SDK is started when a key is missing, and a
            // ConfigException from either ends the share before any image work.
            checkConfig();
            initSdk();
        } catch (ConfigException e) {
            fail(e);
            return;
        }
        // The cast holds because the handler was built with an Activity. With no image, or with
        // one already on disk, dispatch runs at once on this thread.
        central.prepareImage((Activity) getActivity(), content.getImage(), new Runnable() {
            @Override
            public void run() {
                dispatch(content);
            }
        });
    }

    private void dispatch(ShareContent content) {
        try {
            // Each subtype is tested in turn, and anything not matched, TextContent among it, goes
            // to share(TextContent).
            if (content instanceof TextImageContent) {
                share((TextImageContent) content);
            } else if (content instanceof WebpageContent) {
                share((WebpageContent) content);
            } else if (content instanceof MusicContent) {
                share((MusicContent) content);
            } else if (content instanceof VideoContent) {
                share((VideoContent) content);
            } else {
                share((TextContent) content);
            }
        } catch (ShareException e) {
            // Only ShareException is caught here, and it is reported with this handler's platform
            // and code 202.
            fail(e);
        }
    }

    /**
     * With a null callback the failure goes unreported.
     */
    private void fail(Throwable cause) {
        if (callback != null) {
            callback.onFailure(getPlatform(), 202, cause);
        }
    }
}
