/*
 * Builds a Weibo multi-message for video content through the owning SinaShareCore and sends it. It
 * adds optional text, then the validated thumbnail as the image, then the video media object.
 */
package com.melsavio.sharesdk.share.core.sina;

import com.melsavio.sharesdk.share.core.content.VideoContent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 发送视频
 */
final class SendVideoTask implements Runnable {
    private SinaShareCore owner;
    private VideoContent content;

    SendVideoTask(SinaShareCore owner, VideoContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void run() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (!this.owner.isTextSupported()) {
            message.textObject = this.owner.getTextObject(this.content);
        }
        try {
            this.owner.validateImage(this.content.getThumb());
            message.imageObject = this.owner.getImageObject(this.content.getThumb());
        } catch (Exception e) {
            // A thumbnail that fails validation or conversion is left out, and the message carries
            // a text object instead, even when the check above skipped it.
            message.textObject = this.owner.getTextObject(this.content);
        }
        message.mediaObject = this.owner.getVideoObject(this.content);
        this.owner.sendMessage(message);
    }
}
