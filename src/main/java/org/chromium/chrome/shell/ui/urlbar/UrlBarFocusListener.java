/*
 * Leaves the bar's edit mode whenever the URL field loses focus; gaining focus does nothing here.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.view.View;

final class UrlBarFocusListener implements View.OnFocusChangeListener {
    private UrlBar urlBar;

    UrlBarFocusListener(UrlBar bar) {
        urlBar = bar;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            urlBar.exitEditMode();
        }
    }
}
