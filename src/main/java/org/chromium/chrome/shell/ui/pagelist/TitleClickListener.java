/*
 * Reports a click on a row's title to the holder's listener, passing titleView and the adapter
 * position read at click time.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.view.View;
import android.widget.TextView;

final class TitleClickListener implements View.OnClickListener {
    private PageViewHolder holder;

    TitleClickListener(PageViewHolder holder, PageListAdapter adapter) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        this.holder.listener.onItemClick(this.holder.titleView, this.holder.getAdapterPosition());
    }
}
