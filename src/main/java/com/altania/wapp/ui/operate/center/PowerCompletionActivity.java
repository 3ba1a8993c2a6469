/*
 * Shows how far each power station and the whole set of stations are toward their planned
 * generation, as a list of per-station monthly charts above a twelve-month plan-against-grid bar
 * chart and a yearly percentage. onCreate picks one of two paths from the server version, and
 * onResume starts it. The older path sends two requests per station and fills one StationFumRatio
 * slot per station index. The newer path gets everything in one PowerCompleteRate reply. Replies
 * arrive on mMsgHandler, which calls loadData to sort the rows, attach an adapter and fill the
 * summary views. Sorting reorders mStationBeanList in step with the rows, so a row's position also
 * indexes its station name and the station opened on click.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.GridBaseView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.FumRatioRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.PowerCompleteRate;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.CanvasSphere;
import com.altania.wapp.ui.operate.group.DoubleVerticalProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：月计划完成情况
 */
public class PowerCompletionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "PowerPlanApprochActivity";

    private Context mContext;

    private ImageView mBack;

    private TextView mTitle;

    protected OperationMgr mOperationMgr;

    /**
     * Set when any request fails to send or a reply carries a non-OK code. Cleared again on resume
     * and when the progress dialog reports it has closed.
     */
    private boolean mIsToastShow = false;

    private Map<String, View> mViewMaps = new HashMap<String, View>();

    /**
     * Station list passed in the starting intent. Both sort methods reorder its array in place, so
     * the array order always matches the rows currently shown.
     */
    private StationInfoList mStationBeanList;

    // mStationFumRatio的长度等于电站个数
    private StationFumRatio[] mStationFumRatio;

    private ListView mListView;

    private int mFumRatioCount; // 月完成率请求计数

    private int mAnnualCount; // 请求年计划计数

    private int mStationLength; // 电站个数

    private DoubleVerticalProgress mDvp;

    private double totalPlanPower, totalGridConnectedPower; // 计划发电量、并网发电量合计

    private TextView mTvYearPlanDone;

    private ApprochAdapter approchAdapter;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    // 是否是新的完成率
    private boolean isNewCompleteRate = false;

    /**
     * Starts as an empty object so loadData has something to check before a reply arrives. A 415
     * reply replaces it, whether or not that reply succeeded.
     */
    private PowerCompleteRate mPowerCompleteRate = new PowerCompleteRate();

    private NewApprochAdapter newApprochAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        setContentView(R.layout.activity_center_powerplanapproch_layout);
        mContext = PowerCompletionActivity.this;
        mListView = (ListView) findViewById(R.id.lv_plant_pr_list);
        mListView.setOnItemClickListener(this);
        mDvp = (DoubleVerticalProgress) findViewById(R.id.dvp);
        mTvYearPlanDone = (TextView) findViewById(R.id.tv_year_plan_done);

        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(getResources().getString(R.string.month_plan_done));
        mBack = (ImageView) findViewById(R.id.head_back);
        mBack.setOnClickListener(this);

        ImageView shareImgV = (ImageView) findViewById(R.id.head_menu);
        // 分享按钮
        shareImgV.setBackgroundResource(R.drawable.icon_share_whitecolor);
        shareImgV.setOnClickListener(this);
        // On the old path, each outgoing request calls plus once and then gets exactly one
        // decrease, either right after a failed send or in the handler once its reply arrives.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);

        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

        // May be null. Both request methods then return before sending anything, and the list
        // stays empty.
        mStationBeanList = (StationInfoList) getIntent().getSerializableExtra(
                "OPERATION_STATION_INFO_LIST");
        // A negative comparison result selects the older per-station request path. If the
        // comparison throws, the flag keeps its default of false, which also selects the older
        // path.
        try {
            int result = com.altania.wapp.platform.util.Utils.versionCompareNew(
                    SvrVarietyLocalData.getInstance().getVersion(), "PV710V200R005C00SPC530");
            if (result < 0) {
                isNewCompleteRate = false;
            } else {
                isNewCompleteRate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the station array. This is valid because
        // the sort methods swapped that array in step with the adapter's list.
        if (null != mStationBeanList && null != mStationBeanList.getStationList()
                && mStationBeanList.getStationList().length > position) {
            StationInfoList.StationBean bean = mStationBeanList.getStationList()[position];
            // 切换电站前先取消所有任务
            OperationMgr.getInstance().cancelAllTask();
            Intent intent = new Intent();
            intent.setClass(mContext, SwitchOverActivity.class);
            // 跳转时需要ip、电站id、isCenter标识
            intent.putExtra("OPERATION_ID", bean.getsId());
            intent.putExtra("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
            intent.putExtra("isCenter", true);
            intent.putExtra("isOverViewCome", true);
            intent.putExtra("type", bean.getStationType());
            mContext.startActivity(intent);
        }
    }

    /**
     * Point listener for the plan line. It skips points that hold the missing-value marker and
     * draws each remaining point as a ring, using the same colour resource as the line's paint.
     */
    private AnimationLineListener mTheoryPowerLineListener = new AnimationLineListener() {

        @Override
        public boolean isPointEnable(int i, double value) {
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine animation, Canvas canvas, CanvasCoordinate cs,
                ValuePoint point, int index, Paint paint, double value) {
            Utils.drawRingCircular(canvas, paint, point, animation.getPointRadius(),
                    animation.getRingWidth(),
                    getResources().getColor(R.color.color7CDBFE),
                    getResources().getColor(R.color.color7CDBFE));
        }

    };

    /**
     * Sets up one row's chart. The grid view and both lines receive the same padding and the same
     * maximum Y, so a given value lands at the same position in all three stacked views. The
     * position list is accepted but is not read in this method.
     */
    private void createReport(GridBaseView view, AnimationLine actualPowerLine,
            AnimationLine theoryPowerLine, double[] actualPowerValues, double[] theoryPowerValues,
            double maxPower, List<Integer> position) {

        // The animation length comes from how many valid points the grid-power series has,
        // compared with its total length.
        long duration = com.altania.wapp.platform.util.Utils.getAnimationDuration(
                com.altania.wapp.platform.util.Utils.getValidIndex(actualPowerValues),
                actualPowerValues.length);
        float marginX = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0);
        float marginStart = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28);
        float marginEnd = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30);

        view.setAnimationPadding(marginX, marginEnd, marginX, marginStart);
        view.setMaxValueY((float) maxPower);
        view.setPointLength(actualPowerValues.length);
        view.setLineSize(0.5f);
        view.setLineColor(getResources().getColor(R.color.colorA6DAFE));
        view.setCoordinateAdapter(new CoordinateAdapter());
        view.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        // Forces the grid view to redraw once its new scale, adapter and colours are in place.
        view.invalidate();

        // power lines
        actualPowerLine.setAnimationPadding(marginX, marginEnd, marginX, marginStart);
        actualPowerLine.setMaxValueY((float) maxPower);
        // Both lines use the same start delay and duration, so they animate together after the
        // grid has been drawn.
        actualPowerLine.setAnimationStartDelay(500);
        actualPowerLine.setAnimationDuration(duration);
        actualPowerLine.setPaintColor(getResources().getColor(R.color.color00C600));
        // A new listener instance is created on every bind. The plan line, by contrast, reuses one
        // shared field instance.
        actualPowerLine.setAnimationLineListener(new ActualLinesListener());
        actualPowerLine.setLinesValues(actualPowerValues);

        theoryPowerLine.setAnimationPadding(marginX, marginEnd, marginX, marginStart);
        theoryPowerLine.setMaxValueY((float) maxPower);
        theoryPowerLine.setAnimationStartDelay(500);
        theoryPowerLine.setAnimationDuration(duration);
        theoryPowerLine.setPaintColor(getResources().getColor(R.color.color7CDBFE));
        theoryPowerLine.setAnimationLineListener(mTheoryPowerLineListener);
        theoryPowerLine.setLinesValues(theoryPowerValues);
    }

    /**
     * 实际线像素设置
     */
    private class ActualLinesListener implements AnimationLineListener {

        ActualLinesListener() {
        }

        @Override
        public boolean isPointEnable(int i, double value) {
            // Returning false hides the point, so months with the missing-value marker leave a gap
            // in the line instead of being plotted as a value.
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine animation, Canvas canvas, CanvasCoordinate cs,
                ValuePoint point, int index, Paint paint, double value) {
            // Draws the ring in the same colour resource used for the line's paint, so the points
            // match their line.
            Utils.drawRingCircular(canvas, paint, point, animation.getPointRadius(),
                    animation.getRingWidth(), getResources().getColor(R.color.color00C600),
                    getResources().getColor(R.color.color00C600));
        }
    }

    /**
     * 描述： 坐标轴适配器，当前月份高亮显示
     */
    private class CoordinateAdapter extends CoordinateBaseAdapter {

        CoordinateAdapter() {
        }

        @Override
        public String getMaxText(int maxText) {
            // Pads the maximum label to two digits, for example 5 becomes "05".
            return String.format(Locale.ENGLISH, "%02d", maxText);
        }

        @Override
        public int getColor(int index, int indexY) {
            // Shifts the zero-based axis index to a month number before comparing it with the
            // month parsed from the current date.
            if (index + 1 == getMonth()) {
                return getResources().getColor(R.color.color6DD571);
            }
            return getResources().getColor(R.color.colorA6DAFE);
        }

        @Override
        public String getText(int index, int indexY) {
            // Turns the zero-based axis index into a month number. After this, only odd months get
            // a label: index 0 gives "1", index 1 gives "", and index 10 gives "11".
            index++;
            if (index % 2 == 0) {
                return "";
            }
            // Months below 10 are shown without padding. The remaining odd months, 11 in practice,
            // go through the two-digit format.
            if (index < 10) {
                return String.valueOf(index);
            }
            return String.valueOf(String.format(Locale.ENGLISH, "%02d", index));
        }
    }

    /**
     * Parses the month string from the utility as an int. Integer.parseInt throws
     * NumberFormatException if that string is not numeric.
     */
    private int getMonth() {
        String currentTime = com.altania.wapp.platform.util.Utils.getNowMonth();
        return Integer.parseInt(currentTime);
    }

    /**
     * Collects the indices where the first array is below the second, checking only up to the
     * shorter length. A null array gives an empty list. Callers pass grid power first, so grid {5,
     * 8} and plan {6, 7} give [0].
     */
    private List<Integer> getActualPowerIndex(double[] actualPowerValues,
            double[] theoryPowerValues) {
        List<Integer> result = new ArrayList<Integer>();
        if (actualPowerValues == null || theoryPowerValues == null) {
            return result;
        }
        int length = Math.min(actualPowerValues.length, theoryPowerValues.length);
        for (int i = 0; i < length; i++) {
            if (actualPowerValues[i] < theoryPowerValues[i]) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Newer path. It sends one request for all stations, and the reply comes back on mMsgHandler
     * under what-code 415. The totals are reset here even though this path takes its year ratio
     * from the reply.
     */
    private void requestDataNew() {
        totalPlanPower = 0;
        totalGridConnectedPower = 0;
        // Keeps a reference to the shared request manager. onPause and onItemClick cancel all of
        // its tasks.
        mOperationMgr = OperationMgr.getInstance();
        if (mStationBeanList == null) {
            return;
        } else if (mStationBeanList.getStationList() == null) {
            return;
        } else {
            String serverIP = SvrVarietyLocalData.getInstance().getCenterIP();
            OptMsgHead optMsgHead = new OptMsgHead();
            optMsgHead.setReqType(ReqType.POWER_COMPLETE_RATE);
            optMsgHead.setStatisticTime(System.currentTimeMillis());
            Map<String, String> optionalParam = new HashMap<String, String>();
            optionalParam.put("userName", LocalData.getInstance().getLoginUserName());
            optMsgHead.setOptionalParam(optionalParam);
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("userName", LocalData.getInstance().getLoginUserName());
            // The request date is the current time in milliseconds, sent as a decimal string.
            paramMap.put("requestDate", System.currentTimeMillis() + "");
            String requestRUL = OperationMgr.getInstance().urlCat(serverIP, "appKpi/PowerCompleteRate");
            // The last argument is the what-code that the handler's 415 case matches.
            boolean isSuccess = OperationMgr.getInstance().requestDataNew(requestRUL, paramMap,
                        new PowerCompleteRate(), mMsgHandler, 415);
            // The dialog is shown before the result is checked, so a failed send shows it and then
            // immediately decreases it.
            mCustomProgressDialogManager.show();
            if (!isSuccess) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
    }

    /**
     * Older path. For each station it sends a monthly completion request and a yearly single-power
     * request. It then calls loadData, which only builds the list once every reply or send failure
     * has been counted.
     */
    private void requestData() {
        totalPlanPower = 0;
        totalGridConnectedPower = 0;
        mOperationMgr = OperationMgr.getInstance();
        String serverIP = SvrVarietyLocalData.getInstance().getCenterIP();
        if (mStationBeanList == null) {
            return;
        }
        StationInfoList.StationBean[] beans = mStationBeanList.getStationList();
        if (beans == null) {
            return;
        }
        // Shown only once a non-null station array is known. The early returns above send nothing
        // and show no dialog.
        mCustomProgressDialogManager.show();
        // Sets the target count that loadData compares both counters against. With 3 stations, the
        // list appears only after 3 completion and 3 annual events.
        mStationLength = beans.length;
        // A fresh array with one slot per station, in the original station order. Slots stay null
        // until a reply fills them.
        mStationFumRatio = new StationFumRatio[mStationLength];
        for (int i = 0; i < beans.length; i++) {
            mCustomProgressDialogManager.plus();
            // The station index travels in message.what. The reply returns this Message through
            // getUserDefinedMessage, and the handler uses it to pick the slot. The same Message
            // object is passed to both requests for the station.
            Message message = Message.obtain();
            message.what = i;
            boolean requestSuccess = mOperationMgr.request(
                    mMsgHandler,
                    serverIP,
                    new OptMsgHead(ReqType.FULFILMENT_RATIO, StatisticUnit.MONTH, beans[i]
                            .getsId(), System.currentTimeMillis()), message);
            // A failed send still counts toward completion. Without this increment, loadData would
            // never see the count reach mStationLength.
            if (!requestSuccess) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mFumRatioCount++;
            }
            // Second request for the same station. It is balanced separately, on its own failure
            // or on its own reply.
            mCustomProgressDialogManager.plus();
            requestSuccess = mOperationMgr.request(
                    mMsgHandler,
                    serverIP,
                    new OptMsgHead(ReqType.SINGLE_POWER, StatisticUnit.YEAR, beans[i].getsId(),
                            System.currentTimeMillis()), message);
            // Same completion bookkeeping as above, applied to the annual counter.
            if (!requestSuccess) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mAnnualCount++;
            }
        }
        // Builds the list at once if every send failed, or if there are no stations (0 equals 0).
        // Otherwise the last reply to arrive triggers the build.
        loadData();
    }

    /**
     * Holds both replies for one station. The completion reply fills the message, the annual reply
     * fills the ratio, and either one may arrive first.
     */
    class StationFumRatio {
        /**
         * Stays null if the completion reply failed. The row's getView then throws, and that
         * exception is caught and logged.
         */
        FumRatioRetMsg fumRatioRetMsg;

        /**
         * Year fulfilment ratio taken from the single-power reply. It stays 0.0 if that reply
         * never succeeds.
         */
        double annualRatio;

        public StationFumRatio() {
        }

        public void setFumRatioRetMsg(FumRatioRetMsg msg) {
            this.fumRatioRetMsg = msg;
        }

        public void setAnnualRatio(double value) {
            this.annualRatio = value;
        }

        public double getAnnualRatio() {
            return annualRatio;
        }

        public FumRatioRetMsg getFumRatioRetMsg() {
            return fumRatioRetMsg;
        }
    }

    /**
     * Older path summary. It sums each month's plan and grid power across stations, feeds the sums
     * to the bar chart, and shows the yearly percentage built from the totals gathered in the 401
     * replies.
     */
    private void setPowerPlanData() {
        double[] maxPlanPowers = new double[12];
        double[] gridConnectedPowers = new double[12];

        // Twelve zeroed slots are allocated first. An empty or missing array leaves the chart and
        // the percentage untouched.
        if (mStationFumRatio == null || mStationFumRatio.length == 0) {
            return;
        }
        // Skipped entries add nothing to the sums. The chart update inside the loop runs once for
        // each station that is not skipped, so the last update to run shows the full totals.
        for (StationFumRatio stationFumRatio : mStationFumRatio) {
            if (stationFumRatio == null || stationFumRatio.getFumRatioRetMsg() == null) {
                continue;
            }
            FumRatioRetMsg fumRatioRetMsg = stationFumRatio.getFumRatioRetMsg();
            if (fumRatioRetMsg != null) { // 获取电站完成情况数据
                double[] planPower = fumRatioRetMsg.getPlanPower();
                double[] gridConnectedPower = fumRatioRetMsg.getGridConnectedPower();
                if (planPower != null && gridConnectedPower != null) {
                    // Reads exactly twelve entries from each station's arrays, one per month, so
                    // both arrays must have at least twelve elements.
                    for (int i = 0; i < 12; i++) {
                        // Months holding the missing-value marker are left out of the sum instead
                        // of adding that marker value.
                        if (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(planPower[i])) {
                            maxPlanPowers[i] += planPower[i];
                        }
                        if (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(gridConnectedPower[i])) {
                            gridConnectedPowers[i] += gridConnectedPower[i];
                        }
                    }
                }

            }
            // Takes the larger of the two series' peaks as the shared scale, so neither set of
            // bars exceeds the chart.
            double maxPlanPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(maxPlanPowers);
            double maxPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(gridConnectedPowers);

            double max = maxPlanPower > maxPower ? maxPlanPower : maxPower;

            mDvp.setProgressData(maxPlanPowers, gridConnectedPowers, max);
            // Labels the scale maximum as a whole number with thousands grouping, followed by the
            // unit string resource.
            mDvp.setRightText(NumberFormatPresident.numberFormat(max, "###,###", mContext
                    .getResources().getString(R.string.kwh_with_point)));
        }
        // A zero plan total shows 0.0% instead of dividing by zero. Otherwise, for example, 4,500
        // grid over 6,000 planned gives 75.0%.
        if (totalPlanPower == 0) {
            mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(0.0, "###,##0.0", "%"));
        } else {
            mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(
                    (totalGridConnectedPower / totalPlanPower * 100), "###,##0.0", "%"));
        }
    }

    /**
     * Newer path summary. The monthly arrays and the year ratio come straight from the combined
     * reply, so no summing happens here.
     */
    private void setPowerPlanDataNew() {
        if (mPowerCompleteRate == null) {
            return;
        }
        double[] maxPlanPowers;
        // Both arrays are handed to the chart as returned by the reply, with no filtering of
        // missing-value markers.
        maxPlanPowers = mPowerCompleteRate.getMonthPlanPowers();

        double[] gridConnectedPowers;
        gridConnectedPowers = mPowerCompleteRate.getMonthGridPowers();

        double maxPlanPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(maxPlanPowers);
        double maxPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(gridConnectedPowers);

        double max = maxPlanPower > maxPower ? maxPlanPower : maxPower;

        mDvp.setProgressData(maxPlanPowers, gridConnectedPowers, max);
        mDvp.setRightText(NumberFormatPresident.numberFormat(max, "###,###", mContext
                .getResources().getString(R.string.kwh_with_point)));
        // 设置年完成率
        mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(
                mPowerCompleteRate.getYearFulfilmentRatio(), "###,##0.0", "%"));
    }

    /**
     * Every resume clears the failure flag and both counters, then fetches again. Returning to
     * this screen therefore rebuilds the list from fresh replies.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        mIsToastShow = false;
        mFumRatioCount = 0;
        mAnnualCount = 0;
        // The flag was fixed in onCreate, so one activity instance always uses the same path.
        if (!isNewCompleteRate) {
            requestData();
        } else {
            requestDataNew();
        }
    }

    private void loadData() {
        if (!isNewCompleteRate) {
            // Runs only after both replies (completion data and annual ratio) have come in, or
            // failed to send, for every station. Both counters are reset in onResume before the
            // requests go out.
            if (mAnnualCount == mStationLength && mFumRatioCount == mStationLength) {
                // Arrays.asList wraps mStationFumRatio without copying. The swaps made by sortData
                // therefore reorder that array itself as well as the station array.
                approchAdapter = new ApprochAdapter(
                    sortData(Arrays.asList(mStationFumRatio)));
                mListView.setAdapter(approchAdapter);
                setPowerPlanData();
            }
        } else {
            // Always true before a reply arrives because of the field initializer. A call here
            // before the 415 reply would show the empty initial object.
            if (mPowerCompleteRate != null) {
                // Sorts the server's station list and the intent's station array together, so
                // names line up with rows.
                newApprochAdapter = new NewApprochAdapter(
                    newSortData(mPowerCompleteRate.getStationList()));
                mListView.setAdapter(newApprochAdapter);
                setPowerPlanDataNew();
            }
        }
    }

    /**
     * Bubble sort of the server stations by year ratio, highest first. An entry holding the
     * missing-value marker swaps forward every time it is compared. For 20, 60, 30 the first pass
     * gives 60, 20, 30 and then 60, 30, 20.
     */
    private List<PowerCompleteRate.StationBean> newSortData(List<PowerCompleteRate.StationBean> data) {
        if (data == null) {
            return data;
        }
        for (int i = 0; i < data.size() - 1; i++) {
            // 每一轮两两比较相邻元素，并调换顺序，电站列表同步调换
            for (int j = 0; j < data.size() - 1 - i; j++) {
                PowerCompleteRate.StationBean prev = data.get(j);
                PowerCompleteRate.StationBean next = data.get(j + 1);
                // Entries are dereferenced without a null check, so every element must be
                // non-null.
                if (com.altania.wapp.platform.util.Utils.isDoubleMinValue(prev.getYearFulfilmentRatio() )
                        || prev.getYearFulfilmentRatio() < next.getYearFulfilmentRatio()) {
                    data.set(j, next);
                    data.set(j + 1, prev);
                    // Swaps the intent's station array at the same indices. That array must
                    // therefore be at least as long as the server list, and in the same order.
                    StationInfoList.StationBean temp = mStationBeanList.getStationList()[j];
                    mStationBeanList.getStationList()[j] = mStationBeanList.getStationList()[j+1];
                    mStationBeanList.getStationList()[j+1] = temp;
                }
            }
        }
        return data;
    }

    /**
     * 按实际完成率从高到低排序
     * @param data
     * @return List
     */
    private List<StationFumRatio> sortData(List<StationFumRatio> data) {
        // A null list is returned as is. A list of zero or one element passes through unchanged
        // because the outer loop does not run.
        if (data == null) {
            return data;
        }
        for (int i = 0; i < data.size() - 1; i++) {
            // 每一轮两两比较相邻元素，并调换顺序，电站列表同步调换
            for (int j = 0; j < data.size() - 1 - i; j++) {
                StationFumRatio prev = data.get(j);
                StationFumRatio next = data.get(j + 1);
                // Sorts by annual ratio, highest first. An empty slot always swaps with its
                // neighbour, and an entry holding the missing-value marker swaps with any non-empty
                // neighbour, so both sink to the end. For ratios
                // 40, 90, 70 the first pass gives 90, 40, 70 and then 90, 70, 40.
                if (prev == null || (next != null
                        && (com.altania.wapp.platform.util.Utils.isDoubleMinValue(prev.getAnnualRatio())
                        || prev.getAnnualRatio() < next.getAnnualRatio()))) {
                    data.set(j, next);
                    data.set(j + 1, prev);
                    // Keeps mStationBeanList aligned with the sorted rows, which is what getView
                    // and onItemClick rely on for names and ids.
                    StationInfoList.StationBean temp = mStationBeanList.getStationList()[j];
                    mStationBeanList.getStationList()[j] = mStationBeanList.getStationList()[j+1];
                    mStationBeanList.getStationList()[j+1] = temp;
                }
            }
        }
        return data;
    }

    /**
     * Created on the thread that constructs the activity, so every reply is handled there, one at
     * a time. The counters, totals and slots are only changed inside this handler and the request
     * methods.
     */
    private Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what-code selects the reply type, and each case also checks the object's class
            // before casting.
            switch (msg.what) {
            case 403:
                // Completion replies. A reply object of another class skips the counting below but
                // still reaches the decrease at the end.
                if (msg.obj instanceof FumRatioRetMsg) {
                    FumRatioRetMsg fumRatioRetMsg = (FumRatioRetMsg) msg.obj;
                    // On a non-OK code the slot is left as it was, but the reply is still counted
                    // so the list can complete.
                    if (fumRatioRetMsg.getRetCode() == ServerRet.OK) {
                        Message fumMessage = fumRatioRetMsg
                                .getUserDefinedMessage();
                        // The returned message's what is the station index set in requestData.
                        if (fumMessage.what <= mStationFumRatio.length - 1) {
                            StationFumRatio stationFumRatio = mStationFumRatio[fumMessage.what];
                            if (stationFumRatio == null) {
                                stationFumRatio = new StationFumRatio();
                            }
                            // Reuses the slot if the annual reply got there first, so the two
                            // replies merge into one object.
                            stationFumRatio.setFumRatioRetMsg(fumRatioRetMsg);
                            mStationFumRatio[fumMessage.what] = stationFumRatio;
                        } else {
                            StationFumRatio stationFumRatio = new StationFumRatio();
                            stationFumRatio.setFumRatioRetMsg(fumRatioRetMsg);
                            mStationFumRatio[fumMessage.what] = stationFumRatio;
                        }
                    } else {
                        Log.i(TAG, "request GroupPowerPandect failed");
                        setToastShow();
                    }
                    // Counted on success and on failure, matching the send-failure increment in
                    // requestData.
                    mFumRatioCount++;
                    // Each reply re-checks completion. Only the reply that brings both counters to
                    // the station count builds the list.
                    loadData();
                }
                break;
            case 401:
                // Annual replies carry the station's year ratio and its yearly grid and plan
                // power.
                if (msg.obj instanceof SinglePowerRetMsg) {
                    SinglePowerRetMsg singlePowerRetMsg = (SinglePowerRetMsg) msg.obj;
                    if (singlePowerRetMsg.getRetCode() == ServerRet.OK) {
                        Message annualMessage = singlePowerRetMsg
                                .getUserDefinedMessage();
                        if (annualMessage.what <= mStationFumRatio.length) {
                            StationFumRatio stationFumRatio = mStationFumRatio[annualMessage.what];
                            if (stationFumRatio == null) {
                                stationFumRatio = new StationFumRatio();
                            }
                            // 设置年完成率
                            stationFumRatio.setAnnualRatio(singlePowerRetMsg
                                    .getFulfilmentRatio());
                            mStationFumRatio[annualMessage.what] = stationFumRatio;
                        } else {
                            StationFumRatio stationFumRatio = new StationFumRatio();
                            stationFumRatio
                                    .setAnnualRatio(singlePowerRetMsg
                                            .getFulfilmentRatio());
                            mStationFumRatio[annualMessage.what] = stationFumRatio;
                        }
                        // Adds to the running totals that setPowerPlanData divides for the year
                        // percentage. Missing-value markers are left out.
                        if (!com.altania.wapp.platform.util.Utils
                                .isDoubleMinValue(singlePowerRetMsg
                                        .getGridConnectedPower())) {
                            totalGridConnectedPower += singlePowerRetMsg
                                    .getGridConnectedPower();
                        }
                        if (!com.altania.wapp.platform.util.Utils
                                .isDoubleMinValue(singlePowerRetMsg.getPlanPower())) {
                            totalPlanPower += singlePowerRetMsg.getPlanPower();
                        }
                    } else {
                        Log.i(TAG, "request GroupPowerPandect failed");
                        setToastShow();
                    }
                    // Annual completion counter. It mirrors mFumRatioCount, and loadData needs
                    // both counters to be full.
                    mAnnualCount++;
                    loadData();
                }
                break;
            // Reply to requestDataNew.
            case 415:
                if (msg.obj instanceof PowerCompleteRate) {
                    // Stored before the code is checked. A non-OK reply replaces the object but
                    // does not rebuild the list.
                    mPowerCompleteRate = (PowerCompleteRate) msg.obj;
                    if (mPowerCompleteRate.getRetCode() == ServerRet.OK) {
                        loadData();
                    }
                }
                break;
            default:
                break;
            }
            // Runs for every message, including ones whose object class did not match, to balance
            // the single plus or show made for that request.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Only records that a failure happened. The dialog's close listener and onResume reset the
     * flag.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the adapter references. onResume builds new ones from fresh replies.
        approchAdapter = null;
        newApprochAdapter = null;
        double[] maxPlanPowers = new double[0];
        double[] gridConnectedPowers = new double[0];
        // Empty arrays and a zero maximum clear the bar chart, so it does not show earlier data
        // before the new replies arrive.
        mDvp.setProgressData(maxPlanPowers, gridConnectedPowers, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
        // Cancels every pending task on the shared manager when the screen leaves the foreground.
        // Replies that never arrive are not counted, and onResume resets the counters and requests
        // again.
        OperationMgr.getInstance().cancelAllTask();
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, and the header menu icon opens the share dialog.
        switch (v.getId()) {
        case R.id.head_back:
            finish();
            break;
        case R.id.head_menu:
            com.altania.wapp.platform.util.Utils.showShareDialog(this);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog only if it is still showing, before the activity is torn down.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Older-path rows, one per sorted StationFumRatio slot. A row's name comes from the station
     * array at the same position.
     */
    private class ApprochAdapter extends BaseAdapter {

        private List<StationFumRatio> fumRatioRetMsgs;

        public ApprochAdapter(List<StationFumRatio> fumRatioRetMsgs) {
            this.fumRatioRetMsgs = fumRatioRetMsgs;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView stays empty.
            return fumRatioRetMsgs == null ? 0 : fumRatioRetMsgs.size();
        }

        @Override
        public Object getItem(int position) {
            return fumRatioRetMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            RelativeLayout mLinesParent;

            CanvasSphere mCanvasSphere;

            TextView stationName, maxPowerValue, powerValue1, powerValue2;

            GridBaseView coordinateView;

            AnimationLine actualPowerLine, theoryPowerLine;
        }

        /**
         * Recycles rows through the ViewHolder. The chart views are created once per holder and
         * then re-filled on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout, caches its text views and builds three chart views in
            // code for the lines container.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.power_plan_approch_item, null);
                holder.mLinesParent = (RelativeLayout) convertView.findViewById(R.id.ll_lines_parent);
                holder.mCanvasSphere = (CanvasSphere) convertView
                        .findViewById(R.id.canvas_sphere);
                holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
                holder.maxPowerValue = (TextView) convertView.findViewById(R.id.tv_max_power);
                holder.powerValue1 = (TextView) convertView.findViewById(R.id.tv_left_value_1);
                holder.powerValue2 = (TextView) convertView.findViewById(R.id.tv_left_value_2);

                // The grid and both lines belong to this holder and follow the row when it is
                // recycled.
                holder.coordinateView = new GridBaseView(PowerCompletionActivity.this);
                holder.actualPowerLine = new AnimationLine(PowerCompletionActivity.this);
                holder.theoryPowerLine = new AnimationLine(PowerCompletionActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                StationFumRatio stationFumRatio = (StationFumRatio) getItem(position);
                // The name comes from the station array, which the sort keeps in the same order as
                // this adapter's list.
                holder.stationName.setText(mStationBeanList.getStationList()[position].getStationName());
                double annualRatio = stationFumRatio.getAnnualRatio();
                // The missing-value marker is passed on as Double.MIN_VALUE. Any other ratio is
                // passed unchanged.
                holder.mCanvasSphere
                        .setProgress((com.altania.wapp.platform.util.Utils
                                .isDoubleMinValue(Double.valueOf(annualRatio))) ? Double.MIN_VALUE
                                : annualRatio);
                // A slot whose completion reply failed has no message, or the slot is null, so
                // this line throws and the catch below logs it.
                double[] planPower = stationFumRatio.getFumRatioRetMsg()
                        .getPlanPower();
                double[] gridPower = stationFumRatio.getFumRatioRetMsg()
                        .getGridConnectedPower();
                // Grid power goes first, so the indices mark months where grid power is below
                // plan.
                List<Integer> position1 = getActualPowerIndex(gridPower, planPower);
                double maxGridPower = com.altania.wapp.platform.util.Utils
                        .getMaxFromArray(gridPower);
                double maxPlanPower = com.altania.wapp.platform.util.Utils
                        .getMaxFromArray(planPower);

                // Uses the larger peak of the two series as the chart's maximum and for the label.
                double max = maxGridPower > maxPlanPower ? maxGridPower : maxPlanPower;

                // Formats the row's maximum with the unit string resource. The choice between the
                // two patterns is made by numberFormatGt.
                holder.maxPowerValue.setText(NumberFormatPresident.numberFormatGt(max, "###",
                        "###.00", getResources().getString(R.string.kwh_with_point)));

                // Fills the two axis value labels from the same maximum used by the chart.
                com.altania.wapp.platform.util.Utils.setCalibration(mContext, holder.powerValue1,
                        holder.powerValue2, max, false);

                // Clears the container and re-adds the three views in a fixed order. A
                // RelativeLayout draws children in the order added, so the plan line sits on top.
                holder.mLinesParent.removeAllViews();
                holder.mLinesParent.addView(holder.coordinateView);
                holder.mLinesParent.addView(holder.actualPowerLine);
                holder.mLinesParent.addView(holder.theoryPowerLine);

                // Passes grid power as the actual line and plan power as the theory line.
                createReport(holder.coordinateView, holder.actualPowerLine,
                        holder.theoryPowerLine, gridPower, planPower, max, position1);

            } catch (Exception e) {
                // Any failure while filling a row is logged, and the row is still returned so the
                // list keeps drawing.
                Log.e(TAG, "ApprochAdapter error ", e);
            }
            return convertView;
        }
    }

    /**
     * Newer-path rows, built from the server's station list after newSortData.
     */
    private class NewApprochAdapter extends BaseAdapter {

        List<PowerCompleteRate.StationBean> stationList;

        public NewApprochAdapter(List<PowerCompleteRate.StationBean> stationList) {
            this.stationList = stationList;
        }

        @Override
        public int getCount() {
            return stationList == null ? 0 : stationList.size();
        }

        @Override
        public Object getItem(int position) {
            return stationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            RelativeLayout mLinesParent;

            CanvasSphere mCanvasSphere;

            TextView stationName, maxPowerValue, powerValue1, powerValue2;

            GridBaseView coordinateView;

            AnimationLine actualPowerLine, theoryPowerLine;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.power_plan_approch_item, null);
                holder.mLinesParent = (RelativeLayout) convertView.findViewById(R.id.ll_lines_parent);
                holder.mCanvasSphere = (CanvasSphere) convertView.findViewById(R.id.canvas_sphere);
                holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
                holder.maxPowerValue = (TextView) convertView.findViewById(R.id.tv_max_power);
                holder.powerValue1 = (TextView) convertView.findViewById(R.id.tv_left_value_1);
                holder.powerValue2 = (TextView) convertView.findViewById(R.id.tv_left_value_2);

                holder.coordinateView = new GridBaseView(PowerCompletionActivity.this);
                holder.actualPowerLine = new AnimationLine(PowerCompletionActivity.this);
                holder.theoryPowerLine = new AnimationLine(PowerCompletionActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Per-station arrays and the ratio come straight from the combined reply.
                PowerCompleteRate.StationBean stationBean = stationList.get(position);
                // Relies on newSortData having swapped the station array in step with stationList.
                holder.stationName.setText(mStationBeanList.getStationList()[position]
                        .getStationName());
                // The year ratio fills the sphere, with the missing-value marker mapped to
                // Double.MIN_VALUE as in the older adapter.
                double yearF = stationBean.getYearFulfilmentRatio();
                holder.mCanvasSphere
                        .setProgress((com.altania.wapp.platform.util.Utils.isDoubleMinValue(Double.valueOf(yearF)))
                                ? Double.MIN_VALUE : yearF);

                // From here on, the row is built exactly as in the older adapter, using the
                // server's per-station plan and grid arrays.
                double[] planPower = stationBean.getPlanPower();
                double[] gridPower = stationBean.getGridConnectedPower();
                List<Integer> position1 = getActualPowerIndex(gridPower, planPower);
                double maxGridPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(gridPower);
                double maxPlanPower = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPower);

                double max = maxGridPower > maxPlanPower ? maxGridPower : maxPlanPower;

                holder.maxPowerValue.setText(NumberFormatPresident.numberFormatGt(max, "###",
                        "###.00", getResources().getString(R.string.kwh_with_point)));

                com.altania.wapp.platform.util.Utils.setCalibration(mContext, holder.powerValue1,
                        holder.powerValue2, max, false);

                // Same fixed re-add order as the older adapter, so the plan line is drawn above
                // the grid and the actual line.
                holder.mLinesParent.removeAllViews();
                holder.mLinesParent.addView(holder.coordinateView);
                holder.mLinesParent.addView(holder.actualPowerLine);
                holder.mLinesParent.addView(holder.theoryPowerLine);

                createReport(holder.coordinateView, holder.actualPowerLine,
                        holder.theoryPowerLine, gridPower, planPower, max, position1);

            } catch (Exception e) {
                // Logs with the same tag and message as the older adapter, and the row is still
                // returned.
                Log.e(TAG, "ApprochAdapter error ", e);
            }
            return convertView;
        }
    }

}
