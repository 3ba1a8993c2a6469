/*
 * Maps each workflow stage of the ticket to a step number and a task-name string, and turns either
 * one back into a constant. Both lookups scan values() in declaration order, return the first
 * match and fall back to UNDEFINE when nothing matches.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 *二种票进展阶段枚举类<br/>
 */
public enum Elec2TypeTicketProcessTypeEnum {
    /**
     * 工作票签发
     * 电气
     */
    SIGN(1, "workTicketExamineFault"),

    /**
     * 工作票许可
     * 电气
     */
    PERMIT(2, "workTicketTwoPermitExamine"),

    /**
     * 工作票许可区域负责人
     * 电气
     */
    PERMITCHARGE(3, "workTicketTwoPermitResponsiblePersonExamine"),

    /**
     * 终结许可人
     * 电气
     */
    FINALPERMIT(4, "endPermitPersonExamine"),

    /**
     * 终结的工作负责人
     * 电气
     */
    FINALPERMITCHARGER(5, "endResponsiblePersonSign"),


    /**
     * 工作票编写
     * 电气
     */
    WRITE(6, "workTicketTwoWrite"),

    /**
     * 未定义类型
     * 电气
     */
    UNDEFINE(-1, "undefine");

    private int step; //阶段序号
    private String description;//描述

    Elec2TypeTicketProcessTypeEnum(int step, String description) {
        this.step = step;
        this.description = description;
    }

    public int getStep() {
        return step;
    }

    /**
     * step and description belong to shared enum constants, so a change made through these setters
     * is seen by every later lookup in the running program.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *  根据阶段序号获取类型，默认返回{@link Elec2TypeTicketProcessTypeEnum}.UNDEFINE<br/>
     *
     * @param step 阶段序号
     * @return 返回阶段类型枚举值
     */
    public static Elec2TypeTicketProcessTypeEnum getElec2TypeTicketProcessTypeEnum(
            int step) {
        // For example, step 3 returns PERMITCHARGE, step 0 or 7 matches nothing and returns
        // UNDEFINE, and -1 returns UNDEFINE by direct match.
        for (Elec2TypeTicketProcessTypeEnum ettpte : values()) {
            if (ettpte.getStep() == step)
                return ettpte;
        }
        return UNDEFINE;
    }

    /**
     *  根据阶段描述获取类型，默认返回{@link Elec2TypeTicketProcessTypeEnum}.UNDEFINE<br/>
     *
     * @param description 阶段描述
     * @return 返回阶段类型枚举值
     */
    public static Elec2TypeTicketProcessTypeEnum getElec2TypeTicketProcessTypeEnum(
            String description) {
        for (Elec2TypeTicketProcessTypeEnum ettpte : values()) {
            // equals is called on the constant's description, so a null argument matches nothing
            // and yields UNDEFINE instead of throwing.
            if (ettpte.getDescription().equals(description))
                return ettpte;
        }
        return UNDEFINE;
    }
}
