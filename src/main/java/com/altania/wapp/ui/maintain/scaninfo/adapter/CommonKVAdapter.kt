/*
 * Binds CommonKVBean name/value pairs to the left and right text of a SuperTextView row.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean

class CommonKVAdapter (datas: MutableList<CommonKVBean>):
    BaseQuickAdapter<CommonKVBean, BaseViewHolder>(R.layout.common_key_value, datas) {
    override fun convert(helper: BaseViewHolder, item: CommonKVBean?) {
        val stv = helper.getView<SuperTextView>(R.id.stv)
        stv.setLeftString(item?.name)
        stv.setRightString(item?.value)

        // Registers the row as a child-click target, so the host's item child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.stv)
    }

}
