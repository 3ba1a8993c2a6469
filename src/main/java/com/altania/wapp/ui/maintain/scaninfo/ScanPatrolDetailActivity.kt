/*
 * Shows one device record passed in the intent extra "item": its name as the title, a normal or
 * abnormal status, its description and its pictures. The pictures are shown by a UrlImgAdapter
 * bound to a RecyclerView, and the view scrolls back to the top afterwards.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.altania.wapp.R
import com.altania.wapp.ui.maintain.patrol.UrlImgAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean

class ScanPatrolDetailActivity : AppCompatActivity() {
    var item: ScanPatrolBean.Dev? = null

    /**
     * Starts with a single empty-string entry, so the list shows one placeholder item until real
     * pictures replace it.
     */
    val urlImgAdapter = UrlImgAdapter(mutableListOf(""))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_patrol_detail)
        // The launching intent must carry item, since the non-null cast throws when the extra is
        // missing.
        item = intent.getSerializableExtra("item") as ScanPatrolBean.Dev
        initData()
        findViewById<ImageView>(R.id.back).setOnClickListener { this@ScanPatrolDetailActivity.finish() }
    }

    fun initData() {
        if(item!=null) {
            findViewById<TextView>(R.id.head_title).setText(item?.annexDevName)
            // Only status "0" reads as normal; any other value, including null, reads as abnormal.
            findViewById<TextView>(R.id.tv_result).setText(if ("0" == item?.annexDevStatus) "正常" else "异常")
            findViewById<TextView>(R.id.tv_desc).setText(item?.annexDevDes)
            //有图片时才替换数据
            urlImgAdapter.bindToRecyclerView(findViewById(R.id.mrv_img))
            // Keeps the placeholder entry if annexDevPics is null or empty.
            if ((item?.annexDevPics?.size ?: 0) > 0) {
                urlImgAdapter.setNewData(item?.annexDevPics)
            }
        }
        // Scrolls to the top once the content has been filled in.
        findViewById<NestedScrollView>(R.id.nest_scroll).smoothScrollTo(0,0)
    }
}
