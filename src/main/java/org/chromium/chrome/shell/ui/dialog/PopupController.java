/*
 * Wraps one PopupWindow that is shown as a drop-down below an anchor view. create must run before
 * either show, which reuses the same window for whatever content view it is given, while dismiss
 * and isShowing tolerate a window that was never created.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
    /**
     * True when assertions are off for this class, so the null check in show only fires with
     * assertions enabled.
     */
    private static boolean assertionsDisabled = !PopupController.class.desiredAssertionStatus();
    private PopupWindow popupWindow;

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public final void show(View anchor, View contentView, int xoff, int yoff) {
        if (!assertionsDisabled && this.popupWindow == null) {
            throw new AssertionError();
        }
        // A view can have only one parent, so any current parent is emptied of all its children
        // before the view goes into the popup.
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        this.popupWindow.setContentView(contentView);
        this.popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Listeners are set only when non-null, so passing null keeps any set by an earlier call on
     * the same window.
     */
    public final void show(View anchor, View contentView, int xoff, int yoff, View.OnTouchListener touchListener, PopupWindow.OnDismissListener dismissListener) {
        show(anchor, contentView, xoff, yoff);
        if (touchListener != null) {
            this.popupWindow.setTouchInterceptor(touchListener);
        }
        if (dismissListener != null) {
            this.popupWindow.setOnDismissListener(dismissListener);
        }
    }

    public final void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Replaces any earlier window, taking its width and height from the arguments; the popup takes
     * focus and outside touches and gets a transparent background.
     */
    public final void create(int wrapContent, int wrapContent2, boolean hasShadow) {
        this.popupWindow = new PopupWindow(wrapContent, wrapContent2);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
