/*
 * Logs an analytics event, stores the swipe back/forward factor chosen in a radio group, and
 * applies it at once to the tab content container.
 */
package org.chromium.chrome.shell.ui.settings;

import android.widget.RadioGroup;

import com.melsavio.browser_phone.R;

final class DragFactorCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private SettingsNativePage settingsFragment;

    DragFactorCheckedListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        android.support.design.widget.AppUtils.trackEvent(settingsFragment.getContext(), "settings_swipe_factor");
        // The low button maps to 90 and the high button to 50. Any other checked id, such as -1
        // when the group is cleared, stores and applies 0.
        int swipeFactor = 0;
        switch (checkedId) {
            case R.id.drag_factor_low:
                swipeFactor = 90;
                break;
            case R.id.drag_factor_high:
                swipeFactor = 50;
                break;
        }
        android.support.design.widget.AppUtils.putInt(settingsFragment.getContext(), "drag_back_forward_factor", swipeFactor);
        settingsFragment.tabManager.getContentContainer().setThresholdPercent(swipeFactor);
    }
}
