/*
 * Supplies row views for a spinner's drop-down list, leaving the item data to subclasses through
 * getCount, getItem and getEntry. getView inflates a row once and stores its TextView in a
 * ViewHolder tag. When a row is reused, getView takes the label back from that tag before setting
 * text and colour. The protected position field holds the selected index that subclasses read, and
 * it changes only through setPosition.
 */
package com.melsavio.feedbacklib.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

public abstract class BaseSpinnerAdapter
        extends BaseAdapter
        implements View.OnHoverListener {

    /**
     * Used only to inflate new rows and to load their background drawable.
     */
    private Context context;
    /**
     * Applied to every row each time it is bound, so all rows share one colour.
     */
    private int textColor;
    /**
     * Selected entry index that subclasses use to skip that entry; it holds 0 until setPosition is
     * called.
     */
    protected int position;

    public BaseSpinnerAdapter(Context context, int color, int position) {
        this.context = context;
        this.textColor = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView textView;
        // Recycled views already carry a ViewHolder, so only a fresh view is inflated and searched
        // with findViewById.
        if (null == convertView) {
            v = View.inflate(context, R.layout.spinner_list_item, null);
            textView = (TextView) v.findViewById(R.id.tv_tinted_spinner);
            // View.setBackground exists only from API 16, so on older versions the row keeps the
            // layout's own background.
            if (Build.VERSION.SDK_INT >= 16) {
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.spinner_item_bg_selector));
            }
            v.setTag(new ViewHolder(textView));
        } else {
            textView = ((ViewHolder) v.getTag()).label;
        }
        // The listener, text and colour are set on every bind, because a recycled row still shows
        // the previous item's values.
        textView.setOnHoverListener(this);
        textView.setText(getItem(position).toString());
        textView.setTextColor(textColor);
        return v;
    }

    public final void setPosition(int p) {
        position = p;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        ((TextView) v).isHovered();
        // Returning false leaves the hover event unconsumed, so the view's own hover handling
        // still runs.
        return false;
    }

    @Override
    public abstract int getCount();

    @Override
    public abstract Object getItem(int i);

    /**
     * Indexes the full entry list without any remapping that getItem may apply, so callers can
     * look up the chosen entry directly.
     */
    public abstract Object getEntry(int i);
}
