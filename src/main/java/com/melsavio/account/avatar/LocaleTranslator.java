package com.melsavio.account.avatar;

import java.text.Collator;
import java.util.Locale;

/**
 * Sort key for Chinese country names: the Chinese collator's key (pinyin order), one char per key
 * byte, so that String.compareTo of two keys orders the names as the collator does.
 */
public final class LocaleTranslator {
    private static LocaleTranslator instance;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static synchronized LocaleTranslator getInstance() {
        if (instance == null) {
            instance = new LocaleTranslator();
        }
        return instance;
    }

    public String translate(String name) {
        byte[] key = collator.getCollationKey(name).toByteArray();
        StringBuilder sb = new StringBuilder(key.length);
        for (byte b : key) {
            sb.append((char) (b & 0xff));
        }
        return sb.toString();
    }
}
