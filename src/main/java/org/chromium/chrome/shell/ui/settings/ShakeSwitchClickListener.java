/*
 * Flips the persisted "ShakeSupportPreviousPager" flag each time the shake row is tapped. It
 * pushes the new value to ShakeDetector and checks or unchecks the switch that SettingsNativePage
 * created for the row.
 */
package org.chromium.chrome.shell.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.chromium.chrome.shell.ui.shake.ShakeDetector;

final class ShakeSwitchClickListener implements View.OnClickListener {
    private SwitchCompat switchView;
    private SettingsNativePage page;

    ShakeSwitchClickListener(SettingsNativePage settingsNativePage, SwitchCompat bgVar) {
        this.page = settingsNativePage;
        this.switchView = bgVar;
    }

    @Override
    public final void onClick(View view) {
        // XOR with true negates the stored flag, which defaults to false, so the first tap with
        // nothing saved turns the feature on.
        boolean newValue = true ^ android.support.design.widget.AppUtils.getBoolean(page.getContext(), "ShakeSupportPreviousPager", false);
        android.support.design.widget.AppUtils.putBoolean(this.page.getContext(), "ShakeSupportPreviousPager", newValue);
        ShakeDetector.setSupportPrevious(newValue);
        this.switchView.setChecked(newValue);
    }
}
