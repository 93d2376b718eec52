/*
 * Caches a row view and its child-view lookups for ItemAdapter. The holder stores itself as the
 * row's tag, so obtain can recover it from a recycled view and only update its position.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ItemHolder {
    View view;
    private int position;
    private SparseArray viewCache;

    private ItemHolder(Context context, View view, int position) {
        this.view = view;
        this.position = position;
        this.viewCache = new SparseArray();
        this.view.setTag(this);
    }

    public static ItemHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false), position);
        } else {
            // convertView must come from an earlier obtain, since otherwise its tag is not an
            // ItemHolder.
            holder = (ItemHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public final View findView(int id) {
        // Lookups are cached by id, but a miss stores null, so an id that is not found is looked
        // up again on every call.
        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            cached = this.view.findViewById(id);
            this.viewCache.put(id, cached);
        }
        return cached;
    }

    public final int getPosition() {
        return this.position;
    }
}
