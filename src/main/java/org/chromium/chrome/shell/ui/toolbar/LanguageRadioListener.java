/*
 * Responds to the translate-source radio group: it maps the two button IDs to source 0 or 1 on the
 * toolbar, checks the chosen button and unchecks the other, then saves the mode and reloads the
 * language options for it.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.TranslateHelper;

final class LanguageRadioListener implements RadioGroup.OnCheckedChangeListener {
    private ToolbarMenu toolbar;
    private RadioButton firstButton;
    private RadioButton secondButton;

    LanguageRadioListener(ToolbarMenu toolbar, RadioButton firstButton, RadioButton secondButton) {
        this.toolbar = toolbar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.id_rb_first) {
            this.firstButton.setChecked(true);
            this.secondButton.setChecked(false);
            this.toolbar.translateSource = 0;
        } else if (checkedId == R.id.id_rb_second) {
            this.firstButton.setChecked(false);
            this.secondButton.setChecked(true);
            this.toolbar.translateSource = 1;
        }

        // This runs for any checked ID; an unknown ID leaves translateSource unchanged and saves
        // and reloads the current value again.
        TranslateHelper.setTranslateMode(ToolbarMenu.getContext(this.toolbar), this.toolbar.translateSource);
        this.toolbar.loadTranslateOptions(this.toolbar.translateSource);
    }
}
