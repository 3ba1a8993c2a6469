/*
 * Shows one station's alarm counts in three groups (device, limit and inefficient), each with
 * three per-level count labels, a total and a three-slice ring chart. Each onResume reads the
 * station ID and flags from the current intent, shows one shared progress dialog and sends three
 * count requests through IAlarmMgr, all of which reply to mHandler. The handler picks a parse
 * method by msg.what (2, 5 or 7). That method clamps bad counts to zero, sums the total and turns
 * the counts into chart fractions. Tapping a row or total opens AlarmmgrListActivity with an alarm
 * type code and, for rows, a level code. onPause cancels the manager's pending tasks, so counts
 * are fetched again on every return to the screen.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.alarmmgr.RiskAlarmLevelBean;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 告警管理主界面类
 * 
 */
public class AlarmMgrMainActivity extends Activity implements View.OnClickListener
{
    /**
     * Intent中携带电站ID的键
     * 
     */
    public static final String STATIONID = "stationId";
    
    /**
     * Log tag used by every Log call in this activity.
     */
    private static final String TAG = "AlarmMgrMainActivity";
    
    /**
     * 请求告警的服务器地址
     */
    private String mRequestUrl;
    
    /**
     * 告警管理接口类
     */
    private IAlarmMgr mAlarmMgr;
    
    /**
     * 设备告警图表控件
     */
    private CustomProgressBar mDeviceAlarmBar;
    
    /**
     * 限电告警图表控件
     */
    private CustomProgressBar mLimitAlarmBar;
    
    /**
     * 效率告警图表控件
     */
    private CustomProgressBar mInefficientAlarmBar;
    
    private TextView mUpdateTime;
    
    private TextView mDeviceAlarmTotalNum;
    
    private TextView mLimitAlarmTotalNum;
    
    private TextView mInefficientAlarmTotalNum;
    
    private LinearLayout mDeviceAlarmLayout;
    
    private LinearLayout mLimitAlarmLayout;
    
    private LinearLayout mInefficientAlarmLayout;
    
    private TextView mDeviceMajorAlarmNum;
    
    private TextView mDeviceMinorAlarmNum;
    
    private TextView mDeviceSuggestiveAlarmNum;
    
    private TextView mLimitMinorAlarmNum;
    
    private TextView mLimitSuggestiveAlarmNum;
    
    private TextView mInefficientMajorAlarmNum;
    
    private TextView mInefficientMinorAlarmNum;
    
    private TextView mInefficientSuggestiveAlarmNum;
    
    private LinearLayout mDeviceMajorAlarm;
    
    private LinearLayout mDeviceMinorAlarm;
    
    private LinearLayout mDeviceSuggestiveAlarm;
    
    private LinearLayout mLimitMinorAlarm;
    
    private LinearLayout mLimitSuggestiveAlarm;
    
    private LinearLayout mInefficientMajorAlarm;
    
    private LinearLayout mInefficientMinorAlarm;
    
    private LinearLayout mInefficientSuggestiveAlarm;
    
    /**
     * 电站ID
     */
    private String mStationId = "";
    
    /**
     * 设备告警图表数据
     */
    private double[] mDeviceAlarmBarData = {0, 0, 0};
    
    /**
     * 本地存储对象
     */
    LocalData localData;
    
    /**
     * 限电告警图表数据
     */
    private double[] mLimitAlarmBarData = {0, 0, 0};
    
    /**
     * 效率告警图表数据
     */
    private double[] mInefficientAlarmBarData = {0, 0, 0};
    
    /**
     * 推送标识图标
     */
    private ImageView mDevicePushFlag;
    
