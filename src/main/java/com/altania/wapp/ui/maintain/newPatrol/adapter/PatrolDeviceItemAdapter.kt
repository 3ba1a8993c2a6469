/*
 * Binds IUserDatabuilder items to rows of the adapter_patrol_device_item layout through
 * BaseQuickAdapter, which creates the view holders and calls convert once per row shown.
 */
package com.altania.wapp.ui.maintain.newPatrol.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.business.common.IUserDatabuilder

class PatrolDeviceItemAdapter(datas: List<IUserDatabuilder>) : BaseQuickAdapter<IUserDatabuilder, BaseViewHolder>(R.layout.adapter_patrol_device_item, datas) {

    override fun convert(helper: BaseViewHolder, item: IUserDatabuilder?) {
        TODO("Not yet implemented")
    }
}
