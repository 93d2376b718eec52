package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher. SplashHandler opens MelsaVioActivity and closes this screen on message 1.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(new SplashHandler(this)).sendEmptyMessageDelayed(1, 500);
    }
}
