/*
 * Reads a device's signal list. Gson turns the JSON reply into a new ScanHisttrorySignalsBean held
 * in instance, and the class builds on MtrUserDataBuilder with empty simulation and server-result
 * hooks.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.ServerRet
import com.altania.wapp.business.monitoring.MtrUserDataBuilder

import java.io.Serializable

import org.json.JSONObject

//记录信号量
class ScanHisttrorySignalsBean : MtrUserDataBuilder() {
    var DevId :String = ""
    var instance: ScanHisttrorySignalsBean? = null
    var SignalList: ArrayList<SignalItem> = ArrayList()

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        instance = Gson().fromJson(jsonObject?.toString(), ScanHisttrorySignalsBean::class.java)
        return true
    }


    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {

    }

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing
     * from the reply keep their defaults, selected among them. Serializable allows Java
     * serialization of each item.
     */
    class SignalItem(
            var SignalName: String = "",
            var SignalID: String = "",
            var SignalUnit: String = "",

            var selected: Boolean = false
    ) :Serializable {

    }

}
