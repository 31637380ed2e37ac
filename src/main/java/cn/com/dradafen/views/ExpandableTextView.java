/*
 * Text view that shows at most two lines, ending the second with "...展开", and toggles to the full
 * text plus " 收起" when tapped. updateForRecyclerView gives the text, width and state. showText
 * then lays the text out at that width with a StaticLayout to count lines, so wrapping is known
 * before the view is measured. Text that fits in two lines is shown whole and is not clickable. A
 * tap flips the state only inside this view, so the next updateForRecyclerView call replaces it.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：超过 maxCollapsedLines 行时收起并在末尾显示“...展开”，点击展开全文并显示“收起”。
 * 列表复用时由 updateForRecyclerView 给出文字、可用宽度和展开状态，行数按这个宽度计算。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    private static final String ELLIPSIS_EXPAND = "...展开";
    private static final String COLLAPSE = " 收起";

    /**
     * Number of lines shown while collapsed; the truncation below works on line index
     * maxCollapsedLines - 1.
     */
    private final int maxCollapsedLines = 2;
    private CharSequence fullText = "";
    private int availableWidth;
    private int state = STATE_COLLAPSED;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param text  全文
     * @param width 可用宽度（像素），含左右内边距
     * @param state STATE_COLLAPSED 或 STATE_EXPANDED
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        this.fullText = text == null ? "" : text;
        // Padding is removed from the width: 1080 with 40 on each side leaves 1000 pixels for
        // text.
        this.availableWidth = width - getPaddingLeft() - getPaddingRight();
        this.state = state;
        showText();
    }

    @Override
    public void onClick(View v) {
        state = state == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED;
        showText();
    }

    private void showText() {
        // With no usable width, lines can't be counted, so the full text is shown with no toggle.
        if (availableWidth <= 0) {
            setOnClickListener(null);
            setText(fullText);
            return;
        }
        // Uses the view's own paint and line spacing, so the counted lines match how setText will
        // wrap.
        Layout layout = new StaticLayout(fullText, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxCollapsedLines) {
            // 不超过行数时不可展开
            setOnClickListener(null);
            // setOnClickListener sets the view clickable, so clearing the listener alone would
            // leave a reused view clickable.
            setClickable(false);
            setText(fullText);
            return;
        }
        // Registered here so that only text longer than two lines responds to taps.
        setOnClickListener(this);
        if (state == STATE_EXPANDED) {
            setText(fullText + COLLAPSE);
            return;
        }
        int lastLine = maxCollapsedLines - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        // Trailing newlines are dropped first, so the marker follows the last visible character
        // instead of starting a new line.
        while (end > start && fullText.charAt(end - 1) == '\n') {
            end--;
        }
        // 最后一行去掉末尾的字，直到放得下“...展开”
        while (end > start && getPaint().measureText(fullText.subSequence(start, end) + ELLIPSIS_EXPAND) > availableWidth) {
            end--;
        }
        // Joining through + turns the text into a plain String, so styling spans in fullText are
        // lost in this state.
        setText(fullText.subSequence(0, end) + ELLIPSIS_EXPAND);
    }
}
