/*
 * Fills patrol rows from Dev records: a formatted check time, a normal/abnormal result, the device
 * name and a remark.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean

class ScanPatrolAdapter(datas: MutableList<ScanPatrolBean.Dev>):
    BaseQuickAdapter<ScanPatrolBean.Dev, BaseViewHolder>(R.layout.adapter_scan_patrol, datas) {
    override fun convert(helper: BaseViewHolder, item: ScanPatrolBean.Dev?) {
        // annexDevTime is parsed as epoch milliseconds and formatted with TimeUtils' default
        // pattern; text that is not a number throws NumberFormatException.
        val tms = item?.annexDevTime?.let { TimeUtils.millis2String(it.toLong()) }
        helper.setText(R.id.tv_title, tms)
            .setText(R.id.tv_res, if ("0" == item?.annexDevStatus) "正常" else "异常")
            .setText(R.id.tv_dev_name, item?.annexDevName)
            .setText(R.id.tv_remark, item?.annexDevDes)
    }
}
