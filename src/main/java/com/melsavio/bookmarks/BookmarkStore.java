/*
 * Loads and saves the pad and phone bookmark trees, plus two NTP URL strings, in one JSON file.
 * Each tree is stored as a string holding BookmarkManager's JSON array, under book_marks_for_pad
 * and book_marks_for_phone, with the URLs under ntp_for_pad and ntp_for_phone. load fills fields
 * from whichever keys are present and ignores read and parse errors; save rewrites the whole file.
 */
package com.melsavio.bookmarks;

import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

/**
 * 书签信息读取到内存，并管理。
 */
public final class BookmarkStore {
    // NTP 的解码的串串
    public String padNtpUrl = "";
    public String phoneNtpUrl = "";

    public BookmarkManager padBookmarks;
    public BookmarkManager phoneBookmarks;

    public BookmarkStore() {
        padBookmarks = new BookmarkManager();
        phoneBookmarks = new BookmarkManager();
    }

    // 清空解码到内存中的数据
    public void clear() {
        // Drops both trees by clearing their roots; the managers themselves stay for reuse.
        padBookmarks.root = null;
        phoneBookmarks.root = null;
        padNtpUrl = "";
        phoneNtpUrl = "";
    }

    public void load(String path) {
        String content = "";
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            long length = raf.length();
            if (length > 0) {
                byte[] bytes = new byte[(int) length];
                raf.seek(0);
                raf.read(bytes);
                // Bytes are decoded with the platform default charset, the same one save uses for
                // encoding.
                content = new String(bytes);
            }
        } catch (Exception e) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ex) {
                }
            }
        }
        // A missing, empty or unreadable file leaves all fields as they were.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Each key is optional and absent keys keep the current value; an error partway
            // through keeps the keys already applied.
            if (jsonObject.has("book_marks_for_pad")) {
                String bookmarks = jsonObject.getString("book_marks_for_pad");
                if (!TextUtils.isEmpty(bookmarks))
                    padBookmarks.fromJson(bookmarks);
            }
            if (jsonObject.has("book_marks_for_phone")) {
                String bookmarks = jsonObject.getString("book_marks_for_phone");
                if (!TextUtils.isEmpty(bookmarks))
                    phoneBookmarks.fromJson(bookmarks);
            }
            if (jsonObject.has("ntp_for_pad")) {
                padNtpUrl = jsonObject.getString("ntp_for_pad");
            }
            if (jsonObject.has("ntp_for_phone")) {
                phoneNtpUrl = jsonObject.getString("ntp_for_phone");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The NTP values written come from ntp1 (pad) and ntp2 (phone), not from padNtpUrl and
     * phoneNtpUrl, and empty ones are left out.
     */
    public boolean save(String path, String ntp1, String ntp2) {
        String str1 = "";
        String str2 = "";
        if (padBookmarks != null) {
            str1 = padBookmarks.toJson();
        }
        if (phoneBookmarks != null) {
            str2 = phoneBookmarks.toJson();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Both bookmark keys are always written, as an empty string when a manager is null.
            jsonObject.put("book_marks_for_pad", str1);
            jsonObject.put("book_marks_for_phone", str2);
            if (!TextUtils.isEmpty(ntp1)) {
                jsonObject.put("ntp_for_pad", ntp1);
            }
            if (!TextUtils.isEmpty(ntp2)) {
                jsonObject.put("ntp_for_phone", ntp2);
            }

        } catch (Exception e) {

        }

        String content = jsonObject.toString();

        // 先删除旧文件
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                // The old file is deleted so that no old bytes remain, and the rw open below then
                // creates an empty file.
                file.delete();
            }
        } catch (Exception ex) {

        }
        RandomAccessFile raf = null;
        boolean result = false;
        try {
            // rw 代表读写
            raf = new RandomAccessFile(path, "rw");
            if (content.length() > 0) {
                // 直接写入即可
                byte[] bytes = content.getBytes();
                // Since the file was just recreated, its length is 0 and writing starts at the
                // beginning.
                raf.seek(raf.length());
                raf.write(bytes);
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }
}
