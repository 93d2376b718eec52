/*
 * Builds the Tencent share Bundle for each content type and hands it to the inherited doShare,
 * while shareToPlatform supplies the call to shareToQQ. Image-only content goes instead through a
 * QqImageShareTask posted to the UI thread. The SDK answers through the activity result, which
 * onActivityResult passes on to Tencent with the inherited uiListener.
 */
package com.melsavio.sharesdk.share.core.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares to a QQ chat: a link (req_type 1), a piece of music (req_type 2) or an image alone
 * (req_type 5, through QqImageShareTask).
 */
public final class QqShare extends QqShareBase {

    public QqShare(Activity activity, ShareContext central) {
        super(activity, central);
    }

    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        super.onActivityResult(activity, requestCode, resultCode, data, callback);
        // Only request code 10103 goes to Tencent.onActivityResultData, and any other result of
        // the activity is left alone.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    protected final void share(TextContent content) {
        // TextContent has no target URL, so this sends req_type 1 with a null targetUrl and no
        // image key.
        doShare((Activity) getActivity(), linkBundle(content, null));
    }

    @Override
    protected final void share(TextImageContent content) {
        // By the time this runs, prepareImage has already written the image file, because dispatch
        // follows it.
        post(new QqImageShareTask(this, content.getImage()));
    }

    @Override
    protected final void share(WebpageContent content) {
        doShare((Activity) getActivity(), linkBundle(content, content.getThumb()));
    }

    @Override
    protected final void share(MusicContent content) {
        Bundle bundle = linkBundle(content, content.getThumb());
        // linkBundle has put req_type 1, and this overwrites it with 2 and adds the target URL a
        // second time as audio_url.
        bundle.putInt("req_type", 2);
        bundle.putString("audio_url", content.getTargetUrl());
        doShare((Activity) getActivity(), bundle);
    }

    @Override
    protected final void share(VideoContent content) {
        // A video goes as a plain link with req_type 1 and its thumb, with no key of its own.
        doShare((Activity) getActivity(), linkBundle(content, content.getThumb()));
    }

    private static Bundle linkBundle(ShareContent content, CompressedImageStore thumb) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getSummary());
        bundle.putString("targetUrl", content.getTargetUrl());
        if (thumb != null) {
            // A remote URL wins over a local file, and with neither the bundle has no image key; a
            // snapshot written to cache/share/share.jpg, for example, gives imageLocalUrl that
            // path.
            if (thumb.hasRemoteUrl()) {
                bundle.putString("imageUrl", thumb.getRemoteUrl());
            } else if (thumb.hasLocalFile()) {
                bundle.putString("imageLocalUrl", thumb.getLocalPath());
            }
        }
        return bundle;
    }

    @Override
    protected final void shareToPlatform(Activity activity, Tencent tencent, Bundle bundle, IUiListener uiListener) {
        tencent.shareToQQ(activity, bundle, uiListener);
    }

    @Override
    public final Platform getPlatform() {
        return Platform.QQ;
    }
}
