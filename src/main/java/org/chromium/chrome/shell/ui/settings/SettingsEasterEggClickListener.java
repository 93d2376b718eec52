/*
 * Counts quick taps on a settings view and opens the full preferences page once the tap counter
 * reaches 6. Both the counter and the last tap time are kept on the settings page.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

import org.chromium.chrome.browser.preferences.PreferencesLauncher;

final class SettingsEasterEggClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    SettingsEasterEggClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // taps more than two seconds apart restart the count
        if (nowTime - settingsFragment.lastUpdateTime > 2000) {
            SettingsNativePage.resetLastRefreshTime(settingsFragment, 0);
        } else {
            settingsFragment.lastRefreshTime++;
        }
        // The time is stored before the threshold check, so the next tap measures its gap from
        // this one.
        settingsFragment.lastUpdateTime = nowTime;
        // The counter is not reset here, so each further quick tap launches the page again.
        if (settingsFragment.lastRefreshTime >= 6) {
            PreferencesLauncher.launchSettingsPage(settingsFragment.getContext(), null);
        }
    }
}
