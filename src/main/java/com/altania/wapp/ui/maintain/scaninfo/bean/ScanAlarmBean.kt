/*
 * Parses a JSON response's "data" object into a station name and alarm list, storing the result as
 * a separate ScanAlarmBean in instance rather than filling the receiving object's own fields.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet
import org.json.JSONObject
import java.io.Serializable

class ScanAlarmBean :IUserDatabuilder,Serializable{
    var instance :ScanAlarmBean ?= null
    var station_name :String = ""
    /**
     * Gson fills this list from the JSON key alarmList, matching field names exactly.
     */
    var alarmList: MutableList<AlarmBean> = mutableListOf()
    override fun parseJson(jsonObject: JSONObject?): Boolean {
        // Throws JSONException when "data" is missing or not an object; a null jsonObject yields
        // the text "null", which Gson turns into a null instance.
        instance = Gson().fromJson("${jsonObject?.getJSONObject("data")}",ScanAlarmBean::class.java)
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {

    }

    override fun preParse(jsonObject: JSONObject?) {
        parseJson(jsonObject)
    }

    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    data class AlarmBean(
         var dealTime:String ="",
         var resumeTime:String="",
        var level:String="",
        var dev_name:String="",
         var alarmState:String="",
         var alarm_name:String="",
         var happenTime:String="",
         var relateTable:String="",
         var causeId:Long=0,
         var repairSuggestion:String="",
         var alarmCause:String=""): Serializable
}
