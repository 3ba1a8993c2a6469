/*
 * Holds string tags for the ticket's review and end-confirmation stages plus one int limit; as
 * static final constants their values are compiled into callers, so changing one needs callers
 * rebuilt.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

/**
 * 工作票2特用来标记的常量
 */
public class WorkTicketTwoConstant {
    /**
     * 标签
     */
    public static final String ONDUTYMAN_VERITIFY = "ondutyManVeritify"; //值班人员确认
    public static final String SIGN_PERSON_EXAMINE = "signPersonExamine";//工作签发人审查
    public static final String PERMIT_PERSON_EXAMINE = "PermitPersonExamine";//工作许可人确认
    public static final String END_CHARGE_CONFIRM = "endChargeConfirm";//工作终结 工作负责人确认
    public static final String END_PERMIT_PERSON_CONFIRM = "endPermitPersonConfirm";//工作终结 工作允许人确认

    public static final int FIVE_POINT_VIEW=5;//注意事项（补充）添加至 限定中


}
