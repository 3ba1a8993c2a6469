/*
 * Requests alarm counts and paged alarm lists for maintenance stations, and keeps the count
 * badges, empty-state views and pull-to-refresh layout in step with the replies. Count replies go
 * to HandleLimitNumReturn or HandleInefficentNumReturn. When itemType is 1 they fill per-station
 * counts. Otherwise they go to parseAlarmNumInfo, which works out the total and the page count,
 * then either shows the empty state or calls requestAlarmInfo for the current page.
 * requestAlarmInfo builds a parameter map and sends one of three AlarmMgrImpl requests, with
 * replies coming back through mHandler. A count of Integer.MIN_VALUE is always read as zero, and
 * shown counts are capped at "99+".
 */
package com.altania.wapp.ui.maintain;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.alarmmgr.NewAlarmAdapter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 站列表信息
 * 
 * */
public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener, StationListPopupWindow.OnSelectFinish
{
    /**
     * Used as the context for the Toast shown when a count reply is not an AlarmNumInfo.
     */
    private Context mContext;
    
    // 站列表
    private List<MiantainStationList.ItemEntity> mStationInfos;
    
    // 自定义弹出框
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Counts limit-alarm count replies handled while itemType is 1. Per-station updates stop once
     * it reaches the size of mStationInfos.
     */
    private int limitWarningCount = 0;
    
    /**
     * Same role as limitWarningCount, but for inefficient-alarm count replies.
     */
    private int inefficentWarningCount = 0;
    
    /**
     * Made visible whenever there is nothing to list (zero total, error reply or a failed send),
     * and hidden before a page is requested.
     */
    private RelativeLayout emptyContainer;
    
    /**
     * Always set to ic_lv_empty_tips when the empty state is shown.
     */
    private ImageView emptyNoticeImage;
    
    /**
     * Shows no_data_notice for the inefficient list or error paths, and no_alarm otherwise.
     */
    private TextView emptyNoticeText;
    
    /**
     * Backing lists for the adapter, one for each list type. Each empty path clears one of them
     * and hands it to mAlarmAdapter so the list shows no rows.
     */
    private List<AlarmmgrListActivity.AdapterEntity> limitDatas, inefficientDatas, deviceDatas;
    
    /**
     * Every empty or failure path finishes its refresh with alarmListPostDelayRefreshComplete and
     * sets its mode to REFRESH.
     */
    private PtrClassicFrameLayout ptrFrameLayoutAlarm;
    
    /**
     * Receives one of the three data lists through setData.
     */
    private NewAlarmAdapter mAlarmAdapter;
    
    /**
     * Read only in requestAlarmInfo: with value 3 and a positive mAlarmStartTime, the start time
     * is added to the request.
     */
    private int type = 0;
    
    //告警级别Type
    private int alarmLevel = 4;
    
    /**
     * Its request methods return false when the request could not be issued. On false,
     * requestAlarmInfo shows the empty state itself.
     */
    private AlarmMgrImpl alarmMgr;
    
    //告警的总数量
    private int mTotalAlarmNum = 0;
    
    //总页数
    private int mTotalPageNumber = 0;
    
    //当前页码
    private int mCurrentPageNumber = 1;
    
    //列表项目类型：1：默认告警    2：限制告警   3：能效变差告警
    private int itemType = 1;
    
    //告警数量对象
    private AlarmNumInfo mAlarmNumInfo = new AlarmNumInfo();
    
    //告警级别列表
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    
    //限制告警级别列表
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLimitLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    
    //风险告警级别列表
    private List<AlarmFilterPopupWindow.AlarmItem> alarmRiskLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    
    //告警类型列表
    private List<AlarmFilterPopupWindow.AlarmItem> alarmTypeList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    
    //告警筛选起始时间，大于0时才作为请求参数
    private long mAlarmStartTime = 0;
    
    /**
     * Its text is sent as the "name" filter, only on the ATeSi server variant and only when not
     * empty.
     */
    private EditText etAlarmSearch;
    
    /**
     * When true, the inefficient-alarm request also asks for the devNote field.
     */
    private boolean isNewVersion = false;
    
    /**
     * Stores the counts, refreshes badge numbers on the ATeSi variant, and takes the total for the
     * current alarmLevel. It then computes pages of 50 and either shows the empty state or
     * requests the current page. Example: alarmLevel 4 with counts 70, 40 and 10 gives a total of
     * 120 and 3 pages, then calls requestAlarmInfo.
     */
    private void parseAlarmNumInfo(AlarmNumInfo alarmNumInfo, int listType)
    {
        // Kept in the field so setTitleNum builds its titles from the latest counts.
        mAlarmNumInfo = alarmNumInfo;
        //刷新告警各级别数量；
        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
        	int importantWarningNum = mAlarmNumInfo.getImportantWarningNum();	//重要告警数量
        	int comWarningNum = mAlarmNumInfo.getCommonWarningNum(); //次要告警
        	int tipsWarningNum = mAlarmNumInfo.getTipsWarningNum();		//提示告警
        	
        	// Integer.MIN_VALUE marks a missing count. It is zeroed before the sum, so important
        	// MIN_VALUE, common 5 and tips 3 sum to 8 instead of wrapping to a large negative
        	// number.
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		importantWarningNum = 0;
        	}
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		comWarningNum = 0;
        	}
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		tipsWarningNum = 0;
        	}
        	
        	int allwarningNum = importantWarningNum + comWarningNum + tipsWarningNum;
        	
            // In each level list, index 0 holds the total, then important, common and tips at
            // indexes 1 to 3. alarmTypeList index 0, 1 or 2 holds the total for list type 1, 2 or
            // 5. The lists must already hold these items, or get() throws.
            switch (listType)
            {
            	//默认告警
                case 1:
                	
                	// Capping example: a total of 150 shows "99+", while 42 shows "42".
                	alarmLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                    break;
                    
                //风险告警	
                case 5:
                	
                	alarmRiskLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmRiskLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmRiskLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmRiskLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(2).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum); 
                    break;
                    
                //限制告警	    
                case 2:
                	
                	alarmLimitLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmLimitLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmLimitLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmLimitLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(1).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum); 
                    break;
                // List type 3 (inefficient) lands here, so its badges are not changed.
                default:
                    break;
            }
        	
        }
        
        // Levels 1 to 3 take the single raw count. A Integer.MIN_VALUE count from these branches
        // is zeroed later, at the check after the chain.
        if (alarmLevel ==1) {
            mTotalAlarmNum = alarmNumInfo.getImportantWarningNum();
        }
        else if (alarmLevel ==2) {
        	mTotalAlarmNum = alarmNumInfo.getCommonWarningNum();
        }
        else if (alarmLevel ==3) {
        	mTotalAlarmNum = alarmNumInfo.getTipsWarningNum();
        }
        else if (alarmLevel ==4) {
        	// Level 4 means all levels: the three counts are zeroed when missing and then summed.
        	int importantWarningNum = alarmNumInfo.getImportantWarningNum();	//重要告警数量
        	int comWarningNum = alarmNumInfo.getCommonWarningNum(); //次要告警
        	int tipsWarningNum = alarmNumInfo.getTipsWarningNum();		//提示告警
        	
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		importantWarningNum = 0;
        	}
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		comWarningNum = 0;
        	}
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		tipsWarningNum = 0;
        	}
        	
        	mTotalAlarmNum = importantWarningNum + comWarningNum + tipsWarningNum;
        	
        }
        else {
        	// Any level outside 1 to 4 gives zero, which leads to the empty state below.
        	mTotalAlarmNum = 0;
        }
        // Catches a missing count coming from the single-level branches above.
        if(mTotalAlarmNum == Integer.MIN_VALUE)
        {
        	mTotalAlarmNum = 0;
        }
       
        //计算总页数
        mTotalPageNumber = (mTotalAlarmNum / 50);
        // Rounds the page count up. 120 gives 2 from the division plus 1 for the remainder 20, so
        // 3 pages, while exactly 100 stays at 2.
        if (0 != (mTotalAlarmNum % 50))
        {
            mTotalPageNumber++;
        }

        // With nothing to list, no request is sent. The page goes back to 1, the progress dialog
        // is closed and the refresh is finished here, because no reply will arrive to do it.
        if (0 == mTotalAlarmNum)
        {
        	mCurrentPageNumber = 1;
        	/* 无告警数据时，刷新站列表信息 */
        	emptyContainer.setVisibility(View.VISIBLE);
        	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
        	// The inefficient list (itemType 3) shows the generic no-data text instead of the
        	// no-alarm text.
        	if(itemType == 3) {
        		emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
        	} else {
        		emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
        	}
        	
        	limitDatas.clear();
        	mAlarmAdapter.setData(limitDatas);
        	if (mCustomProgressDialogManager != null)
            {
                mCustomProgressDialogManager.dismiss();
            }
        	alarmListPostDelayRefreshComplete();
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        }
        else {
            emptyContainer.setVisibility(View.GONE);
        	// The current page is requested with the same list type and level. The reply is
        	// handled elsewhere through mHandler.
        	requestAlarmInfo(listType, alarmLevel);
        }
    }
    
    /**
     * Sets a label plus a count in parentheses for level type 1, 2, 3 or 4, using the counts last
     * stored in mAlarmNumInfo. Example: type 1 with 150 important alarms gives major_alarm
     * followed by "(99+)". Any other type leaves the title as an empty string.
     */
    private void setTitleNum(int type, TextView view) {
        String title = "";
        if (type == 4) {
            title = getString(R.string.all_alarm2);
        }
        else if (type == 1) {
            title = getString(R.string.major_alarm);
        }
        else if (type == 2) {
            title = getString(R.string.minor_alarm);
        }
        else if (type == 3){
            title = getString(R.string.suggestion_alarm);
        }

        int importantWarningNum = mAlarmNumInfo.getImportantWarningNum();	//重要告警数量
    	int comWarningNum = mAlarmNumInfo.getCommonWarningNum(); //次要告警
    	int tipsWarningNum = mAlarmNumInfo.getTipsWarningNum();		//提示告警
        if (type == 1) {
        	// A missing count shows as "(0)", not as the raw sentinel.
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( importantWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(importantWarningNum) + ")";
            }
        }
        else if (type == 2) {
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( comWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(comWarningNum) + ")";
            }
        }
        else if (type == 3){
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( tipsWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(tipsWarningNum) + ")";
            }
        }
        	//全部告警
        	else if(type == 4){
        		int total = 0;
        		// Each missing count is zeroed before adding. Example: 60 + 30 + 20 = 110, which
        		// shows "(99+)".
        		total = (importantWarningNum == Integer.MIN_VALUE ? 0 : importantWarningNum ) 
        				+ (comWarningNum == Integer.MIN_VALUE ? 0 : comWarningNum)
        				+ (tipsWarningNum == Integer.MIN_VALUE ? 0 : tipsWarningNum);
        		if(total > 99){
        			title += "(99+)";
        		}else{
        			title = title + "(" + total + ")";
        		}
        	}

        view.setText(title);
    }
    
   /**
    * When itemType is 1, each reply carries one station's inefficient-alarm counts, written into
    * that station's entry. Otherwise the reply carries total counts for the inefficient list: an
    * error reply shows the empty state, and a successful reply tagged 11 goes to parseAlarmNumInfo
    * as list type 3.
    */
   private void HandleInefficentNumReturn(Object msg)
    {
        if (1 == itemType) {
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                // The counter guard stops updates once as many replies as stations have been
                // counted.
                if (alarmNumInfo != null && inefficentWarningCount < mStationInfos.size()) {
                    ServerRet ret = alarmNumInfo.getRetCode();
                    if (ServerRet.OK == ret) { // 请求获取告警数成功
                        // 按返回消息中的站点序号更新该站的告警数量
                        MiantainStationList.ItemEntity entity = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                        entity.inefficientAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        entity.inefficientAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        entity.inefficientAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        entity.inefficientAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());
                        handleAlarmNumBack(entity);
                    }
                }

            }
            // Incremented for every reply in this mode, including failed or unexpected ones, so
            // the guard counts replies rather than successes.
            inefficentWarningCount++;
        }
        else {
            //解析返回数据
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                ServerRet ret = alarmNumInfo.getRetCode();
                // A failed count reply ends the load: the list is cleared, the empty state is
                // shown with no_data_notice, and the page is reset to 1.
                if (ServerRet.OK != ret) {
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    /* 无告警数据时，刷新站列表信息 */
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else {
                    // Only a successful reply whose message what is 11 moves on to the page
                    // request. Other successful replies leave the UI as it is.
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11) {
                        parseAlarmNumInfo(alarmNumInfo, 3);
                    }
                }
            }
            else {
                // A reply that is not an AlarmNumInfo also ends the load. The unknownTarget toast
                // is shown as well as the empty state.
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                /* 无告警数据时，刷新站列表信息 */
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
        
    }
    /**
     * Mirrors HandleInefficentNumReturn for limit alarms. It writes the limit fields of a station
     * entry when itemType is 1, and otherwise passes list type 2 to parseAlarmNumInfo. Its empty
     * state uses the no_alarm text.
     */
    private void HandleLimitNumReturn(Object msg)
    {
        if (1 == itemType) {
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;

                if (alarmNumInfo != null && limitWarningCount < mStationInfos.size()) {
                    ServerRet ret = alarmNumInfo.getRetCode();
                    if (ServerRet.OK == ret) { // 请求获取告警数成功
                        // 按返回消息中的站点序号更新该站的告警数量
                        MiantainStationList.ItemEntity entity = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                        entity.limitAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        entity.limitAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        entity.limitAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        entity.limitAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());
                        handleAlarmNumBack(entity);
                    }

                }
            }
            limitWarningCount++;
        }
        else {
            //解析返回数据
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                ServerRet ret = alarmNumInfo.getRetCode();
                // On an error reply the limit list is cleared and the empty state shows no_alarm.
                // The page resets to 1, so the next load starts from the first page.
                if (ServerRet.OK != ret) {
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    /* 无告警数据时，刷新站列表信息 */
                    limitDatas.clear();
                    mAlarmAdapter.setData(limitDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                	mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else {
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11) {
                        parseAlarmNumInfo(alarmNumInfo, 2);
                    }
                }
            }
            else {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                /* 无告警数据时，刷新站列表信息 */
                limitDatas.clear();
                mAlarmAdapter.setData(limitDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
    /**
     * Converts a raw count to badge text. Integer.MIN_VALUE gives "0", values above 99 give "99+",
     * and any other value, negatives included, is printed as it is.
     */
    private String handleAlarmNum(int alarmNum) {
    	if(alarmNum == Integer.MIN_VALUE)
    	{
    		alarmNum = 0;
    	}
    	
    	if(alarmNum == Integer.MIN_VALUE)
    	{
    		return "0";
    	}
        else if (alarmNum > 99) {
            return "99+";
        }
        else {
            return String.valueOf(alarmNum);
        }
    }

    /**
     * 请求告警信息消息
     * 
     * @param listType
     *            ： 1： 默认告警列表 2：限制告警列表 3： 能效变差告警列表 5：风险告警列表
     */
    private void requestAlarmInfo(int listType, int alarmLevel)
    {        		
    	// The page size of 50 sent here matches the divisor parseAlarmNumInfo uses to compute
    	// mTotalPageNumber.
    	Log.d("MiantainStationListActivity",
                "requestAlarmInfo: mAlarmLevel=" + alarmLevel + ", currentPageNumber=" + mCurrentPageNumber
                        + ", mPageSize=50");
        
        Map<String, String> paramsMap = new HashMap<String, String>();
        // This address serves list types 1, 2 and 5. List type 3 uses a separate address taken
        // from LocalData.
        String xmppIp = SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.APP_ALARM_MAN);
        paramsMap.put("pageNumber", String.valueOf(mCurrentPageNumber));
        paramsMap.put("pageSize", String.valueOf(50));
        paramsMap.put("userName", LocalData.getInstance().getLoginUserName()); //用户登录名，用于权限验证及日志记录
        paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
        // Level 4 is sent as an empty string, which the existing comment says means all levels.
        // Levels 1 to 3 are sent as their number.
        if(4 == alarmLevel)
        {
        	paramsMap.put("alarmLevel","");	//表示所有级别告警
        }
        else
        {
        	paramsMap.put("alarmLevel",String.valueOf(alarmLevel)); //增加关键字告警等级
        }
        // The name filter and the start-time filter are added only on the ATeSi server variant.
        if(SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
        	if (!TextUtils.isEmpty(etAlarmSearch.getText().toString())){
        		paramsMap.put("name", etAlarmSearch.getText().toString());
        	}
        	//如果筛选时间大于0s，则传时间
        	if(mAlarmStartTime > 0 && type == 3)
        	{
        		paramsMap.put("startTime", String.valueOf(mAlarmStartTime));
        	}
        }
        
        if ( listType == 1)
        {
        	// When is630Node() is true, the default list adds AlarmType "2". The risk list adds
        	// "15" in the same way.
        	if(is630Node())	//630节点时按告警类型过滤
            {
            	paramsMap.put("AlarmType", "2");
            }
            // A false return means no reply will come. The dialog is closed and the empty state
            // set here, and the page is reset to 1.
            if(!alarmMgr.requestAlarmInfo(mHandler, xmppIp, paramsMap))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	deviceDatas.clear();
            	mAlarmAdapter.setData(deviceDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        }
        else if ( listType == 2)
        {
            // Uses the same parameter map as the default list, with an extra null argument.
            if(!alarmMgr.requestLimitAlarmInfo(mHandler,xmppIp, paramsMap, null))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	limitDatas.clear();
            	mAlarmAdapter.setData(limitDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
            
        }
        else if (listType == 3)
        {
        	
        	// The inefficient request drops all shared parameters, including pageNumber, pageSize
        	// and the search filters. It uses its own keys: page, rp, alarmType and state.
        	paramsMap.clear();
            paramsMap.put("sid", "");
            paramsMap.put("page", String.valueOf(mCurrentPageNumber));
            paramsMap.put("rp", String.valueOf(50));
            paramsMap.put("alarmType", "behindAlarm");
            paramsMap.put("state", String.valueOf(0));
            // isNewVersion decides whether devNote is added to the requested field list.
            if(isNewVersion)
            {
            	paramsMap.put("fieldNameList", "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId,devNote");
            }
            else
            {
            	paramsMap.put("fieldNameList", "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId");
            }
            
            if(4 == alarmLevel)
            {
            	paramsMap.put("alarmLevel","");	//表示所有级别告警
            }
            else
            {
                paramsMap.put("alarmLevel",String.valueOf(alarmLevel)); //增加关键字告警等级
            }
            
            // userName is added only when the server version compares at or above the given
            // version string. If the comparison throws, the trace is printed and the request is
            // still sent without userName.
            try
            {
				if(Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV710V200R005C00SPC530") >= 0)
				{
				   paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
				}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            
            // The inefficient list is fetched from the address returned by getXmppAppKpiIp rather
            // than the alarm-management IP.
            String iotServer = LocalData.getInstance().getXmppAppKpiIp(null);
            boolean reqResult = alarmMgr.requestInefficientAlarmInfo(mHandler,iotServer, paramsMap,null);
            // The map is cleared as soon as the call returns, whether or not the request was
            // issued.
            paramsMap.clear();
            if(!reqResult)
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	inefficientDatas.clear();
            	mAlarmAdapter.setData(inefficientDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        	
        }
        else if (listType == 5)
        {
        	// The risk list uses the same requestAlarmInfo call as the default list and differs
        	// only in the AlarmType value added for 630 nodes.
        	if(is630Node())	//630节点时按告警类型过滤
            {
            	paramsMap.put("AlarmType", "15");
            }
            if(!alarmMgr.requestAlarmInfo(mHandler, xmppIp, paramsMap))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	deviceDatas.clear();
            	mAlarmAdapter.setData(deviceDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        }
    }
}
