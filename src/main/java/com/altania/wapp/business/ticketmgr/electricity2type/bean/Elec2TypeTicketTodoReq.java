/*
 * Request for the class-two ticket to-do list. It adds no state and passes its paging, user,
 * tenant, token, search and site-type arguments unchanged to Elec2TypeTicketReq.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/*
* 类功能说明:二类票待办请求对象  
 */
public class Elec2TypeTicketTodoReq extends Elec2TypeTicketReq {
	
	public Elec2TypeTicketTodoReq(String page, String page_size, String current_user, int tenantId, int token, String searchKey, String siteType) {
		super(page, page_size, current_user, tenantId, token, searchKey, siteType);
	}
	
	/**
	 * Same as the shorter form, with an extra status value forwarded to the parent constructor.
	 */
	public Elec2TypeTicketTodoReq(String page, String page_size, String current_user, int tenantId, int token, String searchKey, String siteType, String status) {
		super(page, page_size, current_user, tenantId, token, searchKey, siteType, status);
	}

}
