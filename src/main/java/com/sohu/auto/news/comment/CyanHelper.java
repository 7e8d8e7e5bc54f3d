package com.sohu.auto.news.comment;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comment text helpers.
 */
public class CyanHelper {

    /**
     * Emoji travel in comments as [e:XXXX] masks holding the code point in hex; this turns them
     * back into the characters. Other text stays as it is.
     */
    private static final Pattern EMOJI_MASK = Pattern.compile("\\[e:([0-9a-fA-F]{2,6})\\]");

    public static String unmaskEmoji(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = EMOJI_MASK.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            String replacement = Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
