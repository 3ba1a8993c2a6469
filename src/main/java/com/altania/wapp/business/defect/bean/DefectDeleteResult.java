/*
 * Reads the "deletePicState" string from a reply JSON object into a private field; parseJson
 * returns true unless the reader throws.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 删除缺陷信息
 */

public class DefectDeleteResult extends DefectRetMsg
{
    /***
     * 删除图片状态信息
     */
    private String deletePicState;

    @Override
    public boolean parseJson(JSONObject data) throws Exception
    {
        JSONReader jsonReader = new JSONReader(data);
        deletePicState = jsonReader.getString("deletePicState");
        return true;
    }
}
