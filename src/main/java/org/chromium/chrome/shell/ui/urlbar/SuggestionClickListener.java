/*
 * Click handler for a suggestion row that opens the row's suggestion through its controller; a row
 * with no controller ignores the click.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.view.View;

final class SuggestionClickListener implements View.OnClickListener {
    private SuggestionItem item;

    SuggestionClickListener(SuggestionItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (item.controller != null) {
            item.controller.openSuggestion(item.suggestion);
        }
    }
}
