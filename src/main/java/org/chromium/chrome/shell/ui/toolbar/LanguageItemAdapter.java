/*
 * Binds each translation-language string to a list row, draws row 0 smaller and in black apart
 * from the other rows, and gives every row a click listener holding this adapter, the row holder
 * and the position seen at bind time; the adapter exposes its toolbar and dialog so that listener
 * can reach them.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.pagelist.ItemAdapter;
import org.chromium.chrome.shell.ui.pagelist.ItemHolder;

import java.util.List;

final class LanguageItemAdapter extends ItemAdapter {
    final ToolbarMenu toolbar;
    final AlertDialog dialog;

    LanguageItemAdapter(ToolbarMenu toolbar, Context context, List list, int layoutId, AlertDialog dialog) {

        super(context, list, R.layout.layout_translate_language_item);
        this.toolbar = toolbar;
        this.dialog = dialog;
    }

    @Override
    public final void bindView(ItemHolder holder, Object data) {
        // Every list item must be a String, since the cast fails otherwise.
        String language = (String) data;
        TextView langText = (TextView) holder.findView(R.id.db_item_title);
        // Captured now and handed to the listener, which uses it to pick the language even if the
        // holder later moves.
        int position = holder.getPosition();

        // Row 0 is styled apart, and LanguageItemClickListener ignores clicks on it.
        if(holder.getPosition() == 0){
            langText.setTextColor(Color.BLACK);
            langText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            langText.setTextColor(this.context.getResources().getColor(R.color.dialog_item_text_color));
            langText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        ((TextView)holder.findView(R.id.db_item_title)).setText(language);
        LanguageItemClickListener clickListener = new LanguageItemClickListener(this, holder, position);
        holder.findView(R.id.db_item_title).setOnClickListener(clickListener);
    }
}
