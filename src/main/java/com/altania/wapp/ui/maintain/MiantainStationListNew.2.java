/*
 * Turns server replies about alarms into list rows and per-station alarm counts, and drives a
 * pull-to-refresh alarm screen with four title buttons. The three parse methods fill limitDatas,
 * deviceDatas or riskAlarmDatas, clearing the list first when mCurrentPageNumber is 1, and then
 * call handlePage. handlePage chooses which list the shared NewAlarmAdapter shows from itemType,
 * type, alarmType and the server variety, sets the refresh mode from the page counters and redraws
 * the button titles. The count handlers either write counts into station entries, found through
 * the reply's arg1 and pushed on by handleAlarmNumBack, or pass the reply to parseAlarmNumInfo. On
 * failure they reset the screen to its empty state.
 */
package com.altania.wapp.ui.maintain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.LimitAlarmInfo;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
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
import java.util.List;

public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener,
        StationListPopupWindow.OnSelectFinish
{
    private Context mContext;
    
    /**
     * Adapter for the station rows; handleAlarmNumBack hands it either mStationInfos or
     * searchList.
     */
    private StationAdapter stationListAdapter;
    
    private PtrClassicFrameLayout ptrFrameLayoutAlarm;
    
    private TextView firstButton;
    
    private TextView secondButton;
    
    private TextView thirdButton;
    
    private TextView forthButton;
    
    /**
     * Full station list; its size limits how many count replies HandleDeviceNumReturn and
     * HandleRiskNumReturn apply.
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;
    
    /**
     * Stations matching a search; handleAlarmNumBack copies new counts into the matching entry and
     * then shows this list instead of mStationInfos.
     */
    private List<MiantainStationList.ItemEntity> searchList;
    
    /**
     * Rows from parseAlarmList(AlarmList), shown by handlePage when type is 0, or when type is 3
     * and alarmType is 1.
     */
    private List<AlarmmgrListActivity.AdapterEntity> deviceDatas;
    
    /**
     * Rows from parseAlarmList(LimitAlarmList), shown for type 1, for type 3 with alarmType 2, and
     * for type 2 on the non-isATeSiVersion path.
     */
    private List<AlarmmgrListActivity.AdapterEntity> limitDatas;
    
    /**
     * Rows from parseRiskAlarmList, shown by handlePage only on the isATeSiVersion path, for type
     * 2 or for type 3 with alarmType 5.
     */
    private List<AlarmmgrListActivity.AdapterEntity> riskAlarmDatas;
    
    private List<AlarmmgrListActivity.AdapterEntity> inefficientDatas;
    
    private NewAlarmAdapter mAlarmAdapter;
    
    /**
     * Counts AlarmNumInfo replies seen by HandleDeviceNumReturn in itemType 1 mode; once it
     * reaches mStationInfos.size(), further replies still add to it but are no longer written into
     * entries.
     */
    private int deviceWarningCount = 0;
    
    /**
     * Same counter for HandleRiskNumReturn, checked against mStationInfos.size() in the same way.
     */
    private int riskEarlyWarningCount = 0;
    
    /**
     * Chooses which list handlePage binds and which title numbers setAllButtonStr sets; handlePage
     * acts on 0 to 3.
     */
    private int type = 0;
    
    /**
     * Copied into every parsed row's mAlarmType; when it is 5 the rows also get a levelName, and
     * under type 3 it picks the list handlePage shows (1, 2 or 5).
     */
    private int alarmType = 1;
    
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Total pages reported for the current query; handlePage compares it with mCurrentPageNumber
     * to decide whether loading more is allowed.
     */
    private int mTotalPageNumber = 0;
    
    /**
     * Starts at 1; a page-1 reply clears the target list before appending, so later pages add to
     * the rows already loaded. The error paths set it back to 1.
     */
    private int mCurrentPageNumber = 1;
    
    /**
     * Mode of the screen: 1 writes count replies into station entries, 2 binds one of the alarm
     * lists, 3 binds inefficientDatas and uses the no-data notice.
     */
    private int itemType = 1;
    
    private RelativeLayout emptyContainer;
    
    private ImageView emptyNoticeImage;
    
    private TextView emptyNoticeText;
    
    /**
     * Selects the title-number pattern in setAllButtonStr; 21, 31, 41 and 51 are handled, and any
     * other value leaves the titles unchanged.
     */
    private int whichButton = 21;
    
    /**
     * Level names indexed by severity id; the parse methods read itemName at the row's level index
     * when alarmType is 5.
     */
    private List<AlarmFilterPopupWindow.AlarmItem> alarmRiskLevelList = new ArrayList<>();
    
    /**
     * Builds rows from a limit-alarm reply into limitDatas. A null reply returns at once, and an
     * OK reply whose info array is null returns before handlePage runs, so neither the refresh
     * indicator nor the refresh mode changes for it.
     */
    public void parseAlarmList(LimitAlarmList limitAlarmList)
    {
        if (limitAlarmList == null)
        {
            return;
        }
        ServerRet serverRet = limitAlarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                // Page 1 starts a new list; later pages add to the rows already in limitDatas.
                if (mCurrentPageNumber == 1)
                {
                    limitDatas.clear();
                }
                
                LimitAlarmInfo[] LimitAlarmInfomationList = limitAlarmList.getAlarmInfos();
                
                if (LimitAlarmInfomationList == null)
                {
                    return;
                }

                for (LimitAlarmInfo info : LimitAlarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    deviceWarningEntity.status = info.getCheckStatus();
                    // Raised and clear times both go through the same Utils formatter, so the two
                    // timestamps are shown in one format.
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    // Rows are tagged with the current alarmType rather than a value from the
                    // reply, so they follow whatever mode was active when the reply came in.
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.belongInterval = info.getBelongInterval();
                    deviceWarningEntity.clearTime = Utils.getFormatTimeYYMMDDHHmmss2(info.getClearTime());
                    deviceWarningEntity.causeReason = info.getCauseReason();
                    deviceWarningEntity.haveResumeDate = info.getHaveClearTime();
                    
                    limitDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                // Any non-OK code empties the lists through handleDefault, and then still reaches
                // handlePage below.
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // Runs after both the OK branch and the error branch, so paging mode and button titles are
        // updated on every reply that gets this far.
        handlePage();
    }
    
    /**
     * Same flow as the limit version, but builds rows from AlarmInfo into deviceDatas and also
     * fills alarm id, resume date and, for alarmType 5, a level name.
     */
    private void parseAlarmList(AlarmList alarmList)
    {
        if (alarmList == null)
        {
            return;
        }
        ServerRet serverRet = alarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                if (mCurrentPageNumber == 1)
                {
                    deviceDatas.clear();
                }
                
                AlarmInfo[] alarmInfomationList = alarmList.getAlarmInfos();
                
                if (alarmInfomationList == null)
                {
                    return;
                }

                for (AlarmInfo info : alarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.status = info.getCheckStatus();
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    // This second assignment to mAlarmDev replaces the String.valueOf result set
                    // above, so the row keeps the value returned by getAlarmDev.
                    deviceWarningEntity.mAlarmDev = info.getAlarmDev();
                    deviceWarningEntity.mAlarmId = info.getAlarmId();
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(info.getmResumeDate());
                    deviceWarningEntity.haveResumeDate = info.isHaveResumeDate();
                    
                    // risk early warnings carry a level name looked up by severity
                    if (alarmType == 5)
                    {
                        // The severity id is used as a list index. For example, level 2 with four
                        // known levels takes the name at index 2, while level 4 fails the size
                        // check and levelName stays unset.
                        int deviceType = deviceWarningEntity.level;
                        if (deviceType < alarmRiskLevelList.size())
                        {
                            deviceWarningEntity.levelName = alarmRiskLevelList.get(deviceType).itemName;
                        }
                    }
                    
                    deviceDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // Binding and paging are handled in one place for all three parse methods.
        handlePage();
    }
    
    /**
     * Identical row building to parseAlarmList(AlarmList), except that rows go into
     * riskAlarmDatas, which handlePage binds for type 2 or for type 3 with alarmType 5 on the
     * isATeSiVersion path.
     */
    private void parseRiskAlarmList(AlarmList alarmList)
    {
        if (alarmList == null)
        {
            return;
        }
        ServerRet serverRet = alarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                if (mCurrentPageNumber == 1)
                {
                    riskAlarmDatas.clear();
                }
                
                AlarmInfo[] alarmInfomationList = alarmList.getAlarmInfos();
                
                if (alarmInfomationList == null)
                {
                    return;
                }
                
                for (AlarmInfo info : alarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.status = info.getCheckStatus();
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    deviceWarningEntity.mAlarmDev = info.getAlarmDev();
                    deviceWarningEntity.mAlarmId = info.getAlarmId();
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(info.getmResumeDate());
                    deviceWarningEntity.haveResumeDate = info.isHaveResumeDate();
                    
                    // The same severity-index lookup as in parseAlarmList; it is skipped when
                    // alarmType is not 5.
                    if (alarmType == 5)
                    {
                        int deviceType = deviceWarningEntity.level;
                        if (deviceType < alarmRiskLevelList.size())
                        {
                            deviceWarningEntity.levelName = alarmRiskLevelList.get(deviceType).itemName;
                        }
                    }
                    riskAlarmDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // As in the other parse methods, this call is skipped only when the reply is null or its
        // info array is null.
        handlePage();
    }

    /**
     * Resets the screen after a failed list reply: it empties device, limit and inefficient rows,
     * binds the now empty deviceDatas, shows the empty notice and allows pull-to-refresh only.
     */
    private void handleDefault()
    {
        deviceDatas.clear();
        limitDatas.clear();
        inefficientDatas.clear();
        mAlarmAdapter.setData(deviceDatas);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
        // Inefficient mode (itemType 3) shows the generic no-data text, and every other mode shows
        // the no-alarm text.
        if(itemType == 3)
        {
            emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
        }
        else
        {
            emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
        }
        // The next reply is then treated as page 1, so it clears the lists before adding rows.
        mCurrentPageNumber = 1;
        ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        Log.i("MiantainStationListActivity", "requestAlarmInfoList failed!");
    }
    
    /**
     * Stops the refresh animation, sets the refresh mode and binds the list that matches the
     * current mode. For example, page 2 of 5 allows both refresh and load-more, while page 5 of 5
     * allows only refresh.
     */
    private void handlePage()
    {
        alarmListPostDelayRefreshComplete();
        // Loading more is offered only while pages remain; at 0 total pages this is REFRESH too,
        // because mCurrentPageNumber is at least 1.
        if (mCurrentPageNumber < mTotalPageNumber)
        {
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.BOTH);
        }
        else
        {
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        }

        // itemType 1 binds nothing here, so the adapter keeps its current data in station-count
        // mode.
        if(itemType == 2)
        {
            // The server variety decides how type values map to lists: only this branch knows
            // riskAlarmDatas and type 1 or 3.
            if( SvrVarietyLocalData.getInstance().isATeSiVersion())
            {
                if(type == 0)
                {
                    mAlarmAdapter.setData(deviceDatas);
                }
                else if(type == 2)
                {
                    mAlarmAdapter.setData(riskAlarmDatas);
                }
                else if(type == 1)
                {
                    mAlarmAdapter.setData(limitDatas);
                }
                else if(type == 3)
                {
                    // Under type 3 the alarm list follows alarmType, using the same values that
                    // the count handlers pass to parseAlarmNumInfo.
                    if(alarmType == 1)
                    {
                        mAlarmAdapter.setData(deviceDatas);
                    }
                    else if(alarmType == 5)
                    {
                        mAlarmAdapter.setData(riskAlarmDatas);
                    }
                    else if(alarmType == 2)
                    {
                        mAlarmAdapter.setData(limitDatas);
                    }
                }
            }
            else
            {
                // On this path type 2 means limit alarms, and types 1 and 3 bind nothing.
                if(type == 0)
                {
                    mAlarmAdapter.setData(deviceDatas);
                }
                else if(type == 2)
                {
                    mAlarmAdapter.setData(limitDatas);
                }
            }
        }
        else if(itemType == 3)
        {
            // Inefficient mode always shows inefficientDatas, whatever type is.
            mAlarmAdapter.setData(inefficientDatas);
        }
        // Titles are redrawn after every bind, so the numbers stay tied to the current type and
        // whichButton.
        setAllButtonStr();
    }
    
    /**
     * Passes a number to setTitleNum for each title button, chosen by type and whichButton. The
     * second, third and fourth buttons always get 3, 2 and 1, and only the first button's number
     * changes: 4, 3, 2 or 1 for 21, 31, 41 and 51.
     */
    private void setAllButtonStr()
    {
        // The first button gets the selected background on every call, before any branch is taken.
        firstButton.setBackgroundResource(R.drawable.selected_button);
        // For example, whichButton 31 gives the first button 3, the same as the second.
        if(type == 0)
        {
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 51)
            {
                setTitleNum(1, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
        }
        else if(type == 2)
        {
            // Type 2 updates only the first three buttons and has no 51 case, so forthButton keeps
            // its earlier title here.
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
        }
        else
        {
            // Every type other than 0 and 2 uses the same pattern as type 0.
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 51)
            {
                setTitleNum(1, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
        }
    }
    
    /**
     * Runs after a count reply has been stored in a station entry. It does nothing unless the
     * device, limit and inefficient counts are all set, so for some entries a risk-count reply
     * alone may never refresh the list.
     */
    private void handleAlarmNumBack(MiantainStationList.ItemEntity item)
    {
        if (item.deviceAlarmNum == null || item.limitAlarmNum == null || item.inefficientAlarmNum == null)
        {
            return;
        }
        
        // The pending-request counter goes down by one per completed reply and never below zero;
        // for example, 2 becomes 1 and 0 stays 0.
        if (item.requestAlarmNumCount != 0)
        {
            item.requestAlarmNumCount--;
        }
        // The full list is always bound first; if the station is also in searchList, the search
        // results replace it below.
        stationListAdapter.setDatas(mStationInfos);
        // keep the matching entry of the search result in sync
        if (searchList != null && searchList.size() > 0)
        {
            for (MiantainStationList.ItemEntity searchItem : searchList)
            {
                // Stations are matched by sid, and only the first match is updated before the
                // method returns.
                if (item.sid.equals(searchItem.sid))
                {
                    searchItem.perPower = item.perPower;
                    searchItem.deviceAlarmNum = item.deviceAlarmNum;
                    searchItem.limitAlarmNum = item.limitAlarmNum;
                    searchItem.inefficientAlarmNum =  item.inefficientAlarmNum;
                    searchItem.requestAlarmNumCount = item.requestAlarmNumCount;
                    // Binding the search list here keeps the filtered view on screen when a count
                    // arrives while a search is active.
                    stationListAdapter.setDatas(searchList);
                    return;
                }
            }
        }
    }
    
    /**
     * Handles a device alarm-count reply. In station mode it writes the total and the three
     * severity counts into the station named by the reply's arg1; in the other modes it either
     * resets the list or passes the reply on.
     */
    private void HandleDeviceNumReturn(Object obj)
    {
        if(itemType == 1)
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                // Replies beyond the station count are ignored but still counted, because the
                // counter increment below runs for every AlarmNumInfo.
                if (alarmNumInfo != null && deviceWarningCount < mStationInfos.size())
                {
                    if (alarmNumInfo.getRetCode() == ServerRet.OK)
                    {
                        // The reply's arg1 identifies which station entry receives these counts.
                        MiantainStationList.ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    
                        item.deviceAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        // deviceAlarmSpec holds the important, common and tips counts at indices
                        // 0, 1 and 2.
                        item.deviceAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        item.deviceAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        item.deviceAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());

                        handleAlarmNumBack(item);
                    }
                }
                deviceWarningCount++;
            }
        }
        else
        {
            // Outside station mode, a non-OK reply or a reply that is not an AlarmNumInfo clears
            // deviceDatas, shows the no-alarm notice and resets to page 1 with refresh-only.
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                ServerRet mServerRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK != mServerRet)
                {
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }
                    
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else
                {
                    // Only replies whose message has what 11 are parsed; an OK reply with a
                    // different or missing message changes nothing.
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11)
                    {
                        // The 1 matches alarmType 1, which handlePage maps to deviceDatas under
                        // type 3.
                        parseAlarmNumInfo(alarmNumInfo, 1);
                    }
                }
                
            }
            else
            {
                
                // Any reply that is not an AlarmNumInfo is treated as a failure: the progress
                // dialog closes, a toast appears, and the screen shows the empty state.
                if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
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
     * Risk-warning counterpart of HandleDeviceNumReturn. In station mode it stores only a total in
     * riskEarlyAlarmNum; otherwise it follows the same error and dispatch paths, using alarm type
     * 5.
     */
    private void HandleRiskNumReturn(Object obj)
    {
        if(itemType == 1)
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                // The same bound as the device counter, checked against riskEarlyWarningCount.
                if (alarmNumInfo != null && riskEarlyWarningCount < mStationInfos.size())
                {
                    if (alarmNumInfo.getRetCode() == ServerRet.OK)
                    {
                        MiantainStationList.ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    
                        item.riskEarlyAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                    
                        handleAlarmNumBack(item);
                    }
                }
                // This runs for every AlarmNumInfo in station mode, including failed replies and
                // those past the station count.
                riskEarlyWarningCount++;
            }
        }
        else
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                ServerRet mServerRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK != mServerRet)
                {
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }

                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    // The error path empties deviceDatas, not riskAlarmDatas, and binds that empty
                    // list.
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else
                {
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11)
                    {
                        // The 5 matches alarmType 5, which handlePage maps to riskAlarmDatas.
                        parseAlarmNumInfo(alarmNumInfo, 5);
                    }
                }

            }
            else
            {

                if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                
                // As on the error path above, the unknown-reply path resets deviceDatas and shows
                // the no-alarm notice.
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
    
}
