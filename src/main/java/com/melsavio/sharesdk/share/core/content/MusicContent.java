package com.melsavio.sharesdk.share.core.content;

/** A piece of music at the target URL, with a thumb. */
public class MusicContent extends ShareContent {

    public MusicContent(String title, String text, String targetUrl) {
        super(title, text, targetUrl);
    }

    public CompressedImageStore getThumb() {
        return getImage();
    }
}
