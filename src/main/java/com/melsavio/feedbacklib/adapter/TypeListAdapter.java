/*
 * Lists every entry except the selected one by reporting one fewer item than the list holds.
 * Indexes at or past the selection are shifted up by one, while getEntry reads the list unshifted.
 */
package com.melsavio.feedbacklib.adapter;

import android.content.Context;

import java.util.List;

public final class TypeListAdapter
        extends BaseSpinnerAdapter {

    private final List items;

    public TypeListAdapter(Context context,
                           List items,
                           int textColor,
                           int position) {
        super(context, textColor, position);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() - 1;
    }

    // The currently selected entry is left out of the list
    @Override
    public Object getItem(int position) {
        // Example: with items [A, B, C, D] and position 1, the count is 3, and getItem returns A
        // for 0, C for 1 and D for 2.
        return position >= this.position
                ? items.get(position + 1)
                : items.get(position);
    }

    @Override
    public Object getEntry(int position) {
        return items.get(position);
    }
}
