/*
 * Holds recorded signal history. Gson turns the JSON reply into a new ScanHistroryBean kept in
 * instance, whose data list holds SignalItem entries, and preParse just forwards to parseJson.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet

import org.json.JSONObject

//记录信号量
class ScanHistroryBean : IUserDatabuilder {
    var instance: ScanHistroryBean? = null

    var data: MutableList<SignalItem> = mutableListOf()
    /**
     * On the parsed copy this stays false when the reply has no success key.
     */
    var success = false


    override fun parseJson(jsonObject: JSONObject?): Boolean {
        instance = Gson().fromJson(jsonObject?.toString(), ScanHistroryBean::class.java)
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

    /**
     * The default Gson has no naming policy, so these capitalized names must match the JSON keys
     * exactly.
     */
    class SignalItem(
            var SignalName: String = "",
            var SignalID: String = "",
            var SignalUnit: String = "",
            var SignalDatas: String = ""
    ) {

    }

}