    /**
     * Read from the launching intent on each onResume, or -1 when the extra is absent. The value
     * 200 hides the menu icon, and the value is passed unchanged to the list screen on every row
     * tap.
     */
    private int warningFlag;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmmgr_main);
        // mContext must be set before the popup window and progress manager are built, since both
        // receive it; the handler's toasts also use it.
        mContext = this;
        localData = LocalData.getInstance();
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mTitle = (TextView)findViewById(R.id.common_title_txt);
        mTitle.setText(getResources().getString(R.string.alarm_name));
        mBack = (ImageView)findViewById(R.id.common_back_icon);
        mBack.setOnClickListener(this);
        mMenu = (ImageView)findViewById(R.id.common_menu_icon);
        // The menu icon opens the popup anchored to itself rather than going through onClick,
        // which handles only rows and the back icon.
        mMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.show(mMenu);
            }
        });
        
        // 初始化告警图表
        initAlarmView();
        
        // 创建进度显示对象
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        // Alarm server address for the alarm-management right, used by the device and limit count
        // requests; the inefficient request reads its own address instead.
        mRequestUrl = SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.APP_ALARM_MAN);
        mAlarmMgr = AlarmMgrImpl.getInstance();
        // The risk-level request is sent only when isATeSiVersion is true. Its reply comes back as
        // message 12 and replaces the level label strings in GlobalConstants; like every reply, it
        // also dismisses the progress dialog.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
            AlarmMgrImpl.getInstance().requestRiskLevel(mHandler,
                    SvrVarietyLocalData.getInstance()
                            .getIP(AuthRightType.APP_ALARM_MAN));
        }
    }
    
    /**
     * 初始化图表信息
     */
    private void initAlarmView()
    {
        // Each chart gets its zero-filled array here, so the rings draw empty until the first
        // reply arrives. All row and total layouts send clicks to this activity's onClick.
        mDeviceAlarmBar = (CustomProgressBar)findViewById(R.id.device_alarm_circle);
        mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
        mDeviceAlarmTotalNum = (TextView)findViewById(R.id.tv_device_alarm_total_num);
        mDeviceMajorAlarmNum = (TextView)findViewById(R.id.tv_device_alarm_major_num);
        mDeviceMajorAlarm = (LinearLayout)findViewById(R.id.ll_device_alarm_major);
        mDeviceMajorAlarm.setOnClickListener(this);
        mDeviceMinorAlarmNum = (TextView)findViewById(R.id.tv_device_alarm_minor_num);
        mDeviceMinorAlarm = (LinearLayout)findViewById(R.id.ll_device_alarm_minor);
        mDeviceMinorAlarm.setOnClickListener(this);
        mDeviceSuggestiveAlarmNum = (TextView)findViewById(R.id.tv_device_alarm_prompt_num);
        mDeviceSuggestiveAlarm = (LinearLayout)findViewById(R.id.ll_device_alarm_prompt);
        mDeviceSuggestiveAlarm.setOnClickListener(this);
        mDeviceAlarmLayout = (LinearLayout)findViewById(R.id.ll_device_alarm_total);
        mDeviceAlarmLayout.setOnClickListener(this);
        // The push flag icon is not clickable; onResume shows it only when the intent carries
        // pushFlag 100.
        mDevicePushFlag = (ImageView)findViewById(R.id.iv_push_flag);
        
        // The limit group has minor and prompt rows but no major row, matching
        // parseLimitAlarmNumInfo, which never reads the important count.
        mLimitAlarmBar = (CustomProgressBar)findViewById(R.id.limit_alarm_circle);
        mLimitAlarmBar.setArrayData(mLimitAlarmBarData);
        mLimitAlarmTotalNum = (TextView)findViewById(R.id.tv_limit_alarm_total_num);
        mLimitMinorAlarm = (LinearLayout)findViewById(R.id.ll_limit_alarm_minor);
        mLimitMinorAlarm.setOnClickListener(this);
        mLimitMinorAlarmNum = (TextView)findViewById(R.id.tv_limit_alarm_minor_num);
        mLimitSuggestiveAlarm = (LinearLayout)findViewById(R.id.ll_limit_alarm_prompt);
        mLimitSuggestiveAlarm.setOnClickListener(this);
        mLimitSuggestiveAlarmNum = (TextView)findViewById(R.id.tv_limit_alarm_prompt_num);
        mLimitAlarmLayout = (LinearLayout)findViewById(R.id.ll_limit_alarm_total);
        mLimitAlarmLayout.setOnClickListener(this);
        
        mInefficientAlarmBar = (CustomProgressBar)findViewById(R.id.inefficient_alarm_circle);
        mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
        mInefficientAlarmTotalNum = (TextView)findViewById(R.id.tv_inefficient_alarm_total_num);
        mInefficientMajorAlarmNum = (TextView)findViewById(R.id.tv_inefficient_alarm_major_num);
        mInefficientMajorAlarm = (LinearLayout)findViewById(R.id.ll_inefficient_alarm_major);
        mInefficientMajorAlarm.setOnClickListener(this);
        mInefficientMinorAlarmNum = (TextView)findViewById(R.id.tv_inefficient_alarm_minor_num);
        mInefficientMinorAlarm = (LinearLayout)findViewById(R.id.ll_inefficient_alarm_minor);
        mInefficientMinorAlarm.setOnClickListener(this);
        mInefficientSuggestiveAlarmNum = (TextView)findViewById(R.id.tv_inefficient_alarm_prompt_num);
        mInefficientSuggestiveAlarm = (LinearLayout)findViewById(R.id.ll_inefficient_alarm_prompt);
        mInefficientSuggestiveAlarm.setOnClickListener(this);
        mInefficientAlarmLayout = (LinearLayout)findViewById(R.id.ll_inefficient_alarm_total);
        mInefficientAlarmLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // Extras are read here rather than in onCreate, so after onNewIntent the newest intent's
        // station and flags apply. A missing extra gives null, and getStationId then falls back to
        // LocalData.
        mStationId = getIntent().getStringExtra(AlarmMgrMainActivity.STATIONID);
        
        warningFlag = getIntent().getIntExtra("warningFlag", -1);
        // With -1 as the default, only an explicit 200 hides the menu; any other value, or no
        // extra, shows it.
        if (warningFlag != -1 && warningFlag == 200)
        {
            mMenu.setVisibility(View.GONE);
        }
        else
        {
            mMenu.setVisibility(View.VISIBLE);
        }
        // pushFlag defaults to 0 when absent, which hides the icon.
        if (getIntent().getIntExtra("pushFlag", 0) == 100)
        {
            mDevicePushFlag.setVisibility(View.VISIBLE);
        }
        else
        {
            mDevicePushFlag.setVisibility(View.GONE);
        }
        
        // One dialog serves all three requests. The handler dismisses it on any reply, so it
        // closes as soon as the first of the three answers arrives.
        mCustomProgressDialogManager.show();
        requestDeviceAlarmNum();
        
        requestLimimtAlarmNum();
        
        requestInefficientAlarmNum();
    }
    
    /**
     * Replaces the stored intent so the following onResume reads the new extras; otherwise
     * getIntent would keep returning the first launch intent.
     */
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    
    /**
     * 获取电站ID
     * 
     * @return 电站ID
     */
    private String getStationId()
    {
        // Prefers the ID from the intent; if that is null or empty, it uses LocalData's ID and
        // caches it in mStationId. For example, with no intent extra and LocalData holding "12",
        // both the return value and mStationId become "12" until the next onResume reads the
        // intent again.
        String stationid = localData.getStationId();
        if (!TextUtils.isEmpty(mStationId))
        {
            stationid = mStationId;
        }
        else
        {
            mStationId = stationid;
        }
        return stationid;
    }
    
    /**
     * 从服务器请求告警数据
     */
    private void requestDeviceAlarmNum()
    {
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + mRequestUrl);
        Map<String, String> urlKeyValues = new HashMap<String, String>();
        // The station goes under the key "stationId" here, while the inefficient request sends it
        // as "sid".
        urlKeyValues.put("stationId", getStationId());
        // 调用告警管理接口
        boolean ret = mAlarmMgr
                .requestAlarmNum(mHandler, mRequestUrl, urlKeyValues);
        // False means no request was started, so no reply will come to dismiss the dialog. It is
        // dismissed here even if the other two requests are still pending.
        if (!ret)
        {
            if (null != mCustomProgressDialogManager)
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }
    
    /**
     * Same pattern as the device request with the same URL and key. The reply comes as message 5
     * instead of 2.
     */
    private void requestLimimtAlarmNum()
    {
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + mRequestUrl);
        Map<String, String> urlKeyValues = new HashMap<String, String>();
        urlKeyValues.put("stationId", getStationId());
        // 调用告警管理接口
        boolean ret = mAlarmMgr.requestLimitAlarmNum(mHandler, mRequestUrl,
                urlKeyValues, null);
        if (!ret)
        {
            if (null != mCustomProgressDialogManager)
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }
    
    private void requestInefficientAlarmNum()
    {
        // This local variable hides the field. The inefficient count uses the address from
        // getXmppAppKpiIp, not the alarm-management address set in onCreate.
        String mRequestUrl = localData.getXmppAppKpiIp(null);
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + mRequestUrl);
        Map<String, String> urlKeyValues = new HashMap<String, String>();
        urlKeyValues.put("sid", getStationId());
        // state "0" and alarmType "behindAlarm" are sent as fixed values on every call. The reply
        // comes as message 7.
        urlKeyValues.put("state", String.valueOf(0));
        urlKeyValues.put("alarmType", "behindAlarm");
        // 调用告警管理接口
        boolean ret = mAlarmMgr.requestInefficientAlarmNum(mHandler,
                mRequestUrl, urlKeyValues, null);
        if (!ret)
        {
            if (null != mCustomProgressDialogManager)
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }
    
    /**
     * 解析告警数据
     * 
     * @param alarmNumInfo 告警数据信息
     */
    private void parseDeviceAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseDeviceAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);
        int totalAlarm = 0;
        // Each count that is negative, or that Utils.isIntegerMinValue flags, is shown as 0 and
        // left out of the total.
        int majorAlarm = alarmNumInfo.getImportantWarningNum();
        int minorAlarm = alarmNumInfo.getCommonWarningNum();
        int suggestiveAlarm = alarmNumInfo.getTipsWarningNum();
        
        if (majorAlarm < 0 || Utils.isIntegerMinValue(majorAlarm))
        {
            majorAlarm = 0;
        }
        else
        {
            totalAlarm += majorAlarm;
        }
        mDeviceMajorAlarmNum.setText(String.valueOf(majorAlarm));
        
        if (minorAlarm < 0 || Utils.isIntegerMinValue(minorAlarm))
        {
            minorAlarm = 0;
        }
        else
        {
            totalAlarm += minorAlarm;
        }
        mDeviceMinorAlarmNum.setText(String.valueOf(minorAlarm));
        
        if (suggestiveAlarm < 0 || Utils.isIntegerMinValue(suggestiveAlarm))
        {
            suggestiveAlarm = 0;
        }
        else
        {
            totalAlarm += suggestiveAlarm;
        }
        mDeviceSuggestiveAlarmNum.setText(String.valueOf(suggestiveAlarm));
        
        // The total is the sum of the accepted counts only. For example, major -1, minor 4 and
        // prompt 6 show 0, 4 and 6 with a total of 10.
        mDeviceAlarmTotalNum.setText(String.valueOf(totalAlarm));
        // The array is cleared first so that slices from an earlier nonzero reply do not remain
        // when the new total is 0.
        Arrays.fill(mDeviceAlarmBarData, 0);
        if (totalAlarm != 0)
        {
            // Shares are fractions of the total. For example, 2 major, 3 minor and 5 prompt alarms
            // give 0.2, 0.3 and 0.5. A zero total skips this block, so the chart shows
            // {0, 0, 0}.
            mDeviceAlarmBarData[0] = majorAlarm / (float)totalAlarm;
            // Division is done in float and widened into the double array.
            mDeviceAlarmBarData[1] = minorAlarm / (float)totalAlarm;
            // The third slice is taken as the remainder so the three slices sum to exactly 1
            // despite rounding in the first two. Here 1 - 0.2 - 0.3 gives 0.5.
            mDeviceAlarmBarData[2] = 1 - mDeviceAlarmBarData[0]
                    - mDeviceAlarmBarData[1];
        }
        
        // 设置图表数据
        mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
    }
    
    /**
     * 解析告警数据
     * 
     * @param alarmNumInfo 告警数据信息
     */
    private void parseLimitAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseLimitAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);
        int totalAlarm = 0;
        // Only the common and tips counts are used; an important count in the reply is ignored and
        // never reaches the total.
        int minorAlarm = alarmNumInfo.getCommonWarningNum();
        int suggestiveAlarm = alarmNumInfo.getTipsWarningNum();
        
        if (minorAlarm < 0 || Utils.isIntegerMinValue(minorAlarm))
        {
            minorAlarm = 0;
        }
        else
        {
            totalAlarm += minorAlarm;
        }
        mLimitMinorAlarmNum.setText(String.valueOf(minorAlarm));
        
        if (suggestiveAlarm < 0 || Utils.isIntegerMinValue(suggestiveAlarm))
        {
            suggestiveAlarm = 0;
        }
        else
        {
            totalAlarm += suggestiveAlarm;
        }
        mLimitSuggestiveAlarmNum.setText(String.valueOf(suggestiveAlarm));
        
        // For example, 1 minor and 3 prompt alarms show a total of 4.
        mLimitAlarmTotalNum.setText(String.valueOf(totalAlarm));
        Arrays.fill(mLimitAlarmBarData, 0);
        if (totalAlarm != 0)
        {
            // 限电告警不统计重要告警
            mLimitAlarmBarData[0] = 0;
            // Continuing the 1-minor, 3-prompt example, the chart data becomes {0, 0.25, 0.75};
            // the first slice is always 0 for this group.
            mLimitAlarmBarData[1] = minorAlarm / (float)totalAlarm;
            mLimitAlarmBarData[2] = 1 - mLimitAlarmBarData[0]
                    - mLimitAlarmBarData[1];
        }
        
        // 设置图表数据
        mLimitAlarmBar.setArrayData(mLimitAlarmBarData);
    }
    
    /**
     * 解析告警数据
     * 
     * @param alarmNumInfo 告警数据信息
     */
    private void parseInefficientAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseInefficientAlarmNumInfo: alarmNumInfo="
                + alarmNumInfo);
        int totalAlarm = 0;
        // Same clamp-and-sum steps as the device group, with the results written to the
        // inefficient labels and chart.
        int majorAlarm = alarmNumInfo.getImportantWarningNum();
        int minorAlarm = alarmNumInfo.getCommonWarningNum();
        int suggestiveAlarm = alarmNumInfo.getTipsWarningNum();
        getResources();
        if (majorAlarm < 0 || Utils.isIntegerMinValue(majorAlarm))
        {
            majorAlarm = 0;
        }
        else
        {
            totalAlarm += majorAlarm;
        }
        mInefficientMajorAlarmNum.setText(String.valueOf(majorAlarm));
        
        if (minorAlarm < 0 || Utils.isIntegerMinValue(majorAlarm))
        {
            minorAlarm = 0;
        }
        else
        {
            totalAlarm += minorAlarm;
        }
        mInefficientMinorAlarmNum.setText(String.valueOf(minorAlarm));
        
        if (suggestiveAlarm < 0 || Utils.isIntegerMinValue(majorAlarm))
        {
            suggestiveAlarm = 0;
        }
        else
        {
            totalAlarm += suggestiveAlarm;
        }
        mInefficientSuggestiveAlarmNum.setText(String.valueOf(suggestiveAlarm));
        
        // A zero total leaves the chart at {0, 0, 0} because the fill above runs before the check.
        mInefficientAlarmTotalNum.setText(String.valueOf(totalAlarm));
        Arrays.fill(mInefficientAlarmBarData, 0);
        if (totalAlarm != 0)
        {
            // For example, 1 major, 1 minor and 2 prompt alarms give a total of 4 and slices 0.25,
            // 0.25 and 0.5.
            mInefficientAlarmBarData[0] = majorAlarm / (float)totalAlarm;
            mInefficientAlarmBarData[1] = minorAlarm / (float)totalAlarm;
            mInefficientAlarmBarData[2] = 1 - mInefficientAlarmBarData[0]
                    - mInefficientAlarmBarData[1];
        }
        
        // 设置图表数据
        mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
    }
    
    /**
     * Extra keys read by the list screen: the type code selects the group and the level code
     * selects the row.
     */
    private static final String WARNINGLEVEL_ALARM_TYPE = "alarmType";
    
    private static final String WARNINGLEVEL_ALARM_LEVEL = "alarmLevel";
    
    @Override
    public void onClick(View v)
    {
        // The same fallback as getStationId, for a tap that arrives before any request has filled
        // mStationId.
        if (TextUtils.isEmpty(mStationId))
        {
            mStationId = LocalData.getInstance().getStationId();
        }
        // The intent is built before the switch, so each click creates one, but only the row and
        // total branches start it.
        Intent intent = new Intent(this, AlarmmgrListActivity.class);
        intent.putExtra(STATIONID, mStationId);
        intent.putExtra("warningFlag", warningFlag);
        // Type codes by group are 1 for device, 2 for limit and 3 for inefficient. Level codes by
        // row are 1 for major, 2 for minor and 3 for prompt.
        int id = v.getId();
        switch (id)
        {
            // The total rows send no alarmLevel, so the list shows every level.
            case R.id.ll_device_alarm_total:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 1);
                startActivity(intent);
                break;
            case R.id.ll_device_alarm_major:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 1);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 1);
                startActivity(intent);
                break;
            case R.id.ll_device_alarm_minor:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 1);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 2);
                startActivity(intent);
                break;
            case R.id.ll_device_alarm_prompt:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 1);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 3);
                startActivity(intent);
                break;
            // The limit group offers only levels 2 and 3, since it has no major row.
            case R.id.ll_limit_alarm_total:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 2);
                startActivity(intent);
                break;
            case R.id.ll_limit_alarm_minor:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 2);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 2);
                startActivity(intent);
                break;
            case R.id.ll_limit_alarm_prompt:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 2);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 3);
                startActivity(intent);
                break;
            case R.id.ll_inefficient_alarm_total:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 3);
                startActivity(intent);
                break;
            case R.id.ll_inefficient_alarm_major:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 3);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 1);
                startActivity(intent);
                break;
            case R.id.ll_inefficient_alarm_minor:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 3);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 2);
                startActivity(intent);
                break;
            case R.id.ll_inefficient_alarm_prompt:
                intent.putExtra(WARNINGLEVEL_ALARM_TYPE, 3);
                intent.putExtra(WARNINGLEVEL_ALARM_LEVEL, 3);
                startActivity(intent);
                break;
            // The back icon shares this listener; it finishes the activity and discards the
            // prepared intent.
            case R.id.common_back_icon:
                this.finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Created with the no-argument constructor while the activity is built, so it binds to that
     * thread's looper. Every reply from the alarm manager arrives here, and msg.what tells which
     * request it answers.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The dialog is dismissed before msg.what is checked, so every message closes it,
            // including the risk-level reply and unknown codes.
            if (null != mCustomProgressDialogManager)
            {
                mCustomProgressDialogManager.dismiss();
            }
            switch (msg.what)
            {
                // 设备告警数量
                case 2:
                    // An obj that is not an AlarmNumInfo, including null, shows a toast. A non-OK
                    // return code is only logged, so the labels and chart keep their previous
                    // values.
                    if (msg.obj instanceof AlarmNumInfo)
                    {
                        AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                        ServerRet ret = alarmNumInfo.getRetCode();
                        if (ServerRet.OK == ret)
                        {
                            parseDeviceAlarmNumInfo(alarmNumInfo);
                        }
                        else
                        {
                            Log.i(TAG,
                                    "parseDeviceAlarmNumInfo: server return error.");
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, R.string.unknownTarget,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 告警级别
                case 12:
                    if (msg.obj instanceof RiskAlarmLevelBean)
                    {
                        RiskAlarmLevelBean result = (RiskAlarmLevelBean)msg.obj;
                        if (null == result || null == result.getData())
                        {
                            return;
                        }
                        // Entries are matched by the level strings "1", "2" and "3", and others
                        // are skipped. If two entries share a level, the later one's text wins in
                        // the static GlobalConstants field.
                        int levelSize = result.getData().size();
                        for (int i = 0; i < levelSize; i++)
                        {
                            RiskAlarmLevelBean.LevelBean levelBean = (RiskAlarmLevelBean.LevelBean)result.getData()
                                    .get(i);
                            if ("1".equals(levelBean.getLevel()))
                            {
                                GlobalConstants.ALARM_RISK_LEVEL_IMPORT = levelBean.getLevelText();
                            }
                            if ("2".equals(levelBean.getLevel()))
                            {
                                GlobalConstants.ALARM_RISK_LEVEL_COMMON = levelBean.getLevelText();
                            }
                            if ("3".equals(levelBean.getLevel()))
                            {
                                GlobalConstants.ALARM_RISK_LEVEL_TIPS = levelBean.getLevelText();
                            }
                            
                        }
                    }
                    break;
                // 限电告警数量
                case 5:
                    // Handled like message 2, but the counts go to the limit labels and chart.
                    if (msg.obj instanceof AlarmNumInfo)
                    {
                        AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                        ServerRet ret = alarmNumInfo.getRetCode();
                        if (ServerRet.OK == ret)
                        {
                            parseLimitAlarmNumInfo(alarmNumInfo);
                        }
                        else
                        {
                            Log.i(TAG,
                                    "parseDeviceAlarmNumInfo: server return error.");
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, R.string.unknownTarget,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 效率告警数量
                case 7:
                    // Handled like message 2, but the counts go to the inefficient labels and
                    // chart.
                    if (msg.obj instanceof AlarmNumInfo)
                    {
                        AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                        ServerRet ret = alarmNumInfo.getRetCode();
                        if (ServerRet.OK == ret)
                        {
                            parseInefficientAlarmNumInfo(alarmNumInfo);
                        }
                        else
                        {
                            Log.i(TAG,
                                    "parseDeviceAlarmNumInfo: server return error.");
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, R.string.unknownTarget,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 弹出菜单控件
     */
    private BaseMenuPopupWindow mPopupWindow;
    
    /**
     * 标题控件
     */
    private TextView mTitle;
    
    /**
     * 主界面退出按钮图标
     */
    private ImageView mBack;
    
    /**
     * 主界面弹出菜单按钮图标
     */
    private ImageView mMenu;
    /**
     * Context对象
     */
    private Context mContext;
    
    /**
     * 进度显示对象
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // Pending requests are cancelled here; onResume sends all three again, so the screen
        // refetches on each return.
        mAlarmMgr.cancelAllTask();
    }
    
    @Override
    protected void onDestroy()
    {
        // A dialog still showing is dismissed before the activity is torn down, so it does not
        // outlive the activity's window.
        if (null != mCustomProgressDialogManager
                && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
}
