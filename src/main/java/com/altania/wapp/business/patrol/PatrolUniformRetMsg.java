package com.altania.wapp.business.patrol;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 
 * This  class is used as a general reply message.
 */
public class PatrolUniformRetMsg extends MtrUserDataBuilder
{
    public static final String KEY_UPDATE_TIME = "updataTime";

    /**
	 * The update time.
	 */
	long mUpdataTime;
	
	/**
	 * The ret code.
	 */
	ServerRet mRetCode;
	
	
	/**
	 * Only updataTime is read from the reply. A null reply returns false; mRetCode is not read
	 * from JSON and is set only through setServerRet.
	 */
	@Override
	public boolean parseJson(JSONObject jsonObject) throws Exception
	{
		if(jsonObject==null)
		{
			return false;
		}
		JSONReader jReader = new JSONReader(jsonObject);
		mUpdataTime = jReader.getLong(KEY_UPDATE_TIME);
		return true;
	}

	@Override
	public boolean fillSimulationData(Object param)
	{
	    // The simulated reply stamps the current time and reports OK.
	    mUpdataTime = System.currentTimeMillis();
		mRetCode = ServerRet.OK;
		return false;
	}

	@Override
	public void setServerRet(ServerRet ret)
	{
		this.mRetCode = ret;
	}
	
	/**
	 * Getter method of mUpdataTime.
	 *
    * @return the mUpdataTime.
    *
    */
	public long getUpdataTime() {
		return mUpdataTime;
	}

	/**
	 * Getter method of mRetCode.
	 *
    * @return the mRetCode.
    *
    */
	public ServerRet getRetCode() {
		return mRetCode;
	}
	
	
}
