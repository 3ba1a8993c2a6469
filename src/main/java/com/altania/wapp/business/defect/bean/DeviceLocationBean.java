/*
 * Describes one node of a device location tree, with its own id, parent id, level, counts and
 * status, and gets its values only through setters. It extends DefectRetMsg, yet parseJson reads
 * nothing from the reply and fillSimulationData fills nothing. A caller that parses a reply into
 * this class therefore gets back an object whose fields still hold their defaults. DeviceTreeBean
 * carries the same fields, with several held as Object and an extra hasNext flag.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;

import org.json.JSONObject;

public class DeviceLocationBean extends DefectRetMsg {
    private String id;
    private String name;
    /**
     * inverterType and level are ints and default to 0 when unset; all other fields default to
     * null.
     */
    private int inverterType;
    private String pId;
    private String sid;
    private String devCount;
    private String devStatTypeId;
    private String orderNo;
    /**
     * isParent and isLeafNode are kept as raw strings. Unlike DeviceTreeBean.setIsParent, nothing
     * here turns isParent into a boolean.
     */
    private String isParent;
    private String locType;
    private String isLeafNode;
    private String status;
    private String rptStationStatus;
    private int level;// 阶层

    public DeviceLocationBean() {
        super();
    }

    @Override
    public boolean fillSimulationData(Object callerData) {
        // Always returns false, so a caller asking for simulated data from this class is told none
        // was filled.
        return false;
    }

    /**
     * @return devCount
     */
    public String getDevCount() {
        return devCount;
    }

    /**
     * @return devStatTypeId
     */
    public String getDevStatTypeId() {
        return devStatTypeId;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @return inverterType
     */
    public int getInverterType() {
        return inverterType;
    }

    /**
     * @return isLeafNode
     */
    public String getIsLeafNode() {
        return isLeafNode;
    }

    /**
     * @return isParent
     */
    public String getIsParent() {
        return isParent;
    }

    /**
     * @return level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return locType
     */
    public String getLocType() {
        return locType;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @return orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * @return pId
     */
    public String getPId() {
        return pId;
    }

    /**
     * @return rptStationStatus
     */
    public String getRptStationStatus() {
        return rptStationStatus;
    }

    /**
     * @return sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @return status
     */
    public String getStatus() {
        return status;
    }

    @Override
    public boolean parseJson(JSONObject files) {
        // Only checks that a reply was given: null gives false and any other object gives true. No
        // field is changed either way.
        if(files == null){
            return false;
        }
        return true;
    }

    /**
     * @param devCount
     */
    public void setDevCount(String devCount) {
        this.devCount = devCount;
    }

    /**
     * @param devStatTypeId
     */
    public void setDevStatTypeId(String devStatTypeId) {
        this.devStatTypeId = devStatTypeId;
    }

    /**
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }
    
    
    /**
     * @param inverterType
     */
    public void setInverterType(int inverterType) {
        this.inverterType = inverterType;
    }

    /**
     * @param isLeafNode
     */
    public void setIsLeafNode(String isLeafNode) {
        this.isLeafNode = isLeafNode;
    }

    /**
     * @param isParent
     */
    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    /**
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param locType
     */
    public void setLocType(String locType) {
        this.locType = locType;
    }
    /**
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @param pId
     */
    public void setPId(String pId) {
        // Stores the parent id only; nothing links this node to a parent object or checks that the
        // id exists.
        this.pId = pId;
    }

    /**
     * @param rptStationStatus
     */
    public void setRptStationStatus(String rptStationStatus) {
        this.rptStationStatus = rptStationStatus;
    }

    /**
     * @param sid
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
