/*
 * Fills the search engine list once the template URL service has loaded: content wider than 540 dp
 * gets a column layout, narrower content a single list. If the service has not loaded, the
 * settings page is registered as the load listener and loading starts.
 */
package org.chromium.chrome.shell.ui.settings;

import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.shell.translate.CommonUtils;

final class SettingsLayoutRunnable implements Runnable {

    private SettingsNativePage settingsFragment;

    SettingsLayoutRunnable(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void run() {
        TemplateUrlService instance = TemplateUrlService.getInstance();
        if (instance.isLoaded()) {
            // The width is compared in pixels, so the threshold scales with screen density.
            if (settingsFragment.tabManager.getContentWidth() > CommonUtils.dpToPx(settingsFragment.getContext(), 540.0f)) {
                SettingsNativePage.populateSearchEnginesInColumns(settingsFragment);
                return;
            } else {
                SettingsNativePage.populateSearchEngines(settingsFragment);
                return;
            }
        }
        // This method does not run again here; filling the list is left to the registered
        // listener.
        instance.registerLoadListener(settingsFragment);
        instance.load();
    }
}
