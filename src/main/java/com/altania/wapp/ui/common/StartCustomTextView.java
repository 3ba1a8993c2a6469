/*
 * Wraps text at any character by inserting explicit newlines sized to the view's inner width.
 * setMText stores the source text and splits it at once if the view already has a width. onMeasure
 * re-splits it against each width the parent offers. Once setMText has been used, text set through
 * setText is replaced at the next measure.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按字符换行的TextView：用{@link #setMText(String)}设置的文字在任意字符处换行，
 * 使每行尽量填满（TextView默认按单词换行，中英文混排时行尾会留下大段空白）。
 */
public class StartCustomTextView extends TextView {

    /**
     * setMText设置的原始文字
     */
    private String mText;

    public StartCustomTextView(Context context) {
        super(context);
    }

    public StartCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字，按字符换行
     */
    public void setMText(String text) {
        // Null becomes empty, so autoSplit never receives null.
        mText = text == null ? "" : text;
        // Before layout getWidth is 0, so the text is set unsplit here and split later in
        // onMeasure.
        applyText(getWidth());
    }

    /**
     * 设置画笔的标志，例如{@link Paint#UNDERLINE_TEXT_FLAG}；0为去掉下划线等标志（保留抗锯齿）
     */
    public void addFlag(int flag) {
        // Replaces all paint flags; 0 leaves only anti-aliasing, and UNDERLINE_TEXT_FLAG gives
        // underline plus anti-aliasing.
        getPaint().setFlags(flag | Paint.ANTI_ALIAS_FLAG);
        invalidate();
    }

    /**
     * 按父布局给出的宽度换行后再测量，使换行后的每一行都计入高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED carries no width limit, so no split is made.
        if (mText != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            applyText(MeasureSpec.getSize(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyText(int width) {
        // Example: width 300 with 10 px padding on each side leaves 280 px for text.
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            setText(mText);
            return;
        }
        String split = autoSplit(mText, getPaint(), available);
        // setText requests a new layout, so skipping identical text stops each measure from
        // triggering another.
        if (!split.contentEquals(getText())) {
            setText(split);
        }
    }

    /**
     * 在文字中插入换行，使每行的宽度不超过width
     */
    static String autoSplit(String text, TextPaint paint, float width) {
        // The -1 limit keeps trailing empty lines, so "a\n" still ends with a newline.
        String[] rawLines = text.replaceAll("\r", "").split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < rawLines.length; l++) {
            String line = rawLines[l];
            if (l > 0) {
                sb.append('\n');
            }
            int start = 0;
            while (paint.measureText(line, start, line.length()) > width) {
                int count = paint.breakText(line, start, line.length(), true, width, null);
                // At least one character is taken, so a glyph wider than the line still advances
                // and the loop ends.
                int end = start + Math.max(count, 1);
                // Avoids splitting a surrogate pair: the cut backs up one char, or moves forward
                // one when only a single char fitted.
                if (end < line.length() && Character.isLowSurrogate(line.charAt(end))) {
                    end += count > 1 ? -1 : 1;
                }
                sb.append(line, start, end).append('\n');
                start = end;
            }
            sb.append(line, start, line.length());
        }
        return sb.toString();
    }
}
