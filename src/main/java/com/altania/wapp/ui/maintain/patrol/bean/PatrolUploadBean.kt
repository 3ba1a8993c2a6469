/*
 * Turns a JSON reply into a second PatrolUploadBean that Gson builds and stores in instance,
 * leaving this object's own success and data unset. preParse only forwards to parseJson, and the
 * other interface hooks do nothing.
 */
package com.altania.wapp.ui.maintain.patrol.bean

import com.google.gson.Gson
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet

import org.json.JSONObject

class PatrolUploadBean : IUserDatabuilder {
    var success: Boolean = false
    var data: RetData? = null
    var instance: PatrolUploadBean? = null

    override fun parseJson(jsonObject: JSONObject?): Boolean {
        instance = Gson().fromJson<PatrolUploadBean>(
            jsonObject?.toString(),
            PatrolUploadBean::class.java
        )

        // Returns true whatever the input; a null jsonObject gives Gson a null string, so instance
        // becomes null.
        return true
    }

    override fun fillSimulationData(requestObj: Any?): Boolean {
        return true
    }

    override fun setServerRet(serverRet: ServerRet?) {

    }

    override fun preParse(jsonObject: JSONObject?) {
        parseJson(jsonObject)
    }

    data class RetData(var retCode: String, var message: String)
}
