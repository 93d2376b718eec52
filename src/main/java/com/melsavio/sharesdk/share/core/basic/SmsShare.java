/*
 * Opens the device's messaging app with the content's summary filled in as the message body. All
 * five typed share overloads call one helper, which builds an ACTION_VIEW intent on the bare
 * "sms:" URI and starts it from the current activity. If no installed app can handle that intent,
 * the channel's callback receives a failure under the SMS platform with code 202. No configuration
 * or SDK setup is done, and the channel always reports itself supported.
 */
package com.melsavio.sharesdk.share.core.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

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

public final class SmsShare extends ShareChannel {

    public SmsShare(Activity activity, ShareContext central) {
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
        sendSms(context);
    }

    @Override
    protected void share(TextImageContent context) {
        sendSms(context);
    }

    @Override
    protected void share(WebpageContent context) {
        sendSms(context);
    }

    @Override
    protected void share(MusicContent context) {
        sendSms(context);
    }

    @Override
    protected void share(VideoContent context) {
        sendSms(context);
    }

    /**
     * Only the summary is sent. The title, target URL and any media are dropped, so a web page
     * share carries its link only if the summary includes it.
     */
    private void sendSms(ShareContent context) {
        if (getActivity() == null) {
            return;
        }

        // The field is read once into a local, and the failure branch below uses that same
        // reference.
        final ShareCallback callback = this.callback;
        String content = context.getSummary();
        Intent shareSmsIntent = new Intent(Intent.ACTION_VIEW);
        // The URI names no recipient, so the user picks one inside the messaging app; the body
        // travels in the "sms_body" extra.
        shareSmsIntent.setData(Uri.parse("sms:"));
        shareSmsIntent.putExtra("sms_body", content);
        // FLAG_ACTIVITY_NEW_TASK starts the messaging app in its own task rather than in the
        // caller's task.
        shareSmsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // A successful start does not notify the callback; only the ActivityNotFoundException
            // path reports anything.
            getActivity().startActivity(shareSmsIntent);
        } catch (ActivityNotFoundException e) {
            // No messaging app is installed, so the share fails.
            if (callback != null) {
                callback.onFailure(Platform.SMS, 202, new ShareError("activity not found"));
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Platform getPlatform() {
        return Platform.SMS;
    }
}
