/*
 * Lists patrol objects with their name, an optional distance from latLng, and either a status
 * label or an add icon. Clicks on the add icon, the warn view and the row are registered so that
 * they reach BaseQuickAdapter's item-child click listener. A new latLng only shows in rows bound
 * after it is set.
 */
package com.altania.wapp.ui.maintain.newPatrol.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.platform.util.Utils

class PatrolPlantAdapter(datas: List<PatrolObj>) : BaseQuickAdapter<PatrolObj, BaseViewHolder>(R.layout.adapter_patrol_plant, datas) {

    var latLng: LatLng? = null

    override fun convert(helper: BaseViewHolder, item: PatrolObj?) {
        helper.setText(R.id.tv_name, item?.annexObjName)
        val tv_addr = helper.getView<TextView>(R.id.tv_addr)
        // When no reference position is set, the address text is left as the layout or a recycled
        // row left it. Otherwise the straight-line distance is passed to handleDistenceUnit, and
        // its first two strings follow 距离.
        if (latLng != null) {
            val calculateLineDistance = AMapUtils.calculateLineDistance(item?.latitude?.let { LatLng(item.latitude, item.longitude) }, latLng)
            //换算单位
            val strings = Utils.handleDistenceUnit(calculateLineDistance.toDouble())
            tv_addr.text = "距离 ${strings[0]} ${strings[1]}"
        }

        val iv_add_patrol = helper.getView<ImageView>(R.id.iv_add_patrol)
        val tv_title_status = helper.getView<TextView>(R.id.tv_title_status)
        val annexStatus = item?.annexStatus
        // Statuses 1 and 3 hide the label. The add icon then shows only if both coordinates are
        // more than 1 away from Double.MIN_VALUE, which is almost zero, so latitude 0.3 counts as
        // unset. Every other status, null included, shows the label and hides the icon.
        if (annexStatus != 3 && annexStatus != 1) {
            tv_title_status.visibility = View.VISIBLE
            iv_add_patrol.visibility = View.GONE
        } else {
            tv_title_status.visibility = View.GONE
            val latitude = item?.latitude!!
            val llIsNotDefault = Math.abs(latitude - Double.MIN_VALUE) > 1 && Math.abs(item.longitude - Double.MIN_VALUE) > 1
            if (llIsNotDefault) {
                iv_add_patrol.visibility = View.VISIBLE
            } else {
                iv_add_patrol.visibility = View.GONE
            }
        }
        helper.addOnClickListener(iv_add_patrol.id, R.id.tv_warn, R.id.tv_item_patrol_plant)
    }
}
