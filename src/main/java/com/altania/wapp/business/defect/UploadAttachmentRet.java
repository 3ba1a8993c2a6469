/*
 * Checks an attachment-upload reply: it succeeds only when DefectRetMsg.parseJson passes and the
 * reply's "retCode" equals "000".
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 上传缺陷附件返回值
 * 
 */
public class UploadAttachmentRet extends DefectRetMsg {

    public static final String SUCCESS = "000";
    private ServerRet mRetCode;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (!super.parseJson(jsonObject)) {
            return false;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        String retCode = jsonReader.getString("retCode");
        // Compared as exact text, so a code such as "0" or "000 " gives false.
        return SUCCESS.equals(retCode);
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        mRetCode = retCode;
    }

    @Override
    public ServerRet getRetCode() {
        return mRetCode;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Always false: no simulated result is produced for uploads.
        return false;
    }
}
