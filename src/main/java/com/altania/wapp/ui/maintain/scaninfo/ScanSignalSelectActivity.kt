/*
 * Shows a list of signal items passed in by the launching screen, lets the user tick up to ten of
 * them, and returns the chosen signal IDs as one comma-joined string. Items that arrive already
 * marked selected are copied into selDatas before the list is shown. From then on each item's
 * selected flag and its presence in selDatas must change together. A click either removes the item
 * from selDatas or asks checkValid to add it, then redraws the list. Pressing complete builds the
 * string through getSignals and, if it is non-empty, finishes with result code 123.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanSignalSelAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanHisttrorySignalsBean
import kotlinx.android.synthetic.main.activity_scan_signal_select.*

class ScanSignalSelectActivity : AppCompatActivity() {
    // Starts empty and only gets its rows from setNewData in onCreate.
    val adapter: ScanSignalSelAdapter = ScanSignalSelAdapter(ArrayList())

    // Upper bound on selDatas.size, enforced only in checkValid when an item is being added.
    val MAX_ITEMS = 10

    // Chosen items in the order they were added: pre-selected items first in list order, then
    // clicked items in click order. getSignals emits IDs in this order.
    val selDatas:MutableList<ScanHisttrorySignalsBean.SignalItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_signal_select)

        adapter.bindToRecyclerView(recycler_view)
        adapter.setEmptyView(R.layout.common_empty_view)

        val intent = intent
        // Expects an ArrayList of SignalItem under the extra key "list"; the adapter is fed this
        // same list, so toggling an item's selected flag changes these objects.
        val list = intent.extras.get("list") as ArrayList<ScanHisttrorySignalsBean.SignalItem>

        // Seeds selDatas so that the ten-item cap and the two-unit rule also count items that were
        // selected before this screen opened.
        setCheckedDates(list)

        adapter.setNewData(list)

        initView()
    }

    /**
     * 从列表数据中收集已选择的信号点
     */
    fun setCheckedDates(datas: ArrayList<ScanHisttrorySignalsBean.SignalItem>){
        // Does not skip duplicates, so it is meant to run once, from onCreate.
        for (data in datas) {
            if (data.selected) {
                selDatas.add(data)
            }
        }

    }

    fun initView() {
        head_title.text = "信号点选择"
        back.setOnClickListener {
            finish()
        }

        // An empty string means nothing is selected; getSignals has already shown a toast, and the
        // screen stays open.
        tv_complete.setOnClickListener {
            val signals = getSignals()
            if (!TextUtils.isEmpty(signals)){
                val intent = Intent()
                intent.putExtra("signals", signals)
                // The caller has to check for result code 123 and read the extra "signals".
                setResult(123, intent)
                finish()
            }
        }

        adapter.onItemClickListener =
            object: BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    val item  = this@ScanSignalSelectActivity.adapter.data[position] as ScanHisttrorySignalsBean.SignalItem
                    if (item.selected){//已被选中，取消选中
                        // Matches on SignalID rather than on the object itself and removes only
                        // the first match; if none is found, po stays -1 and only the flag is
                        // cleared.
                        var po = -1
                        var index = 0
                        for (selData in selDatas) {
                            if (item.SignalID == selData.SignalID){
                                po = index
                                break
                            }
                            index ++
                        }
                        if (po >= 0){
                            selDatas.removeAt(po)
                        }
                        item.selected = false
                    } else {
                        // checkValid adds the item to selDatas itself when it returns true, so
                        // this branch must not add it again.
                        item.selected = checkValid(item)
                    }
                    this@ScanSignalSelectActivity.adapter.notifyDataSetChanged()

                }
            }
    }

    /**
     * 有效性检测，是否能把当前item装到已选择的list中
     * @return item信号点数据，是否能装到已选择的list中
     */
    fun checkValid(newItem: ScanHisttrorySignalsBean.SignalItem): Boolean{

        // With ten items already chosen, the eleventh is refused and its flag stays false.
        if (selDatas.size >= MAX_ITEMS){//已达上限，不可选中
            ToastUtils.showShort("最大信号数不能超过${MAX_ITEMS}，请删除后再添加")
            return false
        } else {
            // With zero or one item chosen, adding one more gives at most two units, so the unit
            // check can be skipped.
            if (selDatas.size <= 1){//不超过1个时，可直接装进已选择中
                selDatas.add(newItem)
                return true
            } else {
                // Counts distinct units, with null counting as a unit. Example: chosen units V, V,
                // A plus a new W gives {V, A, W}, size 3, so it is refused; a new A gives size 2,
                // so it is accepted.
                val set: HashSet<String?> = HashSet()
                for (item in selDatas) {
                    set.add(item.SignalUnit)
                }
                set.add(newItem.SignalUnit)

                if (set.size > 2){//大于两种单位的数据，不可选中
                    ToastUtils.showShort("只能选择两种单位的信号点数据")
                    return false
                } else {
                    selDatas.add(newItem)
                    return true
                }
            }
        }
    }

    /**
     * 获取所有选中的数据
     */
    fun getSignals(): String{
        if (selDatas.size == 0){
            ToastUtils.showShort("当前未选择任何信号点")
            return ""
        } else {
            // Each ID is followed by a comma, and the last one is then cut off: IDs 5 and 8 become
            // "5,8," and then "5,8".
            var signals = ""
            for (data in selDatas) {
                signals += "${data.SignalID},"
            }
            if (signals.endsWith(",")) signals = signals.substringBeforeLast(",")
            return signals
        }

    }
}
