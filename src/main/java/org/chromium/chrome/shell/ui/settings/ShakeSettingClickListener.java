/*
 * Logs an analytics event and opens the shake settings screen, using the tab manager's Context for
 * both steps.
 */
package org.chromium.chrome.shell.ui.settings;

import android.content.Intent;
import android.view.View;

import org.chromium.chrome.shell.ui.shake.ShakeSettingActivity;

final class ShakeSettingClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    ShakeSettingClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        android.support.design.widget.AppUtils.trackEvent(settingsFragment.tabManager.getContext(), "shake_setting_perfrom_click");
        // The intent names the screen's class, so it is explicit and needs no resolution.
        Intent intent = new Intent(settingsFragment.tabManager.getContext(), ShakeSettingActivity.class);
        settingsFragment.tabManager.getContext().startActivity(intent);
    }
}
