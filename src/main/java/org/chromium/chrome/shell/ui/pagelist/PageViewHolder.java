/*
 * Binds one ShellTab into a card row showing its title and favicon, and marks the adapter's
 * selected row with a highlight color and card background. Delete and title clicks are wired once
 * in the constructor and reported through the shared OnItemClickListener together with the clicked
 * view. Night mode, read from the adapter, picks the card background and the text color of
 * unselected rows.
 */
package org.chromium.chrome.shell.ui.pagelist;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;

final class PageViewHolder extends BaseViewHolder {
    private PageListAdapter adapter;
    ImageView deleteButton;
    private LinearLayout cardLayout;
    TextView titleView;
    private FaviconImageView faviconView;

    /**
     * Items must be ShellTab instances, and anything else fails this cast.
     */
    public final void bind(Object data, int position) {
        ShellTab shellTab = (ShellTab) data;
        Log.d("devuser", "binddata==" + position);
        this.titleView.setText(shellTab.getTitle());
        new BitmapDrawable(shellTab.getFavicon());
        this.faviconView.loadFavicon(this.adapter.tabManager.getFaviconHelper(), shellTab.getUrl(), R.drawable.wrench_menu_icon);
        // Same clamp as setSelectedPosition, here covering direct writes to the public field.
        if (this.adapter.selectedPosition < 0 || this.adapter.selectedPosition >= this.adapter.getItemCount()) {
            this.adapter.selectedPosition = 0;
        }
        // Rows are recycled, so both branches set the text color and background, which stops a
        // reused row from keeping an earlier highlight.
        if (position == this.adapter.selectedPosition) {
            this.titleView.setTextColor(this.context.getResources().getColor(R.color.tab_enable_click_textcolor));
            this.cardLayout.setBackgroundResource(R.drawable.bg_card_select);
        } else {
            if (this.adapter.nightMode) {
                this.titleView.setTextColor(this.context.getResources().getColor(R.color.tab_content_tab_text_color_incognito));
            } else {
                this.titleView.setTextColor(this.context.getResources().getColor(R.color.text_color_normal_light));
            }
            this.cardLayout.setBackground(null);
        }
    }

    public PageViewHolder(PageListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = (TextView) itemView.findViewById(R.id.id_item_page_tv_title);
        this.deleteButton = (ImageView) itemView.findViewById(R.id.id_item_page_iv_delete);
        this.faviconView = (FaviconImageView) itemView.findViewById(R.id.id_item_page_iv_favicon);
        this.cardLayout = (LinearLayout) itemView.findViewById(R.id.id_item_ll_bg);
        // Listeners are attached per holder rather than in bind, so rebinding does not create new
        // ones; they read the position at click time.
        this.deleteButton.setOnClickListener(new DeleteClickListener(this, adapter));
        this.titleView.setOnClickListener(new TitleClickListener(this, adapter));
        if (adapter.nightMode) {
            itemView.setBackgroundResource(R.drawable.bg_card_night);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_card);
        }
    }
}
