/*
 * Base RecyclerView adapter that inflates one layout for every row, lets a subclass supply the
 * view holder and binds items by position. The click listener is handed to each holder only when
 * the holder is created, so it must be set before the list starts creating rows.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    public OnItemClickListener listener;
    private List items = new ArrayList();
    private Context context;
    private int layoutId;
    private LayoutInflater inflater;

    protected abstract BaseViewHolder createViewHolder(View view);

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = createViewHolder(this.inflater.inflate(this.layoutId, parent, false));
        viewHolder.setListener(this.listener);
        return viewHolder;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(this.items.get(position), position);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public BaseListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        // A non-empty list is kept by reference, so later changes to it show after a notify; a
        // null or empty one leaves the adapter's own empty list in place.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items = items;
        }
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(this.context);
    }
}
