/*
 * Builds a one-line search box in code, with a clear icon to its right that starts hidden. init
 * creates both views and registers a text watcher, an editor-action listener and a click listener,
 * each of which is given this view. The public methods read or change the field's text, focus and
 * keyboard. containsEmoji scans a string code point by code point against fixed ranges.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 自定义搜索框：输入框和清除按钮。按输入法的搜索键时回调{@link ICustomSearchListener}；
 * 有文字时显示清除按钮；不能输入表情符号。
 */
public class CustomSearchview extends LinearLayout {

    Context mContext;

    EditText etSearch;

    ImageView ivDelete;

    ICustomSearchListener mListener;

    /**
     * 为true时表示正在恢复被拒绝的表情输入之前的文字
     */
    boolean resetText;

    /**
     * 输入前的光标位置
     */
    int cursorPos;

    /**
     * 输入前的文字
     */
    String inputAfterText;

    public CustomSearchview(Context context) {
        super(context);
        init(context);
    }

    public CustomSearchview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        etSearch = new EditText(context);
        // Single-line mode plus IME_ACTION_SEARCH makes the soft keyboard show a search key
        // instead of a newline key.
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Drops the default edit-text background so only the text and the clear icon show.
        etSearch.setBackground(null);
        addView(etSearch, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ivDelete = new ImageView(context);
        ivDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at first, since there is no text to clear.
        ivDelete.setVisibility(View.GONE);
        addView(ivDelete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etSearch.addTextChangedListener(new SearchTextWatcher(this));
        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        ivDelete.setOnClickListener(new SearchClearClickListener(this));
    }

    public void setOnICustomSearchListener(ICustomSearchListener listener) {
        mListener = listener;
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    /**
     * 设置文字，光标移到末尾
     */
    public void setText(String text) {
        etSearch.setText(text);
        etSearch.setSelection(etSearch.length());
    }

    /**
     * 输入的文字
     */
    public String getText() {
        return etSearch.getText().toString();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // getSystemService can return null. Then nothing happens and the keyboard stays as it
            // is.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * 清空文字，去掉焦点并隐藏软键盘
     */
    public void reset(Activity activity) {
        etSearch.setText("");
        clearSearchViewFocus();
        hideKeyboard(activity);
    }

    /**
     * 输入框去掉焦点
     */
    public void clearSearchViewFocus() {
        etSearch.clearFocus();
    }

    /**
     * 是否含有表情符号（U+1F000到U+1FAFF的表情、杂项符号和装饰符号、变体选择符、零宽连接符等）
     */
    public static boolean containsEmoji(String source) {
        // Null and empty strings both count as containing no emoji.
        if (source == null) {
            return false;
        }
        // Steps by code point, not by char. A character above U+FFFF, such as U+1F600, is
        // therefore read whole from its two-char surrogate pair, and the index advances by two.
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Any single flagged code point is enough, including the joiner or the selector alone. For
        // example, "a" followed by U+1F600 returns true at index 1, while plain CJK text passes
        // every check.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0xFE0F
                || codePoint == 0x20E3;
    }

    /**
     * 搜索的监听
     */
    public interface ICustomSearchListener {
        void onSearch(String text);
    }
}
