/*
 * Turns a server JSON reply into a new ScanPatrolBean through Gson and keeps it in instance, whose
 * data list holds Dev records. preParse just forwards to parseJson, so callers read parsed values
 * from instance, not from the receiving object.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet
import java.io.Serializable
import org.json.JSONObject

class ScanPatrolBean : IUserDatabuilder {
    val success: Boolean = false
    var instance: ScanPatrolBean? = null
    data class Dev(
        var annexDevDes:String,
        var annexDevId: String?,
        var annexDevPics: List<String>,
        var annexDevTime:String,
        var annexDevPersonName:String,
        var annexDevStatus:String,
        var TaskID:String,
        var annexDevName:String
    ):Serializable
    var data: List<Dev> = arrayListOf()

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        // Gson fills a separate object, so this object's own success and data keep their defaults.
        instance = Gson().fromJson(jsonObject?.toString(),ScanPatrolBean::class.java)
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


}
