/*
 * Serves as the base for defect replies: it reads the shared top-level fields, a "success" flag
 * and an update time, and leaves the rest to subclasses, which call parseJson here first and stop
 * when it returns false. A reply counts as OK only when success is the string "true"; otherwise
 * the return code is left as it was. fillSimulationData gives subclasses the same gate for
 * simulated data.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.manager.DefectUserDataBuider;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 
 * 统一的返回数据对象基类，<br/>
 * 对于返回的 retCode和 updateTime封装，<br/>
 * 业务层对象只需要专注于 data里面的数据
 * 
 */
public abstract class DefectRetMsg extends DefectUserDataBuider {
	public static final String TAG = "DefectRetMsg";

	public static final String KEY_RET_CODE = "retCode";
	public static final String KEY_UPDATA_TIME = "updataTime";
	public static final String KEY_DATA = "data";

	/**
	 * Null until a successful reply, a simulation or setServerRet sets it, since the no-argument
	 * constructor assigns nothing.
	 */
	ServerRet mRetCode;
	String mUpdataTime;

	public DefectRetMsg() {
		
	}

	public DefectRetMsg(ServerRet retCode, String updataTime) {
		mRetCode = retCode;
		mUpdataTime = updataTime;
	}

	@Override
	public boolean parseJson(JSONObject jobj) throws Exception {

		if (jobj == null) {
			return false;
		}

		JSONReader reader = new JSONReader(jobj);

		String ret_State = reader.getString("success");
		// The constant-first equals copes with null; "false", null or any other value leaves
		// mRetCode unchanged rather than setting a failure code.
		if("true".equals(ret_State)){
			setServerRet(ServerRet.OK);
		}
		mUpdataTime = reader.getString(KEY_UPDATA_TIME);

		return true;
	}

	@Override
	public boolean fillSimulationData(Object arg) {
		if (arg == null) {
			return false;
		}
		mRetCode = ServerRet.OK;
		mUpdataTime = String.valueOf(System.currentTimeMillis());

		return true;

	}

	/**
	 * @return the retCode
	 */
	public ServerRet getRetCode() {
		return mRetCode;
	}

	/**
	 * @return the updataTime
	 */
	public String getUpdataTime() {
		return mUpdataTime;
	}

	public void setUpdataTime(String mUpdataTime) {
		this.mUpdataTime = mUpdataTime;
	}

	@Override
	public synchronized void setServerRet(ServerRet ret) {
		mRetCode = ret;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UniformRetMsg [mRetCode=");
		builder.append(mRetCode);
		builder.append(", mUpdataTime=");
		builder.append(mUpdataTime);
		builder.append("]");
		return builder.toString();
	}

}
