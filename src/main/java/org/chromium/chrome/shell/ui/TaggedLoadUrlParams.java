/*
 * LoadUrlParams that also carries a string tag, fixed at construction and readable through getTag.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.content_public.browser.LoadUrlParams;

public final class TaggedLoadUrlParams extends LoadUrlParams {
    private final String tag;
    public TaggedLoadUrlParams(String tag, String url, int pageTransitionType) {
        super(url, pageTransitionType);
        this.tag = tag;
    }
    public final String getTag() {
        return tag;
    }
}
