/*
 * Launches the downloads-folder intent in the activity picked from the chooser list, reading
 * package and class from the ResolveInfo tagged on the tapped row. It then closes the dialog
 * whether or not the launch worked.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;

final class FileManagerItemClickListener implements View.OnClickListener {

    private DownloadsFolderOpener owner;
    private Intent intent;

    FileManagerItemClickListener(DownloadsFolderOpener downloadsFolderOpener, Intent intent) {
        this.owner = downloadsFolderOpener;
        this.intent = intent;
    }

    public final void onClick(View view) {
        // 使用指定的文件管理器来打开下载文件夹
        ResolveInfo resolveInfo = (ResolveInfo) view.getTag();
        // setClassName pins the exact component, so the shared intent goes to this row's activity
        // until a later click overwrites it.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        try {
            owner.context.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
            Toast.makeText(owner.context, R.string.error_open_folder, Toast.LENGTH_SHORT).show();
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
