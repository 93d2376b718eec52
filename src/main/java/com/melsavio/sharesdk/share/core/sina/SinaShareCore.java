/*
 * Builds one Weibo message from a share content item and sends it with any stored, unexpired
 * token. share picks a send task by content type, or builds a text-only message itself and sends
 * it at once. The package-private builders, checks and shareWithLauncher are the steps those tasks
 * can use on the way to sendMessage. The API handle and the pending message are static, so every
 * instance in the process shares them. sendMessage stores the message on the instance, and
 * prepareSend later copies it into the static slot, where the sign-in listener can reach it.
 */
package com.melsavio.sharesdk.share.core.sina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.content.CompressedImageStore;
import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.melsavio.sharesdk.share.core.exception.ShareError;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * One Weibo share: turns the content into a Weibo message and sends it with the token kept in
 * "com_weibo_sdk_android". Without a token the SDK signs in first and SinaAuthListener sends the
 * pending message again.
 */
public final class SinaShareCore {
    /** The Weibo app takes 10 MB images at most. */
    private static final long MAX_IMAGE_SIZE = 10 * 1024 * 1024;

    /**
     * Created by the first constructor in the process and reused by every later instance, whatever
     * app key those pass.
     */
    static IWeiboShareAPI shareApi;
    /**
     * Static so it outlives this instance; prepareSend fills it from an instance's last sent
     * message.
     */
    static WeiboMultiMessage pendingMessage;

    /**
     * Public so the hosting activity can set itself as the receiver after construction, as
     * SinaAssistActivity does.
     */
    public ShareCallback callback;
    /**
     * Built with this core so the listener can reach it.
     */
    final WeiboAuthListener authListener = new SinaAuthListener(this);
    private final Activity activity;
    private final ShareContext central;
    private final String appKey;
    private final Map<String, String> config;
    /**
     * The last message given to sendMessage; it is null until then, so prepareSend copies null if
     * it is called earlier.
     */
    private WeiboMultiMessage message;

    public SinaShareCore(Activity activity, ShareContext central, String appKey, Map<String, String> config) {
        this.activity = activity;
        this.central = central;
        this.appKey = appKey;
        // A null config becomes an empty map, so config.get in sendMessage returns null rather
        // than throwing.
        this.config = config != null ? config : Collections.<String, String>emptyMap();
        if (shareApi == null) {
            shareApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), appKey);
        }
    }

    /**
     * Copies the core's current message into the static slot, so it has to run after sendMessage
     * has stored that message.
     */
    static void prepareSend(SinaShareCore core) {
        pendingMessage = core.message;
    }

    Context getContext() {
        return activity;
    }

    Platform getPlatform() {
        return Platform.SINA;
    }

    /** The Weibo app shows a media card's own text; the web share page shows only the text. */
    boolean isTextSupported() {
        return shareApi.isWeiboAppInstalled();
    }

    TextObject getTextObject(ShareContent content) {
        TextObject text = new TextObject();
        // Joins title and summary with one space, or uses the summary alone when the title is null
        // or empty; for example, title "News" and summary "Read more" give "News Read more".
        text.text = TextUtils.isEmpty(content.getTitle()) ? content.getSummary()
                : content.getTitle() + " " + content.getSummary();
        return text;
    }

    void validateImage(CompressedImageStore image) throws Exception {
        // A null store and a store without a local file fail alike, before any size is read.
        if (image == null || !image.hasLocalFile()) {
            throw new ShareError("No image file");
        }
        // Compares the file's length in bytes with 10,485,760; a file of exactly that size passes.
        if (new File(image.getLocalPath()).length() > MAX_IMAGE_SIZE) {
            throw new ShareError("Image too large");
        }
    }

    ImageObject getImageObject(CompressedImageStore image) {
        ImageObject object = new ImageObject();
        // A null store gives an object with a null path instead of an exception.
        object.imagePath = image != null ? image.getLocalPath() : null;
        return object;
    }

    MusicObject getMusicObject(MusicContent content) {
        return fill(new MusicObject(), content);
    }

    VideoObject getVideoObject(VideoContent content) {
        return fill(new VideoObject(), content);
    }

    WebpageObject getWebpageObject(WebpageContent content) {
        return fill(new WebpageObject(), content);
    }

    private static <T extends BaseMediaObject> T fill(T object, ShareContent content) {
        // A fresh random identifier on every call, so two objects built from the same content
        // still differ.
        object.identify = UUID.randomUUID().toString();
        object.title = content.getTitle();
        object.description = content.getSummary();
        // The target URL becomes the link the media card opens.
        object.actionUrl = content.getTargetUrl();
        return object;
    }

    void sendMessage(WeiboMultiMessage message) {
        // Kept on the instance so prepareSend can hand it to the static pending slot.
        this.message = message;
        SharedPreferences pref = activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        // The token is used only while the stored "expires_in" value is later than the current
        // time in milliseconds; otherwise, or with nothing stored (default 0), an empty token goes
        // along.
        String token = pref.getLong("expires_in", 0) > System.currentTimeMillis()
                ? pref.getString("access_token", "") : "";
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // Redirect URL and scope come from the config map and are null when absent.
        AuthInfo authInfo = new AuthInfo(activity, appKey, config.get("redirectUrl"), config.get("scope"));
        new SendRequestTask(this, request, authInfo, token).run();
    }

    void validateContent(ShareContent content) throws ShareError {
        // Fails for null content and for content whose title and summary are both null or empty;
        // either one alone is enough to pass.
        if (content == null || (TextUtils.isEmpty(content.getTitle()) && TextUtils.isEmpty(content.getSummary()))) {
            throw new ShareError("Nothing to share");
        }
    }

    /** Without the Weibo app the web share page takes no music or video. */
    void checkInstalled(ShareContent content) throws ShareError {
        // Text, image and webpage content pass with or without the app.
        if (!shareApi.isWeiboAppInstalled()
                && (content instanceof MusicContent || content instanceof VideoContent)) {
            throw new ShareError("Weibo is not installed");
        }
    }

    /** Writes the image to a file (it travels by path), then runs the launcher. */
    void shareWithLauncher(ShareContent content, Runnable launcher) {
        // The launcher is handed to prepareImage instead of being run here.
        central.prepareImage(activity, content.getImage(), launcher);
    }

    /** Sends the content as the matching Weibo message. */
    public void share(ShareContent content) {
        // The types are checked in this order and the first match wins; any other content is sent
        // as a text-only message.
        if (content instanceof TextImageContent) {
            new SendTextImageTask(this, (TextImageContent) content).run();
        } else if (content instanceof WebpageContent) {
            new SendWebpageTask(this, (WebpageContent) content).run();
        } else if (content instanceof MusicContent) {
            new SendMusicTask(this, (MusicContent) content).run();
        } else if (content instanceof VideoContent) {
            new SendVideoTask(this, (VideoContent) content).run();
        } else {
            WeiboMultiMessage text = new WeiboMultiMessage();
            text.textObject = getTextObject(content);
            sendMessage(text);
        }
    }
}
