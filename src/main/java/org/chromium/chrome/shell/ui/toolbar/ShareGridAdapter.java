/*
 * Binds WrenchShareGridView's shareTargets array to grid cells, each a centred TextView with its
 * icon above the label. Styling that never changes is applied only when a cell is first created.
 * Label, icon, icon alpha and text colour are set on every bind, so recycled cells and night-mode
 * refreshes show current values.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

final class ShareGridAdapter extends BaseAdapter {
    private WrenchShareGridView shareGrid;

    ShareGridAdapter(WrenchShareGridView shareGrid) {
        this.shareGrid = shareGrid;
    }

    @Override
    public final int getCount() {
        return shareGrid.shareTargets.length;
    }

    @Override
    public final Object getItem(int index) {
        return shareGrid.shareTargets[index];
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(shareGrid.getContext());
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((TextView)convertView).setCompoundDrawablePadding(shareGrid.resources.getDimensionPixelOffset(R.dimen.share_item_drawable_padding) / 2);
            ((TextView)convertView).setGravity(Gravity.CENTER);
            convertView.setBackgroundResource(R.drawable.ripple_bg);
            int padding = shareGrid.resources.getDimensionPixelOffset(R.dimen.share_item_padding);
            convertView.setPadding(0, padding, 0, padding);
            ((TextView)convertView).setTextColor(shareGrid.resources.getColor(R.color.wrench_pager_menu_item_text_color));
            ((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX, shareGrid.resources.getDimensionPixelSize(R.dimen.textsize_smaller));
        }

        TextView st = (TextView) convertView;
        ShareTarget target = shareGrid.shareTargets[position];
        st.setText(shareGrid.getContext().getResources().getString(target.labelResId));

        Drawable d = shareGrid.getContext().getResources().getDrawable(target.iconResId);
        // Night mode dims the icon to alpha 120 out of 255; the else branch resets it to 255 so a
        // day-mode bind is never left dimmed.
        if (shareGrid.nightMode) {
            d.setAlpha(120);
        } else {
            d.setAlpha(255);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        st.setCompoundDrawables(null, d, null, null);
        // Overrides the creation-time colour with the grid's current textColor, which
        // applyNightMode sets.
        st.setTextColor(shareGrid.textColor);
        // A non-clickable cell lets taps reach the grid's item click listener.
        st.setClickable(false);

        return convertView;
    }
}
