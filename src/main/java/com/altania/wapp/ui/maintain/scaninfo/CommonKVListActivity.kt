/*
 * Shows a titled list of CommonKVBean rows handed over in the launching Intent. onCreate wires the
 * back button and binds the adapter with an empty view before showDatas fills it. Without an
 * "item" extra, the empty view and the layout's own title stay.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.adapter.CommonKVAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean

class CommonKVListActivity : AppCompatActivity() {

    val adapter = CommonKVAdapter(mutableListOf<CommonKVBean>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_k_v_list)

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        adapter.bindToRecyclerView(recyclerView)
        // Inflating the empty view by layout id needs the RecyclerView bound first, so this
        // follows bindToRecyclerView.
        adapter.setEmptyView(R.layout.common_empty_view)

        showDatas()
    }

    fun showDatas() {
        if (intent.getSerializableExtra("item") != null) {
            // The "item" extra must be a serializable list of CommonKVBean; the title is set only
            // in this branch.
            adapter.setNewData(intent.getSerializableExtra("item") as MutableList<CommonKVBean>)
            val title = findViewById<TextView>(R.id.head_title)
            title.text = intent.getStringExtra("title")
        }
    }
}
