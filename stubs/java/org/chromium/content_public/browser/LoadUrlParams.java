// Stand-in for the Chromium engine (org.chromium.content_public.browser): what to load in a tab.
package org.chromium.content_public.browser;

/**
 * Holds only the URL, the transition type and a referrer string; Chromium's LoadUrlParams also
 * carries the load type, post data, extra headers and more.
 */
public class LoadUrlParams {
    private final String mUrl;
    private final int mTransitionType;
    private String mReferrer;

    public LoadUrlParams(String url, int transitionType) {
        mUrl = url;
        mTransitionType = transitionType;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public void setReferrer(String referrer) {
        mReferrer = referrer;
    }

    public String getReferrer() {
        return mReferrer;
    }
}
