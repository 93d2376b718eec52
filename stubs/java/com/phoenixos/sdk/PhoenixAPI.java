// Stand-in for the Phoenix OS SDK (com.phoenixos.sdk.PhoenixAPI, absent here): the mouse cursor over
// the page. It sets the window's pointer icon through the plain Android API (API 24+): cursor 6 is
// the hand, reset is the default arrow.
package com.phoenixos.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public class PhoenixAPI {
    private static final PhoenixAPI sInstance = new PhoenixAPI();

    public static PhoenixAPI getInstance() {
        return sInstance;
    }

    /** The pointer-icon API exists from Android 7.0 on. */
    public boolean isPhoenixMainSwitchOn() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public void updateCursor(Context context, int cursor) {
        setIcon(context, cursor == 6 ? PointerIcon.TYPE_HAND : PointerIcon.TYPE_ARROW);
    }

    public void resetCursor(Context context) {
        setIcon(context, PointerIcon.TYPE_ARROW);
    }

    private static void setIcon(Context context, int type) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 24) {
            ((Activity) context).getWindow().getDecorView()
                    .setPointerIcon(PointerIcon.getSystemIcon(context, type));
        }
    }
}
