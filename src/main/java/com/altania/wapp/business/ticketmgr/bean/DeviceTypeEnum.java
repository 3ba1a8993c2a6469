/*
 * Maps device categories to a numeric code and a display text: code 0 is the first category, code
 * 1 the second, and -1 is the UNDEFINE fallback. The two static lookups resolve a constant from
 * either value.
 */
package com.altania.wapp.business.ticketmgr.bean;

/**
 * 设备类型枚举
 */
public enum DeviceTypeEnum {
    DEVICE_TYPE1(0, "一次设备"), DEVICE_TYPE2(1, "二次设备"), UNDEFINE(-1, "undefine");

    // 设备类型:数字
    private int typeCode = 1;

    // 设备类型:描述
    private String typeDes = null;

    // 类型构造
    private DeviceTypeEnum(int typeCode, String typeDes) {
        this.typeCode = typeCode;
        this.typeDes = typeDes;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Each constant is a single shared instance, so a new code here takes effect for every later
     * lookup by getDeviceType.
     */
    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code matches. For
     * example, 1 yields DEVICE_TYPE2 and 7 yields UNDEFINE.
     */
    public static DeviceTypeEnum getDeviceType(int typeCode) {
        DeviceTypeEnum[] types = DeviceTypeEnum.values();
        for (DeviceTypeEnum type : types) {
            if (type.getTypeCode() == typeCode) {
                return type;
            }
        }

        return DeviceTypeEnum.UNDEFINE;
    }

    /**
     * Compares by exact, case-sensitive text. A null argument matches nothing and yields UNDEFINE.
     */
    public static DeviceTypeEnum getDeviceType(String typeDes) {
        DeviceTypeEnum[] types = DeviceTypeEnum.values();
        for (DeviceTypeEnum type : types) {
            if (type.getTypeDes().equals(typeDes)) {
                return type;
            }
        }

        return DeviceTypeEnum.UNDEFINE;
    }
}
