/*
 * Handles a tap on one province row by forwarding that province's id and name to the adapter's
 * current ProvinceClickListener. The listener is read at tap time, so one set after binding still
 * applies; when none is set, the tap does nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.view.View;

import com.altania.wapp.business.group.GroupSimpleReport;

class ProvinceItemClickListener implements View.OnClickListener {
    final SimpleReoprtContentFragmentAdapter adapter;
    final GroupSimpleReport.Province province;

    ProvinceItemClickListener(SimpleReoprtContentFragmentAdapter adapter, GroupSimpleReport.Province province) {
        this.adapter = adapter;
        this.province = province;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mProvinceClickListener != null) {
            adapter.mProvinceClickListener.onProvinceClickListener(
                    province.getProvinceId(), province.getProvinceName());
        }
    }
}
