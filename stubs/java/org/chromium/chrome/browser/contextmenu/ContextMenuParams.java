// Stand-in for the Chromium engine (org.chromium.chrome.browser.contextmenu): what a long press
// hit (link, image, selected text) and where (x, y in dp); source type 1 is touch.
package org.chromium.chrome.browser.contextmenu;

public class ContextMenuParams {
    private final String mLinkUrl;
    private final String mLinkText;
    private final String mSrcUrl;
    private final boolean mIsImage;
    private final String mSelectedText;
    private final float mX;
    private final float mY;
    private final String mReferrer;

    public ContextMenuParams(String linkUrl, String linkText, String srcUrl, boolean isImage,
            String selectedText, float x, float y, String referrer) {
        mLinkUrl = linkUrl;
        mLinkText = linkText;
        mSrcUrl = srcUrl;
        mIsImage = isImage;
        mSelectedText = selectedText;
        mX = x;
        mY = y;
        mReferrer = referrer;
    }

    public boolean isImage() {
        return mIsImage;
    }

    public boolean isAnchor() {
        return mLinkUrl != null && !mLinkUrl.isEmpty();
    }

    public boolean isSelectedText() {
        return mSelectedText != null && !mSelectedText.isEmpty();
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    /**
     * Returns the same value as getLinkUrl in this stub, whereas Chromium keeps the unfiltered
     * link URL apart from the filtered one.
     */
    public String getUnfilteredLinkUrl() {
        return mLinkUrl;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public String getSrcUrl() {
        return mSrcUrl;
    }

    public String getSelectedText() {
        return mSelectedText;
    }

    /**
     * Always 1 (touch) in this stub, whereas Chromium reports the source the menu was actually
     * opened from.
     */
    public int getSourceType() {
        return 1;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public String getReferrer() {
        return mReferrer;
    }
}
