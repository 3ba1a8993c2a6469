package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * Request for the completed-task list. It adds nothing to Elec2TypeTicketReq and only picks which
 * parent constructor runs.
 */
public class Elec2TypeTicketDoneReq extends Elec2TypeTicketReq {

    /**
     * @param assignee
     * @param procDefName
     * @param taskName
     * @param pageNo
     * @param pageSize
     * @param sortname
     * @param sortorder
     */
    public Elec2TypeTicketDoneReq(String assignee, String procDefName,
            String taskName, int pageNo, int pageSize, String sortname,
            String sortorder) {
        // Paging and sorting arguments are passed through unchanged, without range checks.
        super(assignee, procDefName, taskName, pageNo, pageSize, sortname,
                sortorder);
    }

    /**
     * @param assignee
     * @param procDefName
     * @param taskName
     * @param pageNo
     * @param pageSize
     * @param sortname
     * @param sortorder
     * @param wtId
     */
    public Elec2TypeTicketDoneReq(String assignee, String procDefName,
            String taskName, int pageNo, int pageSize, String sortname,
            String sortorder, String wtId) {
        // Same as above, but also hands wtId to the parent.
        super(assignee, procDefName, taskName, pageNo, pageSize, sortname,
                sortorder, wtId);
    }

}
