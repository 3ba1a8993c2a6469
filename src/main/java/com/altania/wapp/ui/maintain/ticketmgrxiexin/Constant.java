/*
 * Shared constants and small helpers for the ticket screens. It holds intent-extra keys, task
 * status keys, ticket type identifiers, step labels for each ticket flow, table column titles and
 * relative request paths. getFlowPathViewWidth and getFlowPathViewWidthOne divide the screen width
 * from ScreenUtil to size flow-step views. formatFileSize turns a byte count into a short size
 * string, which BaseActivity shows in its download confirmation.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin;

import android.content.Context;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.ScreenUtil;

/**
 * <p>
 * 常量
 * </p>
 *
 */
public class Constant
{
    public static final String FILE_PROVIDER = "com.altania.wapp.fileprovider";

    public static final int TICIET_STEP_WIDTH = 120;
    /**
     * Broadcast action that BaseActivity.delayFinish sends, with an int "type" extra taken from
     * RefreshType, so list screens can refresh.
     */
    public static final String RECEIVER_REFRESH = "com.altania.wapp.ticket.BroadcastReceiver";

    /**
     * Keys for intent extras; BaseActivity uses TICKET_SID, TICKET_TASKDEF_KEY, TICKET_TYPE and
     * TICKET_CURRENT_TASK when it launches the person picker.
     */
    public static final String TICKET_SID = "sId";
    public static final String TICKET_TASKDEF_KEY = "taskDefKey";
    public static final String TICKET_TYPE = "ticketType";
    /**
     * Task definition keys for the nodes of the operation ticket flow.
     */
    public static final String OPREATE_TASK_STATUS_GUARDIAN = "guardianExamine";
    public static final String OPREATE_TASK_STATUS_OPERATOREND = "operatePersonEnd";
    public static final String OPREATE_TASK_STATUS_WATCH = "watchResponsiblePersonExamine";
    public static final String OPREATE_TASK_STATUS_SSO = "ssoExamine";
    public static final String TICKET_CODE = "code";
    public static final String TICKET_TASK_ID = "taskId";
    public static final String TICKET_CURRENT_TASK = "current_task";
    public static final String TICKET_PERSON = "person";
    public static final String TICKET_ID = "id";
    public static final String TICKET_PID = "procInSd";
    public final static String TICKET_STATION_NAME = "stationName";
    public final static String TICKET_BUSINESS_KEY = "businessKey";
    public final static String POSITION = "position";
    public static final String TICKET_REAL_NAME = "name";
    public static final String TICKET_USER_ID = "userId";
    public static final String TICKET_USER_REGISTESITE = "userregistesite";
    /**
     * Step labels in flow order: the first work ticket kind has 12 steps, the second has 7 and the
     * operation ticket has 6.
     */
    public static final String WORK_TICKET_ONE_STEP[] = {"创建工作票", "启动流程", "签发人签发", "工作票收票确认", "许可人补充安全措施", "值班负责人审核", "值长审批", "负责人许可人共同签字", "工作班组人员确认", "负责人申请终结", "值班负责人签名", "许可人工作票终结"};
    public static final String WORK_TICKET_TWO_STEP[] = {"创建工作票", "启动流程", "签发人签发", "值班负责人审批", "许可人许可", "负责人申请终结", "许可人终结"};
    public static final String OPREATOR_TICKET[] = {"创建操作票", "启动流程", "监护人审核", "值班负责人审核", "营维中心终审", "操作人终结"};
    /**
     * Ticket type identifiers; selectPersonForReslut in BaseActivity always sends
     * TICKET_TYPE_WORK_TICKET_ONE.
     */
    public static final String TICKET_TYPE_WORK_TICKET_TWO = "workTicketTwo_xx";
    public static final String TICKET_TYPE_WORK_TICKET_ONE = "workTicketOne_xx";
    public static final String TICKET_TYPE_OPREATOR_TICKET = "operateTicket_ss";
    /**
     * Default bounds for a time range, in "yyyy-MM-dd HH:mm" form, that cover any date these
     * screens would show.
     */
    public static final String DEFULT_START_TIME = "2000-01-01 00:00";
    public static final String DEFULT_END_TIME = "2099-12-31 23:59";
    public static final String TICKET_NODE_SETTING_ASSIGN = "staff/staffList";
    /**
     * Column titles for three-column tables: the row number, then the item, then how it was
     * carried out or controlled.
     */
    public static final String[] SAFE_TITLE_DATA_ONE_1 = {"序号", "已拉开关和刀闸", "执行情况"};
    public static final String[] SAFE_TITLE_DATA_ONE_2 = {"序号", "已合接地刀闸和已装接地线", "执行情况"};
    public static final String[] SAFE_TITLE_DATA_ONE_3 = {"序号", "已设遮栏，已挂标示牌", "执行情况"};
    public static final String[] DANGER_AND_PRECAUTION_TITLE = {"序号", "危险点", "预控措施"};
    /**
     * Relative request paths. BaseActivity passes TICKET_DOWNLOAD_ATTACH_FILE to
     * OkHttpManager.getFile.
     */
    public static final String TICKET_TODO_OR_DONE_LIST_URL = "appTicket/getTodoOrDoneList";
    public static final String TICKET_UPLOAD_ATTACH_FILE = "appTicket/uploadAttachmentFile";
    public static final String TICKET_DOWNLOAD_ATTACH_FILE = "appTicket/downloadAttachFile";
    public static final String TICKET_GET_ATTACH_FILE_SIZE = "appTicket/getAttachFileSize";
    public static final String GET_WROKTICKET2_INFO = "appTicket/getTicketTwo";
    public static final String HANDOVER_TICKET2 = "appTicket/handleTicketTwo";
    public static final String TICKET_ONE_URL = "appTicket/getTicketOne";
    public static final String TICKET_HANDLE_OTICKET = "appTicket/handleOticket";
    public static final String TICKET_QUERY_OTICKET_VIEW = "appTicket/queryOticketView";
    public static final String TICKET_HANDLE_TICKET_ONE_URL = "appTicket/handleTicketOne";
    public static final String wtId = "8a8a8bdc5fd75e23015fd8d350d60048";

