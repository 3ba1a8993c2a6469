/*
 * Editor-action listener for CustomSearchview. On any action it hides the soft keyboard if the
 * input method is active. When a search listener is set, it clears etSearch's focus and passes the
 * field's current text to onSearch.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview searchView;

    SearchEditorActionListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview customSearchview) {
        this.searchView = customSearchview;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
        }
        if (this.searchView.mListener != null) {
            this.searchView.etSearch.clearFocus();
            this.searchView.mListener.onSearch(textView.getText().toString());
        }
        // Returning true consumes every action, including Enter key events, so the field's default
        // handling never runs.
        return true;
    }
}
