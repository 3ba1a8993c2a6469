package com.altania.wapp.business.ticketmgr.electricity2type;

/**
 * @description 两票电子化管理Json 所用到的常量类<br/> 
 */
public class Elec2TypeTicketConstant {
    
    /**
     * 操作结果Result
     */
    public static final String RESULT = "Result";
    
    /**
     * message
     */
    public static final String MESSAGE = "message";

    /**
     * url 简写
     */
    public static final String URL = "url";
    
    /**
     * username 用户名
     */
    public static final String USERNAME = "username";
    
    /**
     * userregistesite 用户关联电站
     */
    public static final String USERREGISTESITE = "userregistesite";
    
    /**
     * userid 用户id
     */
    public static final String USERID = "userid";

    // -------------------------------------------------------------
    /**
     * perilousStep:危险步骤
     */
	public static final String PERILOUSSTEP = "perilousStep";
    /**
     * safeItem:安全注意事项
     */
	public static final String SAFEITEM = "safeItem";
    /**
     * wtTask
     */
	public static final String WTTASK = "wtTask";
    /**
     * wtMember
     */
	public static final String WTMEMBER = "wtMember";
    /**
     * needperrsonal
     */
	public static final String NEEDPERSONAL = "needPersonal";
    /**
     * needsafe
     */
	public static final String NEEDSAFE = "needSafe";
    /**
     * permitman
     */
	public static final String PERMITMAN = "permitMan";
    /**
     * completepersonal
     */
	public static final String COMPLETEPERSONAL = "completePersonal";
    /**
     * completesafe
     */
	public static final String COMPLETESAFE = "completeSafe";
    /**
     * remark
     */
	public static final String REMARK = "remark";
    /**
     * peoplecount
     */
	public static final String PEOPLECOUNT = "peopleCount";
    // -------------------------------------------------------------
	
    /**
     * 内容 taskContent
     */
    public static final String TASKCONTENT = "taskContent";

    /**
     * 
     * procDefName
     */
    public static final String PROCDEFNAME = "procDefName";

    /**
     * 
     * procDefKey
     */
    public static final String PROCDEFKEY = "procDefKey";

    /**
     * 
     * procDefId
     */
    public static final String PROCDEFID = "procDefId";

    /**
     * 
     * procStartUser
     */
    public static final String PROCSTARTUSER = "procStartUser";

    /**
     * 
     * procInsId
     */
    public static final String PROCINSID = "procInsId";

    /**
     * 
     * taskStartTime
     */
    public static final String TASKSTARTTIME = "taskStartTime";

    /**
     * 
     * taskId
     */
    public static final String TASKID = "taskId";

    /**
     * 
     * assignee
     */
    public static final String ASSIGNEE = "assignee";

    /**
     * 
     * processInsState
     */
    public static final String PROCESSINSSTATE = "processInsState";

    /**
     * 
     * processInsId
     */
    public static final String PROCESSINSID = "processInsId";

    /**
     * 
     * types
     */
    public static final String TYPES = "types";

    /**
     * 
     * name
     */
    public static final String NAME = "name";

    /**
     * 
     * teams
     */
    public static final String TEAMS = "teams";

    /**
     * 
     * values
     */
    public static final String VALUES = "values";

    /**
     * 
     * signman
     */
    public static final String SIGNMAN = "signMan";

    /**
     * 
     * signtime
     */
    public static final String SIGNTIME = "signTime";

    /**
     * 
     * creator
     */
    public static final String CREATOR = "creator";

    /**
     * 
     * createtime
     */
    public static final String CREATETIME = "createTime";

    /**
     * 
     * changeman
     */
    public static final String CHANGEMAN = "changeMan";

    /**
     * 
     * finalcharger
     */
    public static final String FINALCHARGER = "finalCharger";

    /**
     * 
     * finaltime
     */
    public static final String FINALTIME = "finalTime";

    /**
     * 
     * finalpermiter
     */
    public static final String FINALPERMITER = "finalPermiter";

    /**
     * 
     * permitcharger
     */
    public static final String PERMITCHARGER = "permitCharger";

    /**
     * permittime
     */
    public static final String PERMITTIME = "permitTime";

    /**
     * 
     * sid
     */
    public static final String SID = "sId";

    /**
     * 
     * sname
     */
    public static final String SNAME = "sName";

    /**
     * 
     *wtaddr
     */
    public static final String WTADDR = "wtAddr";

    /**
     * 
     * wtcode
     */
    public static final String WTCODE = "wtCode";

    /**
     * 
     * wttype
     */
    public static final String WTTYPE = "wtType";

    /**
     * 
     * wtunit
     */
    public static final String WTUNIT = "wtUnit";

    /**
     * 
     * planetime
     */
    public static final String PLANETIME = "planEtime";

    /**
     * 
     * plansTime
     */
    public static final String PLANSTIME = "planStime";

    /**
     * 
     * do_content
     */
    public static final String DOCONTENT = "doContent";

    /**
     * 
     * do_time
     */
    public static final String DOTIME = "doTime";

    /**
     * 
     * alarmid
     */
    public static final String ALARMID = "alarmId";

    /**
     * 
     * dep_id
     */
    public static final String DEPID = "depid";

    /**
     * 
     * dep_name
     */
    public static final String DEPNAME = "depName";

    /**
     * 
     * post
     */
    public static final String POST = "position";

    /**
     * 
     * od_id
     */
    public static final String ODID = "odId";

    /**
     * businessKey
     */
    public static final String BUSINESSKEY = "businessKey";

    // ---------变量--------------------
    /**
     * rp
     */
    public static final String RP = "rp";

    /**
     * pageSize
     */
    public static final String PAGESIZE = "pageSize";

    /**
     * pageNo
     */
    public static final String PAGENO = "pageNo";

    /**
     * 
     * total
     */
    public static final String TOTAL = "total";

    /**
     * 
     * pageCount
     */
    public static final String PAGECOUNT = "pageCount";

    /**
     * 
     * list
     */
    public static final String LIST = "list";

    /**
     * 
     * page
     */
    public static final String PAGE = "page";

    /**
     * query
     */
    public static final String QUERY = "query";

    /**
     * success
     */
    public static final String SUCCESS = "success";

    /**
     * 
     * procDefNameQueryInfo
     */
    public static final String PROCDEFNAMEQUERYINFO = "procDefNameQueryInfo";

    /**
     * taskNameQueryInfo
     */
    public static final String TASKNAMEQUERYINFO = "taskNameQueryInfo";

    /**
     * data
     */
    public static final String DATA = "data";

    /**
     * 
     * keys
     */
    public static final String KEYS = "keys";

    /**
     * taskName
     */
    public static final String TASKNAME = "taskName";

    /**
     * wtId
     */
    public static final String WTID = "wtId";

    /**
     * taskDefKey
     */
    public static final String TASKDEFKEY = "taskDefKey";

    /**
     * doid
     */
    public static final String DOID = "doId";

    /**
     * devName
     */
    public static final String DEVNAME = "devName";
    /**
     * devType
     */
    public static final String DEVTYPE = "devType";
    /**
     * deviceName
     */
    public static final String DEVICENAME = "deviceName";

    /**
     * devisrun
     */
    public static final String DEVISRUN = "devIsrun";

    /**
     * cerUrl
     */
    public static final String CERURL = "cerUrl";

}
