/*
 * Collects the string keys of the steps in the first work ticket's flow as public constants, most
 * of them with a label for the step beside them.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

public class TicketOneConstant {

    // 签发人审核
    public static final String TICKET_ONE_TASK_3 = "signPersonExamine";

    // 工作许可人接收票
    public static final String TICKET_ONE_TASK_4 = "ticketReceivingConfirm";

    // 补充安全措施
    public static final String TICKET_ONE_TASK_5 = "replenishSafeItem";

    // 监护人确认
    public static final String TICKET_ONE_TASK_6 = "watchResponsiblePersonExamine";

    // 专工审批
    public static final String TICKET_ONE_TASK_7 = "leadManApproval";

    // 专工会签
    public static final String TICKET_ONE_TASK_8 = "examineCountersign";

    // 工作班人员确认
    public static final String TICKET_ONE_TASK_10 = "classStaffConfirm";

    /**
     * 延期和更换工作票审核
     */
    public static final String TICKET_ONE_TASK_11 = "delayAndChangeExamine";

    // 延期负责人确认
    public static final String TICKET_ONE_TASK_12 = "delayChargeConfirm";

    /**
     * 签发人确认
     */
    public static final String TICKET_ONE_TASK_13 = "signPersonConfirm";

    /**
     * 许可人签字
     */
    public static final String TICKET_ONE_TASK_14 = "permitPersonSign";

    // 负责人确认结束
    public static final String TICKET_ONE_TASK_15 = "endChargeConfirm";

    /**
     * This key has no label beside it. The suffixes begin at 3 and skip 9, so they are not an
     * unbroken run of numbers.
     */
    public static final String TICKET_ONE_TASK_16 = "chargeManConfirm";

    // 许可人确认结束
    public static final String TICKET_ONE_TASK_17 = "endPermitPersonTicket";

}
