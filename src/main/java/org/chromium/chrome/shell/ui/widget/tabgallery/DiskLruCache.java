/*
 * open reads the journal, deletes files that no loaded entry owns and rewrites the journal. After
 * that, callers read through get, write through edit followed by completeEdit, and drop keys with
 * remove. The running size changes on each completed edit and removal, and trimToSize evicts from
 * the least recently used end after each completed edit and on flush and close. The journal on
 * disk is rewritten only at open, flush and close. Public methods lock the cache, and get, edit,
 * remove and flush throw once it is closed.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of files in one folder, limited in total size, dropping the least recently used entry
 * first. Entry i of key k is the file "k.i"; an edit writes "k.i.tmp" and renames it when
 * completed. The journal file keeps the entries in use order across runs, under a header of the
 * app version and the value count: a different header empties the cache.
 */
public final class DiskLruCache {
    private static final String JOURNAL = "journal";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the recorded lengths of all values. readJournal adds only complete entries,
     * completeEdit adds the change in each renamed file, and remove subtracts.
     */
    private long size = 0;
    private boolean closed = false;
    /** In use order: the least recently used entry comes first. */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(0, 0.75f, true);

    /** One key's files: their lengths, and the editor writing them, if any. */
    final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        /**
         * Set once every value exists. A key created by edit stays unreadable until its first
         * successful completeEdit, and get returns null until then.
         */
        boolean readable;
        DiskLruCacheEditor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        // An existing directory is used as it is; otherwise it is created along with its parents.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // The journal must be read before deleteUnknownFiles, which keeps only files of entries
        // that were loaded. writeJournal then rewrites the file without the skipped lines.
        cache.readJournal();
        cache.deleteUnknownFiles();
        cache.writeJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        File journal = new File(directory, JOURNAL);
        if (!journal.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new FileReader(journal));
        try {
            // A missing or different header leaves entries empty. For example, if the cache
            // expects "3 1" but the file says "2 1", the folder is then cleared.
            if (!(appVersion + " " + valueCount).equals(reader.readLine())) {
                return;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                // Lines with the wrong number of fields are skipped. With valueCount 2, a valid
                // line is "key 120 340".
                if (parts.length != valueCount + 1) {
                    continue;
                }
                Entry entry = new Entry(parts[0]);
                boolean complete = true;
                for (int i = 0; i < valueCount; i++) {
                    entry.lengths[i] = Long.parseLong(parts[i + 1]);
                    // An entry is kept only if each file's length matches the journal. A missing
                    // file reports length 0, so it matches only a recorded 0.
                    complete &= entry.getCleanFile(i).length() == entry.lengths[i];
                }
                if (complete) {
                    entry.readable = true;
                    entries.put(entry.key, entry);
                    for (long length : entry.lengths) {
                        size += length;
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric length becomes an IOException, so open fails instead of returning a
            // partly loaded cache.
            throw new IOException("bad journal: " + e.getMessage());
        } finally {
            reader.close();
        }
    }

    /** Drops files that belong to no entry: unfinished edits and entries of an old version. */
    private void deleteUnknownFiles() {
        File[] files = directory.listFiles();
        // listFiles gives null when the folder can't be listed, and then nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // The key is the part of the name before the last dot. "k.0" maps to key k, while
            // "k.0.tmp" maps to "k.0", so an unfinished edit finds no entry and is deleted.
            Entry entry = dot > 0 ? entries.get(name.substring(0, dot)) : null;
            // A file is kept only if it is the journal or is a clean file of its entry. A
            // non-numeric suffix parses to -1, which matches no file.
            if (!name.equals(JOURNAL) && (entry == null || !file.equals(
                    entry.getCleanFile(parseIndex(name.substring(dot + 1)))))) {
                file.delete();
            }
        }
    }

    private int parseIndex(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void writeJournal() throws IOException {
        // The journal is written to a temporary file and then renamed, so a write that fails
        // midway leaves the previous journal in place.
        File tmp = new File(directory, JOURNAL + ".tmp");
        BufferedWriter writer = new BufferedWriter(new FileWriter(tmp));
        try {
            writer.write(appVersion + " " + valueCount + "\n");
            // Values iterate least recently used first, so the file keeps use order for the next
            // readJournal. Keys still under their first edit are left out.
            for (Entry entry : entries.values()) {
                if (!entry.readable) {
                    continue;
                }
                StringBuilder line = new StringBuilder(entry.key);
                for (long length : entry.lengths) {
                    line.append(' ').append(length);
                }
                writer.write(line.append('\n').toString());
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(new File(directory, JOURNAL))) {
            throw new IOException("cannot write the journal in " + directory);
        }
    }

    /**
     * A lookup in the access-ordered map marks the key most recently used, even when null is
     * returned.
     */
    public synchronized DiskLruCacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file was removed behind the cache's back.
            for (InputStream in : ins) {
                // Streams opened before the failing one are closed. Later slots are still null.
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        return new DiskLruCacheSnapshot(ins);
    }

    /** Returns null while another edit of the same key is open. */
    public synchronized DiskLruCacheEditor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null) {
            // A new key enters the map at once, unreadable, so a second edit of it returns null
            // until this one completes.
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        entry.currentEditor = new DiskLruCacheEditor(this, entry);
        return entry.currentEditor;
    }

    /**
     * On success the written files replace the entry's files; a first edit must have written
     * every value. Otherwise the written files are dropped and the old values stay.
     */
    public synchronized void completeEdit(DiskLruCacheEditor editor, boolean success)
            throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already completed");
        }
        // In a first edit, a missing value file turns success into failure, so an entry never
        // becomes readable with some values absent.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    success = false;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (!success) {
                dirty.delete();
            } else if (dirty.exists()) {
                File clean = entry.getCleanFile(i);
                // The old file is deleted first because File.renameTo may fail when the target
                // exists.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot rename " + dirty);
                }
                // Size changes by the difference: replacing a 100-byte value with a 250-byte one
                // adds 150.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            }
        }
        entry.currentEditor = null;
        // A failed edit of a readable entry keeps its old files and stays readable, while a failed
        // first edit removes the key.
        entry.readable |= success;
        if (!entry.readable) {
            entries.remove(entry.key);
        }
        // Trimming may evict this entry too, if the cache is still over maxSize once older entries
        // are gone.
        trimToSize();
    }

    /** Returns false when there is no such entry or it is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            // The recorded length is subtracted even if the file had already gone, keeping size in
            // step with the lengths arrays.
            size -= entry.lengths[i];
        }
        entries.remove(key);
        return true;
    }

    /**
     * Takes no lock of its own; each caller is synchronized.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        List<String> evicted = new ArrayList<String>();
        // Keys are chosen first using a copy of size, because remove changes entries and would
        // break this iterator. Example: with maxSize 500, size 800 and oldest entries of 200 and
        // 150 bytes, the count goes 800, 600, 450 and both are chosen.
        long remaining = size;
        while (remaining > maxSize && it.hasNext()) {
            Entry entry = it.next().getValue();
            // Unreadable entries and entries under edit are passed over, since remove would refuse
            // an edited one anyway.
            if (entry.readable && entry.currentEditor == null) {
                evicted.add(entry.key);
                for (long length : entry.lengths) {
                    remaining -= length;
                }
            }
        }
        for (String key : evicted) {
            try {
                remove(key);
            } catch (IOException e) {
                // The file stays; it is dropped on the next open.
            }
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        writeJournal();
    }

    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // A copy is iterated because completing a failed first edit removes its key from entries.
        for (Entry entry : new ArrayList<Entry>(entries.values())) {
            if (entry.currentEditor != null) {
                completeEdit(entry.currentEditor, false);
            }
        }
        trimToSize();
        writeJournal();
        // Set only after the journal is written, so if writeJournal throws, close can be called
        // again.
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }
}
