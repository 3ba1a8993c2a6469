/*
 * Shows one station's daily run report for a chosen day. Each resume reads the station id from the
 * launching intent's OPERATION_ID extra and requests the report for the date picker's current
 * seconds; picking a new date repeats the request for that date. Requests go through the operation
 * manager with mHandler as the reply target, and the listener on that handler receives code 411
 * replies and fills the fields through setDataOnUi when the return code is OK. A counting progress
 * dialog goes up once per request and comes down when the request cannot be sent or when any reply
 * arrives. initView must run before initData, since initData uses the views and the date picker
 * that initView creates.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.IOperationMgr;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;

public class StationRunDailyActivity extends Activity
        implements View.OnClickListener
{
    /**
     * Joins the start and stop times into one range string, as start + "~" + stop.
     */
    private final static String WAVES_MARK = "~";

    private static final String TAG = "StationRunDailyActivity";

    /**
     * Read once when the activity object is built; every request from this screen goes to this
     * address.
     */
    private String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();

    private TextView mTitle, mTime;

    private LinearLayout mChooseDate, mProductPowerDay;

    private ImageView mBack, mMenu;
    
    // 电站名称
    private TextView mName;

    // 气温
    private TextView mTemp;

    // 当日发电量
    private TextView mDayPower;

    private TextView mDayProductPower;

    // 每MW功率发电量
    private TextView mEverykwPower;

    // 启停机时间
    private TextView mStartendTime;

    // 当日功率最大值
    private TextView mDayMax;

    // 当月发电量
    private TextView mMonthPower;

    // 当年发电量
    private TextView mYearPower;

    // 规划容量
    private TextView mPlanCapacity;

    // 备注
    private TextView mPs;

    /**
     * Target of every report request; replies are passed to the listeners added to it in initView.
     */
    private MessageHandler mHandler = new MessageHandler();

    private DatePickerDialog mDatePickerDialog;

    /**
     * Raised by plus for each request and lowered by decrease for each reply or each request that
     * could not be sent.
     */
    CustomProgressDialogManager mCustomProgressDialogManager;

    private Context mContext;

    /**
     * 站区服务端返回的消息基站广播由此收听
     */
    private MessageListener mStationDayReportRetMsgListener = new MessageListener(
            411)
    {
        // Ignores objects that are not a StationDayReportRetMsg and leaves the screen unchanged
        // for a non-OK return code. It still always lowers the progress count, so each reply
        // balances the plus made in requestInfos.
        @Override
        public void onMesageReceive(Message message)
        {
            Log.i(TAG, "onMesageReceive");

            if (message.obj instanceof StationDayReportRetMsg)
            {
                StationDayReportRetMsg msg = (StationDayReportRetMsg)message.obj;

                if (ServerRet.OK == msg.getRetCode())
                {
                    setDataOnUi(msg);

                    Log.i(TAG, "setDataOnUi");
                }
            }

            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_rundaily);
        mContext = this;
        // Views, the handler listener and the date picker are built once here; data is loaded
        // later, in onResume.
        initView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);

        // Reloads on every resume, so coming back to the screen asks the server again for the date
        // the picker currently holds.
        initData();
    }

    /**
     * Sets the title and the shown date from the picker's seconds, then requests that date's
     * report. A missing OPERATION_ID extra gives a null id, which is passed on as it is.
     */
    private void initData()
    {
        Intent intent = getIntent();
        String id = intent.getStringExtra("OPERATION_ID");

        mTitle.setText(getResources().getString(R.string.plant_run_daily));
        long seconds = mDatePickerDialog.getSeconds();
        mTime.setText(Utils.getFormatTimeYYMMDD2(seconds));
        requestInfos(id, seconds);
    }

    /**
     * The progress count is raised before the call. If request returns false, the count is lowered
     * at once, since the listener's decrease is the only other place that lowers it.
     */
    private void requestInfos(String id, long seconds)
    {
        IOperationMgr optMgr = OperationMgr.getInstance();
        mCustomProgressDialogManager.plus();

        if (!optMgr.request(
                mHandler,
                mUrl,
                new OptMsgHead(ReqType.STATION_DAY_REPORT, StatisticUnit.DAY,
                        id, seconds)))
        {
            Log.i(TAG, "request is failed");
            mCustomProgressDialogManager.decrease();
        }
    }

    private void initView()
    {
        // Registered before any request is made, so the handler has its listener in place before a
        // reply can arrive.
        mHandler.addMessageListener(mStationDayReportRetMsgListener);

        mBack = (ImageView)findViewById(R.id.head_back);
        mBack.setOnClickListener(this);

        mMenu = (ImageView)findViewById(R.id.head_menu);
        // The menu icon is swapped for a share icon; a click on it opens the share dialog in
        // onClick.
        mMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        mMenu.setOnClickListener(this);

        mProductPowerDay = (LinearLayout)findViewById(R.id.ll_product_power_day);
        mTitle = (TextView)findViewById(R.id.head_title);
        mName = (TextView)findViewById(R.id.station_rundaily_name);
        mTime = (TextView)findViewById(R.id.station_rundaily_time);
        mTemp = (TextView)findViewById(R.id.station_rundaily_temp);
        mDayPower = (TextView)findViewById(R.id.station_rundaily_day_power);
        mDayProductPower = (TextView)findViewById(R.id.station_rundaily_day_product_power);
        mEverykwPower = (TextView)findViewById(R.id.station_rundaily_everykw_power);
        mStartendTime = (TextView)findViewById(R.id.station_rundaily_startend_time);
        mDayMax = (TextView)findViewById(R.id.station_rundaily_day_max);
        mMonthPower = (TextView)findViewById(R.id.station_rundaily_month_power);
        mYearPower = (TextView)findViewById(R.id.station_rundaily_year_power);
        mPlanCapacity = (TextView)findViewById(R.id.station_rundaily_plan_capacity);
        mPs = (TextView)findViewById(R.id.station_rundaily_ps);

        mChooseDate = (LinearLayout)findViewById(R.id.llyt_choose_date);
        mChooseDate.setOnClickListener(this);

        // A chosen date updates the shown date and requests the report again with the same intent
        // id. The date is passed on in the same unit that initData takes from getSeconds.
        mDatePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateFinish()
                {
                    @Override
                    public void onDateListener(long date)
                    {
                        String formatDate = Utils.getFormatTimeYYMMDD2(date);
                        mTime.setText(formatDate);
                        Log.i("time-----------", date + " = " + formatDate);
                        Intent intent = getIntent();
                        String id = intent.getStringExtra("OPERATION_ID");
                        requestInfos(id, date);
                    }
                });
        mCustomProgressDialogManager = new CustomProgressDialogManager(this,
                true);

    }

    /**
     * Called from the reply listener for an OK reply. Text fields that are null or empty show the
     * invalid_value string; numeric fields holding the missing marker show N/A through
     * setUiAndData.
     */
    void setDataOnUi(StationDayReportRetMsg msg)
    {
        // The row is hidden for a report that lacks it and shown again for one that has it.
        if (!msg.haveProductPowerDay)
        {
            mProductPowerDay.setVisibility(View.GONE);
        }
        else
        {
            mProductPowerDay.setVisibility(View.VISIBLE);
        }

        // Units are appended to the number by the formatter, for example a kWh value and the kWh
        // unit string give one text.
        String kwhUnit = getResources().getString(R.string.kwh);
        String kwUnit = getResources().getString(R.string.kw);
        String mwUnit = getResources().getString(R.string.mw);

        mName.setText(msg.getStationName());

        String tempStr = msg.getStationWeather();
        if (tempStr == null || tempStr.equals(""))
        {
            tempStr = getResources().getString(R.string.invalid_value);
        }

        mTemp.setText(tempStr);

        // Energy values use the default pattern ###,###, which groups thousands and shows no
        // decimal places.
        setUiAndData(mDayPower, msg.getDayPower(), kwhUnit);

        setUiAndData(mDayProductPower, msg.getmProductPowerDay(), kwhUnit);

        // 每MW功率发电量
        setUiAndData(mEverykwPower, msg.getMWPower(), kwhUnit);

        // 启停机时间
        String startTime = "N/A";
        // Long.MIN_VALUE marks an absent time. Either end may be missing on its own; for example,
        // a known start with no stop shows the start time followed by ~N/A.
        if (!judgeLongIsNull(msg.getStartTime()) )
        {
            // Server time is converted to device time before it is formatted as hours, minutes and
            // seconds.
            startTime = Utils.getFormatTimeHHmmss(Utils.timeServerToMobile(msg.getStartTime()));
        }
        
        String stopTime = "N/A";
        if (!judgeLongIsNull(msg.getStopTime()) )
        {
            stopTime = Utils.getFormatTimeHHmmss(Utils.timeServerToMobile(msg.getStopTime()));
        }
        
        mStartendTime.setText(startTime + WAVES_MARK + stopTime);

        // 当日功率最大值
        setUiAndData(mDayMax, "###,##0.00", msg.getMaxPower(), kwUnit);

        // 当月发电量
        setUiAndData(mMonthPower, msg.getMonthPower(), kwhUnit);

        // 当年发电量
        setUiAndData(mYearPower, msg.getYearPower(), kwhUnit);

        // 规划容量
        setUiAndData(mPlanCapacity, "###,##0.00000", msg.getAllCapacity(),
                mwUnit);

        // 备注
        String remark = msg.getRemark();
        if (remark == null || "".equals(remark))
        {
            remark = getResources().getString(R.string.invalid_value);
        }
        mPs.setText(remark);
    }

    /**
     * Form used for energy counters, with the grouped whole-number pattern.
     */
    private void setUiAndData(TextView view, double data, String string)
    {
        setUiAndData(view, data, "###,###", string);
    }

    /**
     * Same as the four-argument form, but takes the pattern before the value. Used for the maximum
     * power (two decimals) and the planned capacity (five decimals).
     */
    private void setUiAndData(TextView view, String formatStr, double data,
            String unit)
    {
        setUiAndData(view, data , formatStr, unit);
    }

    private void setUiAndData(TextView view, double data,
            String formatStr, String unit)
    {

        // A value that Utils.isDoubleMinValue flags as the missing marker shows N/A instead of a
        // formatted number.
        if (Utils.isDoubleMinValue(data))
        {
            view.setText("N/A");
        }
        else
        {
            view.setText(NumberFormatPresident.numberFormat(data,
                    formatStr, unit));
        }
    }

    @Override
    public void onClick(View v)
    {
        // The share case is the last case, so it ends the switch without a break.
        switch (v.getId())
        {
            case R.id.llyt_choose_date:
            	mDatePickerDialog.show();
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.head_menu:
            	ScrollView scrollview = (ScrollView)findViewById(R.id.sv_detail);
            	View headerView = findViewById(R.id.layout_root);
            	 Utils.showShareDialog(mContext, headerView, scrollview);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses a dialog that is still showing, for example when the screen is closed before a
        // reply arrives.
        if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }

        super.onDestroy();
    }
    
    
    /**
     * Returns true only for Long.MIN_VALUE, the value setDataOnUi treats as an absent start or
     * stop time.
     */
    public boolean judgeLongIsNull(long time)
    {
    	if(time == Long.MIN_VALUE) return true;
    	else return false;
    }
}
