/*
 * Handles a tapped province by storing its id and name on SimpleReportFragment and then calling
 * requestSimpleReport; a failed reply later clears mProvinceId in SimpleReportHandler.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

class ProvinceSelectListener implements SimpleReoprtContentFragmentAdapter.ProvinceClickListener {

    final SimpleReportFragment fragment;

    ProvinceSelectListener(SimpleReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProvinceClickListener(String provinceId, String provinceName) {
        fragment.mProvinceId = provinceId;
        fragment.mProvinceName = provinceName;
        fragment.requestSimpleReport();
    }
}
