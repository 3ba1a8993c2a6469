/*
 * Maps each defect-related request to three things: the class that parses its reply, a numeric
 * message type and a path suffix. Callers pick a constant, use getSuffix to address the request
 * and createRetMsgObj to get a fresh reply object whose parseJson then reads the response. Several
 * requests share a reply class, such as DefectCommitResult, so the class alone does not identify
 * the request.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.business.defect.bean.DefectDeleteResult;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.DefectLevel;
import com.altania.wapp.business.defect.bean.DefectNumber;
import com.altania.wapp.business.defect.bean.DefectWorkFlowList;
import com.altania.wapp.business.defect.manager.DefectUserDataBuider;
import com.altania.wapp.platform.logmgr.Log;

public enum DefectReqType
{
	/**
	 * Each code from 1501 to 1525 appears exactly once but not in declaration order (1506 follows
	 * 1508), so finding a constant by code needs a search, not the ordinal.
	 */
	DEFECT_NUM(DefectNumber.class, 1501, "defect/defectCount"), //缺陷数
	DEFECT_HISTORY_LIST(DefectHistoryList.class, 1502, "defect/listDefect"), //历史缺陷列表
	DEFECT_LEVEL(DefectLevel.class, 1503, "dictionary/listField"), //获取故障缺陷等级
	DEFECT_WORK_FLOW(DefectWorkFlowList.class, 1504, "workflow/getDefectCirculateView"), //获取缺陷流程信息
	DEFECT_COMMIT(DefectCommitResult.class, 1505, "workflow/completeDefect"), //提交工单信息
	DEFECT_WORKER(UserList.class, 1507, "staff/staffList"), //选取人员信息
	DEVICE_LOCATION(DeviceTree.class, 1508, "am/listLocation"), //设备区域树形列表
	ATTACHMENT_PATH(AttachmentPath.class, 1506, "defect/getAttachmentFile"), //获取图片
	CAOGAO_START(DefectCommitResult.class, 1510, "defect/startWorkFlow"), //在草稿箱中提交工单信息
	DEFECT_HAND_OVER(DefectCommitResult.class, 1511, "workflow/handoverTask"), //移交工单信息
	DEFECT_REJECT(DefectCommitResult.class, 1512, "workflow/rejectDefect"), //驳回工单信息
	DEFECT_DELETE_CAOGAO( DefectCommitResult.class, 1513, "defect/deleteDefect"), //草稿箱删除工单信息
	DEVICE_LIST(DeviceList.class, 1509, "am/listDevice"), //设备列表
	SAVE_NEW_DEFECT(SaveNewDefectRet.class, 1514, "defect/saveNewDefect"), //保存草稿
	UPLOAD_PIC(UploadAttachmentRet.class, 1515, "defect/uploadAttachmentFile"), //上传图片
	DEFECT_DETAIL(DefectDetail.class, 1516, "defect/getDefect"), //获取缺陷单详情
	DEVICE_TYPE(DeviceTypeList.class, 1517, "devType/listDevType"), //设备类型列表
	DEFECT_REASON(DefectReason.class,1518,"defectReason/listField"), //故障原因
	DEVICE_MODEL(DeviceModel.class, 1519, "am/getDeviceByID"), //设备型号
	UPDATE_DEFECT(SaveNewDefectRet.class, 1520, "defect/updateDefect"), //更新缺陷
	/**
	 * This suffix alone ends in ".do".
	 */
	ATTACH_DOWNLOAD(DefectCommitResult.class, 1521, "defect/downloadAttachement.do"),  //下载附件
	ATTACH_DELETE(DefectDeleteResult.class, 1522, "defect/newFaultAndDeletePic"), //删除暂存文件
	GET_BEST_SUITABLE_ASSIAN(BestSuitableAssianBean.class, 1523, "workflow/getBestSuitableAssign"), //匹配合适的人员
	GET_LIST_PROCESS_RUNING(ListProcessRuningBean.class, 1524, "workflow/listProcessRuning"), //返回流程运行状态
	GET_PARAM_GETINFO(DefectParamInfoBean.class, 1525, "param/getInfo"); //获取服务器地址
	public static final String TAG = "DefectReqType";
	private final Class<?> mRetClass;
	
	private final int mAppMsgType;
	
	private final String mSuffix;
	
    DefectReqType(Class<?> retClass, int appMsgType, String suffix)
	{
		mRetClass = retClass;
		mAppMsgType = appMsgType;
		mSuffix = suffix;
	} 
	
	public Class<?> getRetClass()
	{
		return mRetClass;
	}
	
	public String getSuffix(){
		return mSuffix;
	}
	
	/**
	 * Creates a new instance of the reply class through its no-argument constructor on every call,
	 * so each request gets its own object. If the class cannot be instantiated or the constructor
	 * is not accessible, the error is logged and null is returned, so callers must check for null.
	 * The cast assumes the class extends DefectUserDataBuider; otherwise a ClassCastException
	 * escapes.
	 */
	public static DefectUserDataBuider createRetMsgObj(DefectReqType reqType)
	{
		DefectUserDataBuider obj = null;
		try
		{
			obj = (DefectUserDataBuider) reqType.mRetClass.newInstance();
		}
		catch (InstantiationException e)
		{
			Log.e(TAG, "Exception", e);
		}
		catch (IllegalAccessException e)
		{
			Log.e(TAG, "Exception", e);
		}
		
		return obj;
	}

	public int getAppMsgType() {
		return mAppMsgType;
	}
}
