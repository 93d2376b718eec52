/*
 * Copies shared content to the system clipboard as plain text and then shows a short confirmation
 * toast. Each of the five typed share overloads calls one private helper, so every kind of content
 * is handled the same way. That helper copies the target URL when there is one and the summary
 * otherwise. No configuration check or SDK setup runs, and the channel reports itself as always
 * supported under the copy platform.
 */
package com.melsavio.sharesdk.share.core.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.channel.ShareChannel;
import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.content.TextContent;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.melsavio.sharesdk.share.utils.SdkCompat;

public final class CopyShare extends ShareChannel {

    public CopyShare(Activity activity, ShareContext central) {
        super(activity, central);
    }

    /**
     * Left empty because copying needs no platform keys; initSdk below is empty for the same
     * reason.
     */
    @Override
    protected void checkConfig() {

    }

    @Override
    protected void initSdk() {

    }

    @Override
    protected void share(TextContent context) {
        copyToClipboard(context);
    }

    @Override
    protected void share(TextImageContent context) {
        copyToClipboard(context);
    }

    @Override
    protected void share(WebpageContent context) {
        copyToClipboard(context);
    }

    @Override
    protected void share(MusicContent context) {
        copyToClipboard(context);
    }

    @Override
    protected void share(VideoContent context) {
        copyToClipboard(context);
    }

    /**
     * With no activity the method returns before touching the clipboard, so nothing is copied, no
     * toast appears and nothing is reported.
     */
    private void copyToClipboard(ShareContent context) {
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        // The URL takes priority over the summary: a web page with both copies only the URL, while
        // a text share with no URL copies its summary. If the summary is empty too, that value is
        // written as it is.
        String text = context.getTargetUrl();
        if (TextUtils.isEmpty(text)) {
            text = context.getSummary();
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // SdkCompat.supportsClipData() decides between the ClipData API and the older setText
        // call; in the ClipData branch the clip label is null.
        if (SdkCompat.supportsClipData()) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        } else {
            cmb.setText(text);
        }
        // The toast is shown after either branch, and no callback is invoked on this path.
        Toast.makeText(activity, R.string.cz_share_sdk_share_copy, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Platform getPlatform() {
        return Platform.COPY;
    }
}
