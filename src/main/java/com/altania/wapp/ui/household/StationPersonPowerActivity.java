/*
 * Shows one station's generation and radiation history as a day, month or year report, using a
 * line chart with two animated series over a shared axis plus a table repeated on three pager
 * pages. The current unit is kept in mUnit and is changed by the radio group, and swiping the
 * pager checks the matching radio button. Each unit change, and every onResume, runs request(),
 * which clears the old data and sends two KPI requests that reply through mHandler. The handler
 * stores each reply and renders only once both arrays are present. A progress dialog counter is
 * raised once per dispatched request and lowered once per handled reply.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.BaseCoordinate;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRetMsg;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 电站发电量与辐射量日、月、年报表
 */
public class StationPersonPowerActivity extends Activity implements View.OnClickListener,
    NoPreviewViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "StationPersonPowerReportActivity";

    private RadioGroup mRadioGroup;

    /**
     * Station id read from the "sId" intent extra in initView and sent with every request.
     */
    private String mSid;

    /**
     * Current statistic unit, always one of DAY, MONTH or YEAR, because only those constants are
     * ever assigned to it.
     */
    private String mUnit;

    private NoPreviewViewPager mViewPager;

    private View mView;

    private ListView mListView;

    private TextView mTvTitle;

    private ImageView mIvBack;

    private TextView mPowerValue1;

    private TextView mPowerValue2;

    private TextView mPowerValueMax;

    private TextView mRadiationValue1;

    private TextView mRadiationValue2;

    private TextView mRadiationValueMax;

    private TextView mTvLogLeft;

    private TextView mTvLogRight;

    private ImageView mIvOne;

    private ImageView mIvTwo;

    private ImageView mIvThree;

    private RelativeLayout mRelativeLayoutTop;

    // 每次请求的URL
    private String requestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PERSONAL);

    // 统计时间
    private long statisticTime = System.currentTimeMillis();

    private MListViewAdpter mAdpter;

    private StationPowerHisReportInfo stationPowerHisReportInfo = new StationPowerHisReportInfo();

    private StationRadaintHisReportInfo stationRadaintHisReportInfo = new StationRadaintHisReportInfo();

    // 每日、月、年
    public static final String DAY = "3";

    public static final String MONTH = "2";

    public static final String YEAR = "1";

    // 显示ab图的控件
    private RelativeLayout mRelativeLayout;

    // 轴coordinate
    private BaseCoordinate mBaseBarCoordinate;

    // 功率lines
    private AnimationLines mAnimationPowerBar;

    // 辐射值lines
    private AnimationLines mAnimationRadaintBar;

    // 自定义进度条
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Raised by setToastShow when a request cannot be dispatched or a reply carries a non-OK code,
     * and cleared by the dialog-close callback set in initView.
     */
    private boolean mIsToastShow;

    String formatTimeYYMM = Utils.getFormatTimeYYMM1(statisticTime);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_report);
        findView();
        initView();
    }

    /**
     * Builds the report from both stored arrays and is called only from mHandler once neither
     * array is null. handleArray returns the table columns as power values, radiation values and
     * time labels, in that order, and the casts below depend on that order. The chart then uses
     * the raw arrays, so for the day unit the chart can show fewer points than the table.
     */
    protected void setHistoryReportData() {

        List<Object> dataList =
            Utils.handleArray(stationPowerHisReportInfo.getGridConnectedPower(),
                stationRadaintHisReportInfo.getCurRadiant(), mUnit);

        // A null result leaves the table empty as cleared by request(), but the chart is still
        // configured below.
        if (null != dataList) {
            double[] mPower = (double[])dataList.get(0);
            double[] mRadaint = (double[])dataList.get(1);
            String[] mTime = (String[])dataList.get(2);
            mAdpter.setData(mPower, mRadaint, mTime);
        }

        float leftPadding = Utils.getScaleWidth(this, 47f);
        float rightPadding = Utils.getScaleWidth(this, 55f);

        float topPadding = Utils.getScaleHeight(this, 35f);
        float bottomPadding = Utils.getScaleHeight(this, 26f);

        double[] power = stationPowerHisReportInfo.getGridConnectedPower();
        double[] radaint = stationRadaintHisReportInfo.getCurRadiant();

        // 日报表只显示到当月当天
        if (StationPersonPowerActivity.DAY == mUnit) {
            power = Arrays.copyOfRange(power, 0, Utils.getCurrentMonthDay());
            radaint = Arrays.copyOfRange(radaint, 0, Utils.getCurrentMonthDay());
        }

        // One duration shared by both series so the two lines animate in step. It depends on the
        // valid index of the power array and its length.
        long duration = Utils.getAnimationDuration(Utils.getValidIndex(power), power.length);

        // The axis and the power series share this maximum so the power line scales to the axis.
        // The radiation series gets its own maximum below.
        double maxRealLine = Utils.getMaxFromArray(power);
        mBaseBarCoordinate.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        mBaseBarCoordinate.setMaxValueY((float)maxRealLine);
        // Point count comes from the power array only, so the axis assumes the radiation array has
        // the same length.
        mBaseBarCoordinate.setPointLength(power.length);
        mBaseBarCoordinate.setLineSize(0.5f);
        mBaseBarCoordinate.setLineColor(getResources().getColor(R.color.plant_label));
        mBaseBarCoordinate.setTextColor(getResources().getColor(R.color.plant_label));
        // 坐标适配器设置
        mBaseBarCoordinate.setCoordinateAdapter(new CoordinateAdapter(mUnit));
        mBaseBarCoordinate.invalidate();

        // 功率
        mAnimationPowerBar.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        mAnimationPowerBar.setMaxValueY((float)maxRealLine);
        mAnimationPowerBar.setAnimationStartDelay(200);
        mAnimationPowerBar.setStrokeWidth(2f);
        mAnimationPowerBar.setAnimationDuration(duration);
        mAnimationPowerBar.setPaintColor(getResources().getColor(R.color.power_color));
        mAnimationPowerBar.setLinesValues(power);
        mAnimationPowerBar.setAnimationLineListener(mAnimationPowerLineListener);

        Utils.setCalibration4(WApplication.getContext(), mPowerValue1, mPowerValue2, mPowerValueMax,
            maxRealLine);
        // A maximum of zero, or the min-value marker used for missing data, gives no usable scale,
        // so the intermediate labels are blanked and the top label shows zero with two decimals,
        // matching the table's power format.
        if (Utils.isDoubleMinValue(maxRealLine) || (maxRealLine == 0)) {
            mPowerValue1.setText("");
            mPowerValue2.setText("");
            mPowerValueMax.setText("0.00");
        }

        double maxForecastLine = Utils.getMaxFromArray(radaint);
        // 辐射
        mAnimationRadaintBar.setAnimationPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        mAnimationRadaintBar.setMaxValueY((float)maxForecastLine);
        mAnimationRadaintBar.setAnimationStartDelay(200);
        mAnimationRadaintBar.setStrokeWidth(2f);
        mAnimationRadaintBar.setAnimationDuration(duration);
        mAnimationRadaintBar.setPaintColor(getResources().getColor(R.color.radaint_color));
        mAnimationRadaintBar.setLinesValues(radaint);
        // The radiation series uses the power listener too, so its ring markers are drawn in the
        // power colour as well.
        mAnimationRadaintBar.setAnimationLineListener(mAnimationPowerLineListener);

        Utils.setCalibration3(WApplication.getContext(), mRadiationValue1, mRadiationValue2, mRadiationValueMax,
            maxForecastLine);
        // Same empty-scale rule as for power, but with three decimals to match the table's
        // radiation format.
        if (Utils.isDoubleMinValue(maxForecastLine) || (maxForecastLine == 0)) {
            mRadiationValue1.setText("");
            mRadiationValue2.setText("");
            mRadiationValueMax.setText("0.000");
        }
    }

    private void findView() {
        mTvTitle = (TextView)findViewById(R.id.tv_title_ctrl);
        mIvBack = (ImageView)findViewById(R.id.iv_back);
        mRelativeLayoutTop = (RelativeLayout)findViewById(R.id.id_top);
        mViewPager = (NoPreviewViewPager)findViewById(R.id.station_vp);
        mRadioGroup = (RadioGroup)findViewById(R.id.rg_d_m_y);
        mRelativeLayout = (RelativeLayout)findViewById(R.id.rlyt_report);
        mPowerValue1 = (TextView)findViewById(R.id.tv_left_value_1);
        mPowerValue2 = (TextView)findViewById(R.id.tv_left_value_2);
        mPowerValueMax = (TextView)findViewById(R.id.tv_left_value_max);
        mRadiationValue1 = (TextView)findViewById(R.id.tv_right_value_1);
        mRadiationValue2 = (TextView)findViewById(R.id.tv_right_value_2);
        mRadiationValueMax = (TextView)findViewById(R.id.tv_right_value_max);
        mIvOne = (ImageView)findViewById(R.id.onepoint);
        mIvTwo = (ImageView)findViewById(R.id.twopoint);
        mIvThree = (ImageView)findViewById(R.id.threepoint);
        mTvLogLeft = (TextView)findViewById(R.id.tv_left);
        mTvLogRight = (TextView)findViewById(R.id.tv_right);
    }

    /**
     * Must run after findView, because it uses the views that findView looks up. It sets the
     * default unit to DAY before onResume issues the first request.
     */
    private void initView() {
        mAdpter = new MListViewAdpter();
        mTvTitle.setText(R.string.station_power);
        mRelativeLayoutTop.setBackgroundResource(R.color.top_bg);
        mTvLogLeft.setText(R.string.power_output);
        mTvLogRight.setText(R.string.radaint_output);

        mRadioGroup.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        mSid = intent.getStringExtra("sId");
        mUnit = StationPersonPowerActivity.DAY;
        mIvBack.setOnClickListener(this);

        mBaseBarCoordinate = new SidewaysView(this);
        mAnimationPowerBar = new AnimationLines(this);
        mAnimationRadaintBar = new AnimationLines(this);
        // 添加于parent_layout
        mRelativeLayout.removeAllViews();
        mRelativeLayout.addView(mBaseBarCoordinate);
        mRelativeLayout.addView(mAnimationPowerBar);
        mRelativeLayout.addView(mAnimationRadaintBar);

        // viewPager页面转换
        mViewPager.setAdapter(new MViewPagerAdpter());
        mViewPager.setOnPageChangeListener(this);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(
            new CustomProgressDialogManager.BehindDialogCloseListener() {

            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

    }

    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Re-fetches on every resume with the current unit, so returning to the screen reloads the
        // data.
        request();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * Both stored arrays are set to null first, so the null check in mHandler renders only after
     * both fresh replies have arrived and never mixes in data from the previous unit.
     */
    private void request() {
            mCustomProgressDialogManager.show();
            stationPowerHisReportInfo.setGridConnectedPower(null);
            stationRadaintHisReportInfo.setCurRadiant(null);
            if (null != mAdpter) {
                mAdpter.clearData();
            }
            HouseholdKpiProvider instance = HouseholdKpiProvider.getInstance();
            boolean result =
                instance.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_POWERHISREPORT, mHandler,
                    requestUrl, statisticTime, mSid, mUnit);

            // One plus() per attempted request. If dispatch fails, no reply will come to decrease
            // the count, so it is decreased here straight away and the toast flag is raised.
            mCustomProgressDialogManager.plus();
            if (!result) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
            result =
                instance.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_TOTALRADAINT, mHandler,
                    requestUrl, statisticTime, mSid, mUnit);
            mCustomProgressDialogManager.plus();
            if (!result) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared provider to cancel its tasks when the activity is destroyed.
        HouseholdKpiProvider.getInstance().cancelAllTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon closes the activity. The case falls through into default, which only
            // breaks.
            case R.id.iv_back:
                finish();
            default:
                break;
        }

    }

    class MViewPagerAdpter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at three pages, one each for day, month and year, matching the three radio
            // buttons and indicator dots.
            return 3;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // mView and mListView keep only the most recently created page.
            mView =
                LayoutInflater.from(StationPersonPowerActivity.this).inflate(
                    R.layout.station_person_report_table_item, null);
            mListView = (ListView)mView.findViewById(R.id.lv_table);
            mListView.setAdapter(mAdpter);
            container.addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

    }

    class MListViewAdpter extends BaseAdapter {
        private double[] power;

        private double[] radiant;

        private String[] time;

        /**
         * Keeps the arrays as given and refreshes every list that is bound to this adapter.
         */
        public void setData(double[] power, double[] radiant, String[] time) {
            this.power = power;
            this.radiant = radiant;
            this.time = time;
            this.notifyDataSetChanged();
        }

        /**
         * Empties the table while a new request is running. getCount then returns 0.
         */
        public void clearData() {
            if (null != power) {
                power = null;
            }
            if (null != radiant) {
                radiant = null;
            }
            if (null != time) {
                time = null;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rows are counted from the power array only, and getView also indexes radiant and
            // time by position. All three arrays must therefore be at least as long as power.
            if (null != power && null != radiant) {
                return power.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 当convertView为空时，才进行重新的加载
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                    LayoutInflater.from(StationPersonPowerActivity.this).inflate(
                        R.layout.listview_item_three_household, null);

                holder.tvTime = (TextView)convertView.findViewById(R.id.tv_unit);
                holder.tvPower = (TextView)convertView.findViewById(R.id.tv_itemone);
                holder.tvRadaint = (TextView)convertView.findViewById(R.id.tv_itentwo_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The min-value marker stands for a missing value and is shown as N/A. Other values
            // are formatted with grouping and two decimals, so 1234.5 becomes 1,234.50.
            if (Utils.isDoubleMinValue(power[position])) {
                holder.tvPower.setText("N/A");
            } else {
                holder.tvPower.setText(Utils.numberFormat(new BigDecimal(power[position]), "###,##0.00"));
            }

            // Radiation keeps three decimals, so 0.5 becomes 0.500.
            if (Utils.isDoubleMinValue(radiant[position])) {
                holder.tvRadaint.setText("N/A");
            } else {
                holder.tvRadaint.setText(Utils.numberFormat(new BigDecimal(radiant[position]), "###,##0.000"));
            }
            holder.tvTime.setText(time[position]);

            return convertView;
        }

        class ViewHolder {
            TextView tvTime;

            TextView tvPower;

            TextView tvRadaint;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        RadioButton radioButton = (RadioButton)mRadioGroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radio = (RadioButton)group.getChildAt(i);
            if (radio.isChecked()) {
                mViewPager.setCurrentItem(i);
                if (0 == i) {
                    mUnit = DAY;
                } else if (1 == i) {
                    mUnit = MONTH;
                } else if (2 == i) {
                    mUnit = YEAR;
                }
                request();
                changePoint(i);
            }
        }

    }

    /**
     * Highlights the indicator dot for page index 0, 1 or 2 and resets the other two. Any other
     * index changes nothing.
     */
    private void changePoint(int index) {
        if (0 == index) {
            mIvOne.setImageResource(R.drawable.slice_choosed);
            mIvTwo.setImageResource(R.drawable.slice_nochoosed);
            mIvThree.setImageResource(R.drawable.slice_nochoosed);
        } else if (1 == index) {
            mIvOne.setImageResource(R.drawable.slice_nochoosed);
            mIvTwo.setImageResource(R.drawable.slice_choosed);
            mIvThree.setImageResource(R.drawable.slice_nochoosed);
        } else if (2 == index) {
            mIvOne.setImageResource(R.drawable.slice_nochoosed);
            mIvTwo.setImageResource(R.drawable.slice_nochoosed);
            mIvThree.setImageResource(R.drawable.slice_choosed);
        }
    }

    private AnimationLineListener mAnimationPowerLineListener = new AnimationLineListener() {

        @Override
        public boolean isPointEnable(int index, double value) {
            return !Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas, CanvasCoordinate coordinate,
            ValuePoint valuePoint, int index, Paint paint, double value) {

            // 每隔12个点画一个圆环
            if (index % 12 == 0) {
                com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, valuePoint, 4f, 1f,
                    getResources().getColor(R.color.power_color), Color.WHITE);
            }

        }

    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply asked for another unit than the one now shown belongs to an earlier
            // request() and is dropped. The dialog count was reset by that later request(), so
            // it is not decreased for it either.
            if ((msg.obj instanceof HouseholdRetMsg)
                && !mUnit.equals(((HouseholdRetMsg)msg.obj).getStatisticUnit())) {
                return;
            }
            switch (msg.what) {
                // 单个电站发电量历史报表,ui接收StationPowerHisReportInfo
                case 2906:
                    // Replies of the wrong type are ignored, but the dialog count is still
                    // decreased below. A non-OK reply is stored anyway, and rendering then depends
                    // on whether its array is set.
                    if (msg.obj instanceof StationPowerHisReportInfo) {
                        stationPowerHisReportInfo = (StationPowerHisReportInfo)msg.obj;
                        if (ServerRet.OK == stationPowerHisReportInfo.getRetCode()) {
                        } else {
                            Log.i(TAG, "request StationPowerHisReportInfo failed");
                            setToastShow();
                        }
                    }
                    break;
                // 电站辐射统计信息,ui接收StationRadaintHisReportInfo
                case 2911:
                    if (msg.obj instanceof StationRadaintHisReportInfo) {
                        stationRadaintHisReportInfo = (StationRadaintHisReportInfo)msg.obj;
                        if (ServerRet.OK == stationRadaintHisReportInfo.getRetCode()) {
                        } else {
                            Log.i(TAG, "request StationRadaintHisReportInfo failed");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;

            }
            // Renders only when both arrays are present, whichever reply arrives second.
            if ((null != stationPowerHisReportInfo.getGridConnectedPower())
                && (null != stationRadaintHisReportInfo.getCurRadiant())) {
                setHistoryReportData();
            }
            // Runs for every message not dropped above, matching one plus() per dispatched request
            // in request(). A failed reply still closes its share of the dialog.
            mCustomProgressDialogManager.decrease();
        }
    };
}
