/*
 * Lists the activities that can view the downloads folder as rows showing an icon and a label.
 * Each row's ResolveInfo is stored in its tag, so the listener given through setItemClickListener
 * can launch that exact activity. Rows are built with the owner's context and package manager.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsavio.ui.common.layout.CommonListRow1;

import java.util.ArrayList;
import java.util.List;

final class AppChooserAdapter extends BaseAdapter {

    DownloadsFolderOpener owner;// 所屬的对象
    private final List items;// 所有項目
    private View.OnClickListener itemClickListener;// 界面項目點擊事件

    AppChooserAdapter(DownloadsFolderOpener downloadsFolderOpener, List list) {
        this.owner = downloadsFolderOpener;
        // A null list is swapped for an empty one, so getCount returns 0 instead of failing.
        this.items = list == null ? new ArrayList() : list;
    }

    final void setItemClickListener(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ResolveInfo resolveInfo = (ResolveInfo) items.get(i);
        CommonListRow1 commonListRow1 = null;
        if (view == null) {
            commonListRow1 = new CommonListRow1(owner.context);
            // The listener is attached only when a row is first built, so it must be set before
            // the list lays out its first rows. Recycled rows keep the listener they already have.
            commonListRow1.setOnClickListener(itemClickListener);
        } else {
            commonListRow1 = (CommonListRow1) view;
        }
        (commonListRow1.getRightImage()).setVisibility(View.GONE);
        commonListRow1.setLeftImage(resolveInfo.loadIcon(owner.context.getPackageManager()));
        commonListRow1.setTitle(resolveInfo.activityInfo.loadLabel(owner.context.getPackageManager()));
        commonListRow1.applyTopFrame(true);
        // FileManagerItemClickListener reads this tag to get the package and class to launch.
        commonListRow1.setTag(resolveInfo);
        return commonListRow1;
    }
}
