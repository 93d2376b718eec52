/*
 * Posts an ongoing foreground notification when the service is created, keeping the process in the
 * foreground while downloads run. Tapping the notification starts MelsaVioActivity with the
 * downloads page URL. DownloadNotificationHandler starts the service on each download start and
 * stops it once no download is running.
 */
package org.chromium.chrome.shell.ui.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.notification.NotificationHelper;

/**
 * 前台服务，下载时在通知栏显示常驻通知，点击后打开下载页面
 */
public class DownloadForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        String ticker = getString(R.string.downloading_background);

        Intent intent = new Intent(this, MelsaVioActivity.class);
        intent.putExtra("from", "from_notify");
        intent.putExtra("url", "chrome-native://downloads/");

        // Request code 10000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();

        NotificationHelper.getInstance()
                .configure(notification, ticker, null, -1, -1, pendingIntent, null, -1, null, null);

        // Uses notification id 1 and is posted only in onCreate, so further startService calls to
        // a running service do not post it again.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
