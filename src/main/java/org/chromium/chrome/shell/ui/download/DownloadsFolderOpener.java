/*
 * Opens the public Downloads directory with a folder-viewing app. The constructor looks once for
 * an installed handler of the "resource/folder" type whose package name begins with a fixed
 * prefix. openDownloadsFolder sends the view intent straight to that package when it is among the
 * current handlers. Otherwise it shows a dialog with a header row that opens a download page in a
 * new tab, plus one row per handler. Each handler row launches the intent itself and closes the
 * dialog. The dialog field allows one chooser at a time and is cleared on dismiss.
 */
package org.chromium.chrome.shell.ui.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.TabManager;

/**
 * Opens the downloads folder with a file manager.
 *
 */
public final class DownloadsFolderOpener {
    // 用來選擇文件管理器的Dialog
    Dialog dialog = null;
    // 所屬的頁面
    final Context context;
    // 用来在需要时，用新标签开启新页面的对象
    final TabManager tabManager;
    /**
     * Holds the package found at construction, or an empty string when none matched; it is not
     * refreshed later.
     */
    private final String fileManagerPackage;

    public DownloadsFolderOpener(Context context, TabManager tabManager) {
        this.context = context;
        this.tabManager = tabManager;
        fileManagerPackage = findFileManagerPackage(context);
    }

    // 查找系统中的，用来打开文件夹的文件管理器
    private static String findFileManagerPackage(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setType("resource/folder");
        // GET_RESOLVED_FILTER makes each result carry the matching intent filter; only the package
        // name is used here.
        Iterator resolveInfoIterator = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER).iterator();
        ResolveInfo resolveInfo;
        while (resolveInfoIterator.hasNext()) {
            resolveInfo = (ResolveInfo) resolveInfoIterator.next();
            // The first match in query order wins.
            if (resolveInfo.activityInfo.packageName.startsWith("com.melsavio.filemanager"))
                return resolveInfo.activityInfo.packageName;
        }
        return "";
    }

    // 使用文件对话框来打开下载文件夹
    public final void openDownloadsFolder() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity,
        // and MULTIPLE_TASK allows a separate task per launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DOWNLOADS)), "resource/folder");

        List infoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        boolean isFileManagerFound = false;
        Iterator resolveInfoIterator;
        ResolveInfo resolveInfo;
        // A null or empty result leaves isFileManagerFound false, so the chooser dialog is shown,
        // possibly with only its header row.
        if (infoList != null && !infoList.isEmpty()) {
            resolveInfoIterator = infoList.iterator();
            String packageName;
            while (resolveInfoIterator.hasNext()) {
                resolveInfo = (ResolveInfo) resolveInfoIterator.next();
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // A resolver without activity info is compared as an empty package name.
                packageName = activityInfo != null ? activityInfo.packageName : "";
                if (TextUtils.equals(packageName, fileManagerPackage)) {
                    isFileManagerFound = true;
                    break;
                }
            }
        }
        if (isFileManagerFound) {
            // 指定一个文件管理器来打开下载文件夹
            intent.setPackage(fileManagerPackage);
            // A failed start is reported and shown as a short toast instead of being thrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                CommonUtils.reportWarning(e);
                Toast.makeText(context, R.string.error_open_folder, Toast.LENGTH_SHORT).show();
            }
        } else if (dialog == null) {
            // 定义好相应dialog内的事件，然后来弹出这个dialog
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.downloads_dir_selector_layout, null);
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
            dialogTitle.setText(R.string.downloads_dir_open_selector_title);
            ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
            AppChooserAdapter adapter = new AppChooserAdapter(this, infoList);
            // Every row shares this one intent; each click sets the class name before launching.
            adapter.setItemClickListener(new FileManagerItemClickListener(this, intent));
            listView.setHeaderDividersEnabled(false);
            CommonListRow1 item = new CommonListRow1(context);
            item.setLeftImageResource(R.drawable.app_icon_filemanager);
            item.setTitleResource(R.string.app_name_filemanager);
            item.setDownloadStatus(R.string.string_download);
            item.getRightImage().setVisibility(View.GONE);
            item.setOnClickListener(new OpenFileManagerClickListener(this));
            item.applyTopFrame(true);
            // The header is added before setAdapter, which older platform releases require.
            listView.addHeaderView(item);

            listView.setAdapter(adapter);
            dialog.setContentView(dialogView);
            // The dismiss listener clears dialog so the next call can build a fresh chooser.
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.show();
        }
    }
}
