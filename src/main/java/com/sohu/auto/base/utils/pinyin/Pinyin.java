package com.sohu.auto.base.utils.pinyin;

import java.text.Collator;
import java.util.Locale;

/**
 * Pinyin of Chinese characters, as far as the app uses it: the upper-case initial letter of a
 * character (for alphabet indexes and sorting), found by the character's place in the Chinese
 * collation order; other characters stay as they are.
 */
public class Pinyin {

    /** The first character of each initial's range in Chinese (pinyin) collation order. */
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥仨他穵夕丫帀";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (COLLATOR.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return s;
    }

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c));
        }
        return sb.toString();
    }
}
