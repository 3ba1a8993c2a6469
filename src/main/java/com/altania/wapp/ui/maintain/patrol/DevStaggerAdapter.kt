/*
 * Binds ScanPatrolBean.Dev entries into rows that show a status icon and the device name.
 */
package com.altania.wapp.ui.maintain.patrol

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean

class DevStaggerAdapter(datas: List<ScanPatrolBean.Dev>): BaseQuickAdapter<ScanPatrolBean.Dev, BaseViewHolder>(R.layout.adapter_dev_stagger, datas) {

    override fun convert(helper: BaseViewHolder, item: ScanPatrolBean.Dev?) {
        val ivStatus= helper.getView<ImageView>(R.id.iv_status)
        // Only the string "0" counts as normal. Any other value, a null status or a null item
        // shows the malfunction icon.
        if ("0"==item?.annexDevStatus){
            ivStatus.setImageResource(R.drawable.normal)
        }else{
            ivStatus.setImageResource(R.drawable.malfunction)
        }

        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item?.annexDevName
    }
}
