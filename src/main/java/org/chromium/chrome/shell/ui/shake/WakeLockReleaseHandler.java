/*
 * When the delayed message 19 scheduled by acquireWakeLock arrives, releases WakeLockHelper's
 * shared wake lock if it is still held; any other message is ignored.
 */
package org.chromium.chrome.shell.ui.shake;

import android.os.Handler;
import android.os.Message;

final class WakeLockReleaseHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 19 && WakeLockHelper.wakeLock != null &&  WakeLockHelper.wakeLock.isHeld()) {
            WakeLockHelper.wakeLock.release();
        }
    }
}
