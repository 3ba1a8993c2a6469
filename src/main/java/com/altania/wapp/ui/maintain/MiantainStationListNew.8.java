/*
 * Drives a maintenance screen that shows either a sortable plant list or paged alarm lists,
 * switched by the StationListPopupWindow callback selectItem. selectItem resets paging, tab and
 * scroll state, toggles which list and header views are visible, shows the progress dialog, and
 * then starts requestPlantList or requestAlarmNum. requestAlarmNum stores alarmType and
 * alarmLevel, builds a parameter map and hands it to AlarmMgrImpl, with results coming back
 * asynchronously through mHandler. A request refused at send time is handled in place by clearing
 * the matching list and showing the empty notice. requestMessageBox separately fetches recent
 * messages and fault tickets into the same handler.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.alarmmgr.NewAlarmAdapter;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener,
        StationListPopupWindow.OnSelectFinish {
    /**
     * Plant rows backing stationListAdapter; updateStationInfo sorts it in place and getItemEbtity
     * searches it by each entity's index field.
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;

    private StationAdapter stationListAdapter;

    /**
     * Last popup selection; per selectItem, 1 shows plants, 2 shows the alarm summary and 3 shows
     * online diagnosis.
     */
    private int itemType = 1;

    /**
     * Sort type per column type; it may be null, in which case updateStationInfo hands the
     * comparator a null sort type.
     */
    Map<Integer, PlantList.SortType> sortTypeMap;

    private PlantList mPlantList;

    /**
     * Reset to 0 on every popup selection so a newly chosen list starts at the top.
     */
    private int mScrollPosition;

    /**
     * Holds device alarm rows; requestAlarmNum clears it on a failed send for both alarmType 1 and
     * alarmType 5, so risk alarms share this list.
     */
    private List<AlarmmgrListActivity.AdapterEntity> deviceDatas;

    /**
     * Holds over-limit alarm rows, cleared when an alarmType 2 request cannot be sent.
     */
    private List<AlarmmgrListActivity.AdapterEntity> limitDatas;

    /**
     * Holds inefficient alarm rows, cleared when an alarmType 3 request cannot be sent.
     */
    private List<AlarmmgrListActivity.AdapterEntity> inefficientDatas;

    private NewAlarmAdapter mAlarmAdapter;

    private AlarmMgrImpl alarmMgr;

    private TextView secondButton;

    private TextView firstButton;

    private TextView thirdButton;

    private EditText etAlarmSearch;

    private RelativeLayout emptyContainer;

    private ImageView emptyNoticeImage;

    private TextView emptyNoticeText;

    private TextView tvStationList;

    private RelativeLayout mRlytStationTime;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private StationListPopupWindow stationListPopupWindow;

    private RelativeLayout mRlytHistoryAlarm;

    private TextView tvAlarmFilter;

    private View ruleView;

    private TextView mTvStationName;

    private TextView mTvStationTime;

    private TextView mTvStationPower;

    private ImageView mIvStationName;

    private ImageView mIvStationPower;

    private TextView searchButton;

    private StationCompare mStationCompare;

    /**
     * 容器
     */
    private FrameLayout container;

    /**
     * Set back to true on every alarm selection, matching the first tab being drawn as selected.
     */
    private boolean isFirstButton = true;

    /**
     * Zeroed together with the warning counters by resetWarningCount.
     */
    private int powerCount;

    /**
     * 设备预警数量
     */
    private int deviceWarningCount = 0;

    /**
     * 风险预警数量
     */
    private int riskEarlyWarningCount = 0;

    /**
     * 越限预警数量
     */
    private int limitWarningCount = 0;

    /**
     *  低效预警数量
     */
    private int inefficentWarningCount = 0;

    /**
     * 总预警数量
     */
    private int allCount = 0;

    private ObjectAnimator animator;

    /**
     * Passed to changeBg; selectItem sets 0 for the plant and alarm-summary views and 1 for online
     * diagnosis.
     */
    private int type = 0;

    /**
     * Category used by requestAlarmNum: 1 device, 2 over-limit, 3 inefficient, 5 risk; other
     * values send nothing.
     */
    private int alarmType = 1;

    /**
     * Every popup selection resets this to 4; requestAlarmNum only stores it.
     */
    private int alarmLevel = 4;

    /**
     * Zeroed at the start of each requestAlarmNum call so totals from the previous category never
     * carry over.
     */
    private int mTotalAlarmNum = 0;

    private int mTotalPageNumber = 0;

    /**
     * One-based page; reset to 1 on every alarm selection and on a failed send, and also used as
     * the page of the fault ticket request.
     */
    private int mCurrentPageNumber = 1;

    private PtrClassicFrameLayout ptrFrameLayout;

    private PtrClassicFrameLayout ptrFrameLayoutAlarm;

    private ListView mStatoinList;

    private ListView mAlarmList;

    private LinearLayout topTab;

    /**
     * Reset to 21 together with isFirstButton whenever an alarm view is selected.
     */
    private int whichButton = 21;

    private TextView forthButton;

    /**
     * Optionally re-sorts the plant list, refreshes the header backgrounds, and pushes the list to
     * the adapter. When an adapter exists, the pull-to-refresh header is finished only if
     * notifyData is true. Without an adapter it is always finished, so the spinner cannot hang.
     * Example: updateStationInfo(2, false, true) sorts by column 2 and updates the rows but leaves
     * a running refresh open.
     */
    private void updateStationInfo(int type, boolean notifyData, boolean sortData) {
        if (sortData) {
            mStationCompare.setType(type, sortTypeMap != null ? sortTypeMap.get(type) : null);
            // Sorting reorders the shared list itself; getItemEbtity still finds rows afterwards
            // because it matches the index field rather than the position.
            Collections.sort(mStationInfos, mStationCompare);
        }
        changeBg(type);
        if (stationListAdapter != null) {
            if (notifyData) {
                ptrFrameLayout.refreshComplete();
            }
            stationListAdapter.setDatas(mStationInfos);
        } else {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Opens SwitchOverActivity for one station, passing the whole PlantList, the server address
     * and the period type. stationListSize is added only when the station array is non-null, so
     * the receiver must handle its absence.
     */
    private void setListResult(String stationId, int typePeroid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stationList", mPlantList);
        if (mPlantList.getStationList() != null) {
            intent.putExtra("stationListSize", mPlantList.getStationList().length);
        }
        // Stored before the next line reads it back, so OPERATION_ID carries the id as LocalData
        // now holds it.
        LocalData.getInstance().setStationId(stationId);
        bundle.putString("OPERATION_ID", LocalData.getInstance().getStationId());
        bundle.putString("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());

        bundle.putBoolean("isOverViewCome", false);
        bundle.putInt("type", typePeroid);
        intent.putExtras(bundle);
        intent.setClass(this, SwitchOverActivity.class);
        startActivity(intent);
    }

    /**
     * Linear scan for the row whose index field equals the argument. It returns null for a null or
     * empty list or when nothing matches, and the first match wins if indexes repeat. Callers must
     * null-check the result.
     */
    private MiantainStationList.ItemEntity getItemEbtity(int index) {
        MiantainStationList.ItemEntity entity = null;
        if (mStationInfos != null && mStationInfos.size() > 0) {
            for (MiantainStationList.ItemEntity itemEntity : mStationInfos) {
                if (itemEntity != null && index == itemEntity.index) {
                    entity = itemEntity;
                    break;
                }
            }
        }
        return entity;
    }

    /**
     * Clears every warning counter so a fresh plant request starts counting from zero instead of
     * adding to earlier responses.
     */
    private void resetWarningCount() {
        powerCount = 0;
        deviceWarningCount = 0;
        riskEarlyWarningCount = 0;
        limitWarningCount = 0;
        inefficentWarningCount = 0;
        allCount = 0;
    }

    /**
     * Popup callback; it closes the popup, shows the chosen name, hides the alarm search box, and
     * rebuilds the screen for the chosen view. The standard alarm-summary branch, the plant view
     * and the online-diagnosis view do not show the search box again.
     */
    @Override
    public void selectItem(String name, int itemType) {
        this.itemType = itemType;
        if (stationListPopupWindow != null && stationListPopupWindow.isShowing()) {
            stationListPopupWindow.dissmiss();
        }
        tvStationList.setText(name);
        if (etAlarmSearch.getVisibility() == View.VISIBLE) {
            etAlarmSearch.setVisibility(View.GONE);
        }
        switch (itemType) {

        case 1: // 电站
            // The plant view scrolls to the top, shows the sort arrows and search, and hides the
            // alarm filter container. It clears the search contacts so they are rebuilt from the
            // new plant response.
            mStatoinList.setSelection(0);
            mScrollPosition = 0;
            if (topTab.getVisibility() == View.GONE) {
                topTab.setVisibility(View.VISIBLE);
            }
            type = 0;
            changeBg(0);
            mIvStationName.setVisibility(View.VISIBLE);
            mIvStationPower.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            // The dialog is shown and plus() is called before every request in this method; the
            // failure paths of requestAlarmNum are where it gets dismissed.
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            resetWarningCount();
            ContactsHelperMiantain.getInstance().clearContacts();
            requestPlantList();
            tvStationList.setText(R.string.plant_lists);
            mTvStationName.setText(getText(R.string.power_station_name));
            mTvStationTime.setText(getText(R.string.equivalent_utilization_hours));
            mTvStationPower.setText(getText(R.string.single_megawatt));
            mRlytStationTime.setVisibility(View.VISIBLE);
            mRlytHistoryAlarm.setVisibility(View.GONE);
            tvAlarmFilter.setVisibility(View.GONE);
            ruleView.setVisibility(View.VISIBLE);
            mStatoinList.setVisibility(View.VISIBLE);
            mAlarmList.setVisibility(View.GONE);
            ptrFrameLayout.setVisibility(View.VISIBLE);
            ptrFrameLayoutAlarm.setVisibility(View.GONE);
            break;
        case 2: {  // 预警汇总
            // The alarm summary has two layouts chosen by isATeSiVersion: a tabbed container here,
            // and a search box with a three-column count header in the other branch.
            if (!SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                mAlarmList.setSelection(0);
                mCurrentPageNumber = 1;
                mScrollPosition = 0;
                isFirstButton = true;
                whichButton = 21;
                alarmType = 1;
                alarmLevel = 4;
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
                // The condition reduces to "not both licence and over-limit permission", so on
                // newer servers the tab bar stays only when both are held; on old servers the
                // licence alone decides.
                if (!isOldServerVersion()) {
                    //top_tab根据相关权限是否隐藏
                    if (!ownLicense() || ownLicense() && !ownAlarmOverlimit()) {
                        topTab.setVisibility(View.GONE);
                    }
                }
                else {
                    //top_tab根据相关权限是否隐藏
                    if (!ownLicense()) {
                        topTab.setVisibility(View.GONE);
                    }
                }
                type = 0;
                changeBg(0);
                // A new slide animation is created only when none is running, so re-selecting does
                // not cut an ongoing slide short; moving to 0 dp puts the container back at its
                // resting offset.
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                        animator.setDuration(300).start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
                // The first tab is marked selected and the other three plain, matching the reset
                // of isFirstButton, whichButton and alarmLevel above.
                firstButton.setText(getString(R.string.all_alarm));
                firstButton.setBackgroundResource(R.drawable.selected_button);
                secondButton.setText(getString(R.string.suggestion_alarm2));
                secondButton.setBackgroundResource(R.drawable.expand_item_button);
                thirdButton.setText(getString(R.string.minor_alarm2));
                thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                forthButton.setVisibility(View.VISIBLE);
                forthButton.setText(getString(R.string.major_alarm2));
                forthButton.setBackgroundResource(R.drawable.expand_item_button);
                mIvStationName.setVisibility(View.GONE);
                mIvStationPower.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // 发送请求
                mCustomProgressDialogManager.show();
                mCustomProgressDialogManager.plus();
                // Loads the device alarm list (alarmType 1) with the level just reset.
                requestAlarmNum(alarmType, alarmLevel);
                tvStationList.setText(R.string.alarm_summary);
                mTvStationName.setText(getText(R.string.equipment_alarm));
                // On 630 nodes the first column is relabelled, mirroring the AlarmType filter that
                // requestAlarmNum adds for such nodes.
                if (is630Node()) {
                    mTvStationName.setText(getResources().getString(R.string.abnormal_alarm));
                }
                mTvStationPower.setText(getText(R.string.threshold_crossing_alert));
                mRlytStationTime.setVisibility(View.GONE);
                mRlytHistoryAlarm.setVisibility(View.GONE);
                tvAlarmFilter.setVisibility(View.GONE);
                ruleView.setVisibility(View.GONE);
                mStatoinList.setVisibility(View.GONE);
                mAlarmList.setVisibility(View.VISIBLE);
                ptrFrameLayout.setVisibility(View.GONE);
                ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            } else { // ATeSi版本
                mAlarmList.setSelection(0);
                mCurrentPageNumber = 1;
                mScrollPosition = 0;
                isFirstButton = true;
                whichButton = 21;
                alarmType = 1;
                alarmLevel = 4;
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
                if (etAlarmSearch.getVisibility() == View.GONE) {
                    etAlarmSearch.setVisibility(View.VISIBLE);
                }
                // Here the tab bar also survives with only the risk permission. It is hidden only
                // when risk permission is missing and the licence/over-limit pair is incomplete.
                if (!ownAlarmRisk() && (!ownLicense() || ownLicense() && !ownAlarmOverlimit())) {
                    topTab.setVisibility(View.GONE);
                }
                type = 0;
                changeBg(0);
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                        animator.setDuration(300).start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
                firstButton.setText(getString(R.string.all_alarm));
                firstButton.setBackgroundResource(R.drawable.selected_button);
                secondButton.setText(getString(R.string.suggestion_alarm2));
                secondButton.setBackgroundResource(R.drawable.expand_item_button);
                thirdButton.setText(getString(R.string.minor_alarm2));
                thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                forthButton.setVisibility(View.VISIBLE);
                forthButton.setText(getString(R.string.major_alarm2));
                forthButton.setBackgroundResource(R.drawable.expand_item_button);
                mIvStationName.setVisibility(View.GONE);
                mIvStationPower.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                // Unlike the other branch, the tab container stays hidden; filtering comes from
                // the search box and the filter label instead.
                container.setVisibility(View.GONE);
                mCustomProgressDialogManager.show();
                mCustomProgressDialogManager.plus();
                // Two loads are started: the device alarm list, then the count-only requests that
                // feed the device, over-limit and risk columns labelled below.
                requestAlarmNum(alarmType, alarmLevel);
                requestAlarmNum();
                tvStationList.setText(R.string.alarm_summary);
                mTvStationName.setText(getText(R.string.equipment_alarm));
                if (is630Node()) {
                    mTvStationName.setText(getResources().getString(R.string.abnormal_alarm));
                }
                mTvStationTime.setText(getText(R.string.threshold_crossing_alert));
                mTvStationPower.setText(R.string.risk_early_alarm);
                mRlytHistoryAlarm.setVisibility(View.VISIBLE);
                tvAlarmFilter.setVisibility(View.VISIBLE);
                ruleView.setVisibility(View.VISIBLE);
                mStatoinList.setVisibility(View.GONE);
                mAlarmList.setVisibility(View.VISIBLE);
                ptrFrameLayout.setVisibility(View.GONE);
                ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            }
        }
        break;
        // 在线诊断
        case 3: {
            mAlarmList.setSelection(0);
            mCurrentPageNumber = 1;
            mScrollPosition = 0;
            isFirstButton = true;
            type = 1;
            whichButton = 21;
            alarmType = 3;
            alarmLevel = 4;
            if (animator != null) {
                if (!animator.isRunning()) {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
            } else {
                animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                animator.setDuration(300).start();
            }
            firstButton.setText(getString(R.string.all_alarm));
            firstButton.setBackgroundResource(R.drawable.selected_button);
            secondButton.setText(getString(R.string.suggestion_alarm2));
            secondButton.setBackgroundResource(R.drawable.expand_item_button);
            thirdButton.setText(getString(R.string.minor_alarm2));
            thirdButton.setBackgroundResource(R.drawable.expand_item_button);
            forthButton.setVisibility(View.VISIBLE);
            forthButton.setText(getString(R.string.major_alarm2));
            forthButton.setBackgroundResource(R.drawable.expand_item_button);
            searchButton.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // 发送请求
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            requestAlarmNum(alarmType, alarmLevel);
            tvStationList.setText(R.string.online_diagnostic);
            mStatoinList.setVisibility(View.GONE);
            mAlarmList.setVisibility(View.VISIBLE);
            ptrFrameLayout.setVisibility(View.GONE);
            ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            // The tab bar is always hidden in this view, whatever the earlier steps set.
            topTab.setVisibility(View.GONE);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Sends one alarm request for the given category and keeps its parameters in the fields for
     * later paging. The map starts with userName, and the reply arrives on mHandler as what 11. If
     * the manager refuses to send, the category's list is emptied and the empty notice is shown.
     * The page then resets to 1 and pull-up loading is disabled. Example: alarmType 2 failing
     * leaves limitDatas empty with the no-alarm text.
     */
    private void requestAlarmNum(int alarmType, int alarmLevel) {
        mTotalAlarmNum = 0;
        mTotalPageNumber = 0;
        this.alarmType = alarmType;
        this.alarmLevel = alarmLevel;
        Map<String, String> map = new HashMap<String, String>();
        String strUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        map.put("userName", LocalData.getInstance().getLoginUserName());
        Message msg = new Message();

        msg.what = 11;
        if (this.alarmType == 1) {
            //请求设备预警
            if (is630Node()) {
                map.put("AlarmType", "2");
            }
            boolean isSucess = alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                // Mode.REFRESH allows only pull-down, so an empty list offers no load-more.
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 2) {
            //请求越限预警
            boolean isSucess = alarmMgr.requestLimitAlarmNum(mHandler, strUrl, map, msg);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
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
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 3) {

            // The inefficient request drops the shared map contents and sends its own fixed
            // parameters to the KPI address instead of strUrl.
            map.clear();
            map.put("sid", "");
            map.put("alarmType", "behindAlarm");
            map.put("state", String.valueOf(0));
            try {
                // userName is added only when the server version compares at or above the fixed
                // version string. If the comparison throws, the trace is printed and the request
                // goes out without userName.
                if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                        "PV710V200R005C00SPC530") >= 0) {
                    map.put("userName", LocalData.getInstance().getLoginUserName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isSucess =
                alarmMgr.requestInefficientAlarmNum(mHandler, LocalData.getInstance().getXmppAppKpiIp(null), map, msg);
            map.clear();
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                inefficientDatas.clear();
                mAlarmAdapter.setData(inefficientDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                // The inefficient view uses the generic no-data text rather than the no-alarm text
                // of the other categories.
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 5) {
            //风险预警
            if (is630Node()) {
                map.put("AlarmType", "15");
            }
            boolean isSucess = alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg, 9);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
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
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        }

    }

    /***
     * 请求预警数量
     */
    private void requestAlarmNum() {
        Map<String, String> map = new HashMap<String, String>();
        String strUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        map.put("userName", LocalData.getInstance().getLoginUserName());
        Message msg = new Message();
        msg.what = 11;
        //请求设备预警
        if (is630Node()) {
            map.put("AlarmType", "2");
        }
        alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg);
        //请求越限预警
        alarmMgr.requestLimitAlarmNum(mHandler, strUrl, map, msg);
        //请求风险预警
        if (is630Node()) {
            map.put("AlarmType", "15");
        }
        alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg, 9);
    }


    @Override
    protected void onPause() {
        // The framework pause runs first, then the analytics pause hook.
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is sent to back() and reported as unhandled by returning false; all other keys get
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Reset to 0 at the start of every requestMessageBox call.
     */
    private int msgNum = 0;

    /**
     * Requests the first page of up to 100 messages, then a page of up to 50 fault tickets for the
     * current user; both results return through mHandler. A refused message request is only
     * logged, and the ticket request is still sent.
     */
    private void requestMessageBox() {
        msgNum = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        map.put("page", "1");
        map.put("pageSize", "100");
        MessageDatabase messageDatabase = MessageDatabase.getInstance();

        // In the new message box mode, only unread messages of any type from the last three days
        // are asked for. Otherwise the filter starts at the database's last update time.
        if (LocalData.getInstance().getShowNewMessagaBox()) {
            map.put("msgType", "");
            map.put("isRead", "0");
            map.put("lastDate", getThreeDayAgo());
        } else {
            // An empty stored update time means no earlier sync, so the three-day window is used
            // instead.
            if ("".equals(messageDatabase.getUpdateTime())) {
                map.put("lastDate", getThreeDayAgo());
            } else {
                map.put("lastDate", messageDatabase.getUpdateTime());
            }
        }
        Elec2TypeTicketMgrImpl mgr = Elec2TypeTicketMgrImpl.getInstance();
        // Both requests go to the address built from the KPI key, parsed once here.
        String strUrl = com.altania.wapp.ui.common.Utils.parseUrl(
                LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        boolean isSuccess = mgr.getMessageScanInfo(mHandler, strUrl, map);
        if (!isSuccess) {
            Log.i("MiantainStationListActivity", "getMessageScanInfo request failed!");
        }
        Elec2TypeTicketMgrImpl mManager = Elec2TypeTicketMgrImpl.getInstance();
        // The ticket page follows mCurrentPageNumber, which the alarm views also reset, with a
        // fixed size of 50 and the configured language.
        Elec2TypeTicketTodoReq req =
            new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(), null, null, mCurrentPageNumber, 50,
                "fault", Utils.getConfigLanguge(this));
        mManager.getElec2TypeTicketTodoObjList(mHandler, strUrl, req, null);


    }

}
