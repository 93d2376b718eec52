/*
 * Loads the top autocomplete suggestion as soon as suggestions arrive, through the URL bar of the
 * activity's static tab manager. An empty list, a null first entry and an empty URL are ignored.
 * The suggestion's page transition is passed along with its URL, and the activity argument is not
 * stored.
 */
package org.chromium.chrome.shell.ui;

import android.text.TextUtils;

import java.util.List;

import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;
import org.chromium.content_public.browser.LoadUrlParams;

final class OmniboxSuggestionListener
        implements AutocompleteController.OnSuggestionsReceivedListener {

    OmniboxSuggestionListener(MelsaVioActivity activity) {
    }

    @Override
    public void onSuggestionsReceived(List<OmniboxSuggestion> suggestions, String inlineAutocompleteText) {
        if (suggestions.size() > 0) {
            OmniboxSuggestion topSuggestion = suggestions.get(0);
            if (topSuggestion != null) {
                String url = topSuggestion.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    LoadUrlParams params = new LoadUrlParams(url, topSuggestion.getTransition());
                    MelsaVioActivity.mTabManager.getUrlBar().loadUrl(params);
                }
            }
        }
    }
}