    /**
     * Width for one flow-step view, found by sharing the screen width among count steps. For
     * example, a 1080 px screen with count 6 gives 180 px. A count of zero or less falls back to
     * one fifth of the screen, which also avoids dividing by zero.
     */
    public static int getFlowPathViewWidth(Context context, int count) {
        int width ;
        if(count <= 0){
            width = ScreenUtil.getInstance(context).getScreenWidth() / 5;
        }else{
            width = ScreenUtil.getInstance(context).getScreenWidth() / (count);
        }
        return  width;
    }

    /**
     * Always one fifth of the screen width, no matter how many steps there are.
     */
    public static int getFlowPathViewWidthOne(Context context) {
        int width = ScreenUtil.getInstance(context).getScreenWidth() / 5;
        return width;
    }

    /**
     * Picks the largest unit the size reaches, either GB, MB or KB at powers of 1024, and keeps
     * two decimals by truncating, not rounding. Below 1024 it returns the plain byte count with
     * "B".
     */
    public static String  formatFileSize(long fileS) {// 转换文件大小
        String fileSizeString = "";
        if (fileS >= 1024 * 1024 * 1024) {
            float v = (float) fileS / (1024 * 1024 * 1024);
            int i = String.valueOf(v).indexOf(".");
            // Padding with "000" makes sure two digits follow the dot before the cut. For example,
            // 1536 bytes gives v = 1.5, the dot is at index 1, and "1.5000".substring(0, 4) gives
            // "1.50", so the result is "1.50KB".
            String sum = (v+"000").substring(0,i+3);
            fileSizeString =sum + "GB";
        } else if (fileS >= 1024 * 1024) {
            float v = (float) fileS / (1024 * 1024);
            int i = String.valueOf(v).indexOf(".");
            String sum = (v+"000").substring(0,i+3);
            fileSizeString =sum + "MB";
        } else if (fileS >= 1024) {
            float v = (float) fileS / (1024);
            int i = String.valueOf(v).indexOf(".");
            String sum = (v+"000").substring(0,i+3);
            fileSizeString =sum + "KB";
        } else if (fileS < 1024) {
            fileSizeString = Long.toString(fileS) + "B";
        }
        return fileSizeString;
    }
}
