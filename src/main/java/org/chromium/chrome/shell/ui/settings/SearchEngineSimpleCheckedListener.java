/*
 * Applies a search engine choice from a radio button whose tag holds the engine index, then
 * unchecks the previous default's button itself.
 */
package org.chromium.chrome.shell.ui.settings;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import org.chromium.chrome.browser.search_engines.TemplateUrlService;

final class SearchEngineSimpleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private TemplateUrlService searchEngineService;

    private SettingsNativePage settingsFragment;

    SearchEngineSimpleCheckedListener(SettingsNativePage settingsFragment, TemplateUrlService service) {
        this.settingsFragment = settingsFragment;
        this.searchEngineService = service;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int oldCheckSearchNameId = this.searchEngineService.getDefaultSearchEngineIndex();
        // The tag must be a non-null Integer; otherwise the cast or unboxing throws.
        int newCheckSearchNameId = ((Integer) button.getTag()).intValue();
        // Unchecking events and re-checking the current engine do nothing; only a newly checked,
        // different index switches the default.
        if (isChecked && oldCheckSearchNameId != newCheckSearchNameId) {
            // Here each engine is exactly one child of the group, so the button to uncheck is the
            // child at the old index itself. For example, moving off engine 3 unchecks child 3.
            this.searchEngineService.setSearchEngine(newCheckSearchNameId);
            ((RadioButton) settingsFragment.searchEnginesGroup.getChildAt(oldCheckSearchNameId)).setChecked(false);
        }
    }
}
