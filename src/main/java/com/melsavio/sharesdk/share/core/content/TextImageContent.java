package com.melsavio.sharesdk.share.core.content;

/** A text with an image and no link. */
public class TextImageContent extends ShareContent {

    public TextImageContent(String title, String text) {
        super(title, text, null);
    }
}
