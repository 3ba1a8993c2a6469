/*
 * Reads the "message" string from a reply JSON object into a field that getMessage returns;
 * parseJson returns true unless the reader throws.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 缺陷登录类
 */

public class DefectCommitResult extends DefectRetMsg
{
    /**
     * 消息
     */
    private String message;

    /**
     * 获取消息
     */

    public String getMessage()
    {
        return message;
    }

    @Override
    public boolean parseJson(JSONObject data) throws Exception
    {
        JSONReader jsonReader = new JSONReader(data);
        message = jsonReader.getString("message");
        return true;
    }
}
