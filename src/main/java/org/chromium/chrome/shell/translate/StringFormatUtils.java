/*
 * Formats byte counts as short human-readable sizes and turns a string into an upper-case
 * hexadecimal MD5 digest. The shared NumberFormat is set once, in the static block, to exactly one
 * fraction digit, using the default locale's separators.
 */
package org.chromium.chrome.shell.translate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;

public final class StringFormatUtils {

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static NumberFormat numberFormat = NumberFormat.getInstance();

    static {
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
    }

    public static String formatSize(long sizeInBytes) {
        if (sizeInBytes == 0)
            return "0MB";

        // Thresholds step by 1024, and sizes below 1024 print as whole bytes. For example, 1536
        // bytes give "1.5KB" and 5,242,880 give "5.0MB" in an English locale.
        if (sizeInBytes < 1024) {
            return sizeInBytes + "B";
        }

        if (sizeInBytes < 1024 * 1024) {
            return numberFormat.format(sizeInBytes / 1024f) + "KB";
        }

        if (sizeInBytes < 1024 * 1024 * 1024) {
            return numberFormat.format(sizeInBytes / 1024f / 1024) + "MB";
        }

        // 1024 * 1024 * 1024 still fits in an int, but this threshold needs the long literal to
        // avoid int overflow.
        if (sizeInBytes < 1024L * 1024 * 1024 * 1024) {
            return numberFormat.format(sizeInBytes / 1024f / 1024 / 1024) + "GB";
        }

        return numberFormat.format(sizeInBytes / 1024f / 1024 / 1024 / 1024) + "T";
    }

    public static String md5Hex(String data) {
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] digest = md5(data.getBytes());
        StringBuilder sb = new StringBuilder(digest.length << 1);

        for (byte d : digest) {
            // Each byte becomes two hex digits, high nibble first, so 0x3C gives "3C". The mask
            // stops a negative byte such as 0xF0 from sign-extending, so it still gives "F0".
            sb.append(HEX_DIGITS[(d & 0xF0) >> 4]);
            sb.append(HEX_DIGITS[(d & 0x0f)]);
        }

        return sb.toString();
    }

    private static byte[] md5(byte[] data) {
        byte[] digest = null;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is reported, and the method then returns a null digest.
            CommonUtils.reportWarning(e);
            md5 = null;
        }

        if (md5 != null) {
            md5.update(data);
            digest = md5.digest();
        }
        return digest;
    }
}
