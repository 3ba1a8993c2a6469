/*
 * Text watcher that shows ivDelete only while there is text and rejects inserted emoji.
 * beforeTextChanged saves the cursor position and the previous text. onTextChanged checks the
 * inserted span with CustomSearchview.containsEmoji; on a match it shows a toast, restores the
 * saved text and puts the cursor at the end. The shared resetText flag marks that restore, so the
 * change events it causes are not checked again.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

class SearchTextWatcher implements TextWatcher {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview searchView;

    SearchTextWatcher(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview customSearchview) {
        this.searchView = customSearchview;
    }

    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            this.searchView.ivDelete.setVisibility(View.GONE);
        } else {
            this.searchView.ivDelete.setVisibility(View.VISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Skipped during a restore so the snapshot taken before the emoji insertion is not
        // overwritten.
        if (!this.searchView.resetText) {
            this.searchView.cursorPos = this.searchView.etSearch.getSelectionEnd();
            this.searchView.inputAfterText = charSequence.toString();
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The next onTextChanged after a restore only clears the flag instead of checking the
        // text.
        if (this.searchView.resetText) {
            this.searchView.resetText = false;
        } else if (before == 0 && count >= 2 && com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview.containsEmoji(charSequence.subSequence(this.searchView.cursorPos, this.searchView.cursorPos + count).toString())) {
            this.searchView.resetText = true;
            Toast.makeText(this.searchView.mContext, R.string.not_support_emoji, Toast.LENGTH_SHORT).show();
            this.searchView.setText(this.searchView.inputAfterText);
            CharSequence text = this.searchView.getText();
            // Moves the cursor to the end of the restored text.
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }
        }
    }
}
