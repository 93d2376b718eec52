/*
 * Shows or hides the settings page's default-browser info panel, flipping it between GONE and
 * VISIBLE on each click.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

final class SecondPanelToggleClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    SecondPanelToggleClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // INVISIBLE does not count as GONE, so a panel in that state is set to GONE.
        if (settingsFragment.defaultBrowserInfo.getVisibility() == View.GONE) {
            settingsFragment.defaultBrowserInfo.setVisibility(View.VISIBLE);
        } else {
            settingsFragment.defaultBrowserInfo.setVisibility(View.GONE);
        }
    }
}
