/*
 * Declares the contract for the defect (fault work-order) manager: the relative server paths for
 * attachment upload and download, saving, listing, updating and deleting defects, workflow steps
 * such as reject, handover and complete, and device, staff and dictionary lookups, plus four
 * abstract methods. Implementations supply init and waitInitialized, a single request entry point,
 * and cancelAllTask. The interface itself sets no call order among these methods.
 */
package com.altania.wapp.business.defect.manager;

import android.os.Handler;

import com.altania.wapp.business.defect.DefectReqType;

import java.util.Map;

/**
 * Every request goes through requestDefectInfo, which takes a DefectReqType tag, a path such as
 * one of the constants below, a map of string parameters and an Android Handler for the UI side.
 * None of the paths has a leading slash, and only URL_GET_ATTACH ends in ".do".
 */
public interface IDefectMgr {

	/**
	 * 上传图片
	 */
	public final static String URL_UPLOAD_ATTACHMENT = "defect/uploadAttachmentFile";

	/**
	 * 获取缺陷类型
	 */
	public final static String URL_GET_DEFECT_TYPE = "dictionary/listField";

	/**
	 * 保存新的故障缺陷
	 */
	public final static String URL_SAVE_NEW_DEFECT = "defect/saveNewDefect";

	/**
	 * 获取 缺陷概要报表
	 */
	public final static String URL_GET_DEFECT_NUM = "defect/defectCount";

	/**
	 * 获取缺陷列表
	 */
	public final static String URL_GET_DEFECT_LIST = "defect/listDefect";

	/**
	 * 获取缺陷详情
	 */
	public final static String URL_GET_DEFECT_DETAIL = "defect/getDefect";

	/**
	 * 更新确认故障结果
	 */
	public final static String URL_UPDATE_DEFECT = "defect/updateDefect";

	/**
	 * 下载图片
	 */
	public final static String URL_DOWNLOAD_ATTACHMENT = "defect/getAttachmentFile";

	/**
	 * 故障工单查询-工作流信息
	 */
	public final static String URL_GET_DEFECT_WORK_FLOW = "workflow/getDefectCirculateView";

	/**
	 * 查询故障工单进行中的流程
	 */
	public final static String URL_GET_LIST_PROCESS_RUNING = "workflow/listProcessRuning";

	/**
	 * 根据用户Id查询员工列表 安责人
	 */
	public final static String URL_GET_USERS = "staff/staffList";

	/**
	 * 拒绝
	 */
	public final static String URL_GET_REJECT = "workflow/rejectDefect";

	/**
	 * 故障工单转派
	 */
	public final static String URL_GET_HANDOVER = "workflow/handoverTask";

	/**
	 * 故障工单填报-查询驳回理由
	 */
	public final static String URL_GET_DEFECT_REASON = "defectReason/listField";

	/**
	 * 故障工单填报-工单填报完成接口
	 */
	public final static String URL_GET_DEFECT_COMMIT_RESULT = "workflow/completeDefect";

	/**
	 * 故障工单填报-查询资产信息
	 */
	public final static String URL_GET_DEVICES_INFO = "am/listDevice";

	/**
	 * 故障工单填报-查询包含拓扑关系的区域分布树
	 */
	public final static String URL_GET_DEVICES_TREE = "am/listLocation";

	/**
	 * 故障工单填报-获取资产详情
	 */
	public final static String URL_GET_DEFECT_MODEL = "am/getDeviceByID";

	/**
	 * 故障工单填报-开始流程接口
	 */
	public final static String URL_GET_CAOGAO_START = "defect/startWorkFlow";

	/**
	 * 故障工单填报-删除草稿
	 */
	public final static String URL_GET_DELETE_CAOGAO = "defect/deleteDefect";

	/**
	 * 故障工单填报-删除图片
	 */
	public final static String URL_GET_DELETE = "defect/newFaultAndDeletePic";

	/**
	 * 填报-公司查询
	 */
	public final static String URL_PARAM_GETINFO = "param/getInfo";

	/**
	 * 填报-设备型号
	 */
	public final static String URL_GET_DEVICE_TYPE = "devType/listDevType";

	/**
	 * 人员（或组）的派单 - 获取最高优先级的人员（或组）
	 */
	public final static String URL_GET_BEST_SUITABLE_ASSIGN = "workflow/getBestSuitableAssign";

	/**
	 * 下载图片
	 */
	public final static String URL_GET_ATTACH = "defect/downloadAttachement.do";

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 等待初始化成功
	 */
	public abstract void waitInitialized();

	/**
	 * 请求基本信息
	 * 
	 * @param reqType
	 *            请求type
	 * @param uiHandler
	 *            handler
	 * @param reqUrl
	 *            请求路径
	 * @param args
	 *            参数
	 */
	public abstract boolean requestDefectInfo(DefectReqType reqType, Handler uiHandler, String reqUrl,
			Map<String, String> args);

	/**
	 * 取消所有缺陷相关任务
	 */
	public abstract void cancelAllTask();
}
