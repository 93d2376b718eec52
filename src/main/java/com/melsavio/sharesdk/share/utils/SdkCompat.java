package com.melsavio.sharesdk.share.utils;

import android.os.Build;

/** Platform version checks. */
public final class SdkCompat {

    private SdkCompat() {
    }

    /** ClipData came with API 11. */
    public static boolean supportsClipData() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
