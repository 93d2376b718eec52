/*
 * Backs the downloads list, keeping the downloads sorted by highest id first. Each row gets a
 * file-type icon, size, state and an action label. In normal mode the right icon opens a context
 * menu; in selection mode it shows a checkbox. Row taps go to DownloadItemClickListener, which
 * pauses, resumes, retries or opens the file, or toggles selectedIds. Removal goes through
 * DownloadController first and then drops the local entry. A retried item stays in
 * pendingRetryInfo until clearRetryRunnable runs on handler, letting cancelPendingRetry remove it
 * when given a download with the same URL.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.StringFormatUtils;
import org.chromium.chrome.shell.ui.download.mime.MimeTypeInfo;
import org.chromium.chrome.shell.ui.download.mime.MimeTypeUtils;
import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

public final class DownloadAdapter extends BaseAdapter {
    // 通知全選按鈕的更新
    SelectAllButtonUpdater listener;
    // 待重試的下載項目
    DownloadInfo pendingRetryInfo;
    // 所有下載項目
    final List downloads = new ArrayList();
    // 被選擇的下載項目id
    final Set selectedIds = new HashSet();
    // 点击后弹出的上下文菜单 点击事件
    private View.OnClickListener menuClickListener = new ContextMenuClickListener(this);
    /**
     * Supplies resources, the night-mode preference and the context for new rows.
     */
    final Context context;

    // 選擇模式
    boolean selectionMode;
    // 用以排序下載項目的比較器
    private final Comparator comparator = new DownloadIdComparator(this);
    // 下載項目的点击事件
    private final View.OnClickListener rowClickListener = new DownloadItemClickListener(this);
    // 用以重試下載的Handler
    final Handler handler = new Handler();
    // 用以清除待重試項目的Runnable
    final Runnable clearRetryRunnable = new ClearRetryRunnable(this);

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    public final void setListener(SelectAllButtonUpdater listener) {
        this.listener = listener;
    }

    /**
     * Entering or leaving selection mode always starts with nothing selected. The redraw swaps the
     * right icon between menu and checkbox.
     */
    public final void setSelectionMode(boolean b) {
        this.selectionMode = b;
        this.selectedIds.clear();
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    
    public final void setDownloads(List downloads) {
        this.downloads.clear();
        if (downloads != null) {
            this.downloads.addAll(downloads);
            // Sorted by descending download id, so the highest id sits at position 0.
            Collections.sort(this.downloads, comparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it skip notifyDataSetChanged.
     */
    public final List getDownloads() {
        return downloads;
    }

    // 删除所有被选择的下载项目
    public final void deleteSelected() {
        // Each selected id is sent to the controller, then the first list entry with that id is
        // removed. Ids with no entry in the list only reach the controller. The list is redrawn
        // once, after the loop.
        Iterator integerIterator = selectedIds.iterator();
        while (integerIterator.hasNext()) {
            Integer id = (Integer) integerIterator.next();
            DownloadController.getInstance().RemoveDownload(id.intValue());
            int n = getCount();
            int i = 0;
            for (i = 0; i < n; i ++) {
                DownloadInfo info = (DownloadInfo)downloads.get(i);
                if (id.intValue() == info.getDownloadId()) break;
            }
            // When the scan runs off the end, i equals n and nothing is removed.
            if (i < n) downloads.remove(i);
        }
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public final void removeDownload(DownloadInfo info) {
        int id = info.getDownloadId();
        DownloadController.getInstance().RemoveDownload(id);

        int n = getCount();
        int i = 0;
        for (i = 0; i < n; i ++) {
            if (id == ((DownloadInfo)downloads.get(i)).getDownloadId())
                break;
        }
        // The list is redrawn only when an entry was found and removed.
        if (i < n) {
            downloads.remove(i);
            notifyDataSetChanged();
        }
    }

    // 全选所有下载项目
    public final void selectAll(boolean b) {
        // Selecting adds every current id to the set; deselecting empties it.
        if (b) {
            List list = downloads;
            Iterator downloadInfoIterator = list.iterator();
            while (downloadInfoIterator.hasNext()) {
                DownloadInfo downloadInfo = (DownloadInfo) downloadInfoIterator.next();
                selectedIds.add(Integer.valueOf(downloadInfo.getDownloadId()));
            }
        } else {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public final boolean isAllSelected() {
        // An empty list counts as fully selected, since 0 >= 0.
        return selectedIds.size() >= downloads.size();
    }

    public final int getCount() {
        return downloads.size();
    }

    public final Object getItem(int i) {
        return downloads.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * New rows get their layout, margins, padding and row click listener once, and recycled rows
     * reuse them. The holder is created once per middle view and kept in its tag. bindView reads
     * that tag back, so bindView needs a row that has been through getView.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DownloadInfo info = (DownloadInfo) downloads.get(i);
        // The night-mode flag is read again for every row, so a change reaches rows as they are
        // redrawn.
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
        CommonListRow1 commonListRow1 = null;
        if (view == null) {
            commonListRow1 = new CommonListRow1(context);
            commonListRow1.setPadding(0,0,0,0);
            commonListRow1.setClickable(true);
            commonListRow1.setMiddleLayout(R.layout.download_item_content_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commonListRow1.getLeftImage().getLayoutParams();
            layoutParams.leftMargin = 0;
            commonListRow1.getLeftImage().setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) commonListRow1.getRightImage().getLayoutParams();
            layoutParams.leftMargin = 0;
            (commonListRow1.getRightImage()).setLayoutParams(layoutParams);
            final int padding =  (int)context.getResources().getDimension(R.dimen.common_list_row_padding_lr);
            commonListRow1.getRightImage().setPadding(padding, padding, padding, padding);
            commonListRow1.setOnClickListener(rowClickListener);
        } else {
            commonListRow1 = (CommonListRow1) view;
        }
        View itemView = commonListRow1.getMiddleView();
        ViewHolder holder;
        if (itemView.getTag() == null) {
            holder = new ViewHolder();
            holder.titleView = (TextView) itemView.findViewById(R.id.common_tv_title);
            holder.summaryView = (TextView) itemView.findViewById(R.id.common_tv_summary);
            holder.statusView = (TextView) itemView.findViewById(R.id.common_tv_status);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        bindView(commonListRow1, info);
        commonListRow1.setNightMode(nightMode);
        return commonListRow1;
    }

    /**
     * Applies the current night-mode flag to a single row. A view that is not a CommonListRow1
     * makes the cast fail, and the exception is swallowed.
     */
    public final void applyNightMode(View view) {
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
        try {
            ((CommonListRow1) view).setNightMode(nightMode);
        } catch (Exception exception) {

        }
    }

    public final void bindView(View view, DownloadInfo info) {
        String unknownSize = context.getString(R.string.download_size_unknown);
        CommonListRow1 commonListRow1 = (CommonListRow1) view;
        // The row tag gives DownloadItemClickListener the DownloadInfo for the tapped row.
        commonListRow1.setTag(info);
        ViewHolder holder = (ViewHolder)commonListRow1.getMiddleView().getTag();
        ViewHolder.setTextOrHide(holder.titleView, info.getFileName());
        // The summary joins buildSizeText's output, " - ", and getStateText's label.
        ViewHolder.setTextOrHide(holder.summaryView, buildSizeText(info, unknownSize) +
                    " - " + getStateText(context, info));
        TextView titleView = holder.statusView;
        String buttonText = "";
        // State 0 offers resume when paused and pause otherwise, and state 1 gets an empty label.
        // States 2 and 3 offer retry, and any other state keeps the empty string.
        switch (info.getDownloadState()) {
            case 0: {
                if (info.isPaused())
                    buttonText = context.getString(R.string.download_action_resume);
                else buttonText = context.getString(R.string.download_action_pause);
                break;
            }
            case 1: {
                buttonText = "";
                break;
            }
            case 2: {
                buttonText = context.getString(R.string.download_action_retry);
                break;
            }
            case 3: {
                buttonText = context.getString(R.string.download_action_retry);
                break;
            }
            default: break;
        }
        ViewHolder.setTextOrHide(titleView, buttonText);

        String fileExt = MimeTypeUtils.getFileExtension(info.getFileName());
        String drawableName;
        // A file without an extension, or with an extension missing from the table, gets the
        // generic filetype_file drawable.
        if (fileExt == null) {
            drawableName = "filetype_file";
        } else {
            // The extension table is loaded on first use and reused after that.
            if(android.support.design.AppHelper.mimeTypes == null) {
                android.support.design.AppHelper.loadMimeTypes();
            }
            // Lowercasing with Locale.ROOT makes "PDF" and "pdf" find the same entry whatever the
            // device locale.
            MimeTypeInfo mimeTypeInfo = (MimeTypeInfo) android.support.design.AppHelper.mimeTypes.get(fileExt.toLowerCase(Locale.ROOT));
            drawableName = (mimeTypeInfo != null) ?
                    mimeTypeInfo.drawable : "filetype_file";
        }
        int id = android.support.design.AppHelper.getDrawableId(context, drawableName);
        commonListRow1.setLeftImageResource(id);
        // In selection mode the action label is hidden and the right image shows a checked or
        // unchecked box, chosen from selectedIds. In normal mode it is a menu button tagged with
        // the DownloadInfo, which ContextMenuClickListener passes on to the delete and copy
        // handlers.
        if (selectionMode) {
            holder.statusView.setVisibility(View.GONE);
            View iconView = (commonListRow1.getRightImage());
            (commonListRow1.getRightImage()).setVisibility(View.VISIBLE);
            if(selectedIds.contains(info.getDownloadId()))
                (commonListRow1.getRightImage()).setImageResource(R.drawable.checkbox2_normal_new);
            else (commonListRow1.getRightImage()).setImageResource(R.drawable.checkbox_normal_new);
            // Not clickable, so taps on the checkbox reach the row listener, which toggles the
            // selection.
            iconView.setClickable(false);
        } else {
            (commonListRow1.getRightImage()).setClickable(true);
            (commonListRow1.getRightImage()).setImageResource(R.drawable.download_menu);
            (commonListRow1.getRightImage()).setTag(info);
            (commonListRow1.getRightImage()).setOnClickListener(menuClickListener);
            holder.statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a known total, the text is the total alone when the done count is at or above it, else
     * "done / total". Example: content 40 with total 100 gives formatSize(40) + " / " +
     * formatSize(100). Content 120 with total 100 gives formatSize(100). With no total, state 1
     * shows only the done count, and other states show "done / " plus unknownSize.
     */
    public static String buildSizeText(DownloadInfo info, String unknownSize) {
        StringBuilder builder = new StringBuilder();
        long totalSize = info.getTotalLength();
        long staticSize = info.getContentLength();
        if (totalSize > 0) {
            if (staticSize >= totalSize) builder.append(StringFormatUtils.formatSize(totalSize));
            else {
                builder.append(StringFormatUtils.formatSize(staticSize));
                builder.append(" / ");
                builder.append(StringFormatUtils.formatSize(totalSize));
            }
        } else if (info.getDownloadState() == 1) {
            builder.append(StringFormatUtils.formatSize(staticSize));
        } else {
            builder.append(StringFormatUtils.formatSize(staticSize));
            builder.append(" / ");
            builder.append(unknownSize);
        }
        return builder.toString();
    }

    /**
     * State 0 maps to paused or in progress depending on isPaused, 1 to complete and 2 to
     * cancelled. State 3 maps to low storage or interrupted. Any other state gives an empty
     * string.
     */
    public static String getStateText(Context context, DownloadInfo info) {
        String str = "";
        switch (info.getDownloadState()) {
            case 0:
                if (info.isPaused()) str = context.getString(R.string.download_state_paused);
                else str = context.getString(R.string.download_state_inprogress);
                break;
            case 2:
                str = context.getString(R.string.download_state_cancelled);
                break;
            case 1:
                str = context.getString(R.string.download_state_complete);
                break;
            case 3:
                long externalAvailableSpace = CommonUtils.getExternalAvailableSpace();
                long totalLength = info.getTotalLength();
                // Free external space is compared with the total length, or with 10000000 when the
                // total is unknown. Example: with total 0 and 5000000 free, 5000000 < 10000000
                // selects the low-storage label.
                if (externalAvailableSpace < (totalLength > 0 ? totalLength : 10000000)) {
                    str = context.getString(R.string.download_state_err_low_storage);
                } else str = context.getString(R.string.download_state_interrupt);
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Acts only while a retry is pending and its URL equals the given download's URL. It then
     * removes the pending entry through removeDownload and cancels the scheduled clear.
     */
    public final void cancelPendingRetry(DownloadInfo info) {
        if (info != null && pendingRetryInfo != null
                    && TextUtils.equals(info.getUrl(), pendingRetryInfo.getUrl())) {
            removeDownload(pendingRetryInfo);
            handler.removeCallbacks(clearRetryRunnable);
        }
    }
}
