/*
 * Shows a group's power plan fulfilment: a yearly ratio label, a monthly plan-versus-production
 * bar chart, and a list of stations, each with a ratio sphere and a line chart of production
 * against plan. requestData sends three asynchronous KPI requests for the current domain. Their
 * results arrive on mMsgHandler, which fills the widgets by result type and counts down the
 * progress dialog. Tapping a clickable station pushes it onto parallel id/name history lists and
 * reloads, while back pops one level or finishes at the root. A draggable floating icon opens
 * PlanApprochActivity for the current domain when tapped rather than dragged.
 */
package com.altania.wapp.ui.operate.group;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.StationPowerFulFillRatio;
import com.altania.wapp.business.group.StationPowerFulFillRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PowerPlanApprochActivity extends CommonBaseActivity implements View.OnClickListener{
    public static final String TAG = "PowerPlanApprochActivity";
    boolean settintImteIsMove = false;
    private ApprochAdapter approchAdapter;
    private ImageView mBack;

    /**
     * Bar chart of the monthly plan and production arrays, scaled to the larger of the two maxima.
     */
    private DoubleVerticalProgress mDvp;
    private TextView mTvYearPlanDone;
    /**
     * Set to true when any request fails or cannot be sent, and reset on resume and when the
     * progress dialog's behind-close callback runs.
     */
    private boolean mIsToastShow = false;
    private TextView mTitle;
    private ListView mListView;
    /**
     * Domain shown now; it is sent as the domainId parameter of every request and passed on when
     * the floating icon is tapped.
     */
    private String currentDomainId = "";

    /**
     * Navigation stack kept in step with domainNameHistory: every push and pop touches both lists
     * at the same index, and the last entry always equals the current domain.
     */
    private ArrayList<String>  domainIdHistory = new ArrayList<>() ;
    private String currentDomainName =  "";
    private ArrayList<String>  domainNameHistory = new ArrayList<>();
    private String headTitle;
    private Context mContext;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * Size of rl_content, read lazily on the first touch of the floating icon, because measured
     * sizes are still zero during onCreate; it bounds the drag.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE shifts the icon only
     * by the delta since the last event.
     */
    float lastX ;
    float lastY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_powerplanapproch_layout);
        mContext = this;
        mListView = (ListView) findViewById(R.id.lv_plant_pr_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose station reports isCanClick == 1 drill down; other taps are
                // ignored and the history is left unchanged.
                StationPowerFulFillRatio stationPowerFulFillRatio =  (StationPowerFulFillRatio)mListView.getItemAtPosition(position);
                if(stationPowerFulFillRatio.getIsCanClick() == 1){
                    currentDomainId = stationPowerFulFillRatio.getStationId();
                    currentDomainName = stationPowerFulFillRatio.getStationName();
                    domainNameHistory.add(currentDomainName);
                    domainIdHistory.add(currentDomainId);
                    mTitle.setText(headTitle.replace("xxx",currentDomainName));
                    requestData();
                }
            }
        });
        mDvp = (DoubleVerticalProgress) findViewById(R.id.dvp);
        mTvYearPlanDone = (TextView) findViewById(R.id.tv_year_plan_done);
        // Title template in which the "xxx" placeholder is replaced by the current domain name
        // whenever the domain changes.
        headTitle = getResources().getString(R.string.month_plan_done_new);
        mTitle = (TextView) findViewById(R.id.tv_head_text);

        mBack = (ImageView) findViewById(R.id.btn_head_back);
        mBack.setOnClickListener(this);
        ImageView imshare = (ImageView) findViewById(R.id.head_menu);
        imshare.setBackgroundResource(R.drawable.icon_share_whitecolor);
        imshare.setOnClickListener(this);

        //异步请求进度框控制拦截层
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The callback only resets the failure flag; it is not where the progress count is
        // decremented.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager
                .BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

        final RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        final ImageView ivGroupNian = (ImageView) findViewById(R.id.iv_group_nian);
        ivGroupNian.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A zero height means the container has not been measured yet, so both sizes are
                // read together on the first touch that finds it non-zero.
                if (containerHeight == 0) {
                    containerHeight = rl_content.getMeasuredHeight();
                    containerWidth = rl_content.getMeasuredWidth();
                }
                switch (event.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = event.getRawY();
                        mTouchStartX = event.getRawX();
                        mTouchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float x = event.getRawX();
                        float y = event.getRawY();
                        // 移动距离不超过5像素时视为点击
                        if (Math.abs(x - mTouchStartX) <= 5.0F && Math.abs(y - mTouchStartY) <= 5.0F) {
                            Bundle bundle = new Bundle();
                            bundle.putString("domainName", currentDomainName);
                            bundle.putString("domainId", currentDomainId);

                            startActivity(new Intent(PowerPlanApprochActivity.this,
                                    PlanApprochActivity.class).putExtras(bundle));
                        }

                        break;
                    //移动
                    case MotionEvent.ACTION_MOVE:
                        // The delta is previous minus current, so it is subtracted from the view
                        // position. With the icon at x=100, lastX=300 and the finger at 320,
                        // dx=-20 and targetX becomes 120.
                        float dx = lastX - event.getRawX();//移动的距离
                        float dy = lastY - event.getRawY();

                        //移动后的位置
                        float targetY = ivGroupNian.getY() - dy;
                        float targetX = ivGroupNian.getX() - dx;

                        //检查是否到达边界（上下左右）
                        if (targetY < 0) {
                            targetY = 0;
                        } else if (targetY > containerHeight - ivGroupNian.getHeight()) {
                            targetY = containerHeight - ivGroupNian.getHeight();
                        }
                        if (targetX < 0) {
                            targetX = 0;
                        } else if (targetX > containerWidth - ivGroupNian.getWidth()) {
                            targetX = containerWidth - ivGroupNian.getWidth();
                        }


                        ObjectAnimator yBy = ObjectAnimator.ofFloat(ivGroupNian, "y", ivGroupNian.getY(), targetY);
                        ObjectAnimator xBy = ObjectAnimator.ofFloat(ivGroupNian, "x", ivGroupNian.getX(), targetX);
                        final AnimatorSet setBy = new AnimatorSet();
                        setBy.playTogether(xBy, yBy);
                        // A zero-duration animator set places the icon at the target at once,
                        // moving x and y together.
                        setBy.setDuration(0);
                        setBy.start();
                        //移动后再次记录位置
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }

                    /*
                     * 返回true表示消耗了触摸处理任务，
                     * 否则返回false因为没有被处理事件，也可以交给Button中的 onTouch或onClick*/
                return true;
            }
        });
        try {
            // The floating icon is hidden when the server version compares lower than the fixed
            // version string. A failure in the comparison is only printed and leaves the icon
            // visible.
            if (com.altania.wapp.platform.util.Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "IEMSPV720V100R005C00SPC100") < 0) {
                ivGroupNian.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The launching intent must carry extras with the domain id under
        // OperateOverViewActivity.KEY_DOMAINID and a "domainName" entry; without extras this line
        // throws.
        currentDomainId = getIntent().getExtras().getString(OperateOverViewActivity.KEY_DOMAINID);
        currentDomainName = getIntent().getExtras().getString("domainName");
        // The launch domain is the bottom of the history stack, so onBack finishes the activity
        // when only it remains.
        domainNameHistory.add(currentDomainName);
        domainIdHistory.add(currentDomainId);
        mTitle.setText(headTitle.replace("xxx", currentDomainName));
    }

    /**
     * Configures one station row's grid and its two animated lines with the same padding and maxY,
     * so both lines are drawn on the grid's scale. Both animations share a 500 ms start delay and
     * a duration derived from the index of the last valid actual value and the array length.
     * Values the listeners reject are not drawn as points.
     */
    private void createReport(GridBaseView coordinateView, AnimationLine actualPowerLines,
                              AnimationLine theoryPowerLines, double[] actualValues, double[] theoryValues, double maxY, List<Integer> integerList) {
        int validIndex = com.altania.wapp.platform.util.Utils.getValidIndex(actualValues);
        long time = com.altania.wapp.platform.util.Utils.getAnimationDuration(validIndex, actualValues.length);
        float leftRightPadding = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0);
        float topPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30);
        float bottomPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28);

        coordinateView.setAnimationPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
        // The grid's vertical scale is the larger of the station's production and plan maxima,
        // computed by the caller.
        coordinateView.setMaxValueY((float) maxY);
        coordinateView.setPointLength(actualValues.length);
        coordinateView.setLineSize(0.5f);
        coordinateView.setLineColor(getResources().getColor(R.color.colorA6DAFE));
        coordinateView.setCoordinateAdapter(new CoordinateAdapter());
        coordinateView.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        coordinateView.invalidate();

        actualPowerLines.setAnimationPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
        actualPowerLines.setMaxValueY((float) maxY);
        actualPowerLines.setAnimationStartDelay(500);
        actualPowerLines.setAnimationDuration(time);
        actualPowerLines.setPaintColor(getResources().getColor(R.color.color00C600));
        actualPowerLines.setAnimationLineListener(new ActualLinesListener());
        actualPowerLines.setLinesValues(actualValues);

        theoryPowerLines.setAnimationPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
        theoryPowerLines.setMaxValueY((float) maxY);
        theoryPowerLines.setAnimationStartDelay(500);
        theoryPowerLines.setAnimationDuration(time);
        theoryPowerLines.setPaintColor(getResources().getColor(R.color.color7CDBFE));
        theoryPowerLines.setAnimationLineListener(mTheoryPowerLineListener);
        theoryPowerLines.setLinesValues(theoryValues);

    }
    /**
     * Theory (plan) points are drawn as rings in the plan colour. A value that
     * Utils.isDoubleMinValue flags is treated as missing and gets no point.
     */
    private AnimationLineListener mTheoryPowerLineListener = new AnimationLineListener() {
        @Override
        public boolean isPointEnable(int index, double value) {
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point, int index, Paint pointPaint, double value) {
            Utils.drawRingCircular(canvas, pointPaint, point, line.getPointRadius(),
                    line.getRingWidth(), getResources().getColor(R.color.color7CDBFE), getResources().getColor(R.color.color7CDBFE));
        }
    };


    /**
     * Supplies the x-axis labels and colours of each station's grid, one label per array index.
     */
    private class CoordinateAdapter extends CoordinateBaseAdapter {

        @Override
        public String getText(int index, int position) {
            String texSt = "";
            int mindex = index + 1;
            if (mindex % 2 != 0) {
                if (mindex < 10) {
                    texSt = String.valueOf(mindex);
                }else {
                    texSt = String.valueOf(String.format(Locale.ENGLISH,"%02d",mindex));
                }
            } else {
                texSt = "";
            }
            return texSt;
        }

        @Override
        public String getMaxText(int maxValueY) {
            // Zero-pads the top-of-axis value to two digits, so 5 is shown as "05" and 250 as
            // "250".
            return String.format(Locale.ENGLISH,"%02d",maxValueY);
        }

        /**
         * The label of the current month (zero-based index getMonth() - 1) is drawn in the
         * highlight colour, and all others use the grid colour.
         */
        @Override
        public int getColor(int index, int position) {
            int month = getMonth();
            if (index == month - 1) {
                return getResources().getColor(R.color.color6DD571);
            }
            return getResources().getColor(R.color.colorA6DAFE);
        }
    }

    /**
     * Parses the current month string from Utils.getNowMonth as an integer; a non-numeric string
     * would throw NumberFormatException.
     */
    private int getMonth() {
        String month = com.altania.wapp.platform.util.Utils.getNowMonth();
        return Integer.parseInt(month);
    }

    float mTouchStartX = 0;
    float mTouchStartY = 0;

    /**
     * Returns the positions at which the actual value is below the theory value, checked over the
     * shorter array only. For actual [5, 8, 3] and theory [6, 7, 3] the result is [0]. A null
     * array on either side gives an empty list.
     */
    private List<Integer> getActualPowerIndex(double[] actualValues, double[] theoryValues) {
        List<Integer> indexList = new ArrayList<Integer>();
        if (actualValues == null || theoryValues == null) {
            return indexList;
        }
        // index always equals i, so each recorded value is the array position.
        int index = 0;
        int min = Math.min(actualValues.length, theoryValues.length);
        for (int i = 0; i < min; i++) {
            if (actualValues[i] < theoryValues[i]) {
                indexList.add(index);
            }
            index += 1;
        }
        return indexList;
    }

    /**
     * Actual (production) points are drawn as rings in the production colour, with the same
     * missing-value rule as the plan line.
     */
    private class ActualLinesListener implements AnimationLineListener {
        @Override
        public boolean isPointEnable(int index, double value) {
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point, int index, Paint pointPaint, double value) {
            Utils.drawRingCircular(canvas, pointPaint, point, line.getPointRadius(),
                    line.getRingWidth(), getResources().getColor(R.color.color00C600), getResources().getColor(R.color.color00C600));
        }
    }

    /**
     * Receives the asynchronous KPI results on the main thread and branches on message code and
     * payload type. Each branch updates one widget or raises the failure flag when the server
     * return code is not OK.
     */
    private Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The group overview payload carries the yearly fulfilment ratio, shown with one
                // decimal place and a "%" suffix, for example 87.25 as "87.3%" under the given
                // pattern.
                case 2602:
                    if (msg.obj instanceof GroupPowerPandect) {
                        GroupPowerPandect groupPowerPandect = (GroupPowerPandect) msg.obj;
                        if (groupPowerPandect.getRetCode() == ServerRet.OK) {
                            Log.i(TAG, "parse GroupPowerPandect start");
                            double fulfilmentRatio = groupPowerPandect.getFulfilmentRatio();
                            mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(fulfilmentRatio, "###,##0.0", "%"));
                        } else {
                            Log.i(TAG, "request GroupPowerPandect failed");
                            setToastShow();
                        }
                    }
                    break;
                case 2607:
                    if (msg.obj instanceof GroupPower) {
                        GroupPower groupPower = (GroupPower) msg.obj;
                        setPowerPlanData(groupPower);
                    }
                    break;
                // A new adapter is built for every station list response, which replaces the old
                // rows; a null array shows an empty list.
                case 2610:
                    if (msg.obj instanceof StationPowerFulFillRatioList) {
                        StationPowerFulFillRatioList stationPowerFulFillRatioList = (StationPowerFulFillRatioList) msg.obj;
                        if (stationPowerFulFillRatioList.getRetCode() == ServerRet.OK) {
                            Log.i(TAG, "parse StationPowerFulFillRatioList start");
                            StationPowerFulFillRatio[] stationPowerArray = stationPowerFulFillRatioList.getStationPFArray();
                            approchAdapter = new ApprochAdapter(stationPowerArray);
                            mListView.setAdapter(approchAdapter);
                        } else {
                            Log.i(TAG, "request StationPowerFulFillRatioList failed");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, including unmatched codes and payloads of an unexpected
            // type, balancing the plus() made for each request that was sent.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Each of the three requests first adds one to the dialog's counter and later removes it:
     * either in the handler when the result arrives, or right away when the provider refuses the
     * request. All three share one parameter map.
     */
    private void requestData() {
        mCustomProgressDialogManager.show();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("domainId", currentDomainId);
        // The statistic time is the current time converted with the locally stored time zone, so
        // every request asks about the same moment.
        paramsMap.put("statisticTime", String.valueOf(com.altania.wapp.platform.util.Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));
        GroupKpiProvider groupKpiProvider = GroupKpiProvider.getInstance();
        //各个电站情况
        Log.i(TAG, "request groupkpi group_station_fr");
        mCustomProgressDialogManager.plus();
        if(!groupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_FR, mMsgHandler, SvrVarietyLocalData.getInstance().getGroupIP(), paramsMap)){
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        //年计划完成情况
        Log.i(TAG, "request groupkpi group_power_pandect");
        mCustomProgressDialogManager.plus();
        if(!groupKpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT, mMsgHandler, SvrVarietyLocalData.getInstance().getGroupIP(), paramsMap)){
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        //月计划完成情况
        Log.i(TAG, "request groupkpi group_power");
        mCustomProgressDialogManager.plus();
        if(!groupKpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER, mMsgHandler, SvrVarietyLocalData.getInstance().getGroupIP(), paramsMap)){
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Feeds the monthly plan and production arrays to the bar chart. Both share one scale, the
     * larger of the two maxima; with a plan max of 1200 and a production max of 1500, both bars
     * use 1500, and the right label shows "1,500" plus the kWh suffix.
     */
    private void setPowerPlanData(GroupPower groupPower) {
        if (ServerRet.OK == groupPower.getRetCode()) {
            Log.i(TAG, "parse GroupPower start");
            try {
                double[] groupPowerPlan = groupPower.getPlanPower();
                double[] groupPowerProduct = groupPower.getProductPower();
                double groupPlanMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(groupPowerPlan);
                double groupProductMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(groupPowerProduct);
                // Both arrays share this maximum so that their bars are comparable.
                double groupPowerPlanMax = groupPlanMax > groupProductMax ? groupPlanMax : groupProductMax;

                mDvp.setProgressData(groupPowerPlan, groupPowerProduct, groupPowerPlanMax);
                String text = NumberFormatPresident.numberFormat(groupPowerPlanMax, "###,###",
                        mContext.getResources().getString(R.string.kwh_with_point));
                mDvp.setRightText(text);
            } catch (Exception e) {
                Log.e(TAG, "parse GroupPower error", e);
            }
        } else {
            Log.i(TAG, "request GroupPower failed");
            setToastShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        // Data is fetched again on every resume, including the first one after onCreate, so
        // returning from the plan screen refreshes the current domain.
        mIsToastShow = false;
        requestData();
    }

    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        approchAdapter = null;
        // Empty arrays and a zero maximum clear the bar chart while the activity is not visible;
        // onResume fills it again.
        double[] array = new double[0];
        mDvp.setProgressData(array, array, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
        // Cancels the provider's pending KPI tasks so that results no longer arrive while the
        // screen is paused.
        GroupKpiProvider.getInstance().cancelAllTask();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_back:
                onBack();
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
        // The progress dialog is dismissed before super.onDestroy so that it does not outlive the
        // activity window.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds one row per station. The rows are recycled, so every bind resets each field it may
     * have changed.
     */
    private class ApprochAdapter extends BaseAdapter {

        private StationPowerFulFillRatio[] stationPowerFulFillRatios;

        public ApprochAdapter(StationPowerFulFillRatio[] stationPowerFulFillRatios) {
            this.stationPowerFulFillRatios = stationPowerFulFillRatios;
        }

        @Override
        public int getCount() {
            // A response without a station array shows as an empty list instead of throwing.
            if (stationPowerFulFillRatios == null) {
                return 0;
            }
            return stationPowerFulFillRatios.length;
        }

        @Override
        public Object getItem(int i) {
            return stationPowerFulFillRatios[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // The grid and the two chart lines are made once per recycled row view and stored in
            // the holder; later binds reuse them.
            if (view == null) {
                viewHolder = new ViewHolder();

                view = View.inflate(mContext, R.layout.power_plan_approch_item, null);
                viewHolder.mLinesParent = (RelativeLayout) view.findViewById(R.id.ll_lines_parent);
                viewHolder.mCanvasSphere = (CanvasSphere) view.findViewById(R.id.canvas_sphere);
                viewHolder.stationName = (TextView) view.findViewById(R.id.station_name);
                viewHolder.maxPowerValue = (TextView) view.findViewById(R.id.tv_max_power);
                viewHolder.powerValue1 = (TextView) view.findViewById(R.id.tv_left_value_1);
                viewHolder.powerValue2 = (TextView) view.findViewById(R.id.tv_left_value_2);
                viewHolder.actualLine = new AnimationLine(PowerPlanApprochActivity.this);
                viewHolder.theoryLine = new AnimationLine(PowerPlanApprochActivity.this);
                viewHolder.mCoordinateView = new GridBaseView(PowerPlanApprochActivity.this);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            try {
                StationPowerFulFillRatio stationPowerFulFillRatio = (StationPowerFulFillRatio) getItem(i);

                // Clickable stations look like links, blue and underlined. setFlags(0) clears the
                // underline again when a recycled row shows a station that cannot be clicked.
                if(stationPowerFulFillRatio.getIsCanClick() == 1) {
                    viewHolder.stationName.setTextColor(Color.parseColor("#2ba8e9"));
                    viewHolder.stationName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                }else{
                    viewHolder.stationName.setTextColor(Color.parseColor("#333333"));
                    viewHolder.stationName.getPaint().setFlags(0);
                }
                viewHolder.stationName.setText(stationPowerFulFillRatio.getStationName());
                double fulfilmentRatio = stationPowerFulFillRatio.getFulfilmentRatio();
                // A ratio that Utils.isDoubleMinValue flags is passed on as Double.MIN_VALUE.
                viewHolder.mCanvasSphere.setProgress(com.altania.wapp.platform.util.Utils.isDoubleMinValue(fulfilmentRatio) ? Double.MIN_VALUE: fulfilmentRatio);
                double[] stationPowerPlan = stationPowerFulFillRatio.getPlanPowerArray();
                double[] stationPowerProduct = stationPowerFulFillRatio.getProductPowerArray();

                // Production goes in as the actual values and plan as the theory values, so the
                // indices are months where production fell short of plan.
                List<Integer> integerList = getActualPowerIndex(stationPowerProduct, stationPowerPlan);

                double stationPowerProductMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(stationPowerProduct);
                double stationPowerPlanMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(stationPowerPlan);
                double stationPowerMax = stationPowerProductMax > stationPowerPlanMax?stationPowerProductMax:stationPowerPlanMax;
                String powerMax = NumberFormatPresident.numberFormatGt(stationPowerMax,
                        "###", "###.00", getResources().getString(R.string.kwh_with_point));
                viewHolder.maxPowerValue.setText(powerMax);
                com.altania.wapp.platform.util.Utils.setCalibration(mContext,
                        viewHolder.powerValue1, viewHolder.powerValue2, stationPowerMax, false);
                // Clearing and re-adding sets the stacking order on every bind: the grid at the
                // bottom, then the plan line, then the production line on top.
                viewHolder.mLinesParent.removeAllViews();
                viewHolder.mLinesParent.addView(viewHolder.mCoordinateView);
                viewHolder.mLinesParent.addView(viewHolder.theoryLine);
                viewHolder.mLinesParent.addView(viewHolder.actualLine);

                createReport(viewHolder.mCoordinateView, viewHolder.actualLine, viewHolder.theoryLine, stationPowerProduct, stationPowerPlan, stationPowerMax, integerList);
            } catch (Exception e) {
                Log.e(TAG, "ApprochAdapter error ", e);
            }


            return view;

        }

        private class ViewHolder {
            CanvasSphere mCanvasSphere;
            RelativeLayout mLinesParent;
            TextView maxPowerValue;
            TextView powerValue1;
            TextView powerValue2;
            GridBaseView mCoordinateView;
            AnimationLine theoryLine;
            AnimationLine actualLine;
            TextView stationName;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The inherited onPauseing flag makes key-up events be swallowed without navigation while
        // it is set.
        if (onPauseing) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Pops one level of domain history. With ids [A, B, C] the size is 3, so B at index 1 becomes
     * current and C at index 2 is removed, then data reloads. At size 1 only the launch domain is
     * left and the activity finishes.
     */
    private void onBack(){
        int i = domainIdHistory.size();
        if (i <= 1) {
            finish();
        }else {
            currentDomainId = domainIdHistory.get(i - 2);
            domainIdHistory.remove(i - 1);
            currentDomainName = domainNameHistory.get(i - 2);
            domainNameHistory.remove(i - 1);
            mTitle.setText(headTitle.replace("xxx",currentDomainName));
            requestData();
        }
    }
}
