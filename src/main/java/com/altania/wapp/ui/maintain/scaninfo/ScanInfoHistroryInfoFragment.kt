/*
 * Shows a day of history curves for the device behind a scanned QR code. On view creation it posts
 * a signal-list request into scanHisttrorySignalsBean; tapping tv_signals passes that list to
 * ScanSignalSelectActivity. When that screen returns result 123 with a "signals" ID string,
 * requestData posts a history request with scanHistroryBean. mHandler then receives message
 * 1000005 and calls handleSignalDatas, which splits curves by unit onto left and right axes and
 * draws them through ChartHelpUtil. Picking a date in tv_time resets selTimeMills and repeats the
 * history request with the current signals, and the host activity must be a ScanInfoActivity
 * because both requests cast to it.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.altania.wapp.R
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanLegendAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.MyLegendBean
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanHistroryBean
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanHisttrorySignalsBean
import com.altania.wapp.ui.maintain.scaninfo.scanutil.ChartHelpUtil
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 历史数据
 */
class ScanInfoHistroryInfoFragment : Fragment() {
    /**
     * Builds the fragment with an empty Bundle; nothing in it is read later.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
                ScanInfoHistroryInfoFragment().apply {
                    arguments = Bundle()
                }
    }

    /**
     * Handed to the devHistoryData request along with message 1000005; handleSignalDatas reads
     * instance.data from it.
     */
    private var scanHistroryBean = ScanHistroryBean()
    /**
     * Handed to the signal-list request along with message 1000006; read when tv_signals is tapped
     * and in setSignalSelectStatus.
     */
    private var scanHisttrorySignalsBean = ScanHisttrorySignalsBean()

    /**
     * Replaced and bound to rv_legend in initViewClick, so legend updates only show once that has
     * run.
     */
    var legendAdapter = ScanLegendAdapter(mutableListOf())
    /**
     * Selected moment in epoch millis, starting at now; sent as queryDate.
     */
    var selTimeMills: Long = System.currentTimeMillis()
    /**
     * Stays empty until tv_signals is tapped with a loaded list; requestData sends it as DevId.
     */
    var devId: String = ""
    /**
     * Comma-separated signal IDs from the selector; empty until the first result arrives.
     */
    var signals: String = ""
    /**
     * Ten colours; the legend takes colors[index % 10], so an eleventh signal reuses the first
     * colour.
     */
    val colors = mutableListOf<Int>(
            Color.parseColor("#2ae0c8"),
            Color.parseColor("#a2e1d4"),
            Color.parseColor("#acf6ef"),
            Color.parseColor("#cbf5fb"),
            Color.parseColor("#bdf3d4"),
            Color.parseColor("#e6e2c3"),
            Color.parseColor("#e3c887"),
            Color.parseColor("#fad8be"),
            Color.parseColor("#fbb8ac"),
            Color.parseColor("#fe6673"),

            )

