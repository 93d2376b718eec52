/*
 * Reports a click on a row's delete button to the holder's listener, passing deleteButton so the
 * receiver can tell it from a title click, with the position read at click time.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.view.View;
import android.widget.ImageView;

final class DeleteClickListener implements View.OnClickListener {
    private PageViewHolder holder;

    DeleteClickListener(PageViewHolder holder, PageListAdapter adapter) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        this.holder.listener.onItemClick(this.holder.deleteButton, this.holder.getAdapterPosition());
    }
}
