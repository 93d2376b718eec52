/*
 * Applies inline completion from the first suggestion, posted by the controller 150 ms after a
 * batch asks for it. The typed prefix is the field text up to the selection start when a selection
 * exists, otherwise the whole text. The completed tail is selected, so further typing replaces it.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.text.TextUtils;

import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;

final class ShowAutocompleteRunnable implements Runnable {
    private OmniboxSuggestionController omnibox;

    ShowAutocompleteRunnable(OmniboxSuggestionController controller) {
        omnibox = controller;
    }

    @Override
    public final void run() {
        String text = omnibox.urlField.getText().toString();
        if (omnibox.urlField.hasSelection()) {
            text = omnibox.urlField.getText().subSequence(0, omnibox.urlField.getSelectionStart()).toString();
        }
        if (!TextUtils.isEmpty(text)) {
            if (!omnibox.suggestions.isEmpty()) {
                OmniboxSuggestion suggestion = (OmniboxSuggestion) omnibox.suggestions.get(0);
                if (suggestion != null) {
                    String autocomplete = suggestion.getFillIntoEdit();
                    // Example: typed goo and fill text google.com set the field to google.com with
                    // characters 3 to 10 selected.
                    if (autocomplete.length() > text.length() && autocomplete.startsWith(text)) {
                        omnibox.urlField.setTextSafely(autocomplete);
                        omnibox.urlField.setSelection(text.length(), autocomplete.length());
                        omnibox.urlField.setInlineAutocomplete(text, autocomplete);
                    } else if (autocomplete.startsWith("www.")) {
                        autocomplete = autocomplete.substring(4);
                        if (autocomplete.length() > text.length()) {
                            String prefix = autocomplete.substring(0, text.length());
                            String suffix = autocomplete.substring(text.length());
                            if (prefix.compareToIgnoreCase(text) == 0) {
                                omnibox.urlField.setTextSafely(text + suffix);
                                omnibox.urlField.setSelection(text.length(), autocomplete.length());
                                omnibox.urlField.setInlineAutocomplete(text, autocomplete);
                            }
                        }
                    }
                }
            }
        }
    }
}
