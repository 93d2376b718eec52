/*
 * Keeps the screen on for a while after a shake and encodes the shake setting as a string.
 * acquireWakeLock lazily creates one shared screen-bright wake lock and holds it when the
 * WAKE_LOCK permission is granted. It then schedules message 19 on a WakeLockReleaseHandler to
 * release the lock after the system screen-off timeout, and each call re-arms that timer.
 * releaseWakeLock drops the lock at once. The setting string is an enabled flag, an underscore and
 * the sensitivity.
 */
package org.chromium.chrome.shell.ui.shake;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

public final class WakeLockHelper
{
    static PowerManager.WakeLock wakeLock;
    private static Handler handler;

    // Static constructor.
    static {
        wakeLock = null;
        handler = new WakeLockReleaseHandler();
    }

    /**
     * Reads everything after the flag and underscore, so "1_3.5" gives 3.5.
     */
    public static float parseFloatValue(String data)
    {
        return Float.valueOf(data.substring(2)).floatValue();
    }

    public static boolean isEnabled(String data)
    {
        // Only a leading 1 counts as enabled; buildSettingValue writes 2 for disabled, so "2_3.5"
        // gives false.
        return Integer.valueOf(data.substring(0, 1)).intValue() == 1;
    }

    public static String buildSettingValue(boolean enabled, float sensitivity)
    {
        // Example: true and 3.5f give "1_3.5".
        return (enabled ? "1" : "2") + "_" + sensitivity;
    }

    public static synchronized void acquireWakeLock(Context context)
    {
        if (wakeLock == null) {
            if (context == null) {

                // No context: stop the other shake detector instead.
                ShakeDetector.unregisterSensor();
                return;
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {

                // No power manager available.
                return;
            }
            // Created once and reused; nothing in this class sets it back to null.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "browser_shake");
        }
        if (context != null && hasWakeLockPermission(context)) {
            if (!wakeLock.isHeld()) {

                wakeLock.acquire();
            }
            // Removing the pending message first keeps at most one release queued, so repeated
            // shakes push the release later. With a 30 s timeout, shakes at 0 s and 10 s release
            // the lock at 40 s.
            handler.removeMessages(19);

            // Release wakelock when screen timeout expires.
            handler.sendEmptyMessageDelayed(19, getScreenOffTimeout(context));
        }
    }

    public static synchronized void releaseWakeLock(Context context)
    {
        if (wakeLock != null && wakeLock.isHeld() && hasWakeLockPermission(context)) {

            wakeLock.release();
        }
    }

    private static int getScreenOffTimeout(Context context)
    {
        int oldScreenOffTimeout = 0;
        try {
            oldScreenOffTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            // Do nothing.
        }

        // Returns 0 when the setting can't be read, so the release message is then queued with no
        // delay.
        return oldScreenOffTimeout;
    }

    private static boolean hasWakeLockPermission(Context context)
    {
        if (android.Manifest.permission.WAKE_LOCK == null) {

            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(android.Manifest.permission.WAKE_LOCK,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
