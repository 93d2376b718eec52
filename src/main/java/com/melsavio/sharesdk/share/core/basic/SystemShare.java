/*
 * Passes the content to the Android share sheet so the user can pick any app that accepts plain
 * text. Every typed overload goes through one helper. The helper puts the title into EXTRA_SUBJECT
 * and the summary into EXTRA_TEXT of an ACTION_SEND intent, wraps it in a chooser titled from a
 * string resource, and starts it from the current activity. When no app can handle the intent, the
 * callback gets a failure under the OTHERS platform with code 202. No configuration or SDK setup
 * is needed, and the channel is always supported and marked as a direct share.
 */
package com.melsavio.sharesdk.share.core.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.channel.ShareChannel;
import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.content.TextContent;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;

public final class SystemShare extends ShareChannel {


    public SystemShare(Activity activity, ShareContext central) {
        super(activity, central);
    }

    @Override
    protected void checkConfig() {

    }

    @Override
    protected void initSdk() {

    }

    @Override
    protected void share(TextContent context) {
        shareViaIntent(context);
    }

    @Override
    protected void share(TextImageContent context) {
        shareViaIntent(context);
    }

    @Override
    protected void share(WebpageContent context) {
        shareViaIntent(context);
    }

    @Override
    protected void share(MusicContent context) {
        shareViaIntent(context);
    }

    @Override
    protected void share(VideoContent context) {
        shareViaIntent(context);
    }

    /**
     * Only the title and summary reach the receiving app; the target URL and any images or
     * thumbnails are not added to the intent.
     */
    private void shareViaIntent(ShareContent context) {
        final ShareCallback callback = this.callback;
        String title = context.getTitle();
        String content = context.getSummary();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The "text/plain" type limits the chooser to apps that declare they accept plain text.
        shareIntent.setType("text/plain");
        // createChooser makes the picker appear on every share, even when the user has set a
        // default handler for ACTION_SEND.
        Intent chooserIntent = Intent.createChooser(shareIntent,
                getActivity().getResources().getString(R.string.cz_share_sdk_to));

        // 防止系统的intent的activity找不到
        try {
            getActivity().startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            // Success is never reported here; the callback is reached only when starting the
            // chooser throws.
            if (callback != null) {
                callback.onFailure(Platform.OTHERS, 202,
                        new ShareError("activity not found"));
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Platform getPlatform() {
        return Platform.OTHERS;
    }

    /**
     * Returns true, as the QQ channels do through QqShareBase.
     */
    @Override
    protected boolean isDirectShare() {
        return true;
    }


}
