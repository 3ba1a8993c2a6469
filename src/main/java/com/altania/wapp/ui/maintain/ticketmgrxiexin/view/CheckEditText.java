/*
 * An EditText for ticket forms that keeps an optional counter TextView in step with its length and
 * offers checks a form can run before submitting. A TextWatcher calls updateCount after every
 * edit, and setting the counter or the limit refreshes it at once. The limit is only shown and
 * compared; this class does not stop input past it.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 工单的输入框：可带一个字数显示"( 当前字数/最多字数 )"的TextView，并提供内容的检查：
 * 是否为空（去掉首尾空白后），字数是否超过最多字数。
 */
public class CheckEditText extends EditText {

    /**
     * 默认的最多字数
     */
    private static final int DEFAULT_CONTENT_LENGTH = 500;

    private int mContentLength = DEFAULT_CONTENT_LENGTH;

    private TextView mCountTextView;

    public CheckEditText(Context context) {
        super(context);
        init();
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
    }

    /**
     * 设置显示字数的TextView
     */
    public void setCountTextView(TextView countTextView) {
        mCountTextView = countTextView;
        updateCount();
    }

    /**
     * 设置最多字数
     */
    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
        updateCount();
    }

    private void updateCount() {
        if (mCountTextView != null) {
            // length() counts chars, so a surrogate-pair character counts as 2. With 12 chars and
            // the default limit, the counter reads ( 12/500 ).
            mCountTextView.setText("( " + length() + "/" + mContentLength + " )");
        }
    }

    /**
     * 字数是否不超过最多字数
     *
     * @return 不超过时为true
     */
    public boolean checkSingleWordLength() {
        return length() <= mContentLength;
    }

    /**
     * 内容去掉首尾空白后是否为空
     */
    public boolean isContentEmpty() {
        // Whitespace-only content counts as empty. trim removes only chars up to U+0020, so a
        // full-width space U+3000 still counts as content.
        return getText() == null || getText().toString().trim().length() == 0;
    }

    /**
     * 让输入框获得焦点，光标移到末尾，并弹出软键盘
     */
    public void resetDataFocus() {
        // The focusable flags are set first because requestFocus fails on a view that cannot take
        // focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setSelection(length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request, so the keyboard may still stay hidden.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
