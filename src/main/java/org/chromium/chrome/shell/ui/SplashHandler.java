/*
 * Handler callback for the splash screen. Message code 1 starts the next activity and finishes the
 * splash activity. Every message, including that one, returns false, so each is reported as not
 * handled.
 */
package org.chromium.chrome.shell.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler implements Handler.Callback {
    private SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Intent intent = new Intent(activity, MelsaVioActivity.class);
                activity.startActivity(intent);
                activity.finish();
            default:
                return false;
        }
    }
}
