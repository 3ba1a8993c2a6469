/*
 * Reacts to any editor action from the search field, whatever actionId is. It hides the soft
 * keyboard when the input method is active, then hands the full current text to the search view's
 * listener.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * <p>
 * 
 * <pre>
 * 自定义搜索框，用于搜索筛选(搜索键行为)
 * </pre>
 * 
 * </p>
 * 
 */

class CustomSearchviewEditorActionListener implements TextView.OnEditorActionListener {
    final CustomSearchview searchview;

    CustomSearchviewEditorActionListener(CustomSearchview searchview) {
        this.searchview = searchview;
    }

    @SuppressWarnings("javadoc")
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (searchview.mListener != null) {
            searchview.mListener.onSearch(v.getText().toString());
        }
        // Returning true marks the action as handled, so the editor's default action does not run.
        return true;
    }
}
