/*
 * Shows a station's plan-power report: an installed capacity and fulfilment ratio in the header,
 * and a monthly chart and table of grid-connected power, plan power and fulfilment ratio. On every
 * onResume the activity shows a progress dialog and sends two requests through OperationMgr. Each
 * reply arrives on mHandler, which fills either the header or the chart and table, then lowers the
 * dialog counter. Failed or non-OK requests only set mIsToastShow, and the dialog's close listener
 * turns that flag into one load-failed toast. onPause cancels pending tasks, so coming back to the
 * screen loads everything again.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.ui.overlayview.BaseLineProperty;
import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.FumRatioRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.Map;

public class PowerPlanFormActivity extends Activity implements View.OnClickListener
{
    /**
     * 日志标签
     */
    private static final String TAG = "PowerPlanFormActivity";

    private String mTitle = "";

    private RelativeLayout mRlParent;

    private TextView mInstalledCapacity;

    private TextView mMakepowerPercentNum;

    private TextView mMaxPlanPower;

    private TextView mMaxRatio;

    private TextView mPlanPowerValue1;

    private TextView mPlanPowerValue2;

    private TextView mRatioValue1;

    private TextView mRatioValue2;

    private ScrollView mSvParent;

    protected OperationMgr mOperationMgr;

    private String mStationId;

    /**
     * Server address, read once when the activity object is built; both requests in initData are
     * sent to it.
     */
    protected String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();

    /**
     * Table below the chart; this list measures all of its rows, so the enclosing ScrollView does
     * the scrolling.
     */
    private PowerPlanListView mLvTable;

    /**
     * The three chart layers are created in init rather than inflated, and createReport gives all
     * of them the same paddings so their axes line up.
     */
    private SidewaysView mCoordinateView;

    private AnimationBar mAnimationBar;

    private AnimationLine mAnimationLine;

    private Context mContext;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Set by any failed or non-OK request. The dialog close listener reads and clears it, and each
     * onResume clears it again so an old failure is not reported for a new load.
     */
    private boolean mIsToastShow = false;

    private TextView mTitleTime;

    /**
     * 消息处理类
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The Handler is built with the activity on its creating thread, so replies can touch
            // views directly here.
            switch (msg.what)
            {
                // A 401 message carrying a SinglePowerRetMsg fills the header; a payload of
                // another type is ignored but still lowers the counter below.
                case 401:
                    if (msg.obj instanceof SinglePowerRetMsg)
                    {
                        SinglePowerRetMsg singlePowerRetMsg = (SinglePowerRetMsg)msg.obj;
                        getInstallParams(singlePowerRetMsg);
                    }
                    break;

                case 403:
                    if (msg.obj instanceof FumRatioRetMsg)
                    {
                        FumRatioRetMsg fumRatioRetMsg = (FumRatioRetMsg)msg.obj;
                        getFulfilmentRatioParams(fumRatioRetMsg);
                        // Returns the ScrollView to the top once the chart and table have been
                        // refilled.
                        mSvParent.smoothScrollTo(0, 0);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, whatever its code. initData raises the counter once per
            // request, so the counter returns to its start after both replies.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Fills the header from the single-power reply: installed capacity with five decimals and the
     * ratio with one, both with thousands grouping. Parsing errors are only logged, and the
     * earlier text stays in place.
     */
    private void getInstallParams(SinglePowerRetMsg msg)
    {

        if (msg.getRetCode() == ServerRet.OK)
        {
            Log.i(TAG, "SinglePowerRetMsg is parsing");
            try
            {
                double installedCapacity = msg.getInstalledCapacity();
                double fulfilmentRatio = msg.getFulfilmentRatio();
                mInstalledCapacity.setText(NumberFormatPresident.numberFormat(installedCapacity,
                        "###,##0.00000"));
                mMakepowerPercentNum.setText(NumberFormatPresident.numberFormat(fulfilmentRatio,
                        "###,##0.0"));

                // Double.MIN_VALUE is this code's marker for a missing value, and the chart
                // listeners skip it too; here it hides the unit label beside the ratio.
                if (fulfilmentRatio == Double.MIN_VALUE)
                {
                    findViewById(R.id.tv_makepower_percent_mw).setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "installedCapacityStr get failed!", e);
            }
        }
        else
        {
            Log.i(TAG, "installedCapacityStr get failed!");
            // No toast is shown here; the flag lets the close listener show it once when the
            // dialog goes away.
            setToastShow();
        }
    }

    /**
     * Fills the update time, the maximum labels, axis calibration, chart and table from the
     * monthly reply. An exception stops the remaining steps and is only logged, so a partial
     * update can remain. A non-OK code only sets the failure flag.
     */
    private void getFulfilmentRatioParams(FumRatioRetMsg msg)
    {
        if (msg.getRetCode() == ServerRet.OK)
        {
            try
            {
                Log.i(TAG, "fumRatioRetMsg is parsing");
                String[] labelsName =
                    { "month", "gridConnectedPower", "planPower", "fulfilmentRatio" };
                // One label per entry of the ratio array, "1" to n; for 12 entries this gives "1"
                // through "12".
                String[] arrxValue =
                    this.handleDayMonth(msg.getFulfilmentRatio().length);
                Map<String, Object> val =
                    com.altania.wapp.ui.common.Utils.transItems(arrxValue, labelsName, msg.getGridConnectedPower(),
                            msg.getPlanPower(), msg.getFulfilmentRatio());

                // 显示标题的更新时间
                long mobileTime = com.altania.wapp.platform.util.Utils.timeServerToMobile(msg
                        .getUpdataTime());
                mTitleTime.setText(com.altania.wapp.platform.util.Utils
                        .getFormatTimeYYMMDDHHmmss2(mobileTime));

                // Reads the arrays back under the key names passed in labelsName.
                double[] ratioArr = (double[])val.get("fulfilmentRatio");
                double[] grindPowerArr = (double[])val.get("gridConnectedPower");
                double[] planPowerArr = (double[])val.get("planPower");
                String[] monthArr = (String[])val.get("month");

                // Top of the left axis is the largest plan power; it is shown in kWh and used to
                // set the two left scale labels.
                double planPowerMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPowerArr);
                mMaxPlanPower.setText(NumberFormatPresident.numberFormatGt(planPowerMax, "###,###",
                        "###,##0.00", getResources().getString(R.string.kWh_point)));
                // 标定
                com.altania.wapp.platform.util.Utils.setCalibration(this, mPlanPowerValue1, mPlanPowerValue2,
                        planPowerMax, false);

                // max目标完成率
                double maxRatio = com.altania.wapp.platform.util.Utils.getMaxFromArray(ratioArr);

                // Hides the maximum-ratio label when the best month stays under 100. For
                // non-negative doubles the raw bit patterns sort like the numbers, so 85.0 is
                // hidden and 120.0 is shown. The missing-value marker always takes the else branch
                // and is shown.
                if (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(maxRatio)
                        && Double.doubleToLongBits(maxRatio) < Double.doubleToLongBits(100))
                {
                    mMaxRatio.setVisibility(View.GONE);
                }
                else
                {
                    mMaxRatio.setVisibility(View.VISIBLE);
                    mMaxRatio.setText(NumberFormatPresident.numberFormat(
                            com.altania.wapp.platform.util.Utils.getMaxFromArray(ratioArr),"###,##0.0",
                            getResources().getString(R.string.percent_Progress)));
                }

                if (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(maxRatio))
                {
                    // 标定
                    // 标定值统一按照100% 来标
                    double calibration = 100;
                    // Example: a peak of 135 sets the right scale to 135, while a peak of 80 keeps
                    // it at 100 so that 100% stays on the scale.
                    if (maxRatio > 100)
                    {
                        calibration = maxRatio;
                    }
                    com.altania.wapp.platform.util.Utils.setCalibration(this, mRatioValue1, mRatioValue2, calibration,
                            true);
                }

                // 柱状图绘制
                double[] barsValue = com.altania.wapp.platform.util.Utils.getPoint0DoubleArray(msg.getPlanPower());
                // Bars plot plan power and the line plots the ratio. Both are built from the
                // message arrays, not from the mapped arrays used for the table.
                double[] lineValue = com.altania.wapp.platform.util.Utils.getPoint1DoubleArray(msg.getFulfilmentRatio());
                createReport(msg.getStatisticUnit(), barsValue, lineValue);

                // 报表展示
                PowerPlanListViewAdapter furnAdapter =
                    new PowerPlanListViewAdapter(this, monthArr, ratioArr, grindPowerArr,
                            planPowerArr);
                // Each successful load sets a new adapter, which replaces the earlier rows.
                mLvTable.setAdapter(furnAdapter);
            }
            catch (Exception e)
            {
                Log.e(TAG, "getFulfilmentRatioParams is error!", e);
            }
        }
        else
        {
            setToastShow();
        }
    }

    /**
     * 
     * 
     * 创建图形
     * 
     * 
     */
    private void createReport(StatisticUnit statisticUnit, double[] barsValue,
            double[] lineValue)
    {
        // Animation length comes from the bar data's valid index and count. Bars and line use the
        // same length and the same 500 ms delay, so they grow together.
        long animationDuration = com.altania.wapp.platform.util.Utils.getAnimationDuration(
                com.altania.wapp.platform.util.Utils.getValidIndex(barsValue),
                barsValue.length);

        // Left padding is 0 and the other three are scaled from design sizes; all three layers get
        // the same four values, so grid, bars and line share one drawing area.
        float leftPadding = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0);
        float bottomPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28.0F);
        float topPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30.0F);
        float rightPadding = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 15.0F);
        // 绘制坐标
        mCoordinateView.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        // The axis and the bars use the same maximum, the largest plan power, so bar tops match
        // the axis scale.
        double maxY = com.altania.wapp.platform.util.Utils.getMaxFromArray(barsValue);
        mCoordinateView.setMaxValueY((float)maxY);
        mCoordinateView.setPointLength(barsValue.length);
        mCoordinateView.setLineSize(0.5f);
        mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
        // Axis labels come from ProfitReportActivity's adapter, built for the statistic unit the
        // reply reports.
        mCoordinateView.setCoordinateAdapter(new ProfitReportActivity.CoordinateAdapter(statisticUnit));
        mCoordinateView.setTextColor(this.getResources().getColor(
                R.color.textview_text_group_sumpower));
        mCoordinateView.invalidate();

        // 绘制柱状图
        double maxBarY = com.altania.wapp.platform.util.Utils.getMaxFromArray(barsValue);
        mAnimationBar.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        mAnimationBar.setMaxValueY((float)maxBarY);
        mAnimationBar.setAnimationStartDelay(500L);
        mAnimationBar.setAnimationDuration(animationDuration);
        mAnimationBar.setPaintColor(getResources().getColor(R.color.bar_blue));
        mAnimationBar.setAnimationBarListener(this.mAnimationBarListener);
        mAnimationBar.setBarsValue(barsValue);

        double maxY2 = com.altania.wapp.platform.util.Utils.getMaxFromArray(lineValue);

        // The line has its own scale, with maxY reused for it: at least 100, or the largest ratio
        // if that is higher, so the 100% baseline stays inside the chart. A peak of 92 gives 100;
        // a peak of 140 gives 140.
        if (maxY2 > 100)
        {
            maxY = maxY2;
        }
        else
        {
            maxY = 100;
        }

        // 绘制折线
        mAnimationLine.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        mAnimationLine.setMaxValueY((float)maxY);
        mAnimationLine.setAnimationStartDelay(500L);
        mAnimationLine.setAnimationDuration(animationDuration);
        mAnimationLine.setPaintColor(getResources().getColor(R.color.line_color));
        mAnimationLine.setAnimationLineListener(this.mAnimationLineListener);
        mAnimationLine.setLinesValues(lineValue);

        BaseLineProperty baseLineProperty =
            new BaseLineProperty(Color.RED, 1.0F, 100, "100%");
        // Clears earlier static properties before adding the baseline, so a reload on a later
        // resume starts again from this one entry.
        mAnimationLine.clearStaticProperty();
        mAnimationLine.addStaticProperty(baseLineProperty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.power_plan_form_layout);
        mContext = this;
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
                {

                    @Override
                    public void onBehindDialogClose()
                    {
                        // Closing the dialog shows a message and resets the flag that failed or non-OK requests set.
                        if (PowerPlanFormActivity.this.mIsToastShow)
                        {
                            Toast.makeText(mContext, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                            mIsToastShow = false;
                        }
                    }
                });

        // init binds the views before any request can reply. The station id is read after init but
        // still before onResume sends the requests that use it.
        init();
        mStationId = getIntent().getStringExtra("OPERATION_ID");
    }

    private void setToastShow()
    {
        mIsToastShow = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        com.altania.wapp.platform.util.Utils.umengOnResume(this);

        // Clears a failure left from an earlier visit before the new requests start.
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        initData();
    }

    /**
     * 初始化title
     */
    private void init()
    {
        mTitle = getResources().getString(R.string.plan_power_name);

        mSvParent = (ScrollView)findViewById(R.id.sv_parent);
        ImageView imgBack = (ImageView)findViewById(R.id.id_back);
        imgBack.setOnClickListener(this);

        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(mTitle);

        mTitleTime = (TextView)findViewById(R.id.tv_common_top_time);

        mInstalledCapacity = (TextView)findViewById(R.id.tv_installed_capacity_num);
        mMakepowerPercentNum = (TextView)findViewById(R.id.tv_makepower_percent_num);
        mMaxPlanPower = (TextView)findViewById(R.id.tv_plan_power_max_value);
        mMaxRatio = (TextView)findViewById(R.id.tv_ratio_max_value);


        mPlanPowerValue1 = (TextView)findViewById(R.id.tv_left_value_1);
        mPlanPowerValue2 = (TextView)findViewById(R.id.tv_left_value_2);

        mRatioValue1 = (TextView)findViewById(R.id.tv_right_value_1);
        mRatioValue2 = (TextView)findViewById(R.id.tv_right_value_2);


        mRlParent = (RelativeLayout)findViewById(R.id.rl_parent);
        mLvTable = (PowerPlanListView)findViewById(R.id.lv_table);

        mLvTable.setFocusable(false);

        ImageView headMenu = (ImageView)findViewById(R.id.head_menu);

        headMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);

        headMenu.setOnClickListener(this);

        // Layers are added in drawing order: grid first, bars over it, and the line on top.
        mCoordinateView = new SidewaysView(this);
        mAnimationLine = new AnimationLine(this);
        mAnimationBar = new AnimationBar(this);

        // Empties the container first, so only these three layers remain in it.
        mRlParent.removeAllViews();
        mRlParent.addView(mCoordinateView);
        mRlParent.addView(mAnimationBar);
        mRlParent.addView(mAnimationLine);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
        // Cancels the shared OperationMgr's tasks. Because onResume requests again, leaving the
        // screen and returning reloads both data sets.
        OperationMgr.getInstance().cancelAllTask();
    }

    private void initData()
    {
        Log.i(TAG, "ready to request fulfilment_ratio,and single_power data");
        mOperationMgr = OperationMgr.getInstance();
        // Raises the counter before each request. If a request is refused at once, the failure is
        // flagged and the counter lowered again, so the dialog does not wait for a reply that will
        // not come.
        mCustomProgressDialogManager.plus();
        if (!mOperationMgr.request(mHandler, mUrl, new OptMsgHead(
                ReqType.FULFILMENT_RATIO, StatisticUnit.MONTH, mStationId, System
                        .currentTimeMillis())))
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        mCustomProgressDialogManager.plus();
        if (!mOperationMgr.request(mHandler, mUrl, new OptMsgHead(
                ReqType.SINGLE_POWER, StatisticUnit.YEAR, mStationId, System
                        .currentTimeMillis())))
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_back:
                finish();
                break;

            case R.id.head_menu:
                View topView = findViewById(R.id.id_top);
                // Shares using the top bar view and the whole scroll content.
                com.altania.wapp.platform.util.Utils.showShareDialog(mContext, topView, mSvParent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the labels "1".."count". A count of 0 gives an empty array.
     */
    private String[] handleDayMonth(int count)
    {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++)
            labels[i] = ("" + (i + 1));
        return labels;
    }

    /**
     * 
     * 曲线图点的监听类
     * 
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener()
    {

        // Draws each enabled point as a ring, using the line's point radius and ring width with
        // the line colour and white.
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate, ValuePoint valuePoint,
                int pointIndex, Paint paint, double lineValue)
        {
            Utils.drawRingCircular(canvas, paint, valuePoint,
                    line.getPointRadius(), line.getRingWidth(), getResources().getColor(
                            R.color.line_color), Color.WHITE);

        }


        @Override
        public boolean isPointEnable(int pointIndex, double yValue)
        {
            // Points holding the missing-value marker are skipped; any other value, including 0,
            // is drawn.
            if (com.altania.wapp.platform.util.Utils.isDoubleMinValue(yValue))
            {
                return false;
            }
            return true;
        }
    };

    /**
     * 
     * 柱状图监听类
     * 
     */
    private AnimationBarListener mAnimationBarListener = new AnimationBarListener()
    {
        @Override
        public boolean isPointEnable(int pointIndex, double yValue)
        {
            // Same rule for bars: the missing-value marker gives no bar.
            if (com.altania.wapp.platform.util.Utils.isDoubleMinValue(yValue))
            {
                return false;
            }
            return true;
        }
    };

    @Override
    protected void onDestroy()
    {
        // Dismisses a dialog that is still open, so it does not outlive the activity's window.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

}
