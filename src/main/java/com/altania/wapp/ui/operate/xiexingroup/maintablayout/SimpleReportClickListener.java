/*
 * Click listener that passes the fragment's mGroupSimpleReport to jumpSimpreReportDetail, reading
 * the field at click time so the latest report is used.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.view.View;

/**
 * 简报布局点击监听
 */
class SimpleReportClickListener implements View.OnClickListener {

    final OperateOverViewFragmentNew fragment;

    SimpleReportClickListener(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.jumpSimpreReportDetail(fragment.mGroupSimpleReport);
    }
}
