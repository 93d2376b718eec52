/*
 * Toggles the persisted "fullscreen_switch" flag when the fullscreen row is tapped and mirrors the
 * new value onto the page's switch. It then installs a freshly built toolbar fullscreen manager on
 * the page's TabManager, or clears it, to match the flag.
 */
package org.chromium.chrome.shell.ui.settings;

import android.view.View;

final class FullscreenClickListener implements View.OnClickListener {
    private SettingsNativePage page;

    FullscreenClickListener(SettingsNativePage settingsNativePage) {
        this.page = settingsNativePage;
    }

    @Override
    public final void onClick(View view) {
        android.support.design.widget.AppUtils.trackEvent(this.page.getContext(), "settings_fullscreen");
        // XOR with true negates the stored flag, which defaults to false, so the first tap with
        // nothing saved stores true.
        boolean newValue = true ^ android.support.design.widget.AppUtils.getBoolean(this.page.getContext(), "fullscreen_switch", false);
        android.support.design.widget.AppUtils.putBoolean(this.page.getContext(), "fullscreen_switch", newValue);
        (this.page.fullscreenSwitchView).setChecked(newValue);
        // Enabling always builds a new manager rather than reusing one; disabling passes null to
        // remove fullscreen handling.
        if (newValue) {
          this.page.tabManager.setFullscreenManager(this.page.tabManager.buildToolbarFullscreenManager(), false);
      } else {
          this.page.tabManager.setFullscreenManager(null, false);
      }
    }
}