    /**
     * Only 1000005 triggers drawing, so the 1000006 signal-list reply causes no UI work; returning
     * false lets the empty Handler body run afterwards.
     */
    private val mHandler =
        object : Handler(Handler.Callback {
            when (it.what) {
                1000005 -> {
                    handleSignalDatas()
                }
            }
            false
        }){ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scan_info_histrory_info, container, false)
    }

    /**
     * requestSignals runs first, but initViewClick does not depend on its reply, because the list
     * is checked only when tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestSignals()
        initViewClick()
    }

    // 用随机数据绘制示例曲线
    fun initChart() {
        val xVals = mutableListOf<String>()
        for (i in 0..24) {
            xVals.add(i.toString())
        }
        val yDataLeftMap = mutableMapOf<String, MutableList<Entry>>()
        val leftDataMapOne = mutableListOf<Entry>()
        for (i in 0..24) {
            // Two series of 25 points at x = 0, 10, …, 240 with random y in [0, 200); the `!!`
            // below requires the view to exist.
            leftDataMapOne.add(Entry(i * 10F, SecureRandom().nextFloat() * 200))
        }
        val leftDataMapTwo = mutableListOf<Entry>()
        for (i in 0..24) {
            leftDataMapTwo.add(Entry(i * 10F, SecureRandom().nextFloat() * 200))
        }
        yDataLeftMap.put("leftLabel", leftDataMapOne)
        val yDataRightMap = mutableMapOf<String, MutableList<Entry>>()
        yDataRightMap.put("rightLabel", leftDataMapTwo)
        ChartHelpUtil.showChart(view?.findViewById<LineChart>(R.id.chart_line)!!, xVals, yDataLeftMap, yDataRightMap, colors)
    }

    /**
     * Clears the legend and chart first, so an empty reply leaves a blank chart rather than stale
     * curves.
     */
    fun handleSignalDatas() {
        legendAdapter.data.clear()
        legendAdapter.notifyDataSetChanged()
        view?.findViewById<LineChart>(R.id.chart_line)?.clear()
        if (scanHistroryBean.instance?.data != null && scanHistroryBean.instance?.data?.isNotEmpty()!!) {
            val xArray = mutableListOf<String>()

            // 时间轴
            for (i in 0..287) {
                // Always 288 labels, whatever the number of values each signal carries.
                xArray.add("$i")
            }

            val yDataLeftMap = mutableMapOf<String, MutableList<Entry>>()
            val yDataRightMap = mutableMapOf<String, MutableList<Entry>>()
            // The first signal's unit fixes the left axis; every signal with that unit goes left,
            // and all others go right.
            var leftUnit = scanHistroryBean.instance?.data!![0].SignalUnit ?: ""
            view?.findViewById<TextView>(R.id.tv_left_unit)?.text = leftUnit
            scanHistroryBean.instance?.data!!.forEach { point ->
                // 组装给图表的数据结构
                val pointList = mutableListOf<Entry>()
                // Example: units kW, kW, V put the two kW curves left and V right; tv_right_unit
                // shows the unit of the last right-side signal.
                if (leftUnit == point.SignalUnit) {
                    // 左侧曲线
                    var i = 0
                    point.SignalDatas.split(",").forEach {
                        // The x value is the index within SignalDatas; blank values become 5 here
                        // but 0 on the right, and non-numeric text throws from toFloat.
                        pointList.add(Entry(i.toFloat(), if (TextUtils.isEmpty(it)) 5F else it.toFloat()))
                        i++
                    }
                    // Keyed by SignalName, so a repeated name overwrites the earlier curve while
                    // the legend still gets both entries.
                    yDataLeftMap.put(point.SignalName, pointList)
                    // The colour index is the legend size before adding, so the first signal gets
                    // colors[0].
                    legendAdapter.data.add(MyLegendBean(point.SignalName, colors[legendAdapter.data.size % colors.size]))
                } else {
                    // 右侧曲线
                    view?.findViewById<TextView>(R.id.tv_right_unit)?.text = point.SignalUnit ?: ""
                    var i = 0
                    point.SignalDatas.split(",").forEach {
                        pointList.add(Entry(i.toFloat(), if (TextUtils.isEmpty(it)) 0F else it.toFloat()))
                        i++
                    }
                    yDataRightMap.put(point.SignalName, pointList)
                    legendAdapter.data.add(MyLegendBean(point.SignalName, colors[legendAdapter.data.size % colors.size]))
                }
            }

            legendAdapter.notifyDataSetChanged()

            view?.findViewById<LineChart>(R.id.chart_line)?.let {
                ChartHelpUtil.showChart(it, xArray, yDataLeftMap, yDataRightMap, colors)
            }

        }

    }

    fun initViewClick() {
        legendAdapter = ScanLegendAdapter(mutableListOf())
        legendAdapter.bindToRecyclerView(view?.findViewById(R.id.rv_legend))
        view?.findViewById<TextView>(R.id.tv_signals)?.setOnClickListener {
            // The list arrives asynchronously, so a tap before the reply shows the toast.
            if (scanHisttrorySignalsBean.instance != null && scanHisttrorySignalsBean.instance?.SignalList?.isNotEmpty()!!) {
                // 参数 带到 ScanSignalSelectActivity
                devId = scanHisttrorySignalsBean.instance?.DevId.toString()
                val bundle = Bundle()
                bundle.putSerializable("list",scanHisttrorySignalsBean.instance?.SignalList)
                val intent = Intent(context, ScanSignalSelectActivity::class.java)
                intent.putExtras(bundle)
                // Request code 1 is not checked on return; only resultCode 123 matters.
                startActivityForResult(intent,1)

            } else {
                ToastUtils.showShort("没有获取到信号点")
            }
        }
        view?.findViewById<TextView>(R.id.tv_time)?.text = TimeUtils.millis2String(selTimeMills, SimpleDateFormat("yyyy-MM-dd"))
        view?.findViewById<TextView>(R.id.tv_time)?.setOnClickListener {
            val pvTime = TimePickerBuilder(
                context,
                OnTimeSelectListener { date, v -> //选中事件回调
                    selTimeMills = date.time
                    view?.findViewById<TextView>(R.id.tv_time)?.text = TimeUtils.millis2String(selTimeMills, SimpleDateFormat("yyyy-MM-dd"))
                    // 更新当前图表 并重新绘制
                    view?.findViewById<LineChart>(R.id.chart_line)!!.clear()
                    requestData(signals)
                })
                .setDate(Calendar.getInstance().also {
                    // The picker opens on the currently selected date.
                    it.timeInMillis = selTimeMills
                })
                .setTitleText("")
                .setRangDate(Calendar.getInstance().also {
                    // Field 1 is Calendar.YEAR; the range runs from today's date in 2010 up to
                    // now.
                    it.set(1, 2010)
                }, Calendar.getInstance().also { it.set(1, it.get(1)) })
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


    /**
     * Sends the full selected millis as queryDate, including time of day, not the start of the
     * day.
     */
    fun requestData(signals : String) {
        val bodyParams = mutableMapOf<String, String>()
        // Throws ClassCastException if the host is not ScanInfoActivity.
        bodyParams["stationId"] = (activity as ScanInfoActivity).stationId
        bodyParams["DevId"] = devId
        bodyParams["signalIds"] = signals
        bodyParams["queryDate"] = selTimeMills.toString()
        val getFileUrl = HttpUtil.urlCat(
            LocalData.getInstance().getXmppAppKpiIp(null),
            "appQrCode/devHistoryData"
        )
        // The reply reaches mHandler as 1000005, which triggers handleSignalDatas.
        NetRequest.getInstance().asynPost(
            getFileUrl,
            Utils.createReqArgs(bodyParams),
            scanHistroryBean, mHandler, 1000005,
            AuthMode.RELASE
        )

    }

    fun requestSignals(){
        val bodyParams = mutableMapOf<String, String>()
        bodyParams["stationId"] = (activity as ScanInfoActivity).stationId
        // The scanned QR code identifies which device's signals to list.
        bodyParams["qrcode"] = (activity as ScanInfoActivity).getQRCode()
        val getFileUrl = HttpUtil.urlCat(
            LocalData.getInstance().getXmppAppKpiIp(null),
            "appQrCode/deviceStatisticsSignal"
        )
        NetRequest.getInstance().asynPost(
            getFileUrl,
            Utils.createReqArgs(bodyParams),
            scanHisttrorySignalsBean, mHandler, 1000006,
            AuthMode.RELASE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including cancel, leaves the chart and selection untouched.
        if (resultCode == 123) {
            // reusltcode 123
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("signals"))) {
                // 获取id数据 重新获取曲线信息
                signals = data.getStringExtra("signals")!!
                // Redraws, then marks the chosen items so the selector shows them checked next
                // time it opens.
                requestData(signals)
                setSignalSelectStatus()
            }
        }
    }

    /**
     * 选择模式回显
     */
    fun setSignalSelectStatus() {
        if (!TextUtils.isEmpty(signals) && scanHisttrorySignalsBean.instance != null
                && scanHisttrorySignalsBean.instance?.SignalList?.isNotEmpty() !!) {
            // Exact string match per ID; with "3,7", only items whose SignalID is "3" or "7" stay
            // selected and all others are cleared.
            val selSignals = signals.split(",")
            scanHisttrorySignalsBean.instance?.SignalList!!.forEach { item ->
                item.selected = selSignals.contains(item.SignalID)
            }
        }
    }

}
