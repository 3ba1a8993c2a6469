/*
 * Lists the patrol objects held by the host PatrolObjViewActivity, leaving out those already in
 * its mCheckedObj, and lets the user check objects from the list. onViewCreated binds
 * toPatrolListAdapter and its click handler, then fills it through updatemAllPatrolObjs. Checking
 * an object moves it out of the host's mAllPatrolObjs and the adapter and into mCheckedObj. The
 * host's collections are the state that both the fragment and the activity edit.
 */
package com.altania.wapp.ui.maintain.newPatrol

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.ui.maintain.newPatrol.adapter.PatrolPlantAdapter
import com.altania.wapp.ui.maintain.patrol.PatrolObjViewActivity

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * A simple [Fragment] subclass.
 * Use the [PatrolPlantListFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class PatrolPlantListFragment : Fragment() {

    /**
     * Starts empty; updatemAllPatrolObjs and the check handler replace or edit its data.
     */
    val toPatrolListAdapter = PatrolPlantAdapter(ArrayList<PatrolObj>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_patrol_plant_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Listeners are attached only when the RecyclerView has no adapter yet, so a view never
        // gets them twice.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = toPatrolListAdapter
            initListClick()
        }
        updatemAllPatrolObjs()

    }

    /**
     * Copies the host's mLatLng into the adapter on every resume; nothing happens if the host is
     * another activity.
     */
    override fun onResume() {
        super.onResume()
        (activity as? PatrolObjViewActivity)?.let { toPatrolListAdapter.latLng = it.mLatLng }
    }


    /**
     * 更新全部巡检对象
     */
    fun updatemAllPatrolObjs() {
        // Collects the objects whose getsId matches a checked object; they are removed only from
        // the copy, not from the host list.
        val shouldRemPatrolObjs = ArrayList<PatrolObj>()
        // 获取activity
        val patrolObjViewActivity = activity as? PatrolObjViewActivity
        val mAllPatrolObjs = ArrayList<PatrolObj>()
        // 取出数据源并赋值给adapter
        if (patrolObjViewActivity == null
                || patrolObjViewActivity.mAllPatrolObjs == null
                || patrolObjViewActivity.mAllPatrolObjs.size == 0) return
        // The early return above leaves the adapter's current data unchanged. Copying the list
        // lets the filtering below skip the host list.
        mAllPatrolObjs.addAll(patrolObjViewActivity.mAllPatrolObjs)
        // The full list is shown first and then replaced at the end by the filtered copy.
        toPatrolListAdapter.setNewData(patrolObjViewActivity.mAllPatrolObjs)
        if (patrolObjViewActivity.mCheckedObj.isNotEmpty()) // 已选中的对象不从列表中显示
            for ((checkedStaionName, checkedStationPatrObj) in patrolObjViewActivity.mCheckedObj) {
                for (item in patrolObjViewActivity.mAllPatrolObjs) {
                    // Matches by getsId, although mCheckedObj is keyed by annexObjId. For example,
                    // a host list of A(s1), B(s2), C(s3) with one checked object of sId s2 leaves
                    // A and C shown.
                    if (checkedStationPatrObj.getsId().equals(item.getsId())) {
                        shouldRemPatrolObjs.add(item)
                        continue
                    }
                }

            }
        if(shouldRemPatrolObjs.size > 0) {
            mAllPatrolObjs.removeAll(shouldRemPatrolObjs)
        }
        toPatrolListAdapter.setNewData(mAllPatrolObjs)
    }

    /**
     * 给recyclerView绑定事件
     */
    fun initListClick() {
        toPatrolListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                val patrolObjViewActivity: PatrolObjViewActivity = activity as PatrolObjViewActivity
                val item = toPatrolListAdapter.getItem(position)
                // Tapping the image toggles whether the object is checked.
                if (view is ImageView) {
                    // 当显示的时候，不允许选择其他电站
                    val parent = activity as PatrolObjViewActivity
                    // While mLayoutObj is visible, no object can be checked or unchecked.
                    if (parent.mLayoutObj.visibility == View.VISIBLE) {
                        ToastUtils.showShort("您还有未完成的巡检任务")
                        return
                    }
                    // selectStation runs only while isSelect is still false, which is the first
                    // toggle.
                    if (!patrolObjViewActivity.isSelect) {
                        patrolObjViewActivity.isSelect = true
                        patrolObjViewActivity.isWindowShow = false
                        patrolObjViewActivity.selectStation()
                    }
                    // Unchecking removes the object from mCheckedObj but does not put it back into
                    // this list.
                    if (patrolObjViewActivity.mCheckedObj.containsKey(item?.annexObjId)) {

                        val bitmap = View.inflate(patrolObjViewActivity, R.layout.amap_marker_text_check, null)
                        patrolObjViewActivity.mCheckedObj.remove(item?.annexObjId)
                        patrolObjViewActivity.updateStationNumsShow()
                    } else {
                        val bitmap = View.inflate(patrolObjViewActivity, R.layout.amap_marker_text_checked, null)

                        // Checking keys the object by annexObjId and removes it from both the host
                        // list and the adapter at this position.
                        patrolObjViewActivity.mCheckedObj[item?.annexObjId] = item
                        (activity as PatrolObjViewActivity).mAllPatrolObjs.remove(item)
                        (toPatrolListAdapter.data as ArrayList<PatrolObj>).removeAt(position)
                        toPatrolListAdapter.notifyDataSetChanged()
                        patrolObjViewActivity.updateStationNumsShow()
                    }
                    // The confirm button is blue when at least one object is checked and grey when
                    // none are.
                    if (patrolObjViewActivity.mCheckedObj.size > 0) {
                        patrolObjViewActivity.mConfirm.setBackgroundColor(Color.parseColor("#0CAAE5"))
                    } else {
                        patrolObjViewActivity.mConfirm.setBackgroundColor(Color.parseColor("#D6D6D6"))

                    }
                    // 将选中的电站展示在地图上
                    patrolObjViewActivity.showStation()
                } else {

                    // tv_warn passes the item to startAlarm, and tv_dev passes it to
                    // startStationMsg.
                    if (view.id == R.id.tv_warn) {
                        patrolObjViewActivity.startAlarm(item)
                    } else if (view.id == R.id.tv_dev) {
                        patrolObjViewActivity.startStationMsg(item)
                    }
                }
            }
        })

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment PatrolPlantListFragment.
         */
        @JvmStatic
        fun newInstance() =
                PatrolPlantListFragment()
    }
}
