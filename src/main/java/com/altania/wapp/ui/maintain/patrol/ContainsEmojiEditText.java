/*
 * An EditText that refuses inserted text holding emoji. A TextWatcher saves the text before each
 * change. Each pure insertion of two or more chars (nothing replaced) is checked with
 * containsEmoji. On a hit it shows a toast, puts the saved text back and moves the cursor to the
 * end. The resetText flag marks the restore, so the nested callbacks fired by setText neither
 * overwrite the saved text nor check it again.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.altania.wapp.R;

/**
 * 不能输入表情符号的输入框：输入表情符号时提示，并还原为输入之前的文字
 */
public class ContainsEmojiEditText extends EditText {

    /**
     * The context given to the constructor, used only for the rejection toast.
     */
    Context mContext;

    /**
     * 输入前的光标位置
     */
    int cursorPos;

    /**
     * 输入前的文字
     */
    String inputAfterText;

    /**
     * 为true时表示正在还原文字
     */
    boolean resetText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        initEditText(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText(context);
    }

    private void initEditText(Context context) {
        mContext = context;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // cursorPos and inputAfterText keep the state before the input, for restoring
                    cursorPos = getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // An emoji is at least two chars long, so only insertions of two or more are
                    // checked.
                    if (before == 0 && count >= 2) {
                        String input = s.subSequence(start, start + count).toString();
                        if (containsEmoji(input)) {
                            // This is set before setText so that the nested beforeTextChanged
                            // skips saving and the nested onTextChanged takes the else branch
                            // instead of checking the restored text. That branch clears the flag
                            // again, so it is false by the time setText returns.
                            resetText = true;
                            Toast.makeText(mContext, R.string.not_support_emoji, Toast.LENGTH_SHORT).show();
                            setText(inputAfterText);
                            CharSequence text = getText();
                            // The check guards the cast before the cursor is placed after the last
                            // char of the restored text.
                            if (text instanceof Spannable) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 是否含有表情符号（U+1F000到U+1FAFF的表情、杂项符号和装饰符号、变体选择符、零宽连接符等）
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        // The loop walks by code point, not by char. A supplementary character such as U+1F600 is
        // a surrogate pair, so codePointAt returns the whole value and charCount moves i on by 2.
        // A null or empty source returns false.
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if ((codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                    || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0x200D
                    || codePoint == 0xFE0F
                    || codePoint == 0x20E3) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
