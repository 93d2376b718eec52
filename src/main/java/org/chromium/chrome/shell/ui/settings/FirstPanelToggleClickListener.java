/*
 * Shows or hides the settings page's remove-default-browser info panel, flipping it between GONE
 * and VISIBLE on each click.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

final class FirstPanelToggleClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    FirstPanelToggleClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // INVISIBLE does not count as GONE, so a panel in that state is set to GONE.
        if (settingsFragment.removeDefaultBrowserInfo.getVisibility() == View.GONE) {
            settingsFragment.removeDefaultBrowserInfo.setVisibility(View.VISIBLE);
        } else {
            settingsFragment.removeDefaultBrowserInfo.setVisibility(View.GONE);
        }
    }
}
