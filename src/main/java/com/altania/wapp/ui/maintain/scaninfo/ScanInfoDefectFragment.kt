/*
 * Shows the defect records linked to a scanned code on one of the scan-info tabs. When its view is
 * created, it binds the list adapter and then posts a request built from the host activity's
 * station id and scan code. Each reply arrives through the handler, which stops the refresh
 * animations and pushes the bean's data into the list. Pull-to-refresh repeats the same request,
 * and tapping a row opens the defect detail screen with that row's id.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.altania.wapp.R
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.defects.DefectDetailActivityATeSi
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanDefectAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanDefectBean

/**
 * A simple [Fragment] subclass.
 * Use the [ScanInfoDefectFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ScanInfoDefectFragment : Fragment() {

    /**
     * Every request receives this same bean, and handleDatas reads its instance once the handler
     * is signaled.
     */
    private var scanDefectBean = ScanDefectBean()
    private var scanDefectAdapter = ScanDefectAdapter(ArrayList())
    /**
     * Any message ends both the refresh and the load-more animations, then applies the results.
     * Returning false also lets handleMessage run. A response that arrives after the fragment
     * view is gone only applies the results.
     */
    private val mHandler: Handler = object : Handler(Handler.Callback {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
        handleDatas()
        false
    }) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_info_defect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

        requestData()
    }

    /**
     * Must run only after the view exists, because it dereferences view with !!; it also replaces
     * the adapter created at construction.
     */
    fun initData(){
        scanDefectAdapter = ScanDefectAdapter(ArrayList())
        scanDefectAdapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycler_view))
        scanDefectAdapter.setEmptyView(R.layout.common_empty_view)
        scanDefectAdapter.setOnItemClickListener{_, _, i->
            val bundle =  Bundle()
            // The detail screen gets the clicked row's dfId under the key id, plus a flag set to
            // true.
            bundle.putString("id", scanDefectAdapter.getItem(i)?.dfId)
            bundle.putBoolean("ifJumpFromMessageBox", true)
            ActivityUtils.startActivity(bundle,DefectDetailActivityATeSi::class.java)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener { requestData() }
    }
    /**
     * Replaces the list only when the response is present, successful and non-empty. An empty or
     * failed result leaves the previous rows in place, so the empty view shows only until data
     * first arrives.
     */
    fun handleDatas(){
        if(scanDefectBean.instance != null && scanDefectBean.instance!!.success!!
            && scanDefectBean.instance?.data?.isNotEmpty()!!){
            scanDefectAdapter.setNewData(scanDefectBean.instance?.data)
        }
    }

    fun requestData(){
        // The cast assumes the fragment sits in a ScanInfoActivity, whose station id and scan code
        // become the request fields.
        var activity = activity as ScanInfoActivity
        var map = mutableMapOf("stationId" to activity.stationId, "qrcode" to activity.getQRCode())
        var url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null),
            "appQrCode/devListDefect")
        // The reply comes back through mHandler, whose callback never inspects the message, so any
        // message it receives ends the refresh.
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(map), scanDefectBean, mHandler,
            1000005, AuthMode.RELASE)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ScanInfoDefectFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
