/*
 * Holds the full record of one defect as returned by the server, copying each top-level JSON key
 * into a matching field. parseJson first lets the base class reject a null object and record the
 * success flag and update time. It then fills the fields through their setters, reading timestamps
 * with getLong and the registration flag with getInt. Everything lives flat on this object and no
 * nested objects are built. fillSimulationData only sets the base fields, so a simulated detail
 * keeps every defect field at its default.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;

import org.json.JSONObject;

public class DefectDetail extends DefectRetMsg implements Serializable {
	
	/**
	 * 缺陷等级显示值
	 */
	private String defectGradeValue;
	/**
	 * 设备类型
	 */
	private String deviceType;
	/**
	 * 故障原因(类型)显示值
	 */
	private String faultTypeValue;
	/**
	 * 审核结果
	 */
	private String dealResult;
	/**
	 * 审核建议
	 */
	private String dealContent;
	/**
	 * 流程实例id
	 */
	private String procInsId;
	/**
	 * 缺陷编号
	 */
	private String dfCode;
	/**
	 *缺陷id
	 */
	private String dfId;
	/**
	 * 设备id
	 */
	private String dId;
	/**
	 * 缺陷发现人
	 */
	private String dfFinder;
	/**
	 * 发现时间
	 */
	private long dfFindTime;
	/**
	 * 缺陷等级
	 */
	private String defectGrade;
	/**
	 * 缺陷类型
	 */
	private String defectType;
	/**
	 * 缺陷描述
	 */
	private String defectDesc;
	/**
	 * 缺陷位置
	 */
	private String dfOn;
	/**
	 * 处理人
	 */
	private String dealMan;
	/**
	 * 处理时间
	 */
	private long dealTime;
	/**
	 * 审核人
	 */
	private String auditor;
	/**
	 * 审核时间
	 */
	private long auditTime;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 文件
	 */
	private String file;
	/**
	 * 流程状态
	 */
	private String procInsState;
	/**
	 * 执行人
	 */
	private String assignee;
	private String sId;
	/**
	 * 图片路径
	 */
	private String apxPath;
	/**
	 * 图片名称
	 */
	private String apxName;
	/**
	 * 创建人
	 */
	private String creator;
	/**
	 * 拥有者
	 */
	private String owner;
	/**
	 * 拥有者类型
	 */
	private String ownerType;
	/**
	 * 创建时间
	 */
	private long createTime ;
	/**
	 * 更新时间
	 */
	private long updateTime ;
	/**
	 * Kept exactly as the string found under the JSON key of the same name.
	 */
	private String dm_device_select;
	/**
	 * 故障类型
	 */
	private String faultType;
	/**
	 * The only value parseJson reads with getInt; it is 0 until parsed.
	 */
	private int isRegistered;
	private String equipmentVender;
	private String equipmentVersion;
	
	@Override
	public boolean parseJson(JSONObject jobj) throws Exception {
		
		// In the base class a false result means the object was null; returning before any reader
		// call leaves every field at its default.
		boolean ret  = super.parseJson(jobj);
		if (!ret)
		{
			return false;
		}
		// A second reader over the same object; the success and updataTime keys were already
		// consumed by the base class and are not copied into any field here.
		JSONReader readerDetail = new JSONReader(jobj);
		setDfId(readerDetail.getString("dfId"));
		setDId(readerDetail.getString("dId"));
		setDfFinder(readerDetail.getString("dfFinder"));
		// Times are read with getLong and stored as long; dealTime, auditTime and createTime
		// follow the same pattern.
		setDfFindTime(readerDetail.getLong("dfFindTime"));
		setDefectGrade(readerDetail.getString("defectGrade"));	
		setDefectType(readerDetail.getString("defectType"));
		setDefectDesc(readerDetail.getString("defectDesc"));
		setDfOn(readerDetail.getString("dfOn"));
		setDealMan(readerDetail.getString("dealMan"));
		setDealTime(readerDetail.getLong("dealTime"));
		setAuditor(readerDetail.getString("auditor"));
		setAuditTime(readerDetail.getLong("auditTime"));		
		setRemark(readerDetail.getString("remark"));
		setFile(readerDetail.getString("file"));
		setProcInsState(readerDetail.getString("procInsState"));
		setAssignee(readerDetail.getString("assignee"));
		// The JSON key is the lowercase "sid", while the field and its accessors use sId.
		setSId(readerDetail.getString("sid"));
		setApxPath(readerDetail.getString("apxPath"));
		setApxName(readerDetail.getString("apxName"));
		setCreator(readerDetail.getString("creator"));
		setOwner(readerDetail.getString("owner"));
		setOwnerType(readerDetail.getString("ownerType"));
		// updateTime has no line in this sequence, so after parsing it stays 0 unless
		// setUpdateTime is called; it is separate from the base class's string mUpdataTime.
		setCreateTime(readerDetail.getLong("createTime"));
		setDm_device_select(readerDetail.getString("dm_device_select"));
		setFaultType(readerDetail.getString("faultType"));
		setIsRegistered(readerDetail.getInt("isRegistered"));
		setEquipmentVender(readerDetail.getString("equipmentVender"));
		setEquipmentVersion(readerDetail.getString("equipmentVersion"));
		// The grade and fault-type display values come from their own keys, defectGradeValue and
		// faultTypeValue, and nothing ties them to defectGrade or faultType.
		setDefectGradeValue(readerDetail.getString("defectGradeValue"));
		setFaultTypeValue(readerDetail.getString("faultTypeValue"));
		setDeviceType(readerDetail.getString("deviceType"));
		setDealResult(readerDetail.getString("dealResult"));
		setDealContent(readerDetail.getString("dealContent"));
		setProcInsId(readerDetail.getString("procInsId"));
		setDfCode(readerDetail.getString("dfCode"));
		
		// False is never returned past the base check; if a reader call throws, the fields set so
		// far stay in place and the exception propagates to the caller.
		return true;
	}
	 

	/**
	 * Delegates entirely: a non-null arg gives true with an OK return code and the current time as
	 * update time, a null arg gives false, and no defect field is touched.
	 */
	@Override
	public boolean fillSimulationData(Object arg) {
		
		return super.fillSimulationData(arg);
	}


	public String getDfId() {
		return dfId;
	}
	public void setDfId(String dfId) {
		this.dfId = dfId;
	}
	public String getDId() {
		return dId;
	}
	public void setDId(String dId) {
		this.dId = dId;
	}
	public String getDfFinder() {
		return dfFinder;
	}
	public void setDfFinder(String dfFinder) {
		this.dfFinder = dfFinder;
	}
	public long getDfFindTime() {
		return dfFindTime;
	}
	public void setDfFindTime(long dfFindTime) {
		this.dfFindTime = dfFindTime;
	}
	public String getDefectGrade() {
		return defectGrade;
	}
	public void setDefectGrade(String defectGrade) {
		this.defectGrade = defectGrade;
	}
	public String getDefectType() {
		return defectType;
	}
	public void setDefectType(String defectType) {
		this.defectType = defectType;
	}
	public String getDefectDesc() {
		return defectDesc;
	}
	public void setDefectDesc(String defectDesc) {
		this.defectDesc = defectDesc;
	}
	public String getDfOn() {
		return dfOn;
	}
	public void setDfOn(String dfOn) {
		this.dfOn = dfOn;
	}
	/**
	 * getDealMan, getAuditor, getFile and getApxPath return their String field typed as Object, so
	 * callers need a cast to use it as text.
	 */
	public Object getDealMan() {
		return dealMan;
	}
	public void setDealMan(String dealMan) {
		this.dealMan = dealMan;
	}
	/**
	 * The long field is autoboxed to a Long under the Object type, as with getAuditTime; a value
	 * of 0 comes back as Long 0.
	 */
	public Object getDealTime() {
		return dealTime;
	}
	public void setDealTime(long dealTime) {
		this.dealTime = dealTime;
	}
	public Object getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	public Object getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(long auditTime) {
		this.auditTime = auditTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Object getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getProcInsState() {
		return procInsState;
	}
	public void setProcInsState(String procInsState) {
		this.procInsState = procInsState;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getSId() {
		return sId;
	}
	/**
	 * The parameter is spelled sid, so the plain assignment reaches the field sId without needing
	 * this.
	 */
	public void setSId(String sid) {
		sId = sid;
	}
	public Object getApxPath() {
		return apxPath;
	}
	public void setApxPath(String apxPath) {
		this.apxPath = apxPath;
	}
	public String getApxName() {
		return apxName;
	}
	public void setApxName(String apxName) {
		this.apxName = apxName;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwnerType() {
		return ownerType;
	}
	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getDm_device_select() {
		return dm_device_select;
	}
	public void setDm_device_select(String dm_device_select) {
		this.dm_device_select = dm_device_select;
	}
	public String getFaultType() {
		return faultType;
	}
	public void setFaultType(String faultType) {
		this.faultType = faultType;
	}
	public int getIsRegistered() {
		return isRegistered;
	}
	public void setIsRegistered(int isRegistered) {
		this.isRegistered = isRegistered;
	}
	public String getEquipmentVender() {
		return equipmentVender;
	}
	public void setEquipmentVender(String equipmentVender) {
		this.equipmentVender = equipmentVender;
	}
	public String getEquipmentVersion() {
		return equipmentVersion;
	}
	public void setEquipmentVersion(String equipmentVersion) {
		this.equipmentVersion = equipmentVersion;
	}
	public void setDefectGradeValue(String defectGradeValue) {
		this.defectGradeValue = defectGradeValue;
	}
	public String getDefectGradeValue() {
		return defectGradeValue;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public String getDeviceType() {
		return deviceType;
	}


	public void setFaultTypeValue(String faultTypeValue) {
		this.faultTypeValue = faultTypeValue;
	}


	public String getFaultTypeValue() {
		return faultTypeValue;
	}


	public String getDealResult() {
		return dealResult;
	}


	public void setDealResult(String dealResult) {
		this.dealResult = dealResult;
	}


	public String getDealContent() {
		return dealContent;
	}


	public void setDealContent(String dealContent) {
		this.dealContent = dealContent;
	}


	public String getProcInsId() {
		return procInsId;
	}


	public void setProcInsId(String procInsId) {
		this.procInsId = procInsId;
	}


	public String getDfCode() {
		return dfCode;
	}


	public void setDfCode(String dfCode) {
		this.dfCode = dfCode;
	}

}
