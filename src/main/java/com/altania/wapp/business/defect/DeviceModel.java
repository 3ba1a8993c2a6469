/*
 * Holds one device's descriptive record and fills part of it from a server JSON reply. parseJson
 * first passes the object to DefectRetMsg.parseJson and stops with false if that fails. Only then
 * does it read vendor name, model name, device type id and type name from the same object.
 * fillSimulationData follows the same parent-first order but writes fixed demo strings instead of
 * reading JSON. Every other field is only reachable through its getter and setter pair.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 设备数据模型
 * 
 */
public class DeviceModel extends DefectRetMsg {

    /**
     * Of all fields here, only venderName, modelName, devTypeId and devTypeName are written by the
     * methods below. Every other field keeps its Java default (null, 0 or 0.0) until its setter is
     * called.
     */
    private String locId;// 位置编号
    private String configIp;// 配置地址，Wbox的设置地址
    private String devAddr;
    private String busiCode;// WS2000设备接入地址,RS485中唯一;GATEWAY网段地址;设备ESN码
    private String accessAddress;// 设备的所有接入地址
    private String esnCode;
    private String modelVersionName;
    private int modelVersionId;// 型号版本ID
    /**
     * Filled from the "devTypeId" key by parseJson; devTypeName beside it comes from "devTypeName"
     * in the same pass.
     */
    private int devTypeId;
    private String devTypeName;
    /**
     * Both coordinates default to 0.0, so by value alone an unset position cannot be told apart
     * from a real point at zero longitude or latitude.
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    private String kksCode;// 设备的Kks编码
    private String creator;// 创建设备的用户
    /**
     * Stored as a raw long with no conversion anywhere in this class; it holds whatever the caller
     * passes to setCreateTime.
     */
    private long createTime;// 创建time
    private String orderNo;// 订单号
    private String piecefactoryCode; // 组件厂商代码
    private String pieceFactory; // 组件生产厂商名称
    private String subassemblyType; // 组件类型
    /**
     * This and the other ratio fields are ints that this class stores exactly as given, with no
     * scaling or rounding.
     */
    private int subassemblyConvertRatio; // 组件转换效率
    private int temperatureRatio;
    private long pieceRunDate;
    private int firstAttenuationRatio; // 首年衰降率
    private int yearlyAttenuationRatio; // 年衰降率
    private int stringCount;// 逆变器连接的组串支路数

    /**
     * venderName and modelName are the fields that both the parse path and the simulation path
     * write. Under simulation they become fixed demo strings.
     */
    private String venderName; // 制造商名称
    private String modelName;
    private String stationId;
    private String stationName;
    private String regionId;// 分区ID
    private String regionName;// 分区名称
    private String subarrayId;
    private String subarrayName;
    private String inverterId; // 逆变器id
    private String inverterName; // 逆变器名称
    private String locationName;// 设备位置
    /**
     * These dates, like pieceRunDate and drundate, are plain longs that are stored and returned
     * unchanged.
     */
    private long dinstalldate;// 设备安装日期
    private long dpurchasedate;// 设备购买日期
    private String sId;
    private String dname;// 设备显示名称
    private String dstate;// 设备状态
    private String collectDataLine;
    private String did;// 设备唯一标识 ID
    private long drundate;// 设备投运日期
    private String dgrade; // 设备等级
    private String dassetno; // 资产编号
    private String detcno;
    private String dfacno;
    private int dmoney; // 资产价值
    private String dremark; // 设备描述

    /**
     * 解析设备信息
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // Parent parsing comes first. If it reports false, none of the fields below are touched
        // and false goes back to the caller.
        if (!super.parseJson(jsonObject)) {
            return false;
        }
        // A fresh reader over the same object; the four values read here overwrite whatever those
        // fields held before. Exceptions from the reader propagate through the throws clause.
        JSONReader jsonReader = new JSONReader(jsonObject);
        setVenderName(jsonReader.getString("venderName"));
        setModelName(jsonReader.getString("modelName"));
        setDevTypeId(jsonReader.getInt("devTypeId"));
        setDevTypeName(jsonReader.getString("devTypeName"));
        return true;
    }

    /**
     * 填充仿真数据
     */
    @Override
    public boolean fillSimulationData(Object data) {
        // Same parent-first order as parseJson: a false from DefectRetMsg stops here with the demo
        // values not set.
        if (!super.fillSimulationData(data)) {
            return false;
        }
        // Fixed values, so every simulated model reports the same vendor and model name. devTypeId
        // and devTypeName are left as they were.
        setVenderName("DemoVendor");
        setModelName("1.0.0");
        return true;
    }

    /**
     * Returns null unless setLocId has been called, since no parsing fills this field.
     */
    public String getLocId() {
        return locId;
    }

    /**
     * The setters here assign directly with no validation, so null or empty strings are kept as
     * given.
     */
    public void setLocId(String locId) {
        this.locId = locId;
    }

    public String getConfigIp() {
        return configIp;
    }

    public void setConfigIp(String configIp) {
        this.configIp = configIp;
    }

