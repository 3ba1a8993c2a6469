/*
 * Holds a scan machine's account details, filled from a server reply. parseJson turns the reply's
 * "data" object back into text and lets Gson build a fresh ScanMachineAccountBean from it, which
 * is stored in instance. The outer object's own fields stay unset, so callers read results through
 * instance.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.ServerRet
import com.altania.wapp.business.monitoring.MtrUserDataBuilder
import org.json.JSONObject

class ScanMachineAccountBean : MtrUserDataBuilder() {
    var dev_name: String? = null
    var dev_type_id: String? = null
    /**
     * Holds the bean Gson built in parseJson; it is null until parseJson runs.
     */
    var instance: ScanMachineAccountBean? = null
    var station_name: String? = null
    var station_id: String? = null
    //技术参数
    var technical_data: MutableList<TechData>? = mutableListOf()
    //组件信息
    var component_info: MutableList<CompentData>? = mutableListOf()
    //静态属性
    var static_field: MutableList<StaticField>? = mutableListOf()


    /**
     * No simulation data is made; this always reports success.
     */
    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        // If jsonObject is null, the safe call gives null and toString yields the text "null",
        // which Gson turns into a null instance.
        val mjsobject = jsonObject?.getJSONObject("data").toString()
        instance = Gson().fromJson(mjsobject, ScanMachineAccountBean::class.java)
        // Returns true whatever was parsed.
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {

    }

    /**
     * Gson fills these nested classes by matching property names to JSON keys, so the names must
     * not be renamed.
     */
    data class TechData(
        var date_describe: String = "",
        var data_value: String?,
        var data_unit: String?,
        var data_key: String?
    )

    data class CompentData(
        var pv_count: String?,
        var pv_nominal_efficiency: String?,
        var pv_commisson_date: String?,
        var pv_ContactPhone: String?,
        var pv_Moduletype: String?,
        var pv_Contact: String?,
        var pv_Type: String?,
        var pv_unit: String?,
        var pv_Manufacturers: String?,
        var component_capacity: String?,
        var component_name: String = "",
        var Pv_peak_temp_coef: String?
    )

    data class StaticField(
        var field_key: String = "",
        var field_ID: String = "",
        var field_value: String = ""
    )
}
