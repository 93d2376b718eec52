package com.melsavio.sharesdk.share.core.content;

/** A video at the target URL, with a thumb. */
public class VideoContent extends ShareContent {

    public VideoContent(String title, String text, String targetUrl) {
        super(title, text, targetUrl);
    }

    public CompressedImageStore getThumb() {
        return getImage();
    }
}
