/*
 * Stacks a multi-line edit field above a counter text, both built in code. init attaches a text
 * watcher and a focus listener, each given this view, and they work through the package-private
 * fields. resetHeight sets the field's line count from etOldLines.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 限制字数的多行输入框：输入框下方显示已输入的字数，超过最多字数时提示并去掉多出的字；
 * 输入框的高度随行数变化（不少于{@link #MIN_LINES}行）；获得焦点时背景变为蓝色边框。
 */
public class EditTextLimitNumber extends LinearLayout {

    /**
     * 输入框最少显示的行数
     */
    private static final int MIN_LINES = 3;

    Context mContext;

    EditText etContent;

    TextView tvCurrentNumber;

    /**
     * 最多字数
     */
    int maxNumber = 200;

    /**
     * 当前字数
     */
    int currentNumber;

    /**
     * 上次的行数
     */
    int etOldLines;

    public EditTextLimitNumber(Context context) {
        super(context);
        init(context);
    }

    public EditTextLimitNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);

        etContent = new EditText(context);
        // Top-start gravity keeps text at the top left of the multi-line box instead of centred
        // vertically.
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setBackground(null);
        etContent.setMinLines(MIN_LINES);
        addView(etContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvCurrentNumber = new TextView(context);
        tvCurrentNumber.setGravity(Gravity.END);
        // Shows 0 until the first text change updates it.
        tvCurrentNumber.setText(String.valueOf(0));
        addView(tvCurrentNumber, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etContent.addTextChangedListener(new LimitNumberTextWatcher(this));
        etContent.setOnFocusChangeListener(new FocusBackgroundListener(this));
    }

    /**
     * 按当前的行数重设输入框的高度
     */
    void resetHeight() {
        // Never goes below MIN_LINES: an etOldLines of 5 gives 5 lines, and 1 gives 3.
        etContent.setLines(Math.max(MIN_LINES, etOldLines));
    }
}
