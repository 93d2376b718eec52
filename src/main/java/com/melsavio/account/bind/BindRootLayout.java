/*
 * Root frame that, when detached, drops its children and clears the contentView, pickResultHandler
 * and statusChecker of the LoginManager singleton.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.widget.FrameLayout;

import com.melsavio.account.entry.LoginManager;

public final class BindRootLayout extends FrameLayout {

    public BindRootLayout(Context ctx) {
        super(ctx);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        removeAllViews();
        super.onDetachedFromWindow();
        // Cleared after super, so the singleton holds none of these objects once the root leaves
        // the window.
        LoginManager.getInstance().contentView = null;
        LoginManager.getInstance().pickResultHandler = null;
        LoginManager.getInstance().statusChecker = null;
    }
}
