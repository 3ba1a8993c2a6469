/*
 * Holds the URL building blocks: scheme prefixes, a port segment, two base service addresses, and
 * path postfixes for the login, system, ticket and workflow requests. Each postfix has no leading
 * slash, so it is appended directly after a part that ends in "/".
 */
package com.altania.wapp.common;

public class URLAddress {

    public final static String HTTP_USE_PREFIX = "http://";
    public final static String HTTPS_PREFIX = "https://";
    public final static String HTTP_PREFIX = "http://";
    public final static String PORT = ":8080/";
    public final static String ADDRESS_DIVISION = "/";
    /**
     * Both base addresses end in "/", so a postfix such as LOGIN_POSTFIX can follow them directly.
     */
    public final static String EP820_PRODUCTION_SRV_ADDRESS = "http://omc.vendor.example/";
    
    public final static String EP820_LOGGING_SRV_ADDRESS = "http://iam.vendor.example/";
    public final static String LOGOUT_POSTFIX = "logout";
    public final static String LOGIN_POSTFIX = "login";
    public final static String IDENTITY_POSTFIX = "identity";
    public final static String MODIFY_POSTFIX = "modify";
    public final static String GET_LIST_USER_POSTFIX = "system/listUser";

    public final static String GET_TICKETTWO_POSTFIX = "ticketTwo/getTicketTwo";
    public final static String GET_DEVICE_OVERHAUL = "ticketTwo/getDeviceOverhaul";
    public final static String WRITE_DEVICE_OVERHAUL = "ticketTwo/writeDeviceOverhaul";// 上传

    public final static String COMPLETE_URL = "workflow/complete";
    public final static String GET_TASK_URL = "workflow/getTaskUrl";
    public final static String SUBMIT_TICKETTWO_POSTFIX = "ticketTwo/updateTicketTwo";// 上传
    
    
    public final static String LIST_APP_DONE = "workflow/listAppDone";
    public final static String LIST_APP_TODO = "workflow/listAppToDo";
    public final static String TODO_TASK_VIEW = "workflow/todoTaskView";
    
    /**
     * These prefixes match the full postfixes above; for example, WORKFLOW + "complete" equals
     * COMPLETE_URL, "workflow/complete".
     */
    public final static String SYSTEM = "system"+ADDRESS_DIVISION;
    public final static String TICKETTWO = "ticketTwo"+ADDRESS_DIVISION;
    public final static String WORKFLOW = "workflow"+ADDRESS_DIVISION;
    
}
