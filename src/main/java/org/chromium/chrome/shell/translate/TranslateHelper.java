/*
 * Builds and removes translation-service URL prefixes and stores the user's translate mode. The
 * mode is kept under one of two preference keys, chosen by CommonUtils.isChineseLocale(), so
 * Chinese and other locales keep separate settings. The same locale test decides what each mode
 * number means. A caller joins getTranslateUrlPrefix(mode, provider) with encodeUrl(pageUrl) to
 * form a link, and stripTranslatePrefix takes the encoded page URL back out of such a link.
 */
package org.chromium.chrome.shell.translate;

import android.content.Context;
import android.support.design.widget.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TranslateHelper {
    /**
     * These are the preference keys. Get and set must pick the same key for a locale, or a stored
     * mode is read back as the default 0.
     */
    static private String zhPrefValue = "zh";
    static private String notZhPrefValue = "not_zh";

    /**
     * Each prefix ends in the parameter that takes the encoded page URL, so text appended directly
     * becomes its value.
     */
    static private String baiduToZhPrefix = "http://translate.baiducontent.com/transpage?from=auto&to=zh&source=url&query=";
    static private String baiduToEnPrefix = "http://translate.baiducontent.com/transpage?from=auto&to=en&source=url&query=";
    static private String baiduAutoPrefix = "http://fanyi.baidu.com/transpage?from=auto&to=auto&source=url&ie=utf8&render=1&query=";
    static private String googleToZhPrefix = "https://translate.google.com/translate?sl=auto&tl=zh&js=y&prev=_t&ie=UTF-8&u=";
    static private String googleToEnPrefix = "https://translate.google.com/translate?sl=auto&tl=en&js=y&prev=_t&ie=UTF-8&u=";
    static private String googleAutoPrefix = "https://translate.google.com/translate?sl=auto&tl=auto&js=y&prev=_t&ie=UTF-8&u=";

    /**
     * Every prefix that stripTranslatePrefix recognizes; a new prefix must be added here too.
     */
    static private String[] translatePrefixes = {baiduToEnPrefix, baiduToZhPrefix, baiduAutoPrefix, googleToZhPrefix, googleToEnPrefix, googleAutoPrefix};

    public static int getTranslateMode(Context context) {
        if (CommonUtils.isChineseLocale()) {
            return AppUtils.getInt(context, zhPrefValue, 0);
        } else {
            return AppUtils.getInt(context, notZhPrefValue, 0);
        }
    }

    /**
     * A Chinese locale counts mode 1 as selected, and other locales count mode 0.
     */
    public static boolean isTranslateModeSelected(int mode) {
        boolean result = false;
        if (CommonUtils.isChineseLocale()) {
            if (mode == 1) {
                result = true;
            }
        } else {
            if (mode == 0) {
                result = true;
            }
        }
        return result;
    }

    public static void setTranslateMode(Context context, int mode) {
        if (CommonUtils.isChineseLocale()) {
            AppUtils.putInt(context,  zhPrefValue, mode);
        } else {
            AppUtils.putInt(context,  notZhPrefValue, mode);
        }
    }

    /**
     * For each known prefix the URL starts with, removes every occurrence of it, and the rest
     * stays URL-encoded. For example, googleToEnPrefix + "http%3A%2F%2Fa.com" gives
     * "http%3A%2F%2Fa.com". url must not be null.
     */
    public static String stripTranslatePrefix(String url) {
        for (int i = 0; i < translatePrefixes.length; ++i) {
            if (url.startsWith(translatePrefixes[i])) {
                url = url.replace(translatePrefixes[i], "");
            }
        }
        return url;
    }

    /**
     * Mode 1 targets the locale's own language, mode 2 the other one and mode 3 auto. A
     * baiduOrGoogle of 0 picks Baidu in a Chinese locale but Google otherwise, so a non-Chinese
     * locale with mode 2 and provider 0 gives googleToZhPrefix. Any other mode gives an empty
     * string.
     */
    public static String getTranslateUrlPrefix(int mode, int baiduOrGoogle) {
        String prefix = "";
        if (CommonUtils.isChineseLocale()) {
            switch (mode) {
                case 1:
                    prefix = (baiduOrGoogle == 0) ? baiduToZhPrefix : googleToZhPrefix;
                    break;
                case 2:
                    prefix = (baiduOrGoogle == 0) ? baiduToEnPrefix : googleToEnPrefix;
                    break;
                case 3:
                    prefix = (baiduOrGoogle == 0) ? baiduAutoPrefix : googleAutoPrefix;
                    break;
            }
        } else {
            switch (mode) {
                case 1:
                    prefix = (baiduOrGoogle == 0) ? googleToEnPrefix : baiduToEnPrefix;
                    break;
                case 2:
                    prefix = (baiduOrGoogle == 0) ? googleToZhPrefix : baiduToZhPrefix;
                    break;
                case 3:
                    prefix = (baiduOrGoogle == 0) ? googleAutoPrefix : baiduAutoPrefix;
                    break;
            }
        }
        return prefix;
    }

    /**
     * The page URL as the query value of a translate prefix.
     */
    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    // Returns the target language code for the given mode.
    public static String getTranslateLanguage (int mode) {
        // Uses the same mode mapping as getTranslateUrlPrefix: mode 3 gives "other" and unknown
        // modes give an empty string.
        String tl = "";
        if (CommonUtils.isChineseLocale()) {
            switch (mode) {
                case 1:
                    tl = "zh";
                    break;
                case 2:
                    tl = "en";
                    break;
                case 3:
                    tl = "other";
                    break;
            }
        } else {
            switch (mode) {
                case 1:
                    tl = "en";
                    break;
                case 2:
                    tl = "zh";
                    break;
                case 3:
                    tl = "other";
                    break;
            }
        }
        return tl;
    }
}
