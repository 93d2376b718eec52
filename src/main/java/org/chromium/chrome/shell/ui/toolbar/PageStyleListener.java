/*
 * Switches the tab container between card and list display when the style radio group changes. It
 * records the choice as an event and saves cardStyle under "tab_page_style" after the animated
 * switch starts.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.widget.RadioGroup;

import com.melsavio.browser_phone.R;

final class PageStyleListener implements RadioGroup.OnCheckedChangeListener {

    private TabContainer owner;

    PageStyleListener(TabContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.id_rb_style_card) {
            owner.cardRadio.setChecked(true);
            owner.listRadio.setChecked(false);
            owner.cardStyle = true;
            android.support.design.widget.AppUtils.trackEvent(owner.context, "key_tab_show_style", "key_tab_show_style", "card", 0.0F);
        } else if (i == R.id.id_rb_style_list) {
            owner.cardRadio.setChecked(false);
            owner.listRadio.setChecked(true);
            owner.cardStyle = false;
            // Only the list branch refreshes the page list items and selection before the switch.
            // The card branch leaves the list as it was.
            owner.refreshTabItems();
            owner.pageListAdapter.setSelectedPosition(owner.tabPosition);
            owner.pageListAdapter.notifyDataSetChanged();
            android.support.design.widget.AppUtils.trackEvent(owner.context, "key_tab_show_style", "key_tab_show_style", "list", 0.0F);
        }
        // Stores the layout manager's position after the style flag changes and before
        // animateStyleSwitch switches views.
        owner.savedPosition = owner.pageListLayoutManager.findFirstVisibleItemPosition();
        //同步更新标签页的展示方式
        TabContainer.animateStyleSwitch(owner);
        // The flag is saved last, so the stored value is the one just applied. An id that matches
        // neither button saves the previous value again.
        android.support.design.widget.AppUtils.putBoolean(owner.context, "tab_page_style", owner.cardStyle);
    }
}
