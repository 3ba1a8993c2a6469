/*
 * Binds alarm records to list rows. The level code is turned into a level name, and that name
 * picks the icon. The status text is coloured by its value, and one station name is shown on every
 * row.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanAlarmBean

class ScanAlarmAdapter(datas: List<ScanAlarmBean.AlarmBean>):
    BaseQuickAdapter<ScanAlarmBean.AlarmBean, BaseViewHolder>(R.layout.adapter_scan_alarm, datas) {
    /**
     * Shared by all rows; the host sets it, and rows show it on their next bind.
     */
    var stationName: String = ""
    override fun convert(helper: BaseViewHolder, item: ScanAlarmBean.AlarmBean?) {
        helper.setText(R.id.tv_title, item?.alarm_name)
            .setText(R.id.tv_level, convertLevel(item?.level))
            .setText(R.id.tv_station_name, stationName)
            .setText(R.id.tv_time, item?.happenTime)

        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        setStatus(tvStatus, item?.alarmState)

        // getImageStatus takes the name from convertLevel, not the raw code, so the two mappings
        // must stay matched.
        helper.getView<ImageView>(R.id.iv_status).setImageResource(getImageStatus(convertLevel(item?.level)))
    }

    /**
     * 告警级别编码对应的名称
     */
    fun convertLevel(level: String?): String {
        // Null and any code other than "1", "2" or "3" give an empty name.
        var real = ""
        if (level == null) return real
        when(level){
            "1" -> real = "重要"
            "2" -> real = "次要"
            "3" -> real = "提示"
        }
        return real
    }

    /**
     * 获取不同级别图片
     */
    fun getImageStatus(level: String?): Int {
        level?.let {
            when(level){
                "重要" -> return R.drawable.ic_alarm_item_major
                "次要" -> return R.drawable.ic_alarm_item_minor
                "提示" -> return R.drawable.ic_alarm_item_suggestion
            }
        }
        // Unmatched names, including the empty name, fall back to the suggestion icon.
        return R.drawable.ic_alarm_item_suggestion
    }

    /**
     * 设置对应状态
     */
    fun setStatus(tv: TextView, status: String?){
        tv.text = status
        // Only the exact status "未处理" is shown in green; every other value, null included, is
        // grey.
        if ("未处理" == status){
            tv.setTextColor(Color.parseColor("#1cc714"))
        } else {
            tv.setTextColor(Color.parseColor("#878787"))
        }

    }
}
