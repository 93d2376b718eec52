/*
 * FrameLayout base shared by the bind screens, built from a Context alone.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        super(context);
        String simpleName = getClass().getSimpleName();
    }
}
