package org.chromium.chrome.shell.scanner;

import android.content.Context;
import android.view.View;

/** The viewfinder that BaseScannerView lays over the camera preview. */
public class ScanFrame extends View {
    public ScanFrame(Context context) {
        super(context);
    }
}
