/*
 * Makes an image button whose touches go to a touch listener and a gesture detector, and both are
 * built with a reference back to this button. The tab manager and keepOnBack fields are
 * package-visible and stay null and false until bindTabManager stores them.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureDetector;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;

public class BackForwardButton extends ImageButton {

    BackForwardGestureDetector gestureDetector;
	boolean keepOnBack;
	TabManager tabManager;
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * detector is built from it.
     */
    private final BackForwardGestureListener gestureListener = new BackForwardGestureHandler(this);

    public BackForwardButton(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        gestureDetector = new BackForwardGestureDetector(context, gestureListener);
        setOnTouchListener(new BackForwardTouchListener(this));
    }

    public final void bindTabManager(TabManager tabManager, boolean flag) {
        this.tabManager = tabManager;
        keepOnBack = flag;
    }
}
