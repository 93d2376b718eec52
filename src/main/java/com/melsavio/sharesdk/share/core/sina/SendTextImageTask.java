/*
 * Sends text and an image together: a Weibo multi-message holding the content's text object and
 * its image, with no media object, goes to the owner's sendMessage.
 */
package com.melsavio.sharesdk.share.core.sina;

import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 发送图片和文本
 */
final class SendTextImageTask implements Runnable {
    private SinaShareCore owner;
    private TextImageContent content;

    SendTextImageTask(SinaShareCore owner, TextImageContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void run() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = owner.getTextObject(this.content);
        // Unlike the music, video and webpage tasks, the image is neither validated first nor
        // guarded by a catch, so an exception escapes run.
        message.imageObject = owner.getImageObject(this.content.getImage());
        owner.sendMessage(message);
    }
}
