/*
 * Loads patrol images whose items are paths relative to the address from
 * LocalData.getXmppAppKpiIp. Empty or null entries show the bundled nopicture drawable instead.
 */
package com.altania.wapp.ui.maintain.patrol

import android.widget.ImageView
import android.text.TextUtils
import android.content.ContentResolver
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.platform.util.LocalData

/**
 * 通过网络地址展示的巡检图片
 */
class UrlImgAdapter(datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_patrol_img, datas) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Each row registers a delete click, but this adapter never changes the delete icon's
        // visibility.
        helper.addOnClickListener(R.id.iv_delete)
        val imageView = helper.getView<ImageView>(R.id.iv_main)
        if (TextUtils.isEmpty(item)) {
            Glide.with(mContext).load(getResourcesUri(R.drawable.nopicture)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView)
        } else {
            val  ip=LocalData.getInstance().getXmppAppKpiIp(null)
            var ipUrl="$ip$item"
            if (!ip.startsWith("http://") && !ip.startsWith("https://")){
                ipUrl= "http://$ip$item"
            }
            Glide.with(mContext).load(ipUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView)
        }
    }

    /**
     * 通过资源Id获取资源Uri
     */
    fun getResourcesUri(id: Int): String {
        val activity = ActivityUtils.getTopActivity()
        val resources = activity.resources
        return (ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id))
    }
}
