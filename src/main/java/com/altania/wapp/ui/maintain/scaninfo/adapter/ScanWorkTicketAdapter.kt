/*
 * Copies the description, state, code, manager and start and end times of each work ticket
 * straight into the row's text views, with no mapping.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanTicketBean

class ScanWorkTicketAdapter (datas: MutableList<ScanTicketBean.TicketBean>):
    BaseQuickAdapter<ScanTicketBean.TicketBean, BaseViewHolder>(R.layout.adapter_scan_work_ticket, datas) {
    override fun convert(helper: BaseViewHolder, item: ScanTicketBean.TicketBean?) {
        // Each field may be null; it is passed unchanged to setText.
        helper.setText(R.id.tv_title, item?.workDesc)
            .setText(R.id.tv_status, item?.procInsState)
            .setText(R.id.tv_code, item?.workTiket1Code)
            .setText(R.id.tv_person, item?.manager)
            .setText(R.id.tv_begin_time, item?.sTime)
            .setText(R.id.tv_end_time, item?.eTime)
    }
}
