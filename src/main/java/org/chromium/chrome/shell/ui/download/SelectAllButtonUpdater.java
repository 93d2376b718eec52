/*
 * Keeps the page's select-all label and delete button in step with the selection count.
 */
package org.chromium.chrome.shell.ui.download;

import com.melsavio.browser_phone.R;

/**
 * 用来更新全选键状态的类
*/
public class SelectAllButtonUpdater {

    final DownloadNativePage binding;

    SelectAllButtonUpdater(DownloadNativePage ui) {
        this.binding = ui;
    }

    public void updateSelectAllButton(int selected, int total) {
        // Example: 0 of 0 shows the cancel-all label with delete disabled; 1 of 4 shows select-all
        // with delete enabled.
        if (selected >= total)
            binding.selectAllButton.setText(R.string.string_all_cancel);
        else binding.selectAllButton.setText(R.string.string_all);
        if(selected > 0) (binding.deleteButton).setEnabled(true);
            else (binding.deleteButton).setEnabled(false);
    }
}
