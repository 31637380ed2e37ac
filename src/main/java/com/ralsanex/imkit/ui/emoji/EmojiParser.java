/*
 * Wraps emoji sequences in absolute-size spans of 18sp, a size converted to pixels once by init
 * from the display metrics.
 */
package com.ralsanex.imkit.ui.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

/**
 * 把消息文字中的 emoji 字符标成统一大小的 span，使其和文字对齐。
 * 大小在 UiSetup.init 时按屏幕密度算出，未初始化时不加 span。
 */
public class EmojiParser {
    private static int emojiSizePx;

    public static void init(Context context) {
        emojiSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
    }

    public static Spannable parse(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Without init the size is 0, so the text comes back without spans.
        if (emojiSizePx <= 0 || text == null) {
            return spannable;
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            // Steps by code point so a surrogate pair is never split.
            int end = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // 连着的修饰符（变体选择符、肤色、连接符）和连接符后的 emoji 归入同一个
                while (end < text.length()) {
                    int next = text.codePointAt(end);
                    // An emoji after a zero-width joiner extends the sequence: for U+1F468 U+200D
                    // U+1F469 the joiner passes as a modifier, then the next emoji passes this
                    // check, giving one span of five chars.
                    boolean joined = text.charAt(end - 1) == '\u200D' && isEmoji(next);
                    if (!isModifier(next) && !joined) {
                        break;
                    }
                    // Example: U+1F44D followed by skin tone U+1F3FD gives one span four chars
                    // long.
                    end += Character.charCount(next);
                }
                spannable.setSpan(new AbsoluteSizeSpan(emojiSizePx), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Resumes after the whole sequence, so its parts are never spanned a second time.
            i = end;
        }
        return spannable;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }

    private static boolean isModifier(int codePoint) {
        return codePoint == 0xFE0F || codePoint == 0x200D || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF);
    }
}
