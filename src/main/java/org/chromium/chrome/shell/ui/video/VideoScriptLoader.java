/*
 * Supplies per-site scripts for video pages. A list of URL keys is loaded into a lazily created
 * singleton, and for a URL that contains a key, that key's script file is read and returned as one
 * string. The key list and each script come from a cached config file when one is found, otherwise
 * from the bundled video assets. Script names come from the key via toVfName. reload refreshes the
 * keys, while loadVideoScript reads its file on every call.
 */
package org.chromium.chrome.shell.ui.video;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.shell.MelsaVioApplication;
import com.melsavio.config.CachedConfigFile;

public final class VideoScriptLoader {
    /**
     * getInstance checks for null and creates the instance without any locking.
     */
    private static VideoScriptLoader instance;
    /**
     * Holds the String keys, one per non-empty line of the list file; reload changes this list in
     * place.
     */
    public List fullscreenKeys = new ArrayList();

    public static VideoScriptLoader getInstance() {
        if (instance == null) {
            instance = new VideoScriptLoader();
        }
        return instance;
    }

    private VideoScriptLoader() {
        // The keys are loaded at construction, so the first getInstance call does file or asset
        // I/O.
        reload();
    }

    public final void reload() {
        Context context = MelsaVioApplication.getAppContext();
        InputStream inputStream = null;
        try {
            inputStream = openResourceStream(context, "fullscreen_list");
            List list = readLines(inputStream, true);
            // readLines swallows read errors, so a read that fails midway still replaces the keys
            // with the lines read so far.
            this.fullscreenKeys.clear();
            this.fullscreenKeys.addAll(list);
        } catch (IOException e) {
            // the current keys stay when no list can be opened
        } finally {
            closeQuietly(inputStream);
        }
    }

    public final String loadVideoScript(Context context, String url) {
        StringBuilder builder = new StringBuilder();
        for (String fullscreenKey : (List<String>) this.fullscreenKeys) {
            // The url must be non-null; contains is a plain substring test, so a key can match
            // anywhere in the URL.
            if (url.contains(fullscreenKey)) {
                String str = toVfName(fullscreenKey);
                InputStream inputStream = null;
                try {
                    inputStream = openResourceStream(context, str);
                    List<String> list = readLines(inputStream, false);
                    if (list != null && !list.isEmpty()) {
                        for (String str2 : list) {
                            builder.append(str2);
                        }
                    }
                } catch (IOException e) {
                    // no script for this key
                } finally {
                    closeQuietly(inputStream);
                }
                // only the first matching key is used
                break;
            }
        }
        return builder.toString();
    }

    private static InputStream openResourceStream(Context context, String name) throws IOException {
        // A cached file found by name takes priority over the bundled asset at video/name. A
        // missing asset makes open throw an IOException, which callers catch.
        CachedConfigFile cachedConfigFile = CachedConfigFile.find(name, false);
        InputStream fileInputStream;
        if (cachedConfigFile != null) {
            File file = new File(cachedConfigFile.path);
            fileInputStream = new FileInputStream(file);
        } else {
            fileInputStream = context.getAssets().open("video" + File.separator + name);
        }
        return fileInputStream;
    }


    /**
     * Reads UTF-8 lines and skips empty ones. When needRemoveWordBreaks is false, each kept line
     * is followed by a "\n" entry. For example, the lines a, empty, b give [a, b], or [a, \n, b,
     * \n]. A null stream gives an empty list.
     */
    private static List readLines(InputStream inputStream, boolean needRemoveWordBreaks) {
        List list = new ArrayList();
        if (inputStream == null) {
            return list;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (!TextUtils.isEmpty(readLine)) {
                    list.add(readLine);
                    if (!needRemoveWordBreaks) {
                        list.add("\n");
                    }
                }
            }
        } catch (Exception e) {
            // a read error keeps the lines read so far
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and stream, so the later
            // closes repeat it and closeQuietly absorbs any error.
            closeQuietly(bufferedReader);
            closeQuietly(inputStreamReader);
        }
        return list;
    }

    /**
     * Null or empty input is returned unchanged; for example, a.b.c becomes a_b_c_vf.
     */
    public static String toVfName(String str) {
        return !TextUtils.isEmpty(str) ? str.replace('.', '_') + "_vf" : str;
    }

    /**
     * Catches every Throwable from close, so cleanup in finally blocks never replaces the method's
     * normal result.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }
}
