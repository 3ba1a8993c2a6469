/*
 * Shows a summary of alarm counts by severity and opens the alarm list, optionally for one level.
 * Each onResume shows a progress dialog and sends a count request through the shared alarm manager
 * with mHandler as callback; the handler closes the dialog and, on a successful AlarmNumInfo
 * reply, parseAlarmNumInfo stores the counts, fills the three labels and the total, and turns them
 * into fractions for the bar. The stored counts are passed as extras when a label is tapped.
 * onPause cancels pending manager tasks, and the next onResume fetches fresh counts.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 告警管理首页Activity
 */
public class AlarmMgrMainActivity extends Activity implements View.OnClickListener
{
    /**Log 的TAG*/
    private static final String TAG = "AlarmMgrMainActivity";

    private Context mContext;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 请求时间
     */
    private TextView mUpdateTime;

    /**
     *  返回按钮
     */
    private ImageView mBack;

    /**
     *  菜单按钮
     */
    private ImageView mMenu;

    /**
     * 查看详情
     */
    private TextView mLookAllAlarm;

    /**
     * 告警数量
     */
    private TextView mAlarmNum;

    /**
     * 重大告警
     */
    private TextView mImportantAlarm;

    /**
     * 次要告警
     */
    private TextView mMinorAlarm;

    /**
     * 提示性告警
     */
    private TextView mSuggestiveAlarm;

    /**
     * 告警比例
     */
    private CustomProgressBar mAlarmBar;

    /**
     * 进度圈圈
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**告警管理对象*/
    private IAlarmMgr mAlarmMgr;

    /**
     * 告警数据总量
     */
    private int mTotalNum = 0;
    /**
     * 重大告警数量
     */
    private int mImportantAlarmNum = 0;
    /**
     * 次要告警数量
     */
    private int mMinorAlarmNum = 0;
    /**
     * 提示性告警数量
     */
    private int mSuggestiveAlarmNum = 0;

    /**
     * 告警数据
     */
    private double[] mAlarmBarData = new double[]

    {
        0, 0, 0
    };

    /**
     * 对应的URL头信息
     */
    private String mRequestUrl;

    /**
     * 点击MENU按钮弹出的菜单
     */
    private BaseMenuPopupWindow mPopupWindow;

    /**
     * 获取数据的消息Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        // A Handler built with no arguments binds to the looper of the thread creating it, here
        // the main thread for an Activity field, so this method may touch views directly.
        @Override
        public void handleMessage(Message msg)
        {
            // 关闭正方形的进度条
            if (mCustomProgressDialogManager != null)
            {
                // Dismissed before the message type is checked, so any message, success or not,
                // closes the dialog opened in onResume.
                mCustomProgressDialogManager.dismiss();
            }

            // 只处理告警数量请求的结果
            if (msg.what != 2)
            {
                return;
            }

            if (msg.obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                ServerRet retCode = info.getRetCode();
                // A non-OK return code leaves the previous counts and labels on screen.
                if (ServerRet.OK != retCode)
                {
                    Log.i(TAG, "parseAlarmNumInfo: server return error.");
                    return;
                }

                parseAlarmNumInfo(info);
            }
            else
            {
                // A message whose obj is not an AlarmNumInfo, including null, shows the
                // unknown-target toast instead.
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarmmgr_main2_0);
        mContext = this;

        mPopupWindow = new BaseMenuPopupWindow(mContext);

        mAlarmBar = (CustomProgressBar)findViewById(R.id.custom_progressbar);
        mAlarmNum = (TextView)findViewById(R.id.tv_num);

        mTitle = (TextView)findViewById(R.id.tvTitle);
        mTitle.setText(getResources().getString(R.string.alarm_name));

        mBack = (ImageView)findViewById(R.id.ivBack);
        mBack.setOnClickListener(this);
        mMenu = (ImageView)findViewById(R.id.ivRight);
        mMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.show(mMenu);
            }
        });
        mUpdateTime = (TextView)findViewById(R.id.tvPowerCollect);

        mLookAllAlarm = (TextView)findViewById(R.id.tv_look_all);
        mLookAllAlarm.setOnClickListener(this);
        mImportantAlarm = (TextView)findViewById(R.id.tv_major);
        mImportantAlarm.setOnClickListener(this);
        mMinorAlarm = (TextView)findViewById(R.id.tv_minor);
        mMinorAlarm.setOnClickListener(this);
        mSuggestiveAlarm = (TextView)findViewById(R.id.tv_suggestion);
        mSuggestiveAlarm.setOnClickListener(this);

        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        // Fetched once per creation from locally stored server data for the alarm-management
        // right; every request from this screen uses it.
        mRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        mAlarmMgr = AlarmMgrImpl.getInstance();
        // Hands the bar the same array that parseAlarmNumInfo later refills, starting from all
        // zeros.
        mAlarmBar.setArrayData(mAlarmBarData);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // 打开进度条
        mCustomProgressDialogManager.show();
        // The dialog shown just before is closed either in requestAlarmNum when nothing is sent or
        // by mHandler when a reply arrives.
        requestAlarmNum();
    }

    /**
     * 功能简述: 请求告警数量，请求未发出时关闭进度条. <br>
     */
    private void requestAlarmNum()
    {
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + mRequestUrl);
        // A false return means no request went out, so the dialog is closed here instead of
        // waiting for mHandler.
        boolean success = mAlarmMgr.requestAlarmNum(mHandler, mRequestUrl, new HashMap<String, String>());
        if (!success)
        {
            // 关闭正方形的进度条
            if (mCustomProgressDialogManager != null)
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }

