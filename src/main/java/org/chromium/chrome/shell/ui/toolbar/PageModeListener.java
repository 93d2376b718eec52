/*
 * Switches the tab container between normal and incognito mode when the radio group selection
 * changes. It keeps both radio buttons, the static incognitoMode flag, the theme and the page list
 * in step.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.widget.RadioGroup;

import com.melsavio.browser_phone.R;

final class PageModeListener implements RadioGroup.OnCheckedChangeListener {

    private TabContainer owner;

    PageModeListener(TabContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.id_rb_normal) {
            owner.normalRadio.setChecked(true);
            owner.incognitoRadio.setChecked(false);
            android.support.design.widget.AppUtils.trackEvent(owner.context, "tab_normal_page");
            TabContainer.incognitoMode = false;
        } else if (i == R.id.id_rb_incognito) {
            owner.normalRadio.setChecked(false);
            owner.incognitoRadio.setChecked(true);
            android.support.design.widget.AppUtils.trackEvent(owner.context, "tab_incognito_page");
            TabContainer.incognitoMode = true;
        }
        // These steps run for any checked id. For an id that matches neither button, incognitoMode
        // keeps its old value and only the refresh happens.
        owner.applyModeTheme(TabContainer.incognitoMode);
        owner.refreshTabItems();
        TabContainer.animateStyleSwitch(owner);
        // The selection is set before notifyDataSetChanged so the redrawn list highlights
        // tabPosition.
        owner.pageListAdapter.setSelectedPosition(owner.tabPosition);
        owner.pageListAdapter.notifyDataSetChanged();
    }
}
