/*
 * Watches the search field. It toggles the delete icon, forwards text to the search listener, and
 * rejects inserted emoji by restoring the text captured just before the change. beforeTextChanged
 * and onTextChanged share cursorPos, inputAfterText and the resetText flag on the search view. The
 * flag guards the callbacks that re-enter when the text is restored.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

/**
 * <p>
 * 
 * <pre>
 * 自定义搜索框，用于搜索筛选(输入修改监听)
 * </pre>
 * 
 * </p>
 * 
 */

class CustomSearchviewTextWatcher implements TextWatcher {

    final CustomSearchview searchview;

    CustomSearchviewTextWatcher(CustomSearchview searchview) {
        this.searchview = searchview;
    }


    @SuppressWarnings("javadoc")
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            searchview.ivDelete.setVisibility(View.GONE);
        } else {
            searchview.ivDelete.setVisibility(View.VISIBLE);
        }
        // Empty text is not searched here. The clearing case is sent from onTextChanged instead.
        if (null != searchview.mListener && !TextUtils.isEmpty(s)) {
            searchview.mListener.onSearch(s.toString());
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        // While a restore is in progress, the snapshot is skipped so the pre-emoji text and cursor
        // position survive.
        if (!searchview.resetText) {
            searchview.cursorPos = searchview.etSearch.getSelectionEnd();
            searchview.inputAfterText = cs.toString();
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // A deletion that leaves the field empty triggers a search with the empty string.
        if (null != searchview.mListener && before > 0 && TextUtils.isEmpty(cs)) {
            searchview.mListener.onSearch(cs.toString());
        }
        if (!searchview.resetText) {
            // Only pure insertions of two or more characters are checked. For example, with the
            // cursor at 3 and a two-character insert, characters 3 up to 5 are tested.
            if (before == 0 && count >= 2) {// 表情符号的字符长度最小为2
                cs = cs.subSequence(searchview.cursorPos, searchview.cursorPos + count);
                if (CustomSearchview.containsEmoji(cs.toString())) {
                    // The flag is set before setText because setText re-enters this watcher. The
                    // nested onTextChanged sees the flag and clears it.
                    searchview.resetText = true;
                    Toast.makeText(searchview.mContext, R.string.not_support_emoji, Toast.LENGTH_SHORT).show();
                    searchview.setText(searchview.inputAfterText);
                    cs = searchview.getText();
                    if (cs instanceof Spannable) {
                        // Places the cursor at the end of the restored text.
                        Selection.setSelection((Spannable)cs, cs.length());
                    }
                }
            }
        } else {
            searchview.resetText = false;
        }
    }
}
