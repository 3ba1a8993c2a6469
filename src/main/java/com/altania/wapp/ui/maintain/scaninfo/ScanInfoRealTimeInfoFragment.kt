package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.altania.wapp.R
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.auth.AuthRightType
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.SvrVarietyLocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.scaninfo.adapter.CommonKVAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanRealTimeBean

class ScanInfoRealTimeInfoFragment : Fragment() {

    private val scanRealTimeBean = ScanRealTimeBean()
    private var adapter = CommonKVAdapter(arrayListOf())
    /**
     * Runs once the real-time request answers. It stops both refresh indicators, updates the host
     * title and rebuilds the rows. Returning false has the same effect as in the patrol fragment.
     * A reply that comes after this page's view is gone (another tab far away) still sets the
     * title; one that comes after the screen is gone is ignored.
     */
    private val mHandler = object : Handler(Handler.Callback {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
        if (activity == null) return@Callback false
        setTitleName()
        createListDatas()
        false
    }) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_info_real_time_info_list, container, false)
    }

    /**
     * The adapter and refresh listener must exist before the first request returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        requestRealTimeData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            requestRealTimeData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)

        adapter = CommonKVAdapter(arrayListOf())
        adapter.bindToRecyclerView(view!!.findViewById(R.id.recycler_view))
        adapter.setEmptyView(R.layout.common_empty_view)

    }

    fun createListDatas(){
        var rows = arrayListOf<CommonKVBean>()
        // With a null instance or no signals the adapter keeps its previous rows; setNewData is
        // skipped.
        if (scanRealTimeBean.instance != null) {

            if(scanRealTimeBean.instance?.dev_signal?.isNotEmpty() == true){

                // Each signal becomes one row of name and value plus unit, e.g. "220" and "V" give
                // "220V". An empty value shows "-" with no unit.
                scanRealTimeBean.instance?.dev_signal!!.forEach { item ->

                    val kv = CommonKVBean(item.signal_cname,if(TextUtils.isEmpty(item.signal_value)) "-" else item.signal_value + item.signal_unit )
                    rows.add(kv)
                }
                adapter.setNewData(rows)

            }

        }

    }

    /**
     * Same host requirement as the patrol fragment: it must be ScanInfoActivity.
     */
    fun requestRealTimeData(){
        val params: MutableMap<String, String> =
            mutableMapOf( "stationId" to (activity as ScanInfoActivity).stationId, "qrcode" to (activity as ScanInfoActivity).getQRCode())

        // The server address comes from the IP stored for AuthRightType.APP_ALARM_MAN.
        val url: String = HttpUtil.urlCat(
            SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.APP_ALARM_MAN),
            "qrcode/getDevRealTimeInfo"
        )

        // The response is parsed into scanRealTimeBean before mHandler reads it.
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(params), scanRealTimeBean as IUserDatabuilder , mHandler , 1000001 , AuthMode.RELASE )
    }

    /**
     * dev_name goes to the host as is, null included.
     */
    fun setTitleName(){
        (activity as ScanInfoActivity).setTitleName(scanRealTimeBean.instance?.dev_name)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment ScanInfoRealTimeInfoFragment.
         */
        @JvmStatic
        fun newInstance() =
            ScanInfoRealTimeInfoFragment()


    }
}
