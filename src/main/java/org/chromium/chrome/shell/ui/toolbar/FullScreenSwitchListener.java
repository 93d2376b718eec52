/*
 * Reacts to the fullscreen switch in the world selector settings. It logs an event and saves the
 * state under fullscreen_switch. If a tab manager was supplied, it installs a freshly built
 * toolbar fullscreen manager when the switch is on and passes null when it is off.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.design.widget.AppUtils;
import android.widget.CompoundButton;

import org.chromium.chrome.shell.ui.TabManager;

final class FullScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private WorldSelectorSettingLayout layout;
    private TabManager tabManager;

    FullScreenSwitchListener(WorldSelectorSettingLayout layout, TabManager tabManager) {
        this.layout = layout;
        this.tabManager = tabManager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.trackEvent(layout.getContext(), "settings_fullscreen");
        AppUtils.putBoolean(layout.getContext(), "fullscreen_switch", isChecked);
        // The preference is saved even when there is no tab manager, so the choice is kept when no
        // tabs are bound.
        if (tabManager != null) {
            if (isChecked) {
                tabManager.setFullscreenManager(tabManager.buildToolbarFullscreenManager(), false);
            } else {
                tabManager.setFullscreenManager(null, false);
            }
        }
    }
}
