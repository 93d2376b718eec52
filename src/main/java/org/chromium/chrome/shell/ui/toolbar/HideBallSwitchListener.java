/*
 * Handles the hide-ball switch in the world selector settings. It logs an event, stores the state
 * under WorldFullScreenShowBall and passes it to the tab manager when there is one. It then
 * notifies the layout's listener with the selected world and a null label.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.design.widget.AppUtils;
import android.widget.CompoundButton;

import org.chromium.chrome.shell.ui.TabManager;

final class HideBallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private WorldSelectorSettingLayout layout;
    private TabManager tabManager;

    HideBallSwitchListener(WorldSelectorSettingLayout layout, TabManager tabManager) {
        this.layout = layout;
        this.tabManager = tabManager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.trackEvent(layout.getContext(), "settings_hide_ball");
        AppUtils.putBoolean(layout.getContext(), "WorldFullScreenShowBall", isChecked);
        if (tabManager != null) {
            tabManager.setFullScreenShowBall(isChecked);
        }
        // The preference is written before this call; for the WorldFullScreenShowBall type,
        // WorldSelectorTextUpdater ignores the label and rereads that preference.
        if (layout.listener != null) {
            layout.listener.onSettingChanged(layout.selectedWorld, null);
        }
    }
}
