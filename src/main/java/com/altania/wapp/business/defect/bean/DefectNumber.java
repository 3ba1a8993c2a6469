/*
 * Holds per-user defect counters read from a server response and exposes them through plain
 * getters and setters. parseJson reads every counter from the nested personal object of the JSON
 * it is given. The seven later counters are set to 0 when absent, while the first ten are stored
 * exactly as the reader returns them. fillSimulationData fills nine of the counters with random
 * values, and setServerRet and getRetCode store and return the result status assigned during
 * response handling.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class DefectNumber extends DefectRetMsg {
	/**
	 * Keys of the counters inside the personal object; KYE_DUTY_MONITOR_EXAMINE_COUNT maps to the
	 * key dutyMonitorExamine, which has no Count suffix.
	 */
	private final String KYE_PERSONAL = "personal";
	private final String KYE_DRAFT = "draft";
	private final String KYE_SYSTEM_DRAFT = "systemDraft";
	private final String KYE_FINALLY_GIVE_UP_STATE = "finallyGiveUpState";
	private final String KYE_DUTY_PERSON = "dutyPerson";
	private final String KYE_WRITE = "write";
	private final String KYE_DUTY_MONITOR_CONFIRM = "dutyMonitorConfirm";
	private final String KYE_HANDLED_TODAY = "handledToday";
	private final String KYE_IS_REGISTERED = "isRegistered";
	private final String KYE_FINALLY_STATE = "finallyState";
    private final String KYE_DUTY_MONITOR_EXAMINE_COUNT = "dutyMonitorExamine";
	
	/**
	 * Every counter is 0 until parseJson or fillSimulationData sets it.
	 */
	private int draft;
	private int systemDraft;
	private int finallyGiveUpState;
	private int dutyPerson;
	private int write;
	private int dutyMonitorConfirm;
	private int handledToday;
	private int isRegistered;
	private int finallyState;
   private int dutyMonitorExamineCount;
   private int dutyOneConfirm;
    private int dutyOneExecute;
    private int dutyTwoConfirm;
    private int dutyTwoExecute;
    private int chiefOperatorConfirm;
    private int reginalManagerCoordinate;
    
    private int reginalManagerExecCoordinate;
	
	/**
	 * Result status stored by setServerRet and returned by getRetCode; it is null until set.
	 */
	private ServerRet serverRet;
	

	
	public DefectNumber() {
	}
	
	public int getDraft() {
		return draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}

	public int getSystemDraft() {
		return systemDraft;
	}

	public void setSystemDraft(int systemDraft) {
		this.systemDraft = systemDraft;
	}

	public int getFinallyGiveUpState() {
		return finallyGiveUpState;
	}

	public void setFinallyGiveUpState(int finallyGiveUpState) {
		this.finallyGiveUpState = finallyGiveUpState;
	}

	public int getDutyPerson() {
		return dutyPerson;
	}

	public void setDutyPerson(int dutyPerson) {
		this.dutyPerson = dutyPerson;
	}

	public int getWrite() {
		return write;
	}

	public void setWrite(int write) {
		this.write = write;
	}

	public int getDutyMonitorConfirm() {
		return dutyMonitorConfirm;
	}

	public void setDutyMonitorConfirm(int dutyMonitorConfirm) {
		this.dutyMonitorConfirm = dutyMonitorConfirm;
	}

	public int getHandledToday() {
		return handledToday;
	}

	public void setHandledToday(int handledToday) {
		this.handledToday = handledToday;
	}

	public int getIsRegistered() {
		return isRegistered;
	}

	public void setIsRegistered(int isRegistered) {
		this.isRegistered = isRegistered;
	}

	public int getFinallyState() {
		return finallyState;
	}

	public void setFinallyState(int finallyState) {
		this.finallyState = finallyState;
	}


	public int getDutyMonitorExamineCount() {
		return dutyMonitorExamineCount;
	}


	public void setDutyMonitorExamineCount(int dutyMonitorExamineCount) {
		this.dutyMonitorExamineCount = dutyMonitorExamineCount;
	}



	public int getDutyOneConfirm() {
		return dutyOneConfirm;
	}


	public void setDutyOneConfirm(int dutyOneConfirm) {
		this.dutyOneConfirm = dutyOneConfirm;
	}


	public int getDutyOneExecute() {
		return dutyOneExecute;
	}


	public void setDutyOneExecute(int dutyOneExecute) {
		this.dutyOneExecute = dutyOneExecute;
	}


	public int getDutyTwoConfirm() {
		return dutyTwoConfirm;
	}


	public void setDutyTwoConfirm(int dutyTwoConfirm) {
		this.dutyTwoConfirm = dutyTwoConfirm;
	}


	public int getDutyTwoExecute() {
		return dutyTwoExecute;
	}


	public void setDutyTwoExecute(int dutyTwoExecute) {
		this.dutyTwoExecute = dutyTwoExecute;
	}


	public int getChiefOperatorConfirm() {
		return chiefOperatorConfirm;
	}


	public void setChiefOperatorConfirm(int chiefOperatorConfirm) {
		this.chiefOperatorConfirm = chiefOperatorConfirm;
	}


	public int getReginalManagerCoordinate() {
		return reginalManagerCoordinate;
	}


	public void setReginalManagerCoordinate(int reginalManagerCoordinate) {
		this.reginalManagerCoordinate = reginalManagerCoordinate;
	}


	public int getReginalManagerExecCoordinate() {
		return reginalManagerExecCoordinate;
	}


	public void setReginalManagerExecCoordinate(int reginalManagerExecCoordinate) {
		this.reginalManagerExecCoordinate = reginalManagerExecCoordinate;
	}


	@Override
	public boolean parseJson(JSONObject json) throws Exception {
		// All values are read from the personal sub-object. In org.json, getJSONObject throws
		// JSONException if that key is missing or not an object, and the exception leaves
		// parseJson before any counter changes.
		JSONReader jsonReader = new JSONReader(json.getJSONObject(KYE_PERSONAL));
		
		// These ten counters are stored exactly as getInt returns them, with no reset to 0.
		setDraft(jsonReader.getInt(KYE_DRAFT));
		setSystemDraft(jsonReader.getInt(KYE_SYSTEM_DRAFT));
		setFinallyGiveUpState(jsonReader.getInt(KYE_FINALLY_GIVE_UP_STATE));
		setDutyPerson(jsonReader.getInt(KYE_DUTY_PERSON));
		setWrite(jsonReader.getInt(KYE_WRITE));
		setDutyMonitorConfirm(jsonReader.getInt(KYE_DUTY_MONITOR_CONFIRM));
		setHandledToday(jsonReader.getInt(KYE_HANDLED_TODAY));
		setIsRegistered(jsonReader.getInt(KYE_IS_REGISTERED));
		setFinallyState(jsonReader.getInt(KYE_FINALLY_STATE));
		setDutyMonitorExamineCount(jsonReader.getInt(KYE_DUTY_MONITOR_EXAMINE_COUNT));
		
		// missing counters come back as Integer.MIN_VALUE and are reset to 0
       setDutyOneConfirm(jsonReader.getInt("dutyOneConfirm"));
       // Example: if dutyOneConfirm is absent, the field briefly holds Integer.MIN_VALUE, this
       // test matches, and the field ends at 0; a real value such as 3 passes through unchanged.
       if (Integer.MIN_VALUE == getDutyOneConfirm()) {
           setDutyOneConfirm(0);
       }

       setDutyOneExecute(jsonReader.getInt("dutyOneExecute"));
       if (Integer.MIN_VALUE == getDutyOneExecute()) {
           setDutyOneExecute(0);
       }
       
       setDutyTwoConfirm(jsonReader.getInt("dutyTwoConfirm"));
       if (Integer.MIN_VALUE == getDutyTwoConfirm()) {
           setDutyTwoConfirm(0);
       }
       
       setDutyTwoExecute(jsonReader.getInt("dutyTwoExecute"));
       if (Integer.MIN_VALUE == getDutyTwoExecute()) {
           setDutyTwoExecute(0);
       }
       
       setChiefOperatorConfirm(jsonReader.getInt("chiefOperatorConfirm"));
       if (Integer.MIN_VALUE == getChiefOperatorConfirm()) {
           setChiefOperatorConfirm(0);
       }
       
       // The reginalManager keys must keep this exact spelling to match the response; any other
       // spelling makes these two fields fall back to 0.
       setReginalManagerCoordinate(jsonReader.getInt("reginalManagerCoordinate"));
       if (Integer.MIN_VALUE == getReginalManagerCoordinate()) {
           setReginalManagerCoordinate(0);
       }
       
       setReginalManagerExecCoordinate(jsonReader.getInt("reginalManagerExecCoordinate"));
       if (Integer.MIN_VALUE == getReginalManagerExecCoordinate()) {
           setReginalManagerExecCoordinate(0);
       }
		// Returns true whenever no exception was thrown, so a response with missing counters still
		// counts as parsed.
		return true;
	}

	@Override
	public boolean fillSimulationData(Object obj) {
		// Each nextInt(100) gives a value from 0 to 99 inclusive. dutyMonitorExamineCount and the
		// seven later counters keep their current values.
		SecureRandom sr = new SecureRandom();
		
		setDraft(sr.nextInt(100));
		setSystemDraft(sr.nextInt(100));
		setFinallyGiveUpState(sr.nextInt(100));
		setDutyPerson(sr.nextInt(100));
		setWrite(sr.nextInt(100));
		setDutyMonitorConfirm(sr.nextInt(100));
		setHandledToday(sr.nextInt(100));
		setIsRegistered(sr.nextInt(100));
		setFinallyState(sr.nextInt(100));
		
		return true;
	}

	@Override
	public void setServerRet(ServerRet ret) {
		serverRet = ret;
	}

	@Override
	public ServerRet getRetCode() {
		return serverRet;
	}

	@Override
	public String toString() {
		// The text covers the first ten counters only.
		return "DefectNumber{" +
				"draft=" + draft +
				", systemDraft=" + systemDraft +
				", finallyGiveUpState=" + finallyGiveUpState +
				", dutyPerson=" + dutyPerson +
				", write=" + write +
				", dutyMonitorConfirm=" + dutyMonitorConfirm +
				", handledToday=" + handledToday +
				", isRegistered=" + isRegistered +
				", finallyState=" + finallyState +
				", dutyMonitorExamineCount=" + dutyMonitorExamineCount +
				'}';
	}
}
