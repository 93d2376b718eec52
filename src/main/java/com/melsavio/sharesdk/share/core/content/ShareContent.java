package com.melsavio.sharesdk.share.core.content;

import java.io.Serializable;

/**
 * What is shared: a title, a text (the summary), the page it points to and an image. Serializable,
 * as it travels to SinaAssistActivity in an Intent.
 */
public abstract class ShareContent implements Serializable {
    private final String title;
    private String summary;
    private final String targetUrl;
    private CompressedImageStore image;

    protected ShareContent(String title, String summary, String targetUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setText(String text) {
        this.summary = text;
    }

    public CompressedImageStore getImage() {
        return image;
    }

    public void setImage(CompressedImageStore image) {
        this.image = image;
    }
}
