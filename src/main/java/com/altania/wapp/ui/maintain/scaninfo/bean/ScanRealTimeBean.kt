/*
 * Turns a server JSON reply about one device into a new ScanRealTimeBean through Gson and keeps it
 * in instance, whose dev_signal list holds each signal's key, value, unit and names.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.ServerRet
import com.altania.wapp.business.monitoring.MtrUserDataBuilder
import org.json.JSONObject

class ScanRealTimeBean :MtrUserDataBuilder(){
    var station_id: String? = null
    var station_name: String? = null
    var dev_name: String? = null
    var dev_type_id: String? = null
    data class Dev(
        var signal_key:String?,
        var signal_value: String?,
        var signal_unit:String?,
        var signal_cname:String,
        var signal_ename:String
        )
    var dev_signal: List<Dev> = arrayListOf()
    var instance: ScanRealTimeBean? = null

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        // Only instance receives parsed values, so the station and device fields on this object
        // stay null.
        instance = Gson().fromJson(jsonObject?.toString(),ScanRealTimeBean::class.java)
        return true
    }

    /**
     * Reports success without filling any simulation data.
     */
    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {
    }

}
