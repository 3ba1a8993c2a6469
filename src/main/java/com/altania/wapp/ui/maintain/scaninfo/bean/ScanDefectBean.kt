/*
 * Holds device defect check results. Gson turns the server's JSON reply into a new ScanDefectBean
 * kept in instance, not into this object's own data and success fields. preParse goes through
 * parseJson, and the simulation and server-result hooks do nothing.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet

import org.json.JSONObject

//设备检测结果
class ScanDefectBean : IUserDatabuilder {

    var instance: ScanDefectBean? = null

    var data: MutableList<DefectBean> = mutableListOf()
    var success = true


    /**
     * Always returns true. A null jsonObject hands Gson a null string, which yields null, so
     * instance becomes null.
     */
    override fun parseJson(jsonObject: JSONObject?): Boolean {
        instance = Gson().fromJson(jsonObject?.toString(), ScanDefectBean::class.java)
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

    data class DefectBean(
        var defectType: String = "",
        var dfId: String = "",
        var dfCode: String = "",
        var defectDesc: String = "",
        var dfFindTime: String = "",
        var procInsState: String = "",
        var dfFinder: String = "",
        var dealResult: String = "",
        var defectGrade: String = "",

        var dId: String = ""
    ) {

    }

}
