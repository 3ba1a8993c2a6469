/*
 * Gson target for the device work-ticket replies. parseJson, called directly or through preParse,
 * maps the whole JSON object onto a new ScanTicketBean whose data list holds the tickets. The bean
 * handed to the request keeps an empty list itself.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet

import org.json.JSONObject

// 设备工作票（appQrCode/devWorkTiket1、devWorkTiket2）
class ScanTicketBean : IUserDatabuilder {

    /**
     * parseJson stores a new object here; read the parsed tickets through getInstance().
     */
    private var instance: ScanTicketBean? = null

    private var data: MutableList<TicketBean> = mutableListOf()

    fun getInstance(): ScanTicketBean? = instance

    fun getData(): MutableList<TicketBean> = data

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        // A null jsonObject gives a null string, for which Gson returns null, leaving instance
        // null while true is still returned.
        instance = Gson().fromJson(jsonObject?.toString(), ScanTicketBean::class.java)
        return true
    }

    override fun preParse(jsonObject: JSONObject?) {
        parseJson(jsonObject)
    }

    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {

    }

    data class TicketBean(
        var workDesc: String = "",
        var procInsState: String = "",
        var workTiket1Code: String = "",
        var manager: String = "",
        var sTime: String = "",
        var eTime: String = ""
    )
}
