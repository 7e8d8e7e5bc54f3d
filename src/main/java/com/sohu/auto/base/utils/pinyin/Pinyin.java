/*
 * Turns text into pinyin one char at a time. Each char in the basic CJK range is looked up in
 * pinyin4j with the shared FORMAT. Every other char, and any char the library has no reading for,
 * is copied unchanged.
 */
package com.sohu.auto.base.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese characters: a character's pinyin in upper case without tones (its first
 * reading, from the served pinyin4j), e.g. 奥 gives "AO"; other characters stay as they are.
 */
public class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Set once when the class loads; WITH_V writes ü as v, so lü comes out as LV.
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static boolean isChinese(char c) {
        // 0x4E00 to 0x9FA5 lies in the CJK Unified Ideographs block. Characters outside it count
        // as not Chinese, including each surrogate half of a rarer ideograph.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // null or an empty array means no reading, so the character itself is returned.
            return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(c);
        }
    }

    public static String toPinyin(String text) {
        if (text == null) {
            // A null text yields an empty result rather than an exception.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c));
        }
        return sb.toString();
    }
}
