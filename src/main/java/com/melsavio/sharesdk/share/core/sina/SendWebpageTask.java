/*
 * Builds a Weibo multi-message for a webpage through the owning SinaShareCore and sends it. It
 * adds optional text, then the page's image as a preview, then the webpage media object.
 */
package com.melsavio.sharesdk.share.core.sina;

import com.melsavio.sharesdk.share.core.content.WebpageContent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 分享网页
 */
final class SendWebpageTask implements Runnable {
    private SinaShareCore owner;
    private WebpageContent content;

    SendWebpageTask(SinaShareCore owner, WebpageContent content) {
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
            this.owner.validateImage(this.content.getImage());
            message.imageObject = this.owner.getImageObject(this.content.getImage());
        } catch (Exception e) {
            // A page image that fails validation or conversion is left out and replaced by a text
            // object, so the share still goes out with text and the webpage object.
            message.textObject = this.owner.getTextObject(this.content);
        }
        message.mediaObject = this.owner.getWebpageObject(this.content);
        this.owner.sendMessage(message);
    }
}
