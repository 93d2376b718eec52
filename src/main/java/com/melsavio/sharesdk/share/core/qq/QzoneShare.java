/*
 * Shares content to Qzone through the Tencent SDK. Each typed overload picks an image (none for
 * text, the image for text-image content, the thumb for the rest) and calls one helper. The helper
 * rejects content without a title or target URL, packs the title, summary, URL and at most one
 * image reference into a request bundle, and queues it through doShare. The queued task later
 * calls shareToPlatform, which passes the bundle to Tencent.shareToQzone with the shared listener.
 * Results come back through onActivityResult, which forwards the matching request code to the SDK
 * so that the listener reports the outcome.
 */
package com.melsavio.sharesdk.share.core.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.CompressedImageStore;
import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.content.TextContent;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.melsavio.sharesdk.share.core.exception.ShareException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QzoneShare extends QqShareBase {


    public QzoneShare(Activity activity, ShareContext central) {
        super(activity, central);

    }

    /**
     * Calls super first. Only for request code 10104 is the data then forwarded to Tencent so that
     * uiListener fires; when the result code is also -1, handleResultData is called with the same
     * listener. Any other request code is handled by the superclass alone.
     */
    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        super.onActivityResult(activity, requestCode, resultCode, data, callback);
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
            if (resultCode == -1) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }


    @Override
    protected final void share(TextContent context) throws ShareException {
        shareContent(context, null);
    }

    @Override
    protected final void share(TextImageContent context) throws ShareException {
        shareContent(context, context.getImage());
    }

    @Override
    protected final void share(WebpageContent context) throws ShareException {
        shareContent(context, context.getThumb());
    }

    @Override
    protected final void share(MusicContent context) throws ShareException {
        shareContent(context, context.getThumb());
    }

    @Override
    protected final void share(VideoContent context) throws ShareException {
        shareContent(context, context.getThumb());
    }

    private void shareContent(ShareContent context, CompressedImageStore thumb) throws ShareException {
        // Both title and target URL must be non-empty. A text share with a title but no URL throws
        // here, before any bundle is built or queued.
        if (TextUtils.isEmpty(context.getTitle()) || TextUtils.isEmpty(context.getTargetUrl())) {
            throw new ShareException("Title or target url is empty or illegal");
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", context.getTitle());
        bundle.putString("summary", context.getSummary());
        bundle.putString("targetUrl", context.getTargetUrl());
        // The "imageUrl" list is always put into the bundle, and it stays empty when there is no
        // thumb. A remote URL is preferred over a local path: a thumb with both adds only the
        // remote URL, and one with neither leaves the list empty.
        ArrayList<String> array = new ArrayList<>();
        if (thumb != null) {
            if (thumb.hasRemoteUrl()) {
                array.add(thumb.getRemoteUrl());
            } else if (thumb.hasLocalFile()) {
                array.add(thumb.getLocalPath());
            }
        }
        bundle.putStringArrayList("imageUrl", array);
        // The bundle is not sent straight away; doShare wraps it in a QqShareTask, which checks
        // that QQ is installed before calling shareToPlatform.
        doShare((Activity) getActivity(), bundle);
    }

    @Override
    protected final void shareToPlatform(Activity activity, Tencent tencent, Bundle bundle, IUiListener uiListener) {
        tencent.shareToQzone(activity, bundle, uiListener);
    }

    @Override
    public final Platform getPlatform() {
        return Platform.QZONE;
    }
}
