/*
 * Adapter for the tab page list that highlights one selected row, using PageViewHolder rows bound
 * to ShellTab items. Night mode is read from preferences once, at construction.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.content.Context;
import android.view.View;

import com.melsavio.browser_phone.R;

import java.util.List;

import org.chromium.chrome.shell.ui.TabManager;

public final class PageListAdapter extends BaseListAdapter {
    public int selectedPosition = 0;
    TabManager tabManager;
    boolean nightMode;

    public PageListAdapter(Context context, List list, int tabListType, TabManager tabManager) {
        super(context, list, R.layout.item_page_list);
        this.tabManager = tabManager;
        this.nightMode = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
    }

    protected final BaseViewHolder createViewHolder(View itemView) {
        return new PageViewHolder(this, itemView);
    }

    public final void setSelectedPosition(int p) {
        // Out-of-range values reset to 0, so 7 with 5 items selects row 0; every row is then
        // rebound so the highlight moves.
        if (p < 0 || p >= getItemCount()) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = p;
        }
        notifyDataSetChanged();
    }
}
