/*
 * Contract for objects built from a server JSON reply: shared key names for the success flag,
 * error code, return code and payload, plus methods to take a ServerRet, fill simulation data and
 * parse JSON.
 */
package com.altania.wapp.business.common;

import org.json.JSONObject;

public interface IUserDatabuilder
{
	public static final String KEY_SUCCESS = "success";

    /**
     * Unlike the neighbouring constants, this is a value to compare against, not a JSON key name.
     */
    public static final String KEY_SUCCESS_CODE = "000";

    public static final String KEY_ERROR_CODE = "code";

    public static final String KEY_RET_CODE = "retCode";

    public static final String KEY_DATA = "data";
    public void setServerRet(ServerRet serverRet);
    public boolean fillSimulationData(Object objPara);
	public void preParse(JSONObject json) throws Exception;
	public boolean parseJson(JSONObject json) throws Exception;
}
