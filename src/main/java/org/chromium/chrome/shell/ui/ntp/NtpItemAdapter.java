/*
 * List adapter that shows NtpItems as CommonListRow1 rows: title, URL as the summary, and a right
 * icon showing whether the item is already added. Callers either replace the contents through
 * setItems, which filters out invalid items, or append to the live list from getItems and then
 * call notifyDataSetChanged. Each row gets the shared click listener and carries its item as its
 * tag, which AddItemClickListener reads.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.shell.translate.CommonUtils;

public final class NtpItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned list that is never replaced; getItems hands out this same instance.
     */
    private final List items;
    private View.OnClickListener itemClickListener;

    public NtpItemAdapter(Context context) {
        items = new ArrayList();
        this.context = context;
    }

    /**
     * Null just empties the adapter. Items that are null or have an empty title or URL are
     * skipped, so [a, null, b] keeps two. The caller must notify the change.
     */
    public final void setItems(List nitems) {
        items.clear();
        if (nitems != null) {
            Iterator iterator = nitems.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                NtpItem item = (NtpItem) iterator.next();
                if (item != null && !TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mUrl)) {
                    items.add(item);
                }
            } while (true);
        }
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public final List getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position serves as the id, so ids do not follow an item when the list changes.
        return (long) index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        NtpItem item = (NtpItem) items.get(index);
        // Night mode is read on every bind, so recycled rows follow the current setting.
        boolean flag = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
        CommonListRow1 commonListRow1 = null;
        // Padding and margin changes are applied only to new rows; recycled rows already have
        // them, and everything below is set on each bind.
        if (convertView == null) {
            commonListRow1 = new CommonListRow1(context);
            commonListRow1.getSummaryView().setSingleLine();
            commonListRow1.getSummaryView().setEllipsize(TextUtils.TruncateAt.END);
            // The same 4 dp is used for both side paddings and for the right icon's right padding.
            int rightPadding = CommonUtils.dpToPx(context, 4.0F);
            commonListRow1.setPadding(rightPadding, 0, rightPadding, 0);
            // Casts to LinearLayout.LayoutParams, so the left image must sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commonListRow1.getLeftImage().getLayoutParams();
            layoutParams.leftMargin = 0;
            commonListRow1.getLeftImage().setLayoutParams(layoutParams);
            commonListRow1.getRightImage().setPadding(0, 0, rightPadding, 0);
        } else {
            commonListRow1 = (CommonListRow1) convertView;
        }
        commonListRow1.setTitle(item.mTitle);
        commonListRow1.setSummary(item.mUrl);
        if (item.mAdded) {
            commonListRow1.setRightImageResource(R.drawable.tabbar_newtab_normal);
        } else {
            commonListRow1.setRightImageResource(R.drawable.tabbar_newtab_pressed);
        }
        // The listener reads the tag set next, and that tag is replaced on each bind, so a
        // recycled row acts on its current item.
        commonListRow1.setOnClickListener(itemClickListener);
        commonListRow1.setTag(item);
        commonListRow1.setNightMode(flag);
        return commonListRow1;
    }
}
