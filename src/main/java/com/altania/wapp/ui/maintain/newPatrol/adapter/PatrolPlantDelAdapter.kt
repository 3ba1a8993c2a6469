/*
 * Shows the same name and distance as PatrolPlantAdapter, but without status handling. Each row
 * registers clicks on the delete icon, the stv_warn view and the row body for BaseQuickAdapter's
 * item-child click listener.
 */
package com.altania.wapp.ui.maintain.newPatrol.adapter

import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.platform.util.Utils

class PatrolPlantDelAdapter(datas: List<PatrolObj>) : BaseQuickAdapter<PatrolObj, BaseViewHolder>(R.layout.adapter_patrol_plant_del, datas) {
    var latLng: LatLng? = null
    override fun convert(helper: BaseViewHolder, item: PatrolObj?) {
        helper.setText(R.id.tv_name, item?.annexObjName)
        val tv_addr = helper.getView<TextView>(R.id.tv_addr)
        // When latLng is null the distance text is not touched, so a recycled row keeps its old
        // text.
        if (latLng != null) {
            val calculateLineDistance = AMapUtils.calculateLineDistance(item?.latitude?.let { LatLng(item.latitude, item.longitude) }, latLng)
            //换算单位
            val strings = Utils.handleDistenceUnit(calculateLineDistance.toDouble())
            tv_addr.text = "距离 ${strings[0]} ${strings[1]}"
        }

        helper.addOnClickListener(R.id.iv_del_patrol, R.id.stv_warn, R.id.tv_item_patrol_plant)
    }
}
