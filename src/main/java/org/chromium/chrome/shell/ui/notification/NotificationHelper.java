package org.chromium.chrome.shell.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Fills the fields of a plain Notification. An int of -1 or a null argument keeps the default.
 */
public final class NotificationHelper {
    private static NotificationHelper instance;

    private NotificationHelper() {
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Without an icon the system download icon is used; without flags the notification is
     * ongoing and can't be cleared, as a foreground service's is; defaults -1 plays nothing.
     */
    public final void configure(Notification notification, CharSequence ticker, CharSequence title,
            int icon, int flags, PendingIntent contentIntent, CharSequence text, int defaults,
            Bitmap largeIcon, RemoteViews contentView) {
        notification.when = System.currentTimeMillis();
        notification.tickerText = ticker;
        notification.icon = icon != -1 ? icon : android.R.drawable.stat_sys_download;
        notification.flags |= flags != -1 ? flags
                : Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notification.defaults = defaults != -1 ? defaults : 0;
        notification.contentIntent = contentIntent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title != null ? title : ticker);
        if (text != null) {
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        }
        if (largeIcon != null) {
            notification.largeIcon = largeIcon;
        }
        if (contentView != null) {
            notification.contentView = contentView;
        }
    }
}
