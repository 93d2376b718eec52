/*
 * Scanner view that supplies a ScanFrameView as its scan frame and passes only the context to the
 * base class.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;

import org.chromium.chrome.shell.scanner.BaseScannerView;
import org.chromium.chrome.shell.scanner.ScanFrame;
import org.chromium.chrome.shell.scanner.ScanFrameView;

final class ScannerView extends BaseScannerView {

    ScannerView(ScannerActivity scannerActivity, Context context) {
        super(context);
    }

    @Override
    protected final ScanFrame createScanFrame(Context context) {
        return new ScanFrameView(context);
    }
}
