package org.chromium.chrome.shell.ui.widget.tabgallery;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An open edit of one entry of a DiskLruCache, completed through DiskLruCache.completeEdit.
 * A failed write sets hasErrors instead of throwing, so the edit can be dropped afterwards.
 */
public final class DiskLruCacheEditor {
    final DiskLruCache cache;
    final DiskLruCache.Entry entry;
    boolean hasErrors;

    DiskLruCacheEditor(DiskLruCache cache, DiskLruCache.Entry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /** The stream is unbuffered, so what was written is on disk before the edit completes. */
    public OutputStream newOutputStream(int index) throws IOException {
        OutputStream file;
        try {
            file = new FileOutputStream(entry.getDirtyFile(index));
        } catch (FileNotFoundException e) {
            // The folder is gone: the writes go nowhere and the edit is marked failed.
            hasErrors = true;
            return new OutputStream() {
                @Override
                public void write(int b) {
                }
            };
        }
        return new FilterOutputStream(file) {
            @Override
            public void write(int b) {
                try {
                    out.write(b);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                try {
                    out.write(b, off, len);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        };
    }
}
