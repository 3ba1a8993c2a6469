/*
 * Station search box of the JYT group home (OperateOverViewFragmentJYT): a text field with a clear
 * icon. Unlike the ticket search box (ticketmgrxiexin.view.CustomSearchview) it searches while the
 * user types: CustomSearchviewTextWatcher hands every non-empty text, and the text left empty by a
 * deletion, to the ICustomSearchListener, shows the clear icon only while there is text and
 * refuses inserted emoji; CustomSearchviewEditorActionListener searches on the IME action;
 * CustomSearchviewClearListener empties the field.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomSearchview extends LinearLayout {

    Context mContext;

    EditText etSearch;

    ImageView ivDelete;

    ICustomSearchListener mListener;

    /** true while the text from before a refused emoji input is being restored */
    boolean resetText;

    /** cursor position before the current input */
    int cursorPos;

    /** text before the current input */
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
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setBackground(null);
        addView(etSearch, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ivDelete = new ImageView(context);
        ivDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivDelete.setVisibility(View.GONE);
        addView(ivDelete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etSearch.addTextChangedListener(new CustomSearchviewTextWatcher(this));
        etSearch.setOnEditorActionListener(new CustomSearchviewEditorActionListener(this));
        ivDelete.setOnClickListener(new CustomSearchviewClearListener(this));
    }

    public void setOnICustomSearchListener(ICustomSearchListener listener) {
        mListener = listener;
    }

    /** sets the text and puts the cursor at its end */
    public void setText(String text) {
        etSearch.setText(text);
        etSearch.setSelection(etSearch.length());
    }

    public CharSequence getText() {
        return etSearch.getText();
    }

    /** empties the field and takes the focus from it */
    public void reset() {
        etSearch.setText("");
        etSearch.clearFocus();
    }

    /** true when the text holds an emoji (same test as the ticket search box) */
    public static boolean containsEmoji(String source) {
        return com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview.containsEmoji(source);
    }

    public interface ICustomSearchListener {
        void onSearch(String text);
    }
}
