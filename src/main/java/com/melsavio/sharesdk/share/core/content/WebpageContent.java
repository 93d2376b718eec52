package com.melsavio.sharesdk.share.core.content;

/** A link to a page; its image is the page's thumb. */
public class WebpageContent extends ShareContent {

    public WebpageContent(String title, String text, String targetUrl) {
        super(title, text, targetUrl);
    }

    public CompressedImageStore getThumb() {
        return getImage();
    }
}
