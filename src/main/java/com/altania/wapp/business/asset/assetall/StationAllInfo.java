/*
 * Holds one station's id, name, type and capacity, along with one array per kind of asset record;
 * each array is set through its setter and read back unchanged by its getter. The lookup methods
 * scan one array in order and return a new ArrayList with every record whose parent id equals a
 * key. Some lookups compare against the id as given, while others first join two to four
 * caller-supplied parts with "-" into the key. A lookup may only run after the array it scans has
 * been set, because an unset array is null and the for-each loop over it throws
 * NullPointerException.
 */
package com.altania.wapp.business.asset.assetall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StationAllInfo {
    private String stationId;  //站点id

    private String stationName;  //站点名称

    private int stationType;     //站点类型

    private double stationCapacity;  //站点容量

    /**
     * Stays null until setAreaList is called; getAssetAreaInfoById compares each element's
     * mParentId directly with the id it is given.
     */
    private AssetAreaInfo[] areaList;

    /**
     * Searched by getAssetSubArrayInfoById, which reads each element's parentId field rather than
     * mParentId and matches it against a two-part key.
     */
    private AssetSubArrayInfo[] subArrayList;

    /**
     * Searched by getAssetTransformerInfoById against each element's parentId field, using a
     * three-part key of the form parent-asset-deviceType.
     */
    private AssetTransformerInfo[] transformerList;

    /**
     * 逆变器
     */
    private AssetInverterInfo[] inverterList;
    /**
     * 汇流箱
     */
    private AssetCombineInfo[] combinerBoxList;
    /**
     * DAU
     */
    private AssetDauInfo[] dauList;
    /**
     * EMI
     */
    private AssetEmiInfo[] emiList;
    /**
     * 汇流柜
     */
    private AssetBusBoxInfo[] busBoxList;

    /**
     * getAssetBoxTransformerInfoById matches each element's mParentId against a three-part key
     * made of parent id, asset id and device type.
     */
    private AssetBoxTransformerInfo[] boxTransformerList;
    /**
     * 网关表
     */
    private AssetGatewayMeterInfo[] gatewayMeterList;
    /**
     * 汇流站表
     */
    private AssetColStaMeterInfo[] colStaMeterList;
    /**
     * 生产关口表
     */
    private AssetProductionMeterInfo[] productionMeterList;
    /**
     * 非生产关口表
     */
    private AssetNonProductionMeterInfo[] nonProductionMeterList;

    /**
     * getAssetPidInfoById matches each element's mParentId against a three-part key.
     */
    private AssetPidInfo[] pidList;
    /**
     * 电能质量考核点设备
     */
    private AssetPowerQualityDevInfo[] powerQualityDevList;

    /**
     * getAssetPhoScreenInfoById matches each element's mParentId directly with one id; no key is
     * composed.
     */
    private AssetPhoScreenInfo[] phoScreenList;

    /**
     * getAssetPhoCabinetInfoById matches each element's mParentId directly with one id.
     */
    private AssetPhoCabinetInfo[] phoCabinetList;
    /**
     * 升压变压器
     */
    private AssetBoostTransformerInfo[] boostTransformerList;

    /**
     * Leaves every array null and the numeric fields at zero, so every lookup throws until the
     * array it scans has been set.
     */
    public StationAllInfo() {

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

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public double getStationCapacity() {
        return stationCapacity;
    }

    public void setStationCapacity(double stationCapacity) {
        this.stationCapacity = stationCapacity;
    }

    /**
     * Returns the stored array itself, so changing an element through this reference also changes
     * what the lookups see.
     */
    public AssetAreaInfo[] getAreaList() {
        return areaList;
    }

    /**
     * Stores the caller's array reference without copying it. Passing null puts the field back
     * into the state where getAssetAreaInfoById throws.
     */
    public void setAreaList(AssetAreaInfo[] areaList) {
        this.areaList = areaList;
    }

    public AssetSubArrayInfo[] getSubArrayList() {
        return subArrayList;
    }

    public void setSubArrayList(AssetSubArrayInfo[] subArrayList) {
        this.subArrayList = subArrayList;
    }

    public AssetTransformerInfo[] getTransformerList() {
        return transformerList;
    }

    public void setTransformerList(AssetTransformerInfo[] transformerList) {
        this.transformerList = transformerList;
    }

    public AssetInverterInfo[] getInverterList() {
        return inverterList;
    }

    public void setInverterList(AssetInverterInfo[] inverterList) {
        this.inverterList = inverterList;
    }

    public AssetCombineInfo[] getCombinerBoxList() {
        return combinerBoxList;
    }

    public void setCombinerBoxList(AssetCombineInfo[] combinerBoxList) {
        this.combinerBoxList = combinerBoxList;
    }

    public AssetDauInfo[] getDauList() {
        return dauList;
    }

    public void setDauList(AssetDauInfo[] dauList) {
        this.dauList = dauList;
    }

    public AssetEmiInfo[] getEmiList() {
        return emiList;
    }

    public void setEmiList(AssetEmiInfo[] emiList) {
        this.emiList = emiList;
    }

    public AssetBusBoxInfo[] getBusBoxList() {
        return busBoxList;
    }

    public void setBusBoxList(AssetBusBoxInfo[] busBoxList) {
        this.busBoxList = busBoxList;
    }

    public AssetBoxTransformerInfo[] getBoxTransformerList() {
        return boxTransformerList;
    }

    public void setBoxTransformerList(AssetBoxTransformerInfo[] boxTransformerList) {
        this.boxTransformerList = boxTransformerList;
    }

    public AssetGatewayMeterInfo[] getGatewayMeterList() {
        return gatewayMeterList;
    }

    public void setGatewayMeterList(AssetGatewayMeterInfo[] gatewayMeterList) {
        this.gatewayMeterList = gatewayMeterList;
    }

    public AssetColStaMeterInfo[] getColStaMeterList() {
        return colStaMeterList;
    }

    public void setColStaMeterList(AssetColStaMeterInfo[] colStaMeterList) {
        this.colStaMeterList = colStaMeterList;
    }

    public AssetProductionMeterInfo[] getProductionMeterList() {
        return productionMeterList;
    }

    public void setProductionMeterList(AssetProductionMeterInfo[] productionMeterList) {
        this.productionMeterList = productionMeterList;
    }

    public AssetNonProductionMeterInfo[] getNonProductionMeterList() {
        return nonProductionMeterList;
    }

    public void setNonProductionMeterList(AssetNonProductionMeterInfo[] nonProductionMeterList) {
        this.nonProductionMeterList = nonProductionMeterList;
    }

    public AssetPidInfo[] getPidList() {
        return pidList;
    }

    public void setPidList(AssetPidInfo[] pidList) {
        this.pidList = pidList;
    }

    public AssetPowerQualityDevInfo[] getPowerQualityDevList() {
        return powerQualityDevList;
    }

    public void setPowerQualityDevList(AssetPowerQualityDevInfo[] powerQualityDevList) {
        this.powerQualityDevList = powerQualityDevList;
    }

    public AssetPhoScreenInfo[] getPhoScreenList() {
        return phoScreenList;
    }

    public void setPhoScreenList(AssetPhoScreenInfo[] phoScreenList) {
        this.phoScreenList = phoScreenList;
    }

    public AssetPhoCabinetInfo[] getPhoCabinetList() {
        return phoCabinetList;
    }

    public void setPhoCabinetList(AssetPhoCabinetInfo[] phoCabinetList) {
        this.phoCabinetList = phoCabinetList;
    }

    public AssetBoostTransformerInfo[] getBoostTransformerList() {
        return boostTransformerList;
    }

    public void setBoostTransformerList(AssetBoostTransformerInfo[] boostTransformerList) {
        this.boostTransformerList = boostTransformerList;
    }

    /**
     * Compares each area's mParentId with assetId exactly as given. The result is empty when
     * nothing matches, and it keeps the array's order. An element whose mParentId is null throws
     * NullPointerException, because equals is called on that field.
     */
    public List<AssetAreaInfo> getAssetAreaInfoById(String assetId) {
        List<AssetAreaInfo> assetAreaInfoList = new ArrayList<AssetAreaInfo>();
        for (AssetAreaInfo assetAreaInfo : areaList) {
            if (assetAreaInfo.mParentId.equals(assetId)) {
                assetAreaInfoList.add(assetAreaInfo);
            }
        }
        return assetAreaInfoList;
    }

    public List<AssetSubArrayInfo> getAssetSubArrayInfoById(String parentId,
            String assetId) {
        List<AssetSubArrayInfo> assetSubArrayInfoList = new ArrayList<AssetSubArrayInfo>();
        // For example, parentId "S1" and assetId "A2" produce the key "S1-A2". Different splits
        // can produce the same key: ("S1-A2", "B") and ("S1", "A2-B") both give "S1-A2-B".
        String dataParentId = parentId + "-" + assetId;
        for (AssetSubArrayInfo assetSubArrayInfo : subArrayList) {
            // This type is matched through its parentId field, while areas and most other kinds
            // are matched through mParentId.
            if (assetSubArrayInfo.parentId.equals(dataParentId)) {
                assetSubArrayInfoList.add(assetSubArrayInfo);
            }
        }
        return assetSubArrayInfoList;
    }

    /**
     * This three-argument overload and the two-argument overload below scan the same inverterList.
     * Which one finds a given inverter depends only on how many "-" separated parts its stored
     * parentId has.
     */
    public List<AssetInverterInfo> getAssetInveterInfoById(String parentId,
            String assetId, String deviceType) {
        List<AssetInverterInfo> assetInverterInfos = new ArrayList<AssetInverterInfo>();
        // For example, ("S1", "A2", "3") gives "S1-A2-3". Each part goes through string
        // concatenation, so a null part becomes the text "null" instead of causing an error.
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        for (AssetInverterInfo assetInverterInfo : inverterList) {
            if (assetInverterInfo.parentId.equals(dataParentId)) {
                assetInverterInfos.add(assetInverterInfo);
            }
        }
        return assetInverterInfos;
    }

    /**
     * This form builds a two-part key, so it returns only inverters whose parentId has no
     * device-type suffix. For example, ("S1", "A2") matches "S1-A2" but not "S1-A2-3".
     */
    public List<AssetInverterInfo> getAssetInveterInfoById(String parentId,
            String assetId) {
        List<AssetInverterInfo> assetInverterInfos = new ArrayList<AssetInverterInfo>();
        String dataParentId = parentId + "-" + assetId;
        for (AssetInverterInfo assetInverterInfo : inverterList) {
            if (assetInverterInfo.parentId.equals(dataParentId)) {
                assetInverterInfos.add(assetInverterInfo);
            }
        }
        return assetInverterInfos;
    }

    /**
     * Builds a four-part key and matches it against each combiner box's mParentId. For example,
     * ("S1", "A2", "3", "7") matches "S1-A2-3-7" only.
     */
    public List<AssetCombineInfo> getAsseCombineInfoById(String parentId,
            String assetId, String deviceType, String subId) {
        List<AssetCombineInfo> assetCombineInfos = new ArrayList<AssetCombineInfo>();
        String dataParentId = parentId + "-" + assetId + "-" + deviceType + "-"
                + subId;
        for (AssetCombineInfo assetCombineInfo : combinerBoxList) {
            if (assetCombineInfo.mParentId.equals(dataParentId)) {
                assetCombineInfos.add(assetCombineInfo);
            }
        }
        return assetCombineInfos;
    }

    /**
     * Matches each DAU's parentId field against parent-asset-deviceType, which is the same key
     * shape as the three-argument inverter lookup.
     */
    public List<AssetDauInfo> getAssetDauInfoById(String parentId,
            String assetId, String deviceType) {
        List<AssetDauInfo> assetDauInfoList = new ArrayList<>();
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        for (AssetDauInfo assetDauInfo : dauList) {
            if (assetDauInfo.parentId.equals(dataParentId)) {
                assetDauInfoList.add(assetDauInfo);
            }
        }
        return assetDauInfoList;
    }

    /**
     * Builds the same three-part key and compares it with each transformer's parentId field.
     */
    public List<AssetTransformerInfo> getAssetTransformerInfoById(
            String parentId, String assetId, String deviceType) {
        List<AssetTransformerInfo> assetTransformerInfoInfoList = new ArrayList<AssetTransformerInfo>();
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        for (AssetTransformerInfo assetTransformerInfo : transformerList) {
            if (assetTransformerInfo.parentId.equals(dataParentId)) {
                assetTransformerInfoInfoList.add(assetTransformerInfo);
            }
        }
        return assetTransformerInfoInfoList;
    }

    /**
     * Builds the key before creating the list. The bus boxes are then matched through mParentId.
     */
    public List<AssetBusBoxInfo> getAssetBusBoxInfoById(String parentId,
            String assetId, String deviceType) {
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        List<AssetBusBoxInfo> assetBusBoxInfoList = new ArrayList<AssetBusBoxInfo>();
        for (AssetBusBoxInfo assetBusBoxInfo : busBoxList) {
            if (assetBusBoxInfo.mParentId.equals(dataParentId)) {
                assetBusBoxInfoList.add(assetBusBoxInfo);
            }
        }
        return assetBusBoxInfoList;
    }

    /**
     * Uses the same three-part key shape as the bus-box lookup, with pidList as the array scanned.
     */
    public List<AssetPidInfo> getAssetPidInfoById(String parentId,
            String assetId, String deviceType) {
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        List<AssetPidInfo> assetPidInfoList = new ArrayList<AssetPidInfo>();
        for (AssetPidInfo assetPidInfo : pidList) {
            if (assetPidInfo.mParentId.equals(dataParentId)) {
                assetPidInfoList.add(assetPidInfo);
            }
        }
        return assetPidInfoList;
    }

    /**
     * Uses the same three-part key shape, with boxTransformerList as the array scanned. If that
     * field is unset, the loop throws.
     */
    public List<AssetBoxTransformerInfo> getAssetBoxTransformerInfoById(
            String parentId, String assetId, String deviceType) {
        String dataParentId = parentId + "-" + assetId + "-" + deviceType;
        List<AssetBoxTransformerInfo> assetBoxTransformerInfoList = new ArrayList<>();
        for (AssetBoxTransformerInfo assetBoxTransformerInfo : boxTransformerList) {
            if (assetBoxTransformerInfo.mParentId.equals(dataParentId)) {
                assetBoxTransformerInfoList.add(assetBoxTransformerInfo);
            }
        }

        return assetBoxTransformerInfoList;
    }

    /**
     * Matches each EMI's mParentId directly against assetId. Unlike the keyed lookups, no
     * separator is added.
     */
    public List<AssetEmiInfo> getAssetEmiInfoById(String assetId) {
        List<AssetEmiInfo> assetEmiInfoList = new ArrayList<AssetEmiInfo>();
        for (AssetEmiInfo assetEmiInfo : emiList) {
            if (assetEmiInfo.mParentId.equals(assetId)) {
                assetEmiInfoList.add(assetEmiInfo);
            }
        }
        return assetEmiInfoList;
    }

    /**
     * Matches each gateway meter's mParentId directly against assetId. It returns an empty list on
     * no match and throws if gatewayMeterList was never set.
     */
    public List<AssetGatewayMeterInfo> getAssetGatewayMeterInfoById(String assetId) {
        List<AssetGatewayMeterInfo> assetGatewayMeterInfoList = new ArrayList<AssetGatewayMeterInfo>();
        for (AssetGatewayMeterInfo assetGatewayMeterInfo : gatewayMeterList) {
            if (assetGatewayMeterInfo.mParentId.equals(assetId)) {
                assetGatewayMeterInfoList.add(assetGatewayMeterInfo);
            }
        }
        return assetGatewayMeterInfoList;
    }

    /**
     * Matches each record's mParentId directly against assetId, keeping the array's order.
     */
    public List<AssetColStaMeterInfo> getAssetColStaMeterInfoById(String assetId) {
        List<AssetColStaMeterInfo> assetColStaMeterInfoList = new ArrayList<AssetColStaMeterInfo>();
        for (AssetColStaMeterInfo assetColStaMeterInfo : colStaMeterList) {
            if (assetColStaMeterInfo.mParentId.equals(assetId)) {
                assetColStaMeterInfoList.add(assetColStaMeterInfo);
            }
        }
        return assetColStaMeterInfoList;
    }

    /**
     * Matches each production meter's mParentId against assetId. Duplicate entries in the array
     * show up once per occurrence in the result.
     */
    public List<AssetProductionMeterInfo> getAssetProductionMeterInfoById(String assetId) {
        List<AssetProductionMeterInfo> assetProductionMeterInfoList = new ArrayList<AssetProductionMeterInfo>();
        for (AssetProductionMeterInfo assetProductionMeterInfo : productionMeterList) {
            if (assetProductionMeterInfo.mParentId.equals(assetId)) {
                assetProductionMeterInfoList.add(assetProductionMeterInfo);
            }
        }
        return assetProductionMeterInfoList;
    }

    /**
     * Matches each non-production meter's mParentId against assetId. This scans only
     * nonProductionMeterList and never productionMeterList.
     */
    public List<AssetNonProductionMeterInfo> getAssetNonProductionMeterInfoById(String assetId) {
        List<AssetNonProductionMeterInfo> assetNonProductionMeterInfoList = new ArrayList<AssetNonProductionMeterInfo>();
        for (AssetNonProductionMeterInfo assetNonProductionMeterInfo : nonProductionMeterList) {
            if (assetNonProductionMeterInfo.mParentId.equals(assetId)) {
                assetNonProductionMeterInfoList.add(assetNonProductionMeterInfo);
            }
        }
        return assetNonProductionMeterInfoList;
    }

    /**
     * Matches each power-quality device's mParentId against assetId, in the same single-id way as
     * the meter lookups.
     */
    public List<AssetPowerQualityDevInfo> getAssetPowerQualityDevInfoById(
            String assetId) {
        List<AssetPowerQualityDevInfo> assetPowerQualityDevInfoList = new ArrayList<AssetPowerQualityDevInfo>();
        for (AssetPowerQualityDevInfo assetPowerQualityDevInfo : powerQualityDevList) {
            if (assetPowerQualityDevInfo.mParentId.equals(assetId)) {
                assetPowerQualityDevInfoList.add(assetPowerQualityDevInfo);
            }
        }
        return assetPowerQualityDevInfoList;
    }

    /**
     * Matches each record's mParentId against assetId. A null element in the array throws
     * NullPointerException when its field is read.
     */
    public List<AssetPhoScreenInfo> getAssetPhoScreenInfoById(String assetId) {
        List<AssetPhoScreenInfo> assetPhoScreenInfoList = new ArrayList<AssetPhoScreenInfo>();
        for (AssetPhoScreenInfo assetPhoScreenInfo : phoScreenList) {
            if (assetPhoScreenInfo.mParentId.equals(assetId)) {
                assetPhoScreenInfoList.add(assetPhoScreenInfo);
            }
        }
        return assetPhoScreenInfoList;
    }

    /**
     * Matches each record's mParentId against assetId, using the same single-id rule as
     * getAssetPhoScreenInfoById.
     */
    public List<AssetPhoCabinetInfo> getAssetPhoCabinetInfoById(String assetId) {
        List<AssetPhoCabinetInfo> assetPhoCabinetInfoList = new ArrayList<AssetPhoCabinetInfo>();
        for (AssetPhoCabinetInfo assetPhoCabinetInfo : phoCabinetList) {
            if (assetPhoCabinetInfo.mParentId.equals(assetId)) {
                assetPhoCabinetInfoList.add(assetPhoCabinetInfo);
            }
        }
        return assetPhoCabinetInfoList;
    }

    /**
     * Matches each boost transformer's mParentId against assetId. The result is a new list, so
     * adding to it does not change the array.
     */
    public List<AssetBoostTransformerInfo> getAssetBoostTransformerInfoById(String assetId) {
        List<AssetBoostTransformerInfo> assetBoostTransformerInfoList = new ArrayList<AssetBoostTransformerInfo>();
        for (AssetBoostTransformerInfo assetBoostTransformerInfo : boostTransformerList) {
            if (assetBoostTransformerInfo.mParentId.equals(assetId)) {
                assetBoostTransformerInfoList.add(assetBoostTransformerInfo);
            }
        }
        return assetBoostTransformerInfoList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an array that was never set instead of throwing, so
        // this method is usable at any point. How each element appears depends on that element
        // type's own toString.
        return "StationAllInfo{" +
                "stationId='" + stationId + '\'' +
                ", stationName='" + stationName + '\'' +
                ", stationType=" + stationType +
                ", stationCapacity=" + stationCapacity +
                ", areaList=" + Arrays.toString(areaList) +
                ", subArrayList=" + Arrays.toString(subArrayList) +
                ", transformerList=" + Arrays.toString(transformerList) +
                ", inverterList=" + Arrays.toString(inverterList) +
                ", combinerBoxList=" + Arrays.toString(combinerBoxList) +
                ", dauList=" + Arrays.toString(dauList) +
                ", emiList=" + Arrays.toString(emiList) +
                ", busBoxList=" + Arrays.toString(busBoxList) +
                ", boxTransformerList=" + Arrays.toString(boxTransformerList) +
                ", gatewayMeterList=" + Arrays.toString(gatewayMeterList) +
                ", colStaMeterList=" + Arrays.toString(colStaMeterList) +
                ", productionMeterList=" + Arrays.toString(productionMeterList) +
                ", nonProductionMeterList=" + Arrays.toString(nonProductionMeterList) +
                ", pidList=" + Arrays.toString(pidList) +
                ", powerQualityDevList=" + Arrays.toString(powerQualityDevList) +
                ", phoScreenList=" + Arrays.toString(phoScreenList) +
                ", phoCabinetList=" + Arrays.toString(phoCabinetList) +
                ", boostTransformerList=" + Arrays.toString(boostTransformerList) +
                '}';
    }
}
