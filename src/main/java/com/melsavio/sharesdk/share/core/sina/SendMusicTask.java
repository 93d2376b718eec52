/*
 * Builds a Weibo multi-message for music content with the owning SinaShareCore's builders and
 * passes it to the owner's sendMessage. It fills the optional text first, then the thumbnail
 * image, then the music media object.
 */
package com.melsavio.sharesdk.share.core.sina;

import com.melsavio.sharesdk.share.core.content.MusicContent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 分享音乐
 */
final class SendMusicTask implements Runnable {
    private SinaShareCore owner;
    private MusicContent content;

    SendMusicTask(SinaShareCore owner, MusicContent content) {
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
            message.textObject = this.owner.getTextObject(this.content);
        }
        message.mediaObject = this.owner.getMusicObject(this.content);
        this.owner.sendMessage(message);
    }
}
