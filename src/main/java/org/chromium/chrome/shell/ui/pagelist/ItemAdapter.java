/*
 * ListView-style adapter over a list whose rows reuse views through ItemHolder and are filled in
 * by a subclass's bindView. The list is kept by reference and must not be null, since getCount
 * reads its size directly; item ids are simply positions.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter extends BaseAdapter {
    public Context context;
    private List items;
    private int layoutId;

    public ItemAdapter(Context context, List items, int layoutId) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView's holder when one is passed, and otherwise inflates layoutId.
        ItemHolder holder = ItemHolder.obtain(this.context, convertView, parent, this.layoutId, position);
        bindView(holder, getItem(position));
        return holder.view;
    }

    public abstract void bindView(ItemHolder itemHolder, Object obj);
}
