/*
 * Opens a two-item popup menu next to a download's menu icon, offering to delete the task or copy
 * its link. Both item listeners receive the tapped icon, whose tag holds the DownloadInfo. Nothing
 * opens while the adapter is in selection mode.
 */
package org.chromium.chrome.shell.ui.download;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.PopupController;

final class ContextMenuClickListener implements View.OnClickListener {

    private DownloadAdapter adapter;

    ContextMenuClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        if (adapter.selectionMode) return;
        PopupController popupController = new PopupController();
        View view2 = LayoutInflater.from(adapter.context).inflate(R.layout.contextmenu_download_item_layout, null);
        ((TextView) view2.findViewById(R.id.contextmenu_download_delete_task)).setOnClickListener(
                new DeleteTaskClickListener(adapter, popupController, view));
        // This second item is relabelled with the copy-link string at runtime and given the copy
        // handler.
        TextView copyLinkMenuItem = (TextView) view2.findViewById(R.id.contextmenu_download_delete_task_and_file);
        copyLinkMenuItem.setText(adapter.context.getResources().getString(R.string.copy_download_link));
        copyLinkMenuItem.setOnClickListener(new CopyLinkClickListener(adapter, popupController, view));
        
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, given here for both width and height.
        popupController.create(-2, -2, true);

        // Zero specs are MeasureSpec.UNSPECIFIED, so the menu reports its natural height before it
        // is shown.
        view2.measure(0, 0);
        int viewHeight = view2.getMeasuredHeight();

        DisplayMetrics dm = new DisplayMetrics();
        dm = adapter.context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int height2 = screenHeight - location[1];// 获取view离屏幕底部的距离
        int i = CommonUtils.dpToPx(adapter.context, 180F);
        // Example at 2x density, where 180 dp is 360 px: with 600 px below the icon, the vertical
        // offset becomes -15 dp (-30 px). With 300 px below it, the offset is minus the menu's
        // measured height. The horizontal offset is always -103 dp.
        int j = height2 > i?CommonUtils.dpToPx(adapter.context, 15F):viewHeight;
        int k = -CommonUtils.dpToPx(adapter.context, 103F);

        int l = -j;
        popupController.show(view, view2, k, l, null, null);
    }
}
