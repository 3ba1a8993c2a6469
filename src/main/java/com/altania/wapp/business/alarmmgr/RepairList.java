/*
 * Parses a list of repair suggestions for alarms from server JSON into an array of
 * RepairSuggestion objects, each holding a cause code, alarm cause text, suggestion text, model
 * version id and alarm id. parseJson rejects a null object, reads the update time, then builds one
 * entry for each element of "repairSuggestionList". fillSimulationData produces ten fixed entries
 * instead. The return code uses synchronized accessors, and an Android Message can be attached for
 * the caller.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairList extends MtrUserDataBuilder {
	private long mUpdataTime;

	/**
	 * Null until parseJson, fillSimulationData or setRepairSuggestions assigns it; the getter
	 * hands out this same array.
	 */
	private RepairSuggestion[] mRepairSuggestions;

	ServerRet mRetCode;

	/** 更新时间 */
	public final static String KEY_UPDATA_TIME = "updataTime";

	/** 解决方案建议列表 */
	public final static String KEY_REPAIR_SUGGESTION_LIST = "repairSuggestionList";

	/** 故障编号 */
	public final static String KEY_CAUSE_CODE = "causeCode";

	/** 告警原因 */
	public final static String KEY_ALARM_CAUSE = "alarmCause";

	/** 故障原因以及建议 */
	public final static String KEY_REPAIR_SUGGESTION = "repairSuggestion";

	/** 模型版本id */
	public final static String KEY_MODEL_VERSION_ID = "modelVersionId";

	/** 告警id */
	public final static String KEY_ALARM_ID = "alarmId";

	private Message mUserDefinedMessage;

	public long getUpdataTime() {
		return mUpdataTime;
	}

	public void setUpdataTime(long updataTime) {
		this.mUpdataTime = updataTime;
	}

	public RepairSuggestion[] getRepairSuggestions() {
		return mRepairSuggestions;
	}

	public void setRepairSuggestions(RepairSuggestion[] repairSuggestions) {
		this.mRepairSuggestions = repairSuggestions;
	}

	/**
	 * Returns false only for a null object; otherwise it replaces the array and returns true, and
	 * read errors are thrown to the caller.
	 */
	@Override
	public boolean parseJson(JSONObject json) throws Exception {
		if (null == json) {
			return false;
		}
		JSONReader reader = new JSONReader(json);

		mUpdataTime = reader.getLong(KEY_UPDATA_TIME);

		JSONArray repairSuggestionArray = reader.getJSONArray(KEY_REPAIR_SUGGESTION_LIST);

		int cnt = repairSuggestionArray.length();

		// Sized from the real element count; an empty list gives a zero-length array.
		mRepairSuggestions = new RepairSuggestion[cnt];

		for (int i = 0; i < cnt; i++) {
			mRepairSuggestions[i] = new RepairSuggestion();
			JSONObject repairObject = repairSuggestionArray.getJSONObject(i);
			// The top-level reader variable is reused for each element, so any top-level key must
			// be read before this loop; after it, reader points at the last element.
			reader = new JSONReader(repairObject);

			// Fields are written directly, which works because RepairSuggestion is in the same
			// package.
			mRepairSuggestions[i].mCauseCode = reader.getLong(KEY_CAUSE_CODE);

			mRepairSuggestions[i].mAlarmCause = reader.getString(KEY_ALARM_CAUSE);

			mRepairSuggestions[i].mRepairSuggestion = reader.getString(KEY_REPAIR_SUGGESTION);

			mRepairSuggestions[i].mModelVersionId = reader.getLong(KEY_MODEL_VERSION_ID);

			mRepairSuggestions[i].mAlarmId = reader.getLong(KEY_ALARM_ID);
			
		}

		return true;
	}

	/**
	 * Builds ten entries with cause code, model version id and alarm id all equal to the index 0
	 * to 9 and the same sample texts, then returns false.
	 */
	@Override
	public boolean fillSimulationData(Object arg) {

		mUpdataTime = System.currentTimeMillis();

		mRepairSuggestions = new RepairSuggestion[10];

		for (int i = 0; i < 10; i++) {
			mRepairSuggestions[i] = new RepairSuggestion();
			mRepairSuggestions[i].mCauseCode = i;
			mRepairSuggestions[i].mAlarmCause = "电网电压三相电压差异较大";
			mRepairSuggestions[i].mRepairSuggestion = "外部故障引入的异常，故障消失后自动恢复正常工作，不需要人工干预；2、如果该告警反复出现，影响到电站正常发电，请联系当地电力运营商。";
			mRepairSuggestions[i].mModelVersionId = i;
			mRepairSuggestions[i].mAlarmId = i;
		}

		return false;
	}

	@Override
	public synchronized void setServerRet(ServerRet retCode) {
		mRetCode = retCode;
	}

	/**
	 * Synchronized together with setServerRet, so both use the same lock on this object.
	 */
	public synchronized ServerRet getRetCode() {
		return mRetCode;
	}

	@Override
	public String toString() {
		// The label reads "RepairSuggestionList" and "mUpdateTime", not the class and field names.
		return "RepairSuggestionList [mUpdateTime=" + mUpdataTime
				+ ", mRepairSuggestions="
				+ Arrays.toString(mRepairSuggestions) + ", mRetCode="
				+ mRetCode + "]";
	}

	public Message getUserDefinedMessage() {
		return mUserDefinedMessage;
	}

	public void setUserDefinedMessage(Message userDefinedMessage) {
		this.mUserDefinedMessage = userDefinedMessage;
	}
}
