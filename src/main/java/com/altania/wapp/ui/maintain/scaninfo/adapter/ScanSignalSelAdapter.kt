/*
 * Renders each signal as its name with an optional unit, plus a checkbox icon that mirrors the
 * item's selected flag, which ScanSignalSelectActivity toggles.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanHisttrorySignalsBean

class ScanSignalSelAdapter (datas: MutableList<ScanHisttrorySignalsBean.SignalItem>):
    BaseQuickAdapter<ScanHisttrorySignalsBean.SignalItem, BaseViewHolder>(R.layout.adapter_scan_signal, datas) {
    override fun convert(helper: BaseViewHolder, item: ScanHisttrorySignalsBean.SignalItem?) {
        // The unit is added in parentheses only when it is non-empty: name Temp with unit V shows
        // "Temp(V)", and with no unit just "Temp".
        var unit = if (TextUtils.isEmpty(item?.SignalUnit)) "" else "(${item?.SignalUnit})"
        helper.setText(R.id.tv, "${item?.SignalName}${unit}")

        val iv = helper.getView<ImageView>(R.id.iv)
        // The non-null assertion throws if the item is null.
        if (item?.selected!!) {
            iv.setImageResource(R.drawable.checkbox_checked)
        } else {
            iv.setImageResource(R.drawable.checkbox_unchecked)
        }
    }
}
