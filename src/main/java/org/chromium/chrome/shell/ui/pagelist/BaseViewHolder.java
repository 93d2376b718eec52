/*
 * Base row holder for BaseListAdapter that keeps the item view and its Context. It receives the
 * adapter's click listener through setListener, and the listener stays null until then; subclasses
 * fill in bind for each item and position.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected OnItemClickListener listener;
    protected Context context;
    private View itemView;

    public final void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    public abstract void bind(Object obj, int position);

    public BaseViewHolder(View itemView2) {
        super(itemView2);
        this.itemView = itemView2;
        new SparseArray();
        this.context = this.itemView.getContext();
    }
}
