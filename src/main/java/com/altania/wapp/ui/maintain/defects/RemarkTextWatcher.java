/*
 * Keeps the remark counter of NewDefectActivity in step with the text: 12 characters show
 * "(12/500)". Only onTextChanged does any work.
 */
package com.altania.wapp.ui.maintain.defects;

import android.text.Editable;
import android.text.TextWatcher;

class RemarkTextWatcher implements TextWatcher {
    final NewDefectActivity activity;

    RemarkTextWatcher(NewDefectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.remarkTextNums.setText("(" + s.toString().length() + "/500)");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
