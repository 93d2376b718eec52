package org.chromium.chrome.shell.ui.widget.tabgallery;

import java.io.InputStream;

/**
 * The values of one DiskLruCache entry as they were when it was read.
 */
public final class DiskLruCacheSnapshot {
    private final InputStream[] ins;

    DiskLruCacheSnapshot(InputStream[] ins) {
        this.ins = ins;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }
}
