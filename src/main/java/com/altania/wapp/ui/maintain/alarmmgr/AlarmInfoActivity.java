/*
 * Shows the details of one alarm handed over in the launching intent and fills in its cause and
 * repair suggestion. onCreate binds the views, reads the alarm entity, server address, station id,
 * alarm type and menu flag from the intent, and fills the fixed fields through parseAlarmInfo.
 * Each onResume then calls requestRepairSuggestion. For types 1 and 5 it asks AlarmMgrImpl for a
 * suggestion, and the reply comes back through mHandler to parseRepairSuggestion. For type 3 it
 * shows the cause and suggestion already carried by the entity. A progress dialog covers the wait.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.RepairList;
import com.altania.wapp.business.alarmmgr.RepairSuggestion;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmInfoActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "AlarmInfoActivity";
    
    /**
     * Intent extra key under which the caller puts the alarm as a Serializable
     * AlarmmgrListActivity.AdapterEntity.
     */
    public static final String KEY_ALARM_INFO = "alarm_info";
    
    private ImageView alarmSeverity;
    
    private TextView alarmName;
    
    private TextView alarmObj;

    private TextView alarmObjText;
    
    private TextView alarmResiedDate;
    
    private TextView alarmCauseCode;

    private TextView alarmCauseTitle;
    
    private TextView alarmCheckedStatus;
    
    private LinearLayout llytAlarmCause;

    private LinearLayout llytRepairSuggestion;
    
    private TextView alarmCause;
    
    private TextView tvRepairSuggestion;
    
    private RelativeLayout topView;
    
    private Context mContext;

    private LinearLayout llRemark;

    private TextView tvRemark;

    private LinearLayout llResumeDate;

    private TextView tvResumeDate;
    
    /**
     * The alarm being shown. parseAlarmInfo and requestRepairSuggestion dereference it, so the
     * launching intent must carry it.
     */
    private AlarmmgrListActivity.AdapterEntity mAlarmInfo;
    
    private ImageView mBack;
    
    private TextView mTitle;
    
    private ImageView mMenu;
    
    private AlarmMgrImpl mAlarmMgr;
    
    /**
     * Server address for the suggestion request: the stationIp extra when given, otherwise the
     * address stored for APP_ALARM_MAN rights.
     */
    private String mRequestUrl;
    
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    private String mStationId;
    
    /**
     * Set when a request could not be started. The dialog close listener logs the case and resets
     * it.
     */
    private boolean mIsToastShow = false;
    
    /**
     * Extra request parameters, holding only stationId. That value is put at the end of onCreate,
     * before the first onResume sends a request.
     */
    private Map<String, String> params = new HashMap<String, String>();
    
    private BaseMenuPopupWindow mPopupWindow;
    
    private TextView stationName;
    
    private LinearLayout stationNameContainer;
    
    /**
     * Created with the activity, on its thread, so handleMessage can update views. Only messages
     * with what 4 are handled. The dialog is dismissed even when the object is not a RepairList.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 4:
                    if (null != mCustomProgressDialogManager)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof RepairList)
                    {
                        parseRepairSuggestion((RepairList)msg.obj);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Read from the alarmType extra, default 1. Types 1 and 5 fetch a suggestion from the server,
     * type 3 uses text already in the entity, and type 5 also relabels fields. Other values fetch
     * nothing and fill no cause text.
     */
    private int alarmType;

    // 设备来源类型
    GlobalConstants.SourceType mSourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmmgr_info);
        mContext = this;
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mBack = (ImageView)findViewById(R.id.img_common_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.tv_rectangle_title);
        mTitle.setText(R.string.alarm_info);
        topView = (RelativeLayout)findViewById(R.id.rlyt_common_head);
        mMenu = (ImageView)findViewById(R.id.img_common_menu);
        mMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mPopupWindow.show(mMenu);
            }
        });
        alarmSeverity = (ImageView)this.findViewById(R.id.img_alarm_severity);
        alarmName = (TextView)this.findViewById(R.id.tv_alarm_name);
        alarmObj = (TextView)this.findViewById(R.id.tv_alarm_obj);
        alarmObjText = (TextView)this.findViewById(R.id.tv_alarm_object_text);
        alarmResiedDate = (TextView)this.findViewById(R.id.tv_alarm_resiedate);
        alarmCauseCode = (TextView)this.findViewById(R.id.tv_alarm_causecode);
        alarmCauseTitle = (TextView)this.findViewById(R.id.tv_cause_title);
        alarmCheckedStatus = (TextView)this.findViewById(R.id.tv_alarm_checkedstatus);
        llytAlarmCause = (LinearLayout)this.findViewById(R.id.llyt_alarm_cause);

        stationName = (TextView)findViewById(R.id.tv_stationname_value);
        stationNameContainer = (LinearLayout)findViewById(R.id.llyt_stationname);

        llRemark = (LinearLayout) findViewById(R.id.llyt_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        llResumeDate = (LinearLayout) findViewById(R.id.ll_resume_date);
        tvResumeDate = (TextView) findViewById(R.id.tv_resume_date);

        // parseAlarmInfo sets this visibility again from the same setting.
        if (LocalData.getInstance().getMaintainImproveIn())
        {
            stationNameContainer.setVisibility(View.VISIBLE);

        }
        else
        {
            stationNameContainer.setVisibility(View.GONE);
        }
        alarmCause = (TextView)this.findViewById(R.id.tv_alarm_cause);
        llytRepairSuggestion = (LinearLayout)this.findViewById(R.id.llyt_repair_suggestion);
        tvRepairSuggestion = (TextView)this.findViewById(R.id.tv_repair_ctn);
        llytAlarmCause.setVisibility(View.VISIBLE);
        llytRepairSuggestion.setVisibility(View.VISIBLE);
        Serializable serializable = getIntent().getSerializableExtra(KEY_ALARM_INFO);
        if (serializable != null)
        {
            mAlarmInfo = (AlarmmgrListActivity.AdapterEntity)serializable;
        }
        
        String str = getIntent().getStringExtra("stationIp");
        if (str != null)
        {
            mRequestUrl = str;
            
        }
        else
        {
            mRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        }
        
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        // Runs when the dialog closes. mIsToastShow is true only after a request failed to start,
        // so the log line marks that case.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            @Override
            public void onBehindDialogClose()
            {
                if (mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

        // A missing or different sourceType keeps the layout's header background. Only pr switches
        // it to top_bg.
        mSourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
        if (mSourceType == GlobalConstants.SourceType.pr)
        {
            topView.setBackgroundResource(R.color.top_bg);
        }
        mStationId = getIntent().getStringExtra("stationId");
        // With no type passed, the default of 1 takes the server request path.
        alarmType = getIntent().getIntExtra("alarmType", 1);

        // Must run after alarmType is read, because parseAlarmInfo relabels fields for type 5.
        parseAlarmInfo(mAlarmInfo);

        // The remark shows only for type 3 with non-empty text. Otherwise llRemark keeps its
        // layout visibility.
        if(alarmType == 3 && !TextUtils.isEmpty(mAlarmInfo.mRemark)){
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(mAlarmInfo.mRemark);
        }

        /*
         * 接收屏蔽标志,值为200时隐藏菜单,未传入时默认为-1
         */
        int warningFlag = getIntent().getIntExtra("warningFlag", -1);
        
        if (warningFlag != -1 && warningFlag == 200)
        {
            // 说明该设备被屏蔽,隐藏菜单
            mMenu.setVisibility(View.GONE);
        }
        else
        {
            // 其它情况都可屏蔽
            mMenu.setVisibility(View.VISIBLE);
        }
        
        params.put("stationId", mStationId);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // Runs on every resume, so coming back to this screen requests the suggestion again and
        // shows the dialog each time.
        requestRepairSuggestion();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }
    
    private void requestRepairSuggestion()
    {
        mAlarmMgr = AlarmMgrImpl.getInstance();
        List<AlarmmgrListActivity.AdapterEntity> list = new ArrayList<AlarmmgrListActivity.AdapterEntity>();
        list.add(mAlarmInfo);


        // show() throws BadTokenException when the window token is no longer valid. The exception
        // is logged and the request still goes ahead.
        try
        {
            mCustomProgressDialogManager.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            Log.e(TAG, "BadTokenException: Activity is destroyed", e);
        }

        if(alarmType == 1 || alarmType == 5){
            // On a false return, the dialog is dismissed here instead of waiting on mHandler.
            // setToastShow runs first so the flag is already set when the dialog closes.
            if (!mAlarmMgr.requestAlarmRepairSuggestion(mHandler, mRequestUrl, list, null, params))
            {
                if (null != mCustomProgressDialogManager)
                {
                    setToastShow();
                    mCustomProgressDialogManager.dismiss();
                }
            }
        }else if(alarmType == 3){
            // 历史告警不需要去查询，直接取内部数据就可以了

            // 去掉弹出框
            if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing())
            {
                mCustomProgressDialogManager.dismiss();
            }

            // Type 3 shows the entity's cause and repair text as they are, without the N/A
            // fallback used for server replies.
            alarmCause.setText(mAlarmInfo.mCasue);
            tvRepairSuggestion.setText(mAlarmInfo.mRepair);
        }
    }
    
    /**
     * 设置告警信息
     * 
     * @param currentAlarm
     */
    private void parseAlarmInfo(AlarmmgrListActivity.AdapterEntity currentAlarm)
    {
        // Levels 1 to 3 pick an icon. For any other level, the icon keeps whatever the layout
        // sets.
        switch (currentAlarm.level)
        {
            case 3:
                alarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
                break;
            case 2:
                alarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
                break;
            case 1:
                alarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
                break;
            default:
                break;
        }

        // The station name is filled only when LocalData.getMaintainImproveIn() is true.
        if (LocalData.getInstance().getMaintainImproveIn())
        {
            stationNameContainer.setVisibility(View.VISIBLE);
            stationName.setText(currentAlarm.mStationName);
        }
        else
        {
            stationNameContainer.setVisibility(View.GONE);
        }

        alarmName.setText(currentAlarm.mAlarmName);
        // 显示告警对象
        if (alarmType == 5) {
            // Type 5 puts the level name in the object row and swaps the row title, cause title
            // and page title for fixed Chinese labels.
            alarmObjText.setText("预警级别");
            alarmObj.setText(currentAlarm.levelName);
            alarmCauseTitle.setText("预警原因");
            mTitle.setText("预警信息");
        } else {
            alarmObj.setText(currentAlarm.mAlarmDev);
        }
        // 显示告警发生时间
        alarmResiedDate.setText(currentAlarm.timeStr);
        // 显示告警原因码
        alarmCauseCode.setText(String.valueOf(currentAlarm.causeId));
        // 显示确认状态 0确认 1未确认
        if (currentAlarm.status != 3)
        {
            // Status 3 gets its own text. Status 0 is confirmed, and every other value, not just
            // 1, shows as unconfirmed.
            alarmCheckedStatus.setText(currentAlarm.status == 0 ? mContext.getResources().getString(R.string.alarm_confirmed) : mContext
                    .getResources().getString(R.string.alarm_unconfirmed));
        }
        else
        {
            alarmCheckedStatus.setText(R.string.not_processed_msg_box);
        }

        // The resume date appears only for an entity of type 1 that has one. This checks the
        // entity's mAlarmType, not the intent's alarmType.
        if (currentAlarm.mAlarmType == 1 && currentAlarm.haveResumeDate)
        {
            llResumeDate.setVisibility(View.VISIBLE);
            tvResumeDate.setText(currentAlarm.mResumeDate);
        }

    }
    
    /**
     * 获取告警原因和处理建议
     * 
     * @param repairList
     */
    private void parseRepairSuggestion(RepairList repairList)
    {
        // Replies without an OK code are ignored, leaving the cause and suggestion texts
        // unchanged.
        if (repairList.getRetCode() != ServerRet.OK)
        {
            return;
        }
        // Only the first suggestion of the reply is used. An empty array or a null first element
        // also leaves the texts unchanged.
        if (repairList.getRepairSuggestions() != null && repairList.getRepairSuggestions().length > 0
                && repairList.getRepairSuggestions()[0] != null)
        {
            // 显示告警原因
            alarmCause.setText(getValueOfAlarmCause(repairList.getRepairSuggestions()[0]));
            // 显示处理建议
            tvRepairSuggestion.setText(getValueOfRepairSuggestion(repairList.getRepairSuggestions()[0]));
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_common_back:
                finish();
                break;
            default:
        }
    }

    /**
     * A null suggestion and a null or empty field both become N/A, so rows filled from a server
     * reply never show blank.
     */
    private String getValueOfAlarmCause(RepairSuggestion currentRepair)
    {
        return getValueByString(currentRepair == null ? "N/A" : currentRepair.getAlarmCause());
    }

    private String getValueOfRepairSuggestion(RepairSuggestion currentRepair)
    {
        return getValueByString(currentRepair == null ? "N/A" : currentRepair.getRepairSuggestion());
    }

    private String getValueByString(String value)
    {
        return value == null || value.isEmpty() ? "N/A" : value;
    }
    
    /**
     * Marks that the last request failed to start. The dialog close listener set in onCreate reads
     * and resets it.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }
    
}
