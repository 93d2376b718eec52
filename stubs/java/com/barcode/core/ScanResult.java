// Stands in for the barcode library's scan result (com.barcode.core, not to be had): the text of
// the code that the scanner view decoded (with ZXing) from a camera frame.
package com.barcode.core;

public final class ScanResult {
    public String text;

    public ScanResult(String text) {
        this.text = text;
    }
}
