/*
 * Holds one pending workflow task of a class-two ticket as plain string fields. These cover the
 * task, its process definition and instance, the business document, the start user and time, and
 * optionally a site id and name. An object is filled either through one of the three constructors
 * or through the setters, then read back through the matching getters. Nothing is validated, so
 * any field may be null.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/*
 * 类功能说明:二类票待办对象  
 */
public class Elec2TypeTicketTodoObj {
	
	// 任务Id
	private String mTaskId;
	
	// 代理处理人	
	private String mAssignee;
	
	// 任务定义key
	private String mTaskDefKey;
	
	// 流程实例id
	private String mProcInsId;
	
	// 流程定义id
	private String mProcDefId;
	
	// 流程定义key
	private String mProcDefKey;
	
	// 流程定义名称
	private String mProcDefName;
	
	// 业务单据编码
	private String mBusinessKey;
	
	// 任务定义名称
	private String mTaskName;
	
	// 任务描述
	private String mTaskContent;
	
	// 流程发起人
	private String mProcStartUser;
	
	// 任务创建时间
	private String mTaskStartTime;
	
	// 站点Id
	private String mSid;
	
	// 站点名称
	private String mSname;
	
	/**
	 * Leaves every field null; callers are expected to fill it through the setters.
	 */
	public Elec2TypeTicketTodoObj() {
	}
	
	/**
	 * Sets the twelve task and process fields; the site id and site name stay null.
	 */
	public Elec2TypeTicketTodoObj(String taskId, String assignee,
			String taskDefKey, String procInsId,
			String procDefId, String procDefKey, String procDefName,
			String businessKey, String taskName,
			String taskContent, String procStartUser,
			String taskStartTime) {
		super();
		this.mTaskId = taskId;
		this.mAssignee = assignee;
		this.mTaskDefKey = taskDefKey;
		this.mProcInsId = procInsId;
		this.mProcDefId = procDefId;
		this.mProcDefKey = procDefKey;
		this.mProcDefName = procDefName;
		this.mBusinessKey = businessKey;
		this.mTaskName = taskName;
		this.mTaskContent = taskContent;
		this.mProcStartUser = procStartUser;
		this.mTaskStartTime = taskStartTime;
	}
	
	public Elec2TypeTicketTodoObj(String taskId, String assignee,
			String taskDefKey, String procInsId,
			String procDefId, String procDefKey, String procDefName,
			String businessKey, String taskName,
			String taskContent, String procStartUser,
			String taskStartTime, String sid) {
		// Chains to the full constructor with a null site name, so this form adds only the site
		// id.
		this(taskId, assignee, taskDefKey, procInsId, procDefId, procDefKey,
				procDefName, businessKey, taskName, taskContent,
				procStartUser, taskStartTime, sid, null);
	}
	
	public Elec2TypeTicketTodoObj(String taskId, String assignee,
			String taskDefKey, String procInsId,
			String procDefId, String procDefKey, String procDefName,
			String businessKey, String taskName,
			String taskContent, String procStartUser,
			String taskStartTime, String sid, String name) {
		// Repeats the twelve assignments of the shorter constructor instead of chaining to it, so
		// a new field has to be assigned in both places.
		super();
		this.mTaskId = taskId;
		this.mAssignee = assignee;
		this.mTaskDefKey = taskDefKey;
		this.mProcInsId = procInsId;
		this.mProcDefId = procDefId;
		this.mProcDefKey = procDefKey;
		this.mProcDefName = procDefName;
		this.mBusinessKey = businessKey;
		this.mTaskName = taskName;
		this.mTaskContent = taskContent;
		this.mProcStartUser = procStartUser;
		this.mTaskStartTime = taskStartTime;
		// Only the full constructor, or the constructor that chains to it, sets the site fields
		// here.
		this.mSid = sid;
		this.mSname = name;
	}

	public String getmTaskId() {
		return mTaskId;
	}

	public void setmTaskId(String taskId) {
		this.mTaskId = taskId;
	}

	public String getmAssignee() {
		return mAssignee;
	}

	public void setmAssignee(String assignee) {
		this.mAssignee = assignee;
	}

	public String getmTaskDefKey() {
		return mTaskDefKey;
	}

	public void setmTaskDefKey(String taskDefKey) {
		this.mTaskDefKey = taskDefKey;
	}

	public String getmProcInsId() {
		return mProcInsId;
	}

	public void setmProcInsId(String procInsId) {
		this.mProcInsId = procInsId;
	}

	public String getmProcDefId() {
		return mProcDefId;
	}

	public void setmProcDefId(String procDefId) {
		this.mProcDefId = procDefId;
	}

	public String getmProcDefKey() {
		return mProcDefKey;
	}

	public void setmProcDefKey(String procDefKey) {
		this.mProcDefKey = procDefKey;
	}

	public String getmProcDefName() {
		return mProcDefName;
	}

	public void setmProcDefName(String procDefName) {
		this.mProcDefName = procDefName;
	}

	public String getmBusinessKey() {
		return mBusinessKey;
	}

	public void setmBusinessKey(String businessKey) {
		this.mBusinessKey = businessKey;
	}

	public String getmTaskName() {
		return mTaskName;
	}

	public void setmTaskName(String taskName) {
		this.mTaskName = taskName;
	}

	public String getmTaskContent() {
		return mTaskContent;
	}

	public void setmTaskContent(String taskContent) {
		this.mTaskContent = taskContent;
	}

	public String getmProcStartUser() {
		return mProcStartUser;
	}

	public void setmProcStartUser(String procStartUser) {
		this.mProcStartUser = procStartUser;
	}

	public String getmTaskStartTime() {
		return mTaskStartTime;
	}

	public void setmTaskStartTime(String taskStartTime) {
		this.mTaskStartTime = taskStartTime;
	}
	
	/**
	 * The site id accessors are named getsId/setsId, unlike the getm/setm pattern of the other
	 * fields, so callers and any name-based mapping must use these exact names.
	 */
	public String getsId() {
		return mSid;
	}

	public void setsId(String sid) {
		this.mSid = sid;
	}
	
	public String getmSname() {
		return mSname;
	}

	public void setmSname(String sname) {
		this.mSname = sname;
	}

	/**
	 * Prints every field, including the site id and name; a null field shows as "null" through
	 * string concatenation.
	 */
	@Override
	public String toString() {
		return "Elec2TypeTicketTodoObj [mTaskId=" + mTaskId + ", mAssignee="
				+ mAssignee + ", mTaskDefKey=" + mTaskDefKey
				+ ", mProcInsId=" + mProcInsId + ", mProcDefId=" + mProcDefId
				+ ", mProcDefKey=" + mProcDefKey + ", mProcDefName="
				+ mProcDefName + ", mBusinessKey=" + mBusinessKey
				+ ", mTaskName=" + mTaskName + ", mTaskContent="
				+ mTaskContent + ", mProcStartUser=" + mProcStartUser
				+ ", mTaskStartTime=" + mTaskStartTime + ", mSid=" + mSid
				+ ", mSname=" + mSname + "]";
	}
}
