/*
 * Shows the alarms of one patrol station together with their repair suggestions, and closes when
 * the shut-down text is tapped. On each onResume, if the intent carried a station id, it shows the
 * progress dialog and asks the alarm manager for the alarm list. The reply arrives on mHandler as
 * message 3. A successful list triggers a second request for repair suggestions, and that request
 * carries the alarm list inside its own message. Reply 4 therefore brings both back, and they
 * reach the adapter together. The shared progress dialog is counted up and down across both
 * requests, and onPause cancels every pending task of the alarm manager.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.alarmmgr.RepairList;
import com.altania.wapp.business.alarmmgr.RepairSuggestion;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmAdapter;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [简要描述] 告警列表实现类
 * 
 */
public class PatrolAlarmListActivity extends Activity {
    private static final String TAG = "AlarmmgrListActivity";

    private Context mContext;

    private ListView mAlarmListView;

    private LinearLayout mListEmpty;

    /**
     * Bundle key under which the alarm list travels inside the repair request's message and is
     * read back when reply 4 arrives.
     */
    private final String KEY_ALARM_LIST = "alarm_list";

    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * This is the same list instance the adapter was built with, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<AlarmInfo> mAlarmInfoList;

    private List<RepairSuggestion> mRepairSuggestionList;

    private AlarmAdapter mAlarmAdapter;

    private IAlarmMgr mAlarmMgr;

    private String mStationId;

    /**
     * Alarm server address for the alarm-management right; when it is null, requestAlarmInfo only
     * shows a toast and sends nothing.
     */
    private String mRequestUrl;

    private Handler mHandler;

