/*
 * Shows a device's patrol history list for the station and QR code held by the hosting
 * ScanInfoActivity, with a note on the days since the first listed record. onViewCreated wires
 * pull-to-refresh, the list adapter and the click handlers, then posts a request. That request is
 * given both scanPatrolBean and mHandler, and the handler's callback reads the bean to refill the
 * list and the note. Each pull-to-refresh repeats the same post, tapping a row opens
 * ScanPatrolDetailActivity, and the date fields open day-precision pickers.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.altania.wapp.R
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanPatrolAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean

import java.io.Serializable
import java.util.Calendar

class ScanInfoPatrolFragment : Fragment() {

    /**
     * The same instance is handed to every request and read by mHandler, so each reply is read
     * from this one object.
     */
    private var scanPatrolBean = ScanPatrolBean()
    private var adapter = ScanPatrolAdapter(arrayListOf())
    /**
     * Fixed when the fragment object is created; both date pickers open at this moment.
     */
    var timeStart = System.currentTimeMillis()
    /**
     * The callback does nothing once the view is gone. It stops both refresh indicators, then
     * swaps the list data in.
     */
    private val mHandler = object : Handler(Handler.Callback {
        val view = view ?: return@Callback false
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        adapter.setNewData(scanPatrolBean?.instance?.data)
        if(scanPatrolBean?.instance?.data?.isNotEmpty()!!) {
            // The first entry's annexDevTime, in milliseconds, is compared with now in whole days,
            // and the fraction is dropped: a gap of 216,000,000 ms over 86,400,000 ms per day
            // shows 2.
            val lastDetection = scanPatrolBean?.instance?.data?.get(0)?.annexDevTime?.toLong() as Long
            var date = TimeUtils.getTimeSpan(System.currentTimeMillis(), lastDetection , TimeConstants.DAY)
            view!!.findViewById<TextView>(R.id.tv_tip).text = "距离上次巡检天数：" + date + " 天"
        }else{
            view!!.findViewById<TextView>(R.id.tv_tip).text = ""
        }
        // Returning false lets Handler.handleMessage run too, which this anonymous subclass leaves
        // empty.
        false
    }) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_info_patrol, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData binds the adapter before the first request, so a reply always lands in the
        // adapter shown on screen. All three steps read view!!, which is set only from this point
        // on.
        initData()
        requestRealTimeData()
        initViewClick()
    }

    /**
     * 初始数据
     */
    fun initData() {
        // Pull-to-refresh re-sends the whole request, and load-more stays off, so each reply
        // replaces the list rather than adding to it.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            requestRealTimeData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)

        adapter = ScanPatrolAdapter(arrayListOf())
        adapter.bindToRecyclerView(view!!.findViewById(R.id.recycler_view))
        adapter.setEmptyView(R.layout.common_empty_view)
        // The lambda's own adapter parameter shadows the field, so the row is read through
        // this.adapter. It travels under the key "item" and must be Serializable, or the cast
        // throws.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putSerializable("item" , this.adapter.data[position] as Serializable)
            ActivityUtils.startActivity(bundle, ScanPatrolDetailActivity::class.java)
        }

        // 筛选
        view!!.findViewById<TextView>(R.id.tv_filter).setOnClickListener{
            // 更改筛选条件

            view!!.findViewById<DrawerLayout>(R.id.mDrawerLayout).openDrawer(Gravity.END)
        }
    }

    fun initViewClick()
    {
        view!!.findViewById<TextView>(R.id.tv_stime).setOnClickListener {

            // Only year, month and day are shown. The range runs from 2010, on today's month and
            // day, to now. The chosen date is passed to an empty listener. A new picker is built
            // on every tap.
            val pvTime: TimePickerView = TimePickerBuilder(context,
                OnTimeSelectListener { date, v -> })
                .setDate(Calendar.getInstance().apply { timeInMillis = timeStart })
                .setTitleText("")
                .setRangDate(Calendar.getInstance().apply { set(Calendar.YEAR, 2010) }, Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR)) })
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1890ff"))
                .setTextColorCenter(Color.parseColor("#007aff"))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitText(resources.getString(R.string.confirm))
                .setCancelText("取消")
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .build()

            pvTime.show()
        }

        view!!.findViewById<TextView>(R.id.tv_etime).setOnClickListener {

            val pvTime: TimePickerView = TimePickerBuilder(context,
                OnTimeSelectListener { date, v -> })
                .setDate(Calendar.getInstance().apply { timeInMillis = timeStart })
                .setTitleText("")
                .setRangDate(Calendar.getInstance().apply { set(Calendar.YEAR, 2010) }, Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR)) })
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#1890ff"))
                .setTextColorCenter(Color.parseColor("#007aff"))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitText(resources.getString(R.string.confirm))
                .setCancelText("取消")
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .build()

            pvTime.show()
        }
    }

    fun requestRealTimeData(){
        // The host activity must be ScanInfoActivity, or this cast throws. The station id and QR
        // code come from it on every call, so a refresh uses whatever it holds at that moment.
        val params: MutableMap<String, String> =
            mutableMapOf( "stationId" to (activity as ScanInfoActivity).stationId, "qrcode" to (activity as ScanInfoActivity).getQRCode())

        val url: String = HttpUtil.urlCat(
            LocalData.getInstance()
                .getXmppAppKpiIp(null),
            "appQrCode/deviceAnnexHistorys"
        )

        // 99999 is passed with the handler, and the reply goes to mHandler.
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(params), scanPatrolBean as IUserDatabuilder , mHandler , 99999 , AuthMode.RELASE )
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment ScanInfoPatrolFragment.
         */
        @JvmStatic
        fun newInstance() =
            ScanInfoPatrolFragment()
    }
}
