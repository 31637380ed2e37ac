/*
 * Predicts how many lines a TextView will show at a given width. It builds a StaticLayout from the
 * view's own text, paint, spacing and wrapping settings, then caps the line count at the view's
 * max lines. The builder path is used from API 23 and the constructor path below it.
 */
package cn.com.dradafen.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLayoutUtils {

    /**
     * Builds a layout matching the text view's settings on devices below API 23.
     */
    private static StaticLayout createStaticLayout(TextView textView, int textWidth) {
        return new StaticLayout(textView.getText(),
                0, textView.getText().length(),
                textView.getPaint(),
                textWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(),
                textView.getEllipsize(),
                textWidth);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createStaticLayoutBuilder(TextView textView, int textWidth) {
        // A getMaxLines of -1 means no line limit, so it is mapped to Integer.MAX_VALUE for the
        // builder.
        StaticLayout.Builder builder = StaticLayout.Builder.
                obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode is only available from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setJustificationMode(textView.getJustificationMode());
        if (textView.getEllipsize() != null) {
            // Ellipsizing is applied only when the view has no key listener, which matches
            // non-editable text views. The ellipsized width equals the text width.
            if (textView.getKeyListener() == null) {
                builder.setEllipsize(textView.getEllipsize())
                        .setEllipsizedWidth(textWidth);
            }
        }
        return builder.build();
    }


    /**
     * The text width is the view width minus the compound padding on both sides. For example, a
     * 300 px view with 20 px on each side lays out at 260 px. If that gives 5 lines and max lines
     * is 3, the result is 3; with 2 lines it stays 2.
     */
    public static int getVisibleLineCount(TextView textView, int viewWidth) {
        int textWidth = viewWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout layout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? createStaticLayoutBuilder(textView, textWidth) : createStaticLayout(textView, textWidth);
        // Despite its name, width holds the number of laid-out lines.
        int width = layout.getLineCount();
        return textView.getMaxLines() > width ? width : textView.getMaxLines();
    }

}
