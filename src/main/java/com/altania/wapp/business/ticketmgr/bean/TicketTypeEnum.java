/*
 * Maps integer type codes to ticket type constants, each carrying a code and an English
 * description; a lookup by code scans every constant and falls back to UNDEFINE.
 */
package com.altania.wapp.business.ticketmgr.bean;

/**
 * 工单类型
 *
 */
public enum TicketTypeEnum {
    Elec1TypeTicket(1, "Elec1Type Ticket"), // Elec1Type工单
    Elec2TypeTicket(2, "Elec2Type Ticket"), // Elec2Type工单
    UNDEFINE(-1, "undefine");

    // 工单类型码
    private int typeCode;

    // 工单类型描述
    private String description;

    TicketTypeEnum(int typeCode, String description) {
        this.typeCode = typeCode;
        this.description = description;
    }

    /**
     * <获取工单类型>
     *
     * @param typeCode 工单类型码
     */
    public static TicketTypeEnum getTicketTypeEnum(int typeCode) {
        // Scans values() in declaration order and returns the first constant whose code matches,
        // so 2 yields Elec2TypeTicket and an unmatched code such as 7 yields UNDEFINE rather than
        // null.
        TicketTypeEnum[] enumArray = TicketTypeEnum.values();
        int arrayLength = enumArray.length;
        for (int itemIndex = 0; itemIndex < arrayLength; itemIndex++) {
            TicketTypeEnum ticketTypeEnum = enumArray[itemIndex];
            if (ticketTypeEnum.getTypeCode() == typeCode) {
                return ticketTypeEnum;
            }
        }
        return UNDEFINE;
    }

    public String getDescription() {
        return description;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * The setters change the enum constant itself, which all callers share, so a changed code also
     * changes what getTicketTypeEnum matches.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }
}
