// Stands in for the Chromium engine's omnibox suggestion: one row of the URL bar's dropdown.
package org.chromium.chrome.browser.omnibox;

public class OmniboxSuggestion {
    /**
     * This stub has only six types, whereas Chromium's suggestion type enum has many more.
     */
    public enum Type {
        URL_WHAT_YOU_TYPED(true), HISTORY_URL(true), BOOKMARK_TITLE(true),
        SEARCH_WHAT_YOU_TYPED(false), SEARCH_HISTORY(false), SEARCH_SUGGEST(false);

        private final boolean mIsUrl;

        Type(boolean isUrl) {
            mIsUrl = isUrl;
        }

        public boolean isUrl() {
            return mIsUrl;
        }
    }

    private final Type mType;
    private final String mDisplayText;
    private final String mDescription;
    private final String mUrl;
    private final String mFillIntoEdit;
    private final int mTransition;
    private int mCustomType;

    OmniboxSuggestion(Type type, String displayText, String description, String url,
            String fillIntoEdit, int transition) {
        mType = type;
        mDisplayText = displayText;
        mDescription = description;
        mUrl = url;
        mFillIntoEdit = fillIntoEdit;
        mTransition = transition;
    }

    public Type getType() {
        return mType;
    }

    public boolean isUrlSuggestion() {
        return mType.isUrl();
    }

    public String getDisplayText() {
        return mDisplayText;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFillIntoEdit() {
        return mFillIntoEdit;
    }

    public int getTransition() {
        return mTransition;
    }

    public void setCustomType(int customType) {
        mCustomType = customType;
    }

    public int getCustomType() {
        return mCustomType;
    }
}
