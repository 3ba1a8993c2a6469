/*
 * Second work-ticket tab for a scanned QR code, following the same flow as
 * ScanInfoTicketOneFragment but with the fragment_scan_info_ticket_two layout, the
 * appQrCode/devWorkTiket2 path and the value 1000007. After the view exists, requestData posts the
 * host's station id and QR code. mHandler's callback then ends the refresh animations and refills
 * workAdapter from scanTicketBean.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.altania.wapp.R
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.scaninfo.adapter.ScanWorkTicketAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanTicketBean

/**
 * A simple [Fragment] subclass.
 * Use the [ScanInfoTicketTwoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ScanInfoTicketTwoFragment : Fragment() {

    /**
     * Handed to asynPost and read back by handleDatas; one instance serves every refresh.
     */
    private var scanTicketBean = ScanTicketBean()

    var workAdapter = ScanWorkTicketAdapter(mutableListOf())

    companion object {

        @JvmStatic
        fun newInstance() =
                ScanInfoTicketTwoFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_info_ticket_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the field's initial adapter so each created view binds its own; the empty
        // layout shows while the list has no items.
        workAdapter = ScanWorkTicketAdapter(mutableListOf())
        workAdapter.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.recycler_view))
        workAdapter.setEmptyView(R.layout.common_empty_view)

        requestData()
        // Each pull repeats the same request; the listener finishes nothing itself, since mHandler
        // ends the animation.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            requestData()
        }
    }


    fun handleDatas(){
        workAdapter.setNewData(scanTicketBean.getInstance()?.getData())
    }

    fun requestData() {
        // Needs a ScanInfoActivity host, or the cast throws.
        val param = mutableMapOf(
                "stationId" to (activity as ScanInfoActivity).stationId,
                "qrcode" to (activity as ScanInfoActivity).getQRCode())
        var url = HttpUtil.urlCat(
                LocalData.getInstance().getXmppAppKpiIp(null),
                "appQrCode/devWorkTiket2")

        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(param),
                scanTicketBean, mHandler, 1000007,
                AuthMode.RELASE)

    }

    /**
     * Runs for every message delivered to it, whatever its what value. When the view has been
     * destroyed the safe calls skip the refresh updates, while handleDatas still updates the
     * adapter.
     */
    private val mHandler = object : Handler(Handler.Callback {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
        handleDatas()
        false
    }) {}
}
