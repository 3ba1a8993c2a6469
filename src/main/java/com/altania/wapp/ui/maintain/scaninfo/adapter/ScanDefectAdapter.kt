/*
 * Fills defect rows with their description, grade, state, code, finder and find time. It also
 * shows the processing result, whose code is mapped to a label.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanDefectBean

class ScanDefectAdapter (datas: MutableList<ScanDefectBean.DefectBean>):
    BaseQuickAdapter<ScanDefectBean.DefectBean, BaseViewHolder>(R.layout.adapter_scan_defect, datas) {
    override fun convert(helper: BaseViewHolder, item: ScanDefectBean.DefectBean?) {
        helper.setText(R.id.tv_title, item?.defectDesc)
            .setText(R.id.tv_level, item?.defectGrade)
            .setText(R.id.tv_status, item?.procInsState)
            .setText(R.id.tv_id, item?.dfCode)
            .setText(R.id.tv_person, item?.dfFinder)
            .setText(R.id.tv_find_time, item?.dfFindTime)
            .setText(R.id.tv_deal_res, item?.dealResult?.let { getRealStatus(it) })
    }

    /**
     * Code "2" and any unlisted code both give an empty label.
     */
    private fun getRealStatus(code: String): String {
        var real = ""
        when(code){
            "0" -> real = "未完全消除"
            "1" -> real = "已完全消除"
            "2" -> real = ""
        }
        return real
    }
}
