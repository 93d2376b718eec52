/*
 * Opens the browsing-data dialog when the row is clicked, passing the settings page's Context and
 * a null second argument.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

import org.chromium.chrome.shell.ui.dialog.BrowsingDataDialog;

final class FeedbackClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    FeedbackClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        BrowsingDataDialog.show(settingsFragment.getContext(), null);
    }
}
