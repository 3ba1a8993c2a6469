/*
 * Lists alarms for the device scanned in the hosting ScanInfoActivity, with a radio group choosing
 * between two alarm queries. requestData posts the station id and QR code to one of two endpoints
 * through NetRequest, handing over scanAlarmBean to fill and mHandler to reply to. The handler
 * stops the refresh spinners, and handleDatas pushes the parsed list into the adapter.
 * Pull-to-refresh and radio changes reset curPage to 1 and request again, and the fragment must
 * sit in a ScanInfoActivity.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.altania.wapp.R
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanAlarmAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanAlarmBean

class ScanAlarmFragment : Fragment() {
    private var alarmType = 0          // 0-devAlarmInfo；1-devLowAlarmInfo
    private var curPage = 1 // 当前第几页

    /**
     * Shared target for every reply; handleDatas reads it without checking which query produced
     * it.
     */
    private var scanAlarmBean = ScanAlarmBean()
    /**
     * Replaced by a fresh adapter in initView, so each created view gets its own adapter.
     */
    private var scanAlarmAdapter = ScanAlarmAdapter(mutableListOf<ScanAlarmBean.AlarmBean>())

    /**
     * Every reply stops both the refresh and load-more spinners, whatever msg.what is. A reply
     * that arrives after the fragment view is gone is ignored.
     */
    private val mHandler = object : Handler(Handler.Callback { msg ->
        val v = view ?: return@Callback false
        v.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        v.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        handleDatas(msg.what)
        // Returning false lets Handler's own handleMessage run too, and this anonymous subclass
        // overrides nothing.
        false
    }) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        requestData()
    }

    fun initView() {
        scanAlarmAdapter = ScanAlarmAdapter(mutableListOf<ScanAlarmBean.AlarmBean>())
        // initView is called here only from onViewCreated, so the view exists for these !!
        // lookups.
        scanAlarmAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycler_view))
        scanAlarmAdapter.setEmptyView(R.layout.common_empty_view)
        scanAlarmAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tapped row's bean travels as Serializable under "obj", the key
                // ScanAlarmDetailActivity reads back.
                var alarmBean = scanAlarmAdapter.data[position] as ScanAlarmBean.AlarmBean
                var bundle = Bundle().apply {
                    putSerializable("obj", alarmBean)

                }
                ActivityUtils.startActivity(bundle, ScanAlarmDetailActivity::class.java)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                curPage++
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                curPage = 1
                requestData()
            }
        })
        view!!.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Only rb_1 and rb_2 change alarmType; any other id keeps the current type but
                // still resets the page and reloads.
                when (checkedId) {
                    R.id.rb_1 -> alarmType = 0
                    R.id.rb_2 -> alarmType = 1
                }
                curPage = 1
                requestData()
            }
        })
    }

    /**
     * level must hold integer text such as "2", which toInt turns into 2; text that is not a
     * number makes toInt throw.
     */
    fun createEntity(alarmBean: ScanAlarmBean.AlarmBean): AlarmmgrListActivity.AdapterEntity {
        var entity = AlarmmgrListActivity.AdapterEntity()
        entity.level = alarmBean.level.toInt()
        entity.mAlarmName = alarmBean.alarm_name
        entity.mResumeDate = alarmBean.resumeTime
        entity.clearTime = alarmBean.dealTime
        entity.mStationId = LocalData.getInstance().stationId
        entity.status = alarmBean.alarmState.toInt()
        return entity
    }

    /**
     * Does nothing until a reply has set instance; after that, station_name must be non-null or
     * the !! throws, and alarmList replaces the whole list.
     */
    fun handleDatas(msgType: Int) {
        if (scanAlarmBean.instance != null) {
            scanAlarmAdapter.stationName = scanAlarmBean.instance?.station_name!!
            scanAlarmAdapter.setNewData(scanAlarmBean.instance?.alarmList)
        }
    }

    fun requestData() {
        // Both values come from the host, so the cast throws if the fragment sits in any other
        // activity.
        var params = mutableMapOf(
            "stationId" to (activity as ScanInfoActivity).stationId,
            "qrcode" to (activity as ScanInfoActivity).getQRCode()
        )

        var url = LocalData
                .getInstance()
                .getXmppAppKpiIp(null)
        // type differs per endpoint and goes to NetRequest with the handler: 1000003 for
        // devAlarmInfo, 1000004 for devLowAlarmInfo.
        var type = 1000003
        if (alarmType == 0) {
            url = HttpUtil.urlCat(url, "appQrCode/devAlarmInfo")
        } else {
            url = HttpUtil.urlCat(url, "appQrCode/devLowAlarmInfo")
            type = 1000004
        }
        // The bean is read in handleDatas only after mHandler gets the reply.
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(params), scanAlarmBean, mHandler, type, AuthMode.RELASE)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ScanAlarmFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
