/*
 * Keeps the description counter of NewDefectActivity in step with the text: 37 characters show
 * "(37/1000)". Only onTextChanged does any work.
 */
package com.altania.wapp.ui.maintain.defects;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {
    final NewDefectActivity activity;

    DescriptionTextWatcher(NewDefectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.descTextNums.setText("(" + s.toString().length() + "/1000)");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
