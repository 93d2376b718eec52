/*
 * Runs one deferred autocomplete request for the omnibox controller. When a current tab exists, it
 * clears the controller's pending-request slot and starts a query: zero-suggest for empty text, or
 * a normal query against the tab's profile and URL.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.text.TextUtils;

import org.chromium.chrome.browser.profiles.Profile;

final class AutocompleteRequestRunnable implements Runnable {
    private OmniboxSuggestionController omnibox;
    private String query;
    private boolean preventInline;

    AutocompleteRequestRunnable(OmniboxSuggestionController controller, String query, boolean preventInline) {
        omnibox = controller;
        this.query = query;
        this.preventInline = preventInline;
    }

    @Override
    public final void run() {
        if (omnibox.tabManager.getCurrentTab() != null) {
            // Clearing the slot lets the next text change schedule a new request without tripping
            // the single-request assertion in scheduleAutocomplete.
            omnibox.pendingRequest = null;
            if (TextUtils.isEmpty(query)) {
                omnibox.autocompleteController.startZeroSuggest(Profile.getLastUsedProfile(), 10, 5, 3, 2);
            } else {
                omnibox.autocompleteController.start(omnibox.tabManager.getCurrentTab().getProfile(), omnibox.tabManager.getCurrentTab().getUrl(), query, preventInline, 10);
            }
        }
    }
}
