/*
 * Any click only shows a short not_support toast on the detail screen; it changes no state and
 * leaves the defect untouched.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

class NotSupportClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    NotSupportClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Toast.makeText(activity, R.string.not_support, Toast.LENGTH_SHORT).show();
    }
}