    /**
     * Sent with the repair-suggestion request; its stationId comes from LocalData, not from the
     * intent extra that requestAlarmInfo sends.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * 
     * [简要描述] 初始化控件
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_alarm_list);
        // 记录上下文
        mContext = this;
        // 设置listview
        mAlarmListView = (ListView) findViewById(R.id.pull_to_refresh_lv);
        
        ((TextView) findViewById(R.id.tv_shutdown)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 设置为空
        mListEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mAlarmInfoList = new ArrayList<AlarmInfo>();
        mRepairSuggestionList = new ArrayList<RepairSuggestion>();
        mAlarmAdapter = new AlarmAdapter(mContext, mAlarmInfoList);
        // 巡检站点列表进入时设置显示告警原因和修复建议布局
        mAlarmAdapter.setIsShowAlarmCauseAndRepir(true);
        mAlarmListView.setAdapter(mAlarmAdapter);
        // 初始化告警管理
        mAlarmMgr = AlarmMgrImpl.getInstance();
        /*
         * 获取服务器IP地址
         */
        mRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        
        // 获取巡检站点id
        mStationId = getIntent().getStringExtra("patrolStationId");
        // mStationId stays null when the extra is missing, and onResume then requests nothing;
        // this map takes its station from LocalData instead.
        params.put("stationId", LocalData.getInstance().getStationId());
        // 初始化ProgressDlg,当请求未返回结果时显示并锁住条件
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);

        // 初始化请求结果的处理handler
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 3 is the alarm-list reply and 4 the repair-suggestion reply; a message
                // whose obj has any other type is ignored, but decrease() still runs after the
                // switch for every message.
                switch (msg.what) {
                    // 告警列表返回
                    case 3:
                        if (msg.obj instanceof AlarmList) {
                            AlarmList alarmList = (AlarmList) msg.obj;
                            parseAlarmList(alarmList);
                        }
                        break;

                    // 修复建议返回
                    case 4:
                        if (msg.obj instanceof RepairList) {
                            RepairList repairList = (RepairList) msg.obj;
                            // The alarm list is not held in the RepairList itself; it returns in
                            // the data bundle of the message that requestRepairSuggestion built
                            // and handed to the manager.
                            if ((null != repairList.getUserDefinedMessage())
                                    && (null != repairList.getUserDefinedMessage().getData())) {
                                Bundle bundle = repairList.getUserDefinedMessage().getData();
                                Object obj = bundle.getSerializable(KEY_ALARM_LIST);
                                if (obj instanceof AlarmList) {
                                    // 解析&显示告警和修复建议
                                    AlarmList alarmList = (AlarmList) obj;
                                    parseAlarmListAndRepairSuggestionList(alarmList, repairList);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                // 去掉等待
                mCustomProgressDialogManager.decrease();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // This runs on every resume, so coming back to the screen reloads the list; without a
        // station id there is no dialog and no request.
        if (null != mStationId) {
            // show() can throw BadTokenException when the window is gone; the exception is logged
            // and the request still goes out.
            try {
                mCustomProgressDialogManager.show();
            }
            catch (WindowManager.BadTokenException e) {
                Log.e(TAG, "BadTokenException: Activity is destroyed", e);
            }
            // 请求用户关联站点的告警信息列表
            requestAlarmInfo(mStationId);
        }
    }

    /**
     * 请求用户关联站点告警信息
     * 
     */
    private void requestAlarmInfo(String stationId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("stationId", mStationId);

        // With no address, or when the manager returns false, no reply will come, so the dialog
        // count raised in onResume is released here.
        if (null == mRequestUrl) {
            Toast.makeText(mContext, R.string.no_alarm_authority, Toast.LENGTH_SHORT).show();
            mCustomProgressDialogManager.decrease();
        }
        else if (mAlarmMgr.requestAlarmInfo(mHandler, mRequestUrl, params)) {
        }
        else {
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.decrease();
            }
        }
    }

    /**
     * 
     * [简要描述]请求数据修复建议
     * 
     */
    private void requestRepairSuggestion(AlarmList alarmList) {
        // Called only from the OK branch of parseAlarmList; a null alarm array returns without
        // touching the list or the empty view.
        AlarmInfo[] alarmInfos = alarmList.getAlarmInfos();

        if (null == alarmInfos) {
            return;
        }
        int alarmSize = alarmInfos.length;
        List<AlarmmgrListActivity.AdapterEntity> data = new ArrayList<AlarmmgrListActivity.AdapterEntity>();

        /* 封装修复建议请求所需告警对象列表 */
        for (int i = 0; i < alarmSize; i++) {
            AlarmInfo alarm = alarmInfos[i];
            AlarmmgrListActivity.AdapterEntity entity = new AlarmmgrListActivity.AdapterEntity();
            entity.status = alarm.getCheckStatus();
            entity.time = alarm.getRasiedDat();
            entity.causeId = alarm.getCauseCode();
            entity.mAlarmDev = String.valueOf(alarm.getAlarmDev());
            entity.level = alarm.getSeverityId();
            entity.versionId = alarm.getModelVersionId();
            entity.mAlarmName = alarm.getAlarmName();
            entity.mAlarmDev = alarm.getAlarmDev();
            entity.mAlarmId = alarm.getAlarmId();
            entity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(alarm.getmResumeDate());
            entity.haveResumeDate = alarm.isHaveResumeDate();
            data.add(entity);
        }

        // The message holds the whole alarm list in its bundle; the manager gets it so that the
        // repair reply can hand the list back to the handler as case 4.
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ALARM_LIST, alarmList);
        msg.setData(bundle);
        /*
         * 若没有告警信息，则不需请求修复建议,直接返回
         */
        if (0 == alarmList.getAlarmNum()) {
            mListEmpty.setVisibility(View.VISIBLE);
            mAlarmListView.setVisibility(View.GONE);
            mAlarmListView.setEmptyView(mListEmpty);
            return;
        }
        else {
            // Balances the decrease() the handler runs right after this alarm-list reply, so the
            // repair request is still counted while it is pending.
            mCustomProgressDialogManager.plus();
        }
        // On a false return the dialog is dismissed outright rather than decreased, and the empty
        // layout is registered.
        if (mAlarmMgr.requestAlarmRepairSuggestion(mHandler, mRequestUrl, data, msg, params)) {

        }
        else {
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            mAlarmListView.setEmptyView(mListEmpty);
        }
    }

    /**
     * 
     * [简要描述]解析得到的告警列表并显示在界面上
     * 
     */
    private void parseAlarmList(AlarmList alarmList) {
        // Cleared first so that an error reply leaves the adapter with an empty list.
        mAlarmInfoList.clear();
        // Only OK leads on to the repair request; any other code hands the adapter the emptied
        // list and registers the empty layout.
        switch (alarmList.getRetCode()) {
            case OK:
                // 请求修复建议更新界面
                requestRepairSuggestion(alarmList);
                break;

            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                mAlarmAdapter.setData(mAlarmInfoList);
                // 请求告警信息,没有数据时提示"暂无数据"
                mAlarmListView.setEmptyView(mListEmpty);
                break;
        }
    }

    /**
     * 
     * [简要描述]解析得到的告警列表、修复建议，更新下数据
     * 
     */
    private void parseAlarmListAndRepairSuggestionList(AlarmList alarmList, RepairList repairList) {
        // Both lists are cleared and refilled in place. The alarms are copied in whatever the
        // repair return code is, but the adapter only gets setData when that code is OK.
        mAlarmInfoList.clear();
        mRepairSuggestionList.clear();
        // 将数组转为list
        List<AlarmInfo> alarmInfoList = new ArrayList<AlarmInfo>(Arrays.asList(alarmList
                .getAlarmInfos()));
        mAlarmInfoList.addAll(alarmInfoList);

        switch (repairList.getRetCode()) {
            case OK:
                /* 更新告警和修复建议显示 */
                List<RepairSuggestion> recommendList = new ArrayList<RepairSuggestion>(Arrays
                        .asList(repairList.getRepairSuggestions()));
                mRepairSuggestionList.addAll(recommendList);
                Log.d(TAG, "parseAlarmList: alarmInfoList size is: " + alarmInfoList.size());
                // Passing both lists lets the adapter show cause and repair advice beside each
                // alarm, as enabled in onCreate.
                mAlarmAdapter.setData(mAlarmInfoList, mRepairSuggestionList);
                break;

            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                break;
        }
        // Dismissed outright here; the handler still calls decrease() after this method returns.
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.dismiss();
        }
        // 请求修复建议，没有数据时提示"暂无数据"
        mAlarmListView.setEmptyView(mListEmpty);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Cancels all pending tasks of the shared alarm manager; onResume requests the list again
        // when the screen returns.
        AlarmMgrImpl.getInstance().cancelAllTask();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it is not left attached to a destroyed
        // activity.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

}
