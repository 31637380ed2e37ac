/*
 * TextView helper that puts a zero-width space after each character. The layout may then break a
 * line at any character instead of moving a whole Latin word or number to the next line.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中英文混排的 TextView：按字符换行，英文单词、数字不会整体挪到下一行而在行尾留下空白
 */
public class MTextView extends TextView {

    /**
     * 零宽空格：不占位置，但允许在此处换行
     */
    private static final char BREAK_OPPORTUNITY = '\u200B';

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置文字，每个字符后都可以换行
     */
    public void setMText(CharSequence text) {
        if (text == null) {
            setText(null);
            return;
        }
        // Twice the length fits the text plus at most one inserted character per character.
        StringBuilder builder = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            // Nothing is added after the last character or between the two halves of a surrogate
            // pair, which would split one character. For example, "ab" becomes a, zero-width
            // space, b.
            if (i < text.length() - 1
                    && !(Character.isHighSurrogate(text.charAt(i)) && Character.isLowSurrogate(text.charAt(i + 1)))) {
                builder.append(BREAK_OPPORTUNITY);
            }
        }
        setText(builder);
    }
}
