/*
 * Handles the clicks of the download page's edit bar, keeping the adapter's selection mode and the
 * label, visibility and enabled state of the page's buttons in step. Edit toggles selection mode.
 * Select-all flips the selection, and delete removes the selected items and returns to normal
 * mode. Open-folder creates a DownloadsFolderOpener on first use and keeps it on the page.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.View;

import com.melsavio.browser_phone.R;

/**
 * 监听编辑下载navbar中的事件
 */
final class DownloadEditListener implements View.OnClickListener {
    private DownloadNativePage page;

    DownloadEditListener(DownloadNativePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // Without an adapter every button, including open-folder, does nothing.
        if (page.adapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_edit: //编辑
                page.adapter.setSelectionMode(!page.adapter.isSelectionMode());
                // Entering or leaving selection mode resets select-all to its plain label and
                // disables delete, because no selection carries over.
                page.selectAllButton.setText(R.string.string_all);
                page.deleteButton.setEnabled(false);
                if (page.adapter.isSelectionMode()) {
                    page.selectAllButton.setVisibility(View.VISIBLE);
                    page.deleteButton.setVisibility(View.VISIBLE);
                    page.openDirButton.setVisibility(View.GONE);
                    page.editButton.setText(R.string.string_complete);
                } else {
                    page.selectAllButton.setVisibility(View.GONE);
                    page.deleteButton.setVisibility(View.GONE);
                    page.openDirButton.setVisibility(View.VISIBLE);
                    page.editButton.setText(R.string.string_edit);
                }
                break;

            case R.id.btn_open_downloads_dir: //打开下载目录
                if (page.itemListener == null) {
                    // Created once and cached in page.itemListener, so later clicks reuse the same
                    // opener.
                    page.itemListener = new DownloadsFolderOpener(page.context, page.tabManager);
                }
                page.itemListener.openDownloadsFolder();
                break;

            case R.id.btn_all: //全选
                // Passes the opposite of the current all-selected state, and the labels then
                // follow what isAllSelected reports afterwards, so delete is enabled only when
                // every item ends up selected.
                page.adapter.selectAll(!page.adapter.isAllSelected());
                if (page.adapter.isAllSelected()) {
                    page.selectAllButton.setText(R.string.string_all_cancel);
                    page.deleteButton.setEnabled(true);
                } else {
                    page.selectAllButton.setText(R.string.string_all);
                    page.deleteButton.setEnabled(false);
                }

                break;

            case R.id.btn_del: //删除选中几项
                page.adapter.deleteSelected();
                // After deleting, the bar returns to the same state as leaving selection mode
                // through the edit button.
                page.adapter.setSelectionMode(false);

                page.selectAllButton.setText(R.string.string_all);
                page.selectAllButton.setVisibility(View.GONE);
                page.deleteButton.setEnabled(false);
                page.deleteButton.setVisibility(View.GONE);
                page.editButton.setText(R.string.string_edit);
                page.openDirButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
