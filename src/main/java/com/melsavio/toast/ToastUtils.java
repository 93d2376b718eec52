/*
 * Shows short toasts through one shared Toast, changing its text for a new message instead of
 * making a new Toast each time.
 */
package com.melsavio.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast toast = null;
    private static String lastMessage;
    private static long lastShownTime = 0;
    private static long currentTime = 0;
    public static void show2(Context context, String stringId) {
        if (toast == null) {
            int duration = Toast.LENGTH_SHORT;
            // Built on the application context so the static Toast does not hold the caller's
            // activity.
            toast = Toast.makeText(context.getApplicationContext(), stringId, duration);
            toast.show();
            lastShownTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // A repeat of the remembered text is shown again only when the clock has moved on
            // since the previous call; new text replaces the toast's text and is remembered.
            if (stringId.equals(lastMessage)) {
                if (currentTime - lastShownTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = stringId;
                toast.setText(stringId);
                toast.show();
            }
        }
        lastShownTime = currentTime;
    }
}
