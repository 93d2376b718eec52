/*
 * Handles the result of browser process startup for MelsaVioActivity. On success it starts
 * statistics, loads config, records an onCreate event and may upload stats. It then schedules an
 * update check, initializes the activity's startup state, deletes three directories on external
 * storage and schedules window setup. On failure it shows a toast and finishes the activity. The
 * delayed steps run on the activity's handler and reach the activity back through this object.
 */
package org.chromium.chrome.shell.ui;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.statistics.StatsManager;
import com.melsavio.statistics.StatsSink;
import com.melsavio.statistics.crashhandler.StatisticsManager;

import java.io.File;

import org.chromium.chrome.shell.config.ConfigHelper;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content.browser.BrowserStartupController;

final class StartupCallback implements BrowserStartupController.StartupCallback {
    final MelsaVioActivity activity;

    StartupCallback(MelsaVioActivity act) {
        this.activity = act;
    }


    @Override
    public void onSuccess(boolean alreadyStarted) {
        Log.e("MelsaVioActivity", "Chromium browser process initialization success");
        // Statistics collection starts only when the network is connected; config loading and
        // event tracking below run either way.
        if (CommonUtils.isNetworkConnected(activity)) {
            StatisticsManager.getInstance(activity).start();//statistic
        }
        ConfigHelper.initConfig(activity);//config
        StatsSink sink = StatsManager.getSink(activity, 3);
        if (sink != null) {
            sink.track("onCreate", "", "", 0);
            sink.flush();
        }
        StatsManager.getInstance(activity).maybeUpload();
        // The update check is skipped for the channel named here and otherwise runs 5 seconds
        // later.
        if (!android.support.design.AppHelper.isChannel(activity, "googleps")) {
            activity.mHandler.postDelayed(new UpdateCheckRunnable(this), 5000);
        }
        activity.initStartupState();
        // Deletion runs only when external storage is mounted. Each directory has its own try, so
        // a failure is reported as a warning and does not stop the next deletion.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard != null) {
                File dir = new File(sdCard, "examplevendor" + File.separator + " examplebrowser");
                try {
                    android.support.design.AppHelper.deleteRecursively(dir);
                } catch (Exception ex) {
                    CommonUtils.reportWarning(ex);
                }

                dir = new File(sdCard, "examplevendor" + File.separator + "examplebrowser");
                try {
                    android.support.design.AppHelper.deleteRecursively(dir);
                } catch (Exception ex) {
                    CommonUtils.reportWarning(ex);
                }

                dir = new File(sdCard, "examplevendor" + File.separator + "stardust");
                try {
                    android.support.design.AppHelper.deleteRecursively(dir);
                } catch (Exception ex) {
                    CommonUtils.reportWarning(ex);
                }
            }
        }

        // Window setup runs 100 ms later, after all the steps above.
        activity.mHandler.postDelayed(new WindowSetupRunnable(this), 100);
    }


    @Override
    public void onFailure() {
        Toast.makeText(activity, R.string.browser_process_initialization_failed, Toast.LENGTH_SHORT)
                .show();
        Log.e("MelsaVioActivity", "Chromium browser process initialization failed");
        activity.finish();
    }
}