    public String getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(String devAddr) {
        this.devAddr = devAddr;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getAccessAddress() {
        return accessAddress;
    }

    public void setAccessAddress(String accessAddress) {
        this.accessAddress = accessAddress;
    }

    public String getEsnCode() {
        return esnCode;
    }

    public void setEsnCode(String esnCode) {
        this.esnCode = esnCode;
    }

    public String getModelVersionName() {
        return modelVersionName;
    }

    public void setModelVersionName(String modelVersionName) {
        this.modelVersionName = modelVersionName;
    }

    public int getModelVersionId() {
        return modelVersionId;
    }

    public void setModelVersionId(int modelVersionId) {
        this.modelVersionId = modelVersionId;
    }

    /**
     * 0 until parseJson or setDevTypeId sets it.
     */
    public int getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getKksCode() {
        return kksCode;
    }

    public void setKksCode(String kksCode) {
        this.kksCode = kksCode;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPiecefactoryCode() {
        return piecefactoryCode;
    }

    public void setPiecefactoryCode(String piecefactoryCode) {
        this.piecefactoryCode = piecefactoryCode;
    }

    public String getPieceFactory() {
        return pieceFactory;
    }

    public void setPieceFactory(String pieceFactory) {
        this.pieceFactory = pieceFactory;
    }

    public String getSubassemblyType() {
        return subassemblyType;
    }

    public void setSubassemblyType(String subassemblyType) {
        this.subassemblyType = subassemblyType;
    }

    public int getSubassemblyConvertRatio() {
        return subassemblyConvertRatio;
    }

    public void setSubassemblyConvertRatio(int subassemblyConvertRatio) {
        this.subassemblyConvertRatio = subassemblyConvertRatio;
    }

    public int getTemperatureRatio() {
        return temperatureRatio;
    }

    public void setTemperatureRatio(int temperatureRatio) {
        this.temperatureRatio = temperatureRatio;
    }

    public long getPieceRunDate() {
        return pieceRunDate;
    }

    public void setPieceRunDate(long pieceRunDate) {
        this.pieceRunDate = pieceRunDate;
    }

    public int getFirstAttenuationRatio() {
        return firstAttenuationRatio;
    }

    public void setFirstAttenuationRatio(int firstAttenuationRatio) {
        this.firstAttenuationRatio = firstAttenuationRatio;
    }

    public int getYearlyAttenuationRatio() {
        return yearlyAttenuationRatio;
    }

    public void setYearlyAttenuationRatio(int yearlyAttenuationRatio) {
        this.yearlyAttenuationRatio = yearlyAttenuationRatio;
    }

    public int getStringCount() {
        return stringCount;
    }

    public void setStringCount(int stringCount) {
        this.stringCount = stringCount;
    }

    /**
     * After fillSimulationData succeeds this returns "DemoVendor". After parseJson it returns the
     * "venderName" value from the reply.
     */
    public String getVenderName() {
        return venderName;
    }

    public void setVenderName(String venderName) {
        this.venderName = venderName;
    }

    /**
     * The simulated value is "1.0.0"; otherwise this holds the reply's "modelName" or a value set
     * directly.
     */
    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getSubarrayId() {
        return subarrayId;
    }

    public void setSubarrayId(String subarrayId) {
        this.subarrayId = subarrayId;
    }

    public String getSubarrayName() {
        return subarrayName;
    }

    public void setSubarrayName(String subarrayName) {
        this.subarrayName = subarrayName;
    }

    public String getInverterId() {
        return inverterId;
    }

    public void setInverterId(String inverterId) {
        this.inverterId = inverterId;
    }

    public String getInverterName() {
        return inverterName;
    }

    public void setInverterName(String inverterName) {
        this.inverterName = inverterName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public long getDinstalldate() {
        return dinstalldate;
    }

    public void setDinstalldate(long dinstalldate) {
        this.dinstalldate = dinstalldate;
    }

    public long getDpurchasedate() {
        return dpurchasedate;
    }

    public void setDpurchasedate(long dpurchasedate) {
        this.dpurchasedate = dpurchasedate;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDstate() {
        return dstate;
    }

    public void setDstate(String dstate) {
        this.dstate = dstate;
    }

    public String getCollectDataLine() {
        return collectDataLine;
    }

    public void setCollectDataLine(String collectDataLine) {
        this.collectDataLine = collectDataLine;
    }

    /**
     * Returns null unless setDid was called; parseJson reads no key into this field.
     */
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public long getDrundate() {
        return drundate;
    }

    public void setDrundate(long drundate) {
        this.drundate = drundate;
    }

    public String getDgrade() {
        return dgrade;
    }

    public void setDgrade(String dgrade) {
        this.dgrade = dgrade;
    }

    public String getDassetno() {
        return dassetno;
    }

    public void setDassetno(String dassetno) {
        this.dassetno = dassetno;
    }

    public String getDetcno() {
        return detcno;
    }

    public void setDetcno(String detcno) {
        this.detcno = detcno;
    }

    public String getDfacno() {
        return dfacno;
    }

    public void setDfacno(String dfacno) {
        this.dfacno = dfacno;
    }

    /**
     * Returns 0 when unset, because dmoney is a primitive int.
     */
    public int getDmoney() {
        return dmoney;
    }

    public void setDmoney(int dmoney) {
        this.dmoney = dmoney;
    }

    /**
     * Returns null unless setDremark was called.
     */
    public String getDremark() {
        return dremark;
    }

    public void setDremark(String dremark) {
        this.dremark = dremark;
    }
}
