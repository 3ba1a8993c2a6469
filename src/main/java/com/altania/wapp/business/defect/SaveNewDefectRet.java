/*
 * Reads the reply to submitting a new defect inside preParse: the "data" text, the new defect id
 * from the first "params" entry, and the "success" flag that decides the result code. parseJson
 * adds nothing further, and fillSimulationData only sets the message.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.manager.DefectUserDataBuider;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交新建缺陷回调数据模型
 * 
 */
public class SaveNewDefectRet extends DefectUserDataBuider {

    public static final String TAG = "SaveNewDefectRet";
    private String retMsg;
    private ServerRet mRetCode;
    private String dfId;

    /**
     * 预解析提交结果
     */
    @Override
    public void preParse(JSONObject jsonObject) throws Exception {
        // A null reply records ILLEGAL_STATE_EXCEPTION and leaves retMsg and dfId as they were.
        if (jsonObject == null) {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        retMsg = jsonReader.getString("data");
        JSONArray jsonArray = jsonReader.getJSONArray("params");
        // 返回缺陷编码
        dfId = jsonArray.getString(0);
        // Runs after dfId is read, so a reply whose "params" array has no first element throws
        // before any result code is set.
        settingServerRet(jsonObject);
    }

    /**
     * 结果已在preParse中解析，此处直接返回true
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        return true;
    }

    /**
     * 填充模拟数据。
     */
    @Override
    public boolean fillSimulationData(Object data) {
        retMsg = "success";
        return true;
    }

    @Override
    public synchronized void setServerRet(ServerRet retCode) {
        mRetCode = retCode;
    }

    private void settingServerRet(JSONObject jsonObject) {
        JSONReader jsonReader = new JSONReader(jsonObject);
        String data = jsonReader.getString("success");
        // Only the exact string "true" sets OK. Any other value leaves mRetCode unchanged, which
        // is null if nothing set it before.
        if ("true".equals(data)) {
            setServerRet(ServerRet.OK);
        }
    }

    public void setDfId(String dfId) {
        this.dfId = dfId;
    }

    public String getDfId() {
        return dfId;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }


    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRetMsg() {
        // Never returns null: an unset message reads as an empty string.
        return retMsg == null ? "" : retMsg;
    }

    @Override
    public String toString() {
        return "[" + retMsg + "]";
    }
}