    /**
     * 功能简述: <取得告警数据后取得告警数量，更新显示>. <br>
     */
    private void parseAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);
        
        mUpdateTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(alarmNumInfo.getUpdataTime()));
        // The total is rebuilt from zero on every reply, adding only counts that pass their check.
        mTotalNum = 0;
        mImportantAlarmNum = alarmNumInfo.getImportantWarningNum();
        mMinorAlarmNum = alarmNumInfo.getCommonWarningNum();
        mSuggestiveAlarmNum = alarmNumInfo.getTipsWarningNum();

        String alarm_content = null;
        Resources resources = getResources();
        String spareString = resources.getString(R.string.invalid_value);
        String majorAlarmString = resources.getString(R.string.major_alarm_num);
        String minorAlarmString = resources.getString(R.string.minor_alarm_num);
        String suggestionAlarmString = resources.getString(R.string.suggestion_alarm_num);

        // A negative count, or one Utils.isIntegerMinValue flags, shows the invalid-value text and
        // is stored as 0 so it adds nothing to the total or the bar; e.g. -1 leaves the major
        // label with the invalid text and passes 0 on tap.
        if ((mImportantAlarmNum >= 0) && !Utils.isIntegerMinValue(mImportantAlarmNum))
        {
            mTotalNum = mTotalNum + mImportantAlarmNum;
            alarm_content = AlarmUtils.updateText(majorAlarmString, String.valueOf(mImportantAlarmNum));
        }
        else
        {
            mImportantAlarmNum = 0;
            alarm_content = AlarmUtils.updateText(majorAlarmString, spareString);
        }
        mImportantAlarm.setText(alarm_content);

        if (mMinorAlarmNum >= 0 && !Utils.isIntegerMinValue(mImportantAlarmNum))
        {
            mTotalNum = mTotalNum + mMinorAlarmNum;
            alarm_content = AlarmUtils.updateText(minorAlarmString, String.valueOf(mMinorAlarmNum));
        }
        else
        {
            mMinorAlarmNum = 0;
            alarm_content = AlarmUtils.updateText(minorAlarmString, spareString);
        }
        mMinorAlarm.setText(alarm_content);
        
        if (mSuggestiveAlarmNum >= 0 && !Utils.isIntegerMinValue(mImportantAlarmNum))
        {
            mTotalNum = mTotalNum + mSuggestiveAlarmNum;
            alarm_content = AlarmUtils.updateText(suggestionAlarmString, String.valueOf(mSuggestiveAlarmNum));
        }
        else
        {
            mSuggestiveAlarmNum = 0;
            alarm_content = AlarmUtils.updateText(suggestionAlarmString, spareString);
        }
        mSuggestiveAlarm.setText(alarm_content);

        mAlarmNum.setText(String.valueOf(mTotalNum));

        // With a zero total the fractions are all zeros.
        Arrays.fill(mAlarmBarData, 0);
        if (mTotalNum != 0)
        {
            // Division is done in float and widened to double; the third fraction is the remainder
            // so the three add up to 1, e.g. counts 2, 1, 1 give 0.5, 0.25, 0.25.
            mAlarmBarData[0] = (float)mImportantAlarmNum / mTotalNum;
            mAlarmBarData[1] = (float)mMinorAlarmNum / mTotalNum;
            mAlarmBarData[2] = 1 - mAlarmBarData[0] - mAlarmBarData[1];
        }
        
        mAlarmBar.setArrayData(mAlarmBarData);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // One Intent to the list screen serves every case; it is created even when the back button
        // only finishes the Activity.
        Intent intent = new Intent(this, AlarmmgrListActivity.class);
        switch (v.getId())
        {
            case R.id.ivBack:
                // 销毁当前Activity
                finish();
                break;

            case R.id.tv_look_all:
                // Viewing all passes only the total and no alarmLevel extra, unlike the per-level
                // cases below.
                intent.putExtra(AlarmUtils.ALARM_NUM, mTotalNum);
                startActivity(intent);
                break;

            case R.id.tv_major:
                // Counts passed here are the values stored by the last successful reply: 0 before
                // any reply or when the count was invalid.
                intent.putExtra(AlarmUtils.ALARM_NUM, mImportantAlarmNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_IMPORTANT);
                startActivity(intent);
                break;

            case R.id.tv_minor:
                intent.putExtra(AlarmUtils.ALARM_NUM, mMinorAlarmNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_COMMON);
                startActivity(intent);
                break;

            case R.id.tv_suggestion:
                intent.putExtra(AlarmUtils.ALARM_NUM, mSuggestiveAlarmNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_TIPS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // Cancels pending tasks on the shared manager; onResume sends a new request when the
        // screen returns.
        AlarmMgrImpl.getInstance().cancelAllTask();
    }

    @Override
    protected void onDestroy()
    {
        // Closes a dialog still showing, e.g. when the Activity is destroyed before a reply
        // arrives, before calling super.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
    	super.onDestroy();
    }
}
