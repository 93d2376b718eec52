// Stand-in for the Chromium engine (org.chromium.ui.base): writes text to the Android clipboard.
package org.chromium.ui.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {
    private final ClipboardManager mClipboardManager;

    public Clipboard(Context context) {
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setText(String label, String text) {
        mClipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
