/*
 * The first touch outside edit mode enters edit mode and consumes the event; once editing, touches
 * return false and pass on to the field as usual.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.view.MotionEvent;
import android.view.View;

final class UrlBarTouchListener implements View.OnTouchListener {
    private UrlBar urlBar;

    UrlBarTouchListener(UrlBar bar) {
        urlBar = bar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (urlBar.editing) {
            return false;
        }
        urlBar.enterEditMode();
        return true;
    }
}
