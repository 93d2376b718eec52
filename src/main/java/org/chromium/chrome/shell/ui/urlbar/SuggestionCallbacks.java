/*
 * Receives URL loads and URL-or-not reports from the suggestion controller.
 */
package org.chromium.chrome.shell.ui.urlbar;

import org.chromium.content_public.browser.LoadUrlParams;

interface SuggestionCallbacks {
    void loadUrl(LoadUrlParams loadUrlParams);

    void onUrlTypeChanged(boolean isUrl);
}
