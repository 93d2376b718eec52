/*
 * Passes a click on to onSingleClick only when more than one second has passed since the last
 * accepted click.
 */
package com.melsavio.feedbacklib.util;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: after a click accepted at 5000 ms, a click at 5800 is dropped and one at 6001
        // passes. Dropped clicks leave lastClickTime unchanged, and a gap of exactly 1000 is
        // dropped.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();

}
