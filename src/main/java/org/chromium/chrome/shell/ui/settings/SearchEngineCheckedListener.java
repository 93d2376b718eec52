/*
 * Applies a search engine choice from a radio button whose tag holds the engine index, then
 * unchecks the previous default's button itself.
 */
package org.chromium.chrome.shell.ui.settings;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import org.chromium.chrome.browser.search_engines.TemplateUrlService;

final class SearchEngineCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private TemplateUrlService searchEngineService;

    private SettingsNativePage settingsFragment;

    SearchEngineCheckedListener(SettingsNativePage settingsFragment, TemplateUrlService service) {
        this.settingsFragment = settingsFragment;
        this.searchEngineService = service;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int oldCheckSearchNameId = this.searchEngineService.getDefaultSearchEngineIndex();
        // The button's tag must be a non-null Integer; otherwise the cast or unboxing throws.
        int newCheckSearchNameId = ((Integer) button.getTag()).intValue();
        // Unchecking events and re-checking the current engine do nothing; only a newly checked,
        // different index changes the default.
        if (isChecked && oldCheckSearchNameId != newCheckSearchNameId) {
            // Each engine occupies two children of the group, so engine i's button is child 2*i.
            // For example, moving off engine 3 unchecks child 6.
            this.searchEngineService.setSearchEngine(newCheckSearchNameId);
            ((RadioButton) settingsFragment.searchEnginesGroup.getChildAt(oldCheckSearchNameId * 2)).setChecked(false);
        }
    }
}
