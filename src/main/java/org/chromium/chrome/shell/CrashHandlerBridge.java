/*
 * Writes a crash log for a Throwable and opens a crash-report activity, passing the log path as an
 * extra under the key that crashLogFilepathKey exposes for the receiving side.
 */
package org.chromium.chrome.shell;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppUtils;

import com.melsavio.statistics.crashhandler.CrashDetectedActivity;

public class CrashHandlerBridge {
    public static void startJavaCrashLogUploader(Context context, Throwable ex) {
        String logFile = AppUtils.writeCrashLog(context, ex);
        Intent intent = new Intent(context, CrashDetectedActivity.class);
        // A new-task flag is required when the caller passes a non-Activity context, such as the
        // application, to startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CrashHandlerBridge.crashLogFilepathKey(), logFile);
        context.startActivity(intent);
    }

    public static String crashLogFilepathKey() {
        return "extra_crash_log_file_path";
    }
}
