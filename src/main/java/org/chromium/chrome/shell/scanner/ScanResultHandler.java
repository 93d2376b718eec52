package org.chromium.chrome.shell.scanner;

import com.barcode.core.ScanResult;

/** Receives the code that BaseScannerView read, once per scan. */
public interface ScanResultHandler {
    void handleResult(ScanResult result);
}
