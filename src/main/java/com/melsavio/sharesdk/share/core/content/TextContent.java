/*
 * Content with only a title and a text, and a null target URL.
 */
package com.melsavio.sharesdk.share.core.content;

/** Text only. */
public class TextContent extends ShareContent {

    public TextContent(String title, String text) {
        super(title, text, null);
    }
}
