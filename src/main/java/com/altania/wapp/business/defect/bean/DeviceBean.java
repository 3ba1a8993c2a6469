/*
 * Plain holder for one device's identifiers, name, type, state and codes. It is filled and read
 * only through its getters and setters and does no parsing or checking of its own.
 */
package com.altania.wapp.business.defect.bean;

/**
 * 设备
 */
public class DeviceBean {
    /**
     * sid, did and the other identifiers are kept as strings; nothing here compares or parses
     * them.
     */
    private String sid;
    private String dname;
    /**
     * The only numeric field, so it reads 0 rather than null when never set. Every other field
     * starts as null.
     */
    private int devTypeId;
    private String did;
    private String esnCode;
    private String dstate;
    private String devTypeName;
    private String busiCode;
    
    /**
     * @return the busiCode
     */
    public String getBusiCode() {
        return busiCode;
    }

    /**
     * @return devTypeId
     */
    public int getDevTypeId() {
        return devTypeId;
    }

    /**
     * @return devTypeName
     */
    public String getDevTypeName() {
        return devTypeName;
    }

    
    /**
     * @return did
     */
    public String getDid() {
        return did;
    }

    /**
     * @return dname
     */
    public String getDname() {
        return dname;
    }
    
    /**
     * @return dstate
     */
    public String getDstate() {
        return dstate;
    }
    
    /**
     * @return esnCode
     */
    public String getEsnCode() {
        return esnCode;
    }
    
    /**
     * @return sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param busiCode the busiCode to set
     */
    public void setBusiCode(String busiCode) {
        // Setters store values as given, so empty or null strings pass through unchanged to
        // whoever reads them.
        this.busiCode = busiCode;
    }

    /**
     * @param devTypeId
     */
    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    /**
     * @param devTypeName
     */
    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }
    
    /**
     * @param did
     */
    public void setDid(String did) {
        this.did = did;
    }

    
    /**
     * @param dname
     */
    public void setDname(String dname) {
        this.dname = dname;
    }
    
    /**
     * @param dstate
     */
    public void setDstate(String dstate) {
        this.dstate = dstate;
    }
    
    /**
     * @param esnCode
     */
    public void setEsnCode(String esnCode) {
        this.esnCode = esnCode;
    }
    
    /**
     * @param sid
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
    
    
}
