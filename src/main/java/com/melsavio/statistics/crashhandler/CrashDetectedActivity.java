/*
 * Builds its screen in code: a selectable message that shows the crash log path taken from the
 * intent, and one restart button. A click relaunches the app in a new task and closes this screen.
 */
package com.melsavio.statistics.crashhandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.CrashHandlerBridge;

/**
 * Tells the user that the browser crashed and where its crash log is, and offers a restart.
 */
public class CrashDetectedActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.crash_detected_title);
        String path = getIntent().getStringExtra(CrashHandlerBridge.crashLogFilepathKey());
        // 16 dp in pixels; at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setId(android.R.id.message);
        message.setText(getString(R.string.crash_detected_message, path));
        // Selectable so the user can copy the log path.
        message.setTextIsSelectable(true);
        layout.addView(message);
        Button restart = new Button(this);
        restart.setId(android.R.id.button1);
        restart.setText(R.string.crash_detected_restart);
        restart.setOnClickListener(this);
        layout.addView(restart);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Null when the package has no launcher entry; the screen then only closes.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // NEW_TASK together with CLEAR_TASK drops the task's existing activities, so the app
            // starts fresh.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        }
        finish();
    }
}
