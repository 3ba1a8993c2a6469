/*
 * After every edit, stores the text length in the owning EditTextLimitNumber's currentNumber and
 * compares it with maxNumber. Over the limit, it shows a toast and deletes the characters past
 * maxNumber from the text, which fires this watcher again. Within the limit, it updates
 * tvCurrentNumber and calls resetHeight whenever the line count differs from etOldLines.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.altania.wapp.platform.util.Utils;

class LimitNumberTextWatcher implements TextWatcher {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.EditTextLimitNumber limitNumber;

    LimitNumberTextWatcher(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.EditTextLimitNumber editTextLimitNumber) {
        this.limitNumber = editTextLimitNumber;
    }

    public void afterTextChanged(Editable editable) {
        this.limitNumber.currentNumber = editable.length();
        if (this.limitNumber.currentNumber > this.limitNumber.maxNumber) {
            Utils.toast(this.limitNumber.mContext, "字数超出限制");
            // Example: maxNumber 10 with 15 chars deletes chars 10..15. The resulting edit
            // re-enters afterTextChanged with length 10, which then updates the counter.
            editable.delete(this.limitNumber.maxNumber, this.limitNumber.currentNumber);
        } else {
            this.limitNumber.tvCurrentNumber.setText(String.valueOf(this.limitNumber.currentNumber));
            if (this.limitNumber.etContent.getLineCount() != this.limitNumber.etOldLines) {
                this.limitNumber.etOldLines = this.limitNumber.etContent.getLineCount();
                this.limitNumber.resetHeight();
            }
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
