/*
 * Shows the ledger of the scanned device as a list of name / value rows. onViewCreated sets up the
 * refresh layout and the adapter, then sends the request, which hands scanMachineAccountBean and
 * mHandler to NetRequest. When mHandler gets a message it stops the refresh animations and
 * rebuilds the rows from the bean's instance. Component rows are remembered by position in
 * componentDetails, so a click can open CommonKVListActivity with the details built by
 * componentRows. Pull-to-refresh repeats the request, and load-more is turned off.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.content.Intent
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
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.ui.maintain.scaninfo.adapter.CommonKVAdapter
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanMachineAccountBean

import java.io.Serializable

/**
 * 设备台账 tab of ScanInfoActivity: the ledger of the scanned device (appQrCode/devStandingBook).
 * Static fields and technical data are name / value rows; each component is one row that opens
 * CommonKVListActivity with the component's details.
 */
class ScanInfoMachineAccountFragment : Fragment() {

    /**
     * The parser target passed to NetRequest. Its instance holds the last parsed ledger and is
     * what createListDatas reads.
     */
    private val scanMachineAccountBean = ScanMachineAccountBean()
    /**
     * A placeholder only: initData replaces it with an adapter bound to the recycler view of the
     * current view.
     */
    private var adapter = CommonKVAdapter(arrayListOf())
    /** details of the component rows, by row position */
    private val componentDetails = mutableMapOf<Int, ScanMachineAccountBean.CompentData>()

    /**
     * Bound to the looper of the thread that creates the fragment. It never reads msg.what. If the
     * view is gone, for example when a reply arrives after onDestroyView, it does nothing.
     * Returning false lets normal dispatch go on, which does nothing in this empty Handler
     * subclass.
     */
    private val mHandler = object : Handler(Handler.Callback {
        val v = view ?: return@Callback false
        v.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        v.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        createListDatas()
        false
    }) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_info_real_time_info_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        requestMachineDatas()
    }

    fun initData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        // A refresh only re-sends the request; the rows are rebuilt when the reply reaches
        // mHandler.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            requestMachineDatas()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)

        adapter = CommonKVAdapter(arrayListOf())
        adapter.bindToRecyclerView(view!!.findViewById(R.id.recycler_view))
        adapter.setEmptyView(R.layout.common_empty_view)
        // A position that is not a component row has no entry in componentDetails, so clicks on it
        // are ignored.
        adapter.setOnItemChildClickListener { _, _, position ->
            val component = componentDetails[position] ?: return@setOnItemChildClickListener
            val intent = Intent(activity, CommonKVListActivity::class.java)
            intent.putExtra("title", component.component_name)
            // ArrayList is Serializable; the cast selects the putExtra(String, Serializable)
            // overload.
            intent.putExtra("item", componentRows(component) as Serializable)
            startActivity(intent)
        }
    }

    fun createListDatas() {
        // Nothing changes until a reply has been parsed; a null instance leaves the current rows
        // as they are.
        val account = scanMachineAccountBean.instance ?: return
        val rows = arrayListOf<CommonKVBean>()
        // It is cleared together with the rebuild, so its keys always match positions in the new
        // list.
        componentDetails.clear()
        account.static_field?.forEach { rows.add(CommonKVBean(it.field_key, valueOrDash(it.field_value))) }
        account.technical_data?.forEach {
            // An empty value shows a dash. Otherwise the unit is appended: value 35 with unit A
            // gives 35A, and a null unit adds nothing.
            rows.add(CommonKVBean(it.date_describe, if (TextUtils.isEmpty(it.data_value)) "-" else it.data_value + (it.data_unit ?: "")))
        }
        account.component_info?.forEach {
            // rows.size before the add is the position this component's row will take. For
            // example, with 3 static fields and 2 technical rows, the first component is at 5.
            componentDetails[rows.size] = it
            rows.add(CommonKVBean(it.component_name, valueOrDash(it.component_capacity)))
        }
        adapter.setNewData(rows)
    }

    private fun componentRows(c: ScanMachineAccountBean.CompentData): ArrayList<CommonKVBean> = arrayListOf(
        CommonKVBean("组件名称", valueOrDash(c.component_name)),
        CommonKVBean("组件容量", valueOrDash(c.component_capacity)),
        CommonKVBean("组件类型", valueOrDash(c.pv_Type)),
        CommonKVBean("组件型号", valueOrDash(c.pv_Moduletype)),
        CommonKVBean("组件数量", valueOrDash(c.pv_count)),
        CommonKVBean("单位", valueOrDash(c.pv_unit)),
        CommonKVBean("标称效率", valueOrDash(c.pv_nominal_efficiency)),
        CommonKVBean("峰值功率温度系数", valueOrDash(c.Pv_peak_temp_coef)),
        CommonKVBean("投运日期", valueOrDash(c.pv_commisson_date)),
        CommonKVBean("生产厂家", valueOrDash(c.pv_Manufacturers)),
        CommonKVBean("联系人", valueOrDash(c.pv_Contact)),
        CommonKVBean("联系电话", valueOrDash(c.pv_ContactPhone))
    )

    /**
     * Null or empty becomes a dash, so the !! only runs on a non-empty value.
     */
    private fun valueOrDash(value: String?): String = if (TextUtils.isEmpty(value)) "-" else value!!

    /**
     * The host must be ScanInfoActivity, like the other tabs.
     */
    fun requestMachineDatas() {
        val params: MutableMap<String, String> =
            mutableMapOf("stationId" to (activity as ScanInfoActivity).stationId, "qrcode" to (activity as ScanInfoActivity).getQRCode())
        val url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appQrCode/devStandingBook")
        // Whatever message NetRequest posts to mHandler ends the refresh animations and rebuilds
        // from the current instance, since the callback never reads msg.what.
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(params), scanMachineAccountBean as IUserDatabuilder, mHandler, 1000002, AuthMode.RELASE)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ScanInfoMachineAccountFragment()
    }
}
