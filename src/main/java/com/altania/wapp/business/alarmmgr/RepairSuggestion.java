/*
 * Plain holder for one repair suggestion: a cause code, alarm cause text, suggestion text, model
 * version id and alarm id, each with a getter and setter. RepairList writes the fields directly
 * from JSON or sample data because it shares the package, and toString prints all five.
 */
package com.altania.wapp.business.alarmmgr;

public class RepairSuggestion {

	/**
	 * Read with getLong in RepairList, so codes larger than the int range are kept whole.
	 */
	long mCauseCode;

	String mAlarmCause;

	String mRepairSuggestion;

	long mModelVersionId;
	
	long mAlarmId;

	public long getCauseCode() {
		return mCauseCode;
	}

	public void setCauseCode(long causeCode) {
		this.mCauseCode = causeCode;
	}

	public String getAlarmCause() {
		return mAlarmCause;
	}

	public void setAlarmCause(String alarmCause) {
		this.mAlarmCause = alarmCause;
	}

	public String getRepairSuggestion() {
		return mRepairSuggestion;
	}

	public void setRepairSuggestion(String repairSuggestion) {
		this.mRepairSuggestion = repairSuggestion;
	}

	public long getModelVersionId() {
		return mModelVersionId;
	}

	public void setModelVersionId(long modelVersionId) {
		this.mModelVersionId = modelVersionId;
	}
	
	public long getAlarmId() {
		return mAlarmId;
	}

	public void setAlarmId(long alarmId) {
		this.mAlarmId = alarmId;
	}

	@Override
	public String toString() {
		return "RepairSuggestion [mCauseCode=" + mCauseCode
				+ ", mAlarmCause=" + mAlarmCause
				+ ", mRepairSuggestion=" + mRepairSuggestion
				+ ", mModelVersionId=" + mModelVersionId 
				+ ", mAlarmId=" + mAlarmId + "]";
	}

}
