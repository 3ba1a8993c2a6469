/*
 * Carries one node of a device tree, linked to its parent through pId, with display data such as
 * name, level, order number and status. Its only logic ties the isParent string to the hasNext
 * flag, which hasNext() reports.
 */
package com.altania.wapp.business.defect.bean;

public class DeviceTreeBean {
	private String id;
	private String pId;
	private String name;
	private String isParent;
    private boolean hasNext;
    private int level;
    private String orderNo;
    private String locType;
    /**
     * status and the other Object-typed fields keep whatever value is set, of any type, with no
     * conversion.
     */
    private Object status;
    private int inverterType;
    private Object rptStationStatus;
    private Object isLeafNode;
    private Object devStatTypeId;
    private Object devCount;
    private String sid;
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPId() {
		return pId;
	}
	public void setPId(String pId) {
		this.pId = pId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsParent() {
		return isParent;
	}
	public void setIsParent(String isParent) {
		this.isParent = isParent;
		// Only the exact lowercase string true sets hasNext; True, an empty string or null all
		// clear it. Because this overwrites hasNext, a later setIsParent undoes an earlier
		// setHasNext.
		if ("true".equals(isParent)) {
			hasNext = true;
		}else{
			hasNext = false;
		}
	}
	
    /**
     * Sets the flag directly and leaves isParent untouched, so the two can disagree.
     */
    public void setHasNext(boolean hasNext) {
    	this.hasNext = hasNext;
    }
    
	/**
	 * Has no get or is prefix, so it does not follow the JavaBeans getter pattern for hasNext.
	 */
	public boolean hasNext(){
		return hasNext;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getLocType() {
		return locType;
	}
	public void setLocType(String locType) {
		this.locType = locType;
	}
	public Object getStatus() {
		return status;
	}
	public void setStatus(Object status) {
		this.status = status;
	}
	public int getInverterType() {
		return inverterType;
	}
	public void setInverterType(int inverterType) {
		this.inverterType = inverterType;
	}
	public Object getRptStationStatus() {
		return rptStationStatus;
	}
	public void setRptStationStatus(Object rptStationStatus) {
		this.rptStationStatus = rptStationStatus;
	}
	public Object getIsLeafNode() {
		return isLeafNode;
	}
	public void setIsLeafNode(Object isLeafNode) {
		this.isLeafNode = isLeafNode;
	}
	public Object getDevStatTypeId() {
		return devStatTypeId;
	}
	public void setDevStatTypeId(Object devStatTypeId) {
		this.devStatTypeId = devStatTypeId;
	}
	public Object getDevCount() {
		return devCount;
	}
	public void setDevCount(Object devCount) {
		this.devCount = devCount;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
}
