/*
 * Image button that, on construction, pairs a reload-state listener with a ButtonController and
 * routes its touches to a TouchListener given this button; its url bar is supplied afterwards.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import org.chromium.chrome.shell.ui.controls.ButtonController;
import org.chromium.chrome.shell.ui.controls.ButtonListener;

/**
 * The combo stop and reload button
 */
public class StopReloadButton extends ImageButton {
    UrlBar urlBar;
    private ButtonListener listener;
    ButtonController controller;

    public StopReloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener must exist first because the controller is built with it.
        listener = new DefaultReloadStateListener(this);
        controller = new ButtonController(context, listener);
        setOnTouchListener(new TouchListener(this));
    }

    /**
     * urlBar stays null until this is called.
     */
    public final void setUrlBar(UrlBar b) {
        this.urlBar = b;
    }
}
