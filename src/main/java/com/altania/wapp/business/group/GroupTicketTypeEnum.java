/*
 * Maps numeric ticket type codes to constants with an English description. getTicketTypeEnum turns
 * a code back into its constant and returns UNDEFINE for any unknown code.
 */
package com.altania.wapp.business.group;

/**
 * 组织机构工单类型枚举
 */
public enum GroupTicketTypeEnum {

    /** 工作票 */
    WorkTicket(1, "Work Ticket"),
    /** 操作票 */
    OperationTicket(2, "Operation Ticket"),
    /** 故障 */
    Fault(3, "Fault"),
    /** UNDEFINE */
    UNDEFINE(-1, "undefine");

    /**
     * 工单类型的代码
     */
    private int typeCode;
    /**
     * 工单类型的描述
     */
    private String description;

    /**
     * 组织机构的工单类型
     * 
     * @param typeCode
     *            代码
     * @param desc
     *            类型描述
     */
    private GroupTicketTypeEnum(int typeCode, String desc) {
        this.typeCode = typeCode;
        this.description = desc;
    }

    /**
     * 根据 类型的代码code 获取枚举
     * 
     * @param type
     *            类型的代码
     * @return 枚举tickettype
     */
    public static GroupTicketTypeEnum getTicketTypeEnum(int type) {
        // Scans the constants in declaration order and returns the first one with a matching code:
        // 3 gives Fault, while 0 gives UNDEFINE because no constant uses it.
        GroupTicketTypeEnum[] list = values();
        GroupTicketTypeEnum desc = UNDEFINE;
        for (GroupTicketTypeEnum enm : list) {
            if (enm.getTypeCode() == type)
            {
                desc = enm;
                break;
            }
        }
        return desc;
    }

    /**
     * 
     * @return 工单类型的描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return 工单类型的代码
     */
    public int getTypeCode() {
        return typeCode;
    }

    /**
     * 
     * @param description
     *            工单描述的 note
     */
    public void setDescription(String description) {
        // Each enum constant is a single shared instance, so this change is seen by every user of
        // the constant for the rest of the process.
        this.description = description;
    }

    /**
     * 
     * @param typeCode
     *            工单类型的 代码
     */
    public void setTypeCode(int typeCode) {
        // Changing a code also changes which constant getTicketTypeEnum returns for that code.
        this.typeCode = typeCode;
    }

}
