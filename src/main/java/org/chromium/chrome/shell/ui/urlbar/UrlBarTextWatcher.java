/*
 * Shows the URL bar's delete button only while the bar is editing and the text is non-empty.
 * Outside edit mode, the button's visibility is left untouched.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UrlBarTextWatcher implements TextWatcher {
    private UrlBar urlBar;

    UrlBarTextWatcher(UrlBar bar) {
        urlBar = bar;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so the button reflects the final text of each edit.
        if (urlBar.editing) {
            if (s.length() <= 0) {
                urlBar.deleteButton.setVisibility(View.GONE);
            } else {
                urlBar.deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
