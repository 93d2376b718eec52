/*
 * Toggles ad blocking from the settings page: each click flips a stored boolean, updates the
 * switch view, and pushes two integer ad-filter levels into native prefs. When turning on, each
 * level comes from a cached config file if that file is non-empty, otherwise from a stored
 * shared-preferences value with defaults 2 and 1. Turning off writes 0 to both levels.
 */
package org.chromium.chrome.shell.ui.settings;

import android.text.TextUtils;
import android.view.View;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.shell.config.ConfigHelper;
import org.chromium.chrome.shell.translate.CommonUtils;

final class AdblockSwitchClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    AdblockSwitchClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // The stored flag defaults to true, so on a fresh install the first click turns blocking
        // off.
        boolean newSwitchStatus = !android.support.design.widget.AppUtils.getBoolean(settingsFragment.getContext(), "adblock_switch", true);
        android.support.design.widget.AppUtils.putBoolean(settingsFragment.getContext(), "adblock_switch", newSwitchStatus);
        if (newSwitchStatus) {
            settingsFragment.adblockSwitchView.setChecked(true);
            String switchCache = ConfigHelper.readCacheFile("adblockswitch");
            String cssJsCache = ConfigHelper.readCacheFile("adblockcssjs");
            try {
                String switchValue;
                String cssJsValue;
                Integer enable;
                Integer enableCssJs;
                // A non-empty cached file wins over the stored setting; for example, an empty
                // cache and no stored key give level 2.
                if (TextUtils.isEmpty(switchCache)) {
                    switchValue = settingsFragment.getContext().getSharedPreferences("mobclick_agent_online_setting_com.melsavio.browser_phone.xml", 0).getString("adblockswitch", "2");
                } else {
                    switchValue = switchCache;
                }
                if (TextUtils.isEmpty(cssJsCache)) {
                    cssJsValue = settingsFragment.getContext().getSharedPreferences("mobclick_agent_online_setting_com.melsavio.browser_phone.xml", 0).getString("adblockcssjs", "1");
                } else {
                    cssJsValue = cssJsCache;
                }
                // Both values are parsed before either setInteger runs, so a non-numeric value
                // leaves both native prefs unchanged. The exception is reported below, but the
                // switch is already checked and the flag already saved.
                enable = Integer.parseInt(switchValue);
                enableCssJs = Integer.parseInt(cssJsValue);
                PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level", enable);
                PrefServiceBridge.getInstance().setInteger("adfilter.cssjs_enabled", enableCssJs);
            } catch (Exception e) {
                CommonUtils.reportWarning(e);
            }
        } else {
            settingsFragment.adblockSwitchView.setChecked(false);
            // Turning off forces both levels to 0, whatever the cached values are.
            PrefServiceBridge.getInstance().setInteger("adfilter.adfilter_level", 0);
            PrefServiceBridge.getInstance().setInteger("adfilter.cssjs_enabled", 0);
        }
    }
}
