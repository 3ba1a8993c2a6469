/*
 * Opens the simple report detail when an item in the list is tapped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.view.View;
import android.widget.AdapterView;

class SimpleReportItemClickListener implements AdapterView.OnItemClickListener{
    final OperateOverViewFragmentNew fragment;
    SimpleReportItemClickListener(OperateOverViewFragmentNew fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored: every item opens the detail for the fragment's current
        // mGroupSimpleReport.
        fragment.jumpSimpreReportDetail(fragment.mGroupSimpleReport);
    }
}
