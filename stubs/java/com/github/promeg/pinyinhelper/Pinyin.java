/*
 * Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin 2.0.3, jcenter only), written
 * from the project's call: toPinyin spells each Chinese character in upper-case pinyin without
 * tones and keeps every other character as it is, the parts joined by the separator. The spelling
 * comes from the platform's ICU Han-Latin transliterator instead of TinyPinyin's own table.
 */
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {
    private static Transliterator hanToLatin;

    private Pinyin() {
    }

    private static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) return str;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) result.append(separator);
            char c = str.charAt(i);
            result.append(isChinese(c) ? toPinyin(c) : String.valueOf(c));
        }
        return result.toString();
    }

    private static synchronized String toPinyin(char c) {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
        }
        return hanToLatin.transliterate(String.valueOf(c));
    }
}
