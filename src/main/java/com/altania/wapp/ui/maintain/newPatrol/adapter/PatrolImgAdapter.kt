/*
 * Shows a grid of picked image files followed by a single null placeholder that renders as an add
 * icon, capped at imgNumLimit entries. The constructor copies the given list into a mutable one.
 * The constructor and the overridden add and remove methods call refreshPlaceHolderAfterModify, so
 * the placeholder exists only while fewer than 15 files are held.
 */
package com.altania.wapp.ui.maintain.newPatrol.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import java.io.File

class PatrolImgAdapter(datas: List<File>) : BaseQuickAdapter<File, BaseViewHolder>(R.layout.adapter_patrol_img, datas.toMutableList()) {

    //图片的数量限制
    private var imgNumLimit = 15

    init {
        refreshPlaceHolderAfterModify()
    }

    /**
     * Null marks the placeholder, so its delete icon is hidden and the add_pic bitmap loads
     * instead of a file. Both caches are off, so each bind reads from the source again.
     */
    override fun convert(helper: BaseViewHolder, item: File?) {
        helper.setGone(R.id.iv_delete, item != null)
                .addOnClickListener(R.id.iv_delete)
        val imageView = helper.getView<ImageView>(R.id.iv_main)
        val temp = item ?: ImageUtils.getBitmap(R.drawable.add_pic)

        Glide.with(mContext).load(temp).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView)
    }

    /**
     * A null argument throws here, so only real files come in this way.
     */
    override fun addData(position: Int, data: File?) {
        super.addData(position, data!!)
        refreshPlaceHolderAfterModify()
    }

    fun addDatas(position: Int, newData: Collection<File>?) {
        super.addData(position, newData!!)
        refreshPlaceHolderAfterModify()
    }

    override fun remove(position: Int) {
        super.remove(position)
        refreshPlaceHolderAfterModify()
    }

    /**
     * 数据增删后对占位图标进行刷新。保证数据不满时存在占位符
     */
    private fun refreshPlaceHolderAfterModify() {
        // Example: 15 files plus the placeholder make 16, so the null is dropped. With no null
        // present, the last file is removed, and the check repeats until 15 remain. Going from 15
        // files down to 14 appends a null at the end.
        if (data.size > imgNumLimit) {
            if (data.contains(null)) {
                super.remove(data.indexOf(null))
            } else {
                super.remove(data.size - 1)
            }
            refreshPlaceHolderAfterModify()

        } else if (data.size < imgNumLimit && !data.contains(null)) {
            data.add(null)
            notifyItemInserted(data.size - 1)
        }
    }
}
