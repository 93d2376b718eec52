package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

/**
 * Forwards every click to hideShareGrid, whatever view was clicked.
 */
final class ShareGridClickListener implements View.OnClickListener{
    private WrenchShareGridView view;

    ShareGridClickListener(WrenchShareGridView view){
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        WrenchShareGridView.hideShareGrid(view);
    }
}
