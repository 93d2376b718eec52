/*
 * Flips the stored quit-and-close-all-tabs flag on each click, with false as the default, and
 * mirrors the new value on the settings switch.
 */
package org.chromium.chrome.shell.ui.settings;

import android.content.SharedPreferences;
import android.view.View;

final class QuitAndCloseTabsClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    QuitAndCloseTabsClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        boolean isQuitAndCloseTabs = !settingsFragment.prefs.getBoolean("quite_and_close_all_tabs", false);
        SharedPreferences.Editor editor = settingsFragment.prefs.edit();
        editor.putBoolean("quite_and_close_all_tabs", isQuitAndCloseTabs);
        // commit writes synchronously, so the new value is persisted before the switch is updated.
        editor.commit();
        settingsFragment.quitSwitchView.setChecked(isQuitAndCloseTabs);
    }

}
