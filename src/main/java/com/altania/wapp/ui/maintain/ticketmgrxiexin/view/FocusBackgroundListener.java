/*
 * Focus listener that swaps the background of the EditTextLimitNumber itself rather than the
 * focused view: bg_round_blue while the watched view has focus, bg_round_silver_gray once it loses
 * focus.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.view.View;

import com.altania.wapp.R;

class FocusBackgroundListener implements View.OnFocusChangeListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.EditTextLimitNumber limitNumber;

    FocusBackgroundListener(EditTextLimitNumber editTextLimitNumber) {
        this.limitNumber = editTextLimitNumber;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.limitNumber.setBackground(this.limitNumber.getResources().getDrawable(R.drawable.bg_round_blue));
        } else {
            this.limitNumber.setBackground(this.limitNumber.getResources().getDrawable(R.drawable.bg_round_silver_gray));
        }
    }
}
