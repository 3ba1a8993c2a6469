/*
 * Draws each legend row as a coloured swatch with a caption. The colour is written into the
 * GradientDrawable that the layout sets as the swatch's background.
 */
package com.altania.wapp.ui.maintain.scaninfo.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.MyLegendBean

class ScanLegendAdapter (datas: MutableList<MyLegendBean>):
    BaseQuickAdapter<MyLegendBean, BaseViewHolder>(R.layout.adapter_scan_legend, datas) {
    override fun convert(helper: BaseViewHolder, item: MyLegendBean?) {
        val view: View = helper.getView<ImageView>(R.id.iv_legend)
        // The cast requires iv_legend's background to be a GradientDrawable; any other background
        // throws ClassCastException.
        val drawable = (view as ImageView).background as GradientDrawable

        // A null item leaves the swatch with whatever colour it already had.
        item?.let {
            drawable.setColor(it.color)
        }
        helper.setText(R.id.tv_legend, item?.text)
    }
}
