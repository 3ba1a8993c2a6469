/*
 * Shows one station's profit history as a bar chart and a list, switched between day, month and
 * year statistics. onCreate wires the views and starts on the day unit. Each onResume, and each
 * radio change (which a page swipe also causes), calls request(). request() clears the old rows,
 * asks HouseholdKpiProvider for the history and counts the wait on the progress dialog. The reply
 * comes back through mHandler, which drops answers for a stale unit and passes the rest to
 * setHistoryReportData(). That method fills the list adapter and sizes the SidewaysView axes, the
 * AnimationBar and the three y-axis labels from the largest value; mUnit is the state shared by
 * all these steps.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.coordinateview.BaseCoordinate;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRetMsg;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to the back button, the pager and the unit radio group, so that a page swipe and a radio
 * tap both end in the same reload path.
 */
public class StationPersonProfitActivity extends Activity implements View.OnClickListener,
        NoPreviewViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private View mView;

    private static final String TAG = "StationPersonPowerReportActivity";

    /**
     * Unit codes sent with every request and compared against each reply's statistic unit; radio
     * positions 0, 1 and 2 map to DAY, MONTH and YEAR.
     */
    private static final String YEAR = "1";

    private static final String MONTH = "2";

    private static final String DAY = "3";

    // 得到后台的url
    private String requestUrl = SvrVarietyLocalData.getInstance().getIP(
            AuthRightType.APP_PERSONAL);

    private ImageView mIvBack;

    private RadioGroup mRadioGroup;

    private NoPreviewViewPager mViewPager;

    private RelativeLayout mRelativeLayout;

    private TextView mTvTitle;

    private RelativeLayout mRelativeLayoutTop;

    private TextView mProfitValue1;

    private TextView mProfitValue2;

    private TextView mProfitValueMax;

    private ListView mListView;

    private BaseCoordinate mBaseBarCoordinate;

    private AnimationBar mAnimationPowerBar;

    private AnimationBar mAnimationRadaintBar;

    private ImageView mIvOne;

    private ImageView mIvTwo;

    private ImageView mIvThree;

    /**
     * One adapter is shared by all three pager pages, so whichever page is visible lists the rows
     * of the current unit.
     */
    private MListViewAdpter mAdpter;

    /**
     * Fixed when the activity is built and reused by every request, so only the unit differs
     * between reloads.
     */
    private long statisticTime = System.currentTimeMillis();

    private TextView mTvOne;

    private TextView mTvTwo;

    private ImageView mIOne;

    private ImageView mITwo;

    private TextView mLogTvOne;

    private TextView mLogTvTwo;

    private TextView mTvLeft;

    private TextView mTvRight;

    private String mSid;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * unit:
     * <p>
     * 1: year
     * <p>
     * 2: month
     * <p>
     * 3: day
     */
    private String mUnit;

    /**
     * 电站收益
     */
    private StationProfitHisReportInfo stationProfitHisReportInfo = new StationProfitHisReportInfo();

    /**
     * whether a toast should be shown
     */
    private boolean mIsToastShow = false;

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * activity, the main thread, and its callbacks may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply asked for another unit than the one now shown belongs to an earlier
            // request() and is dropped. The dialog count was reset by that later request(), so
            // it is not decreased for it either.
            if ((msg.obj instanceof HouseholdRetMsg)
                && !mUnit.equals(((HouseholdRetMsg) msg.obj).getStatisticUnit())) {
                return;
            }
            switch (msg.what) {

                // Only this message code carries a payload that is used; every other code falls
                // through to the dialog count release below.
                case 2907:
                    if (msg.obj instanceof StationProfitHisReportInfo) {
                        // 历史收益
                        stationProfitHisReportInfo = (StationProfitHisReportInfo) msg.obj;

                        // On a non-OK return code the chart keeps whatever it last drew, while the
                        // list stays empty because request() already cleared it; only the toast
                        // flag records the failure.
                        if (ServerRet.OK == stationProfitHisReportInfo.getRetCode()) {
                            // 设置历史数据
                            setHistoryReportData(stationProfitHisReportInfo);
                        } else {
                            Log.i(TAG, "request StationProfitHisReportInfo failed");
                            setToastShow();
                        }
                    }
                    break;

                default:
                    break;
            }

            // Runs after every message not dropped above, including unknown codes and failed or
            // non-matching payloads, so each plus() made in request() is matched by exactly one
            // decrease here.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_report);
        findView();
        initView();
    }

    String formatTimeYYMM = Utils.getFormatTimeYYMM1(statisticTime);

    /**
     * 历史收益数据
     * 设置收益信息列表
     * @param stationProfitHisReportInfo info
     */
    protected void setHistoryReportData(StationProfitHisReportInfo stationProfitHisReportInfo) {

        // List rows come from Utils.handleArray: element 0 holds the values and element 2 the
        // matching labels. When it returns null, the list stays as request() cleared it.
        List<Object> profitEarnings = Utils.handleArray(
                stationProfitHisReportInfo.getPowerProfit(), null, mUnit);

        // 收益历史数据
        if (profitEarnings != null) {
            double[] profitValue = (double[]) profitEarnings.get(0);
            String[] time = (String[]) profitEarnings.get(2);
            mAdpter.setData(profitValue, time);
        }

        // 设置间距
        float marginTopPadding = Utils.getScaleHeight(this, 35);
        float marginRightPadding = Utils.getScaleWidth(this, 25);
        float marginBottomPadding = Utils.getScaleHeight(this, 26);
        float maginLeftPadding = Utils.getScaleWidth(this, 35);

        // 收益趋势数据
        double[] profit = this.stationProfitHisReportInfo.getPowerProfit();
        // Without data the labels are reset through setCalibration5, and the method returns before
        // touching the chart, which therefore still shows the previous drawing.
        if (null == profit) {
            Utils.setCalibration5(WApplication.getContext(), mProfitValue1, mProfitValue2,
                    mProfitValueMax, Double.MIN_VALUE);
            return;
        }

        // mUnit = 3 to calculate current month date
        double[] currentValue = null;
        if (mUnit == "3") {
            currentValue = Arrays.copyOfRange(profit, 0, Utils.getCurrentMonthDay());
        } else {

            currentValue = profit;
        }

        // find effective value index
        int effectiveIndex = Utils.getValidIndex(currentValue);
        // calculate the time
        long inte = Utils.getAnimationDuration(effectiveIndex, currentValue.length);

        // 得到最大值
        double currentMaxProfit = Utils.getMaxFromArray(currentValue);

        // 设置坐标系的间距
        mBaseBarCoordinate.setAnimationPadding(maginLeftPadding, marginTopPadding,
                marginRightPadding, marginBottomPadding);
        // 点的个数
        mBaseBarCoordinate.setPointLength(currentValue.length);
        // 设置y轴最大值
        mBaseBarCoordinate.setMaxValueY((float) currentMaxProfit);
        // 设置坐标系线宽
        mBaseBarCoordinate.setLineSize(0.5f);
        // 设置坐标系的颜色
        mBaseBarCoordinate.setLineColor(getResources().getColor(R.color.plant_label));
        // 设置坐标系的字体颜色
        mBaseBarCoordinate.setTextColor(getResources().getColor(R.color.plant_label));
        // 设置横坐标的适配器
        mBaseBarCoordinate.setCoordinateAdapter(new CoordinateAdapter(mUnit));
        // 重绘coordinateview
        mBaseBarCoordinate.invalidate();

        // 设置收益柱状图的动画
        mAnimationPowerBar.setAnimationPadding(maginLeftPadding, marginTopPadding,
                marginRightPadding, marginBottomPadding);
        // 最大值
        mAnimationPowerBar.setMaxValueY((float) currentMaxProfit);
        // 动画开始的延时
        mAnimationPowerBar.setAnimationStartDelay(500L);
        // 设置动画的时间
        mAnimationPowerBar.setAnimationDuration(inte);
        // 画笔颜色
        mAnimationPowerBar.setPaintColor(getResources().getColor(R.color.power_color));
        // 设置收益的数据
        mAnimationPowerBar.setBarsValue(currentValue);
        // 设置动画的执行监听
        mAnimationPowerBar.setAnimationBarListener(CoordinateAdapter.mAnimationBarListener);

        // 设置收益y轴的刻度显示
        if (Utils.isDoubleMinValue(currentMaxProfit) || 0 == currentMaxProfit) {
            // A zero or Double.MIN_VALUE maximum blanks the two middle labels and shows 0 at the
            // top. The check below still runs with the same maximum, so its branch writes these
            // labels last.
            mProfitValue1.setText("");
            mProfitValue2.setText("");
            mProfitValueMax.setText("0");
        }

        // Labels sit at one third, two thirds and the full maximum, formatted with the pattern
        // ###. For a maximum of 30000, that gives 10000, 20000 and 30000 when isGtTenThousand
        // accepts the value.
        if (WappLanguage.isGtTenThousand(currentMaxProfit)
                && currentMaxProfit > Double.MIN_VALUE) {
            // set number format
            mProfitValue1.setText(NumberFormatPresident.numberFormat(currentMaxProfit / 3,
                    "###"));
            mProfitValue2.setText(NumberFormatPresident.numberFormat(currentMaxProfit / 3 * 2,
                    "###"));
            mProfitValueMax.setText(NumberFormatPresident.numberFormat(currentMaxProfit,
                    "###"));
        } else {
            // Every other maximum, including the zero case above, gets its three labels from
            // Utils.setCalibration4.
            Utils.setCalibration4(WApplication.getContext(), mProfitValue1, mProfitValue2,
                    mProfitValueMax, currentMaxProfit);
        }

    }

    /**
     * Must run before initView, which dereferences every field assigned here.
     */
    private void findView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mRelativeLayoutTop = (RelativeLayout) findViewById(R.id.id_top);

        mViewPager = (NoPreviewViewPager) findViewById(R.id.station_vp);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_d_m_y);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.rlyt_report);

        mProfitValue1 = (TextView) findViewById(R.id.tv_left_value_1);

        mProfitValue2 = (TextView) findViewById(R.id.tv_left_value_2);

        mProfitValueMax = (TextView) findViewById(R.id.tv_left_value_max);

        mIvOne = (ImageView) findViewById(R.id.onepoint);
        mIvTwo = (ImageView) findViewById(R.id.twopoint);
        mIvThree = (ImageView) findViewById(R.id.threepoint);

        mTvOne = (TextView) findViewById(R.id.tv_one);
        mTvTwo = (TextView) findViewById(R.id.tv_two);

        mIOne = (ImageView) findViewById(R.id.iv_one);
        mITwo = (ImageView) findViewById(R.id.iv_two);

        mLogTvOne = (TextView) findViewById(R.id.tv_log_name_1);
        mLogTvTwo = (TextView) findViewById(R.id.tv_log_name_2);

        mTvLeft = (TextView) findViewById(R.id.tv_left);

        mTvRight = (TextView) findViewById(R.id.tv_right);
    }

    private void initView() {

        mTvTitle.setText(R.string.station_profit);

        mRelativeLayoutTop.setBackgroundResource(R.color.top_bg);

        // The pager needs its adapter before the radio listener can call setCurrentItem on it.
        mViewPager.setAdapter(new MViewPagerAdpter());

        mViewPager.setOnPageChangeListener(this);

        mRadioGroup.setOnCheckedChangeListener(this);

        // Station id read from the "sId" extra; it is null when absent and is passed unchanged to
        // every request.
        mSid = getIntent().getStringExtra("sId");

        mIvBack.setOnClickListener(this);
        // 圖表
        mBaseBarCoordinate = new SidewaysView(this);

        // 图表动画
        mAnimationPowerBar = new AnimationBar(this);
        mAnimationRadaintBar = new AnimationBar(this);

        // Children are cleared, then added in draw order: the axes first and the bars on top of
        // them.
        mRelativeLayout.removeAllViews();
        mRelativeLayout.addView(mBaseBarCoordinate);
        mRelativeLayout.addView(mAnimationPowerBar);
        mRelativeLayout.addView(mAnimationRadaintBar);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The only effect of a dialog close is to reset the failure flag that setToastShow raises.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {

            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }

            }
        });

        mITwo.setVisibility(View.INVISIBLE);
        mTvTwo.setVisibility(View.INVISIBLE);

        mTvOne.setText(R.string.revenue_earnings);

        mLogTvTwo.setVisibility(View.GONE);
        mLogTvOne.setText(getResources().getString(R.string.earing));

        mTvLeft.setText(getResources().getString(R.string.earing));
        mTvRight.setVisibility(View.GONE);

        mAdpter = new MListViewAdpter();

        // Set before onResume issues the first request and before any reply arrives, because the
        // handler calls mUnit.equals on every message.
        mUnit = DAY;
    }

    /**
     * toast show
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Reloads every time the screen returns to the foreground, using the unit selected at that
     * moment.
     */
    protected void onResume() {
        super.onResume();
        // 每个Activity的onResume()方法都加上这一行代码
        Utils.umengOnResume(this);
        request();
    }

    protected void onPause() {
        super.onPause();

        // 每个Activity的onPause()方法都加上这一行代码
        Utils.umengOnPause(this);
    }

    /**
     * Each call shows the dialog, clears the stale chart source and list rows, then dispatches one
     * request for the current unit, station and statisticTime.
     */
    private void request() {

        mCustomProgressDialogManager.show();

        // clear previous data
        stationProfitHisReportInfo.setPowerProfit(null);
        mAdpter.clearData();

        // The reply is posted to mHandler; a false return means the request was not dispatched.
        boolean dhValue = HouseholdKpiProvider.getInstance()
                .requestSingleKpi(
                        HouseholdReqType.HOUSEHOLD_SINGLE_STATION_PROFITHISREPORT,
                        mHandler, requestUrl, statisticTime, mSid, mUnit);

        // The count rises once per request; when nothing was dispatched, no reply will arrive to
        // lower it, so it is lowered here at once.
        mCustomProgressDialogManager.plus();
        if (!dhValue) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared provider's outstanding tasks once this screen is gone.
        HouseholdKpiProvider.getInstance().cancelAllTask();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Checking the radio button at the page index fires onCheckedChanged, which reloads for that
     * unit. Group children must be RadioButtons in the same order as the pages, or the cast or the
     * mapping breaks.
     */
    @Override
    public void onPageSelected(int index)
    {
        ((RadioButton) mRadioGroup.getChildAt(index)).setChecked(true);

        changePoint(index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Scans for the checked child; its position picks the page, the unit and the indicator
        // dot.
        for (int index = 0; index < group.getChildCount(); index++) {
            RadioButton childAt = (RadioButton) group.getChildAt(index);
            if (childAt.isChecked()) {
                mViewPager.setCurrentItem(index);

                // The unit must be set before request() runs, because the request and the later
                // reply filter both read mUnit.
                if (index == 0) {
                    mUnit = DAY;
                } else if (index == 1) {
                    mUnit = MONTH;
                } else if (index == 2) {
                    mUnit = YEAR;

                }
                request();
                changePoint(index);
            }
        }
    }

    /**
     * Highlights the dot for the given page and dims the others; an index outside 0 to 2 leaves
     * all three unchanged.
     */
    private void changePoint(int index) {
        if (index == 0) {
            mIvOne.setImageResource(R.drawable.slice_choosed);
            mIvTwo.setImageResource(R.drawable.slice_nochoosed);
            mIvThree.setImageResource(R.drawable.slice_nochoosed);
        } else if (index == 1) {
            mIvOne.setImageResource(R.drawable.slice_nochoosed);
            mIvTwo.setImageResource(R.drawable.slice_choosed);
            mIvThree.setImageResource(R.drawable.slice_nochoosed);
        } else if (index == 2) {
            mIvOne.setImageResource(R.drawable.slice_nochoosed);
            mIvTwo.setImageResource(R.drawable.slice_nochoosed);
            mIvThree.setImageResource(R.drawable.slice_choosed);
        }
    }

    /**
     * Three pages, one per unit. Each inflates its own list bound to the shared adapter, and mView
     * and mListView end up pointing at the most recently inflated page.
     */
    class MViewPagerAdpter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            mView = LayoutInflater.from(
                    StationPersonProfitActivity.this).inflate(
                    R.layout.station_person_report_table_item, null);
            mListView = (ListView) mView.findViewById(R.id.lv_table);
            mListView.setAdapter(mAdpter);

            container.addView(mView);

            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Holds parallel value and label arrays for the current unit and feeds the list rows.
     */
    class MListViewAdpter extends BaseAdapter {

        /**
         * 每列的值
         */
        private double[] profit;

        /**
         * 时间
         */
        private String[] time;

        /**
         * Stores both arrays as given. Labels must have at least as many entries as values,
         * because the row count comes from the values and getView indexes both by position.
         */
        public void setData(double[] profit, String[] time) {
            this.profit = profit;
            this.time = time;
            notifyDataSetChanged();
        }

        /**
         * to clear data
         */
        public void clearData() {
            // Nulling the arrays makes getCount return 0, so the notify call below empties the
            // list while a request is pending.
            if (profit != null) {
                profit = null;
            }

            // clear time
            if (time != null) {
                time = null;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count depends on the value array alone.
            return (null == profit) ? 0 : profit.length;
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
            ViewHolder holder = null;
            // The holder pattern inflates and looks up the row views once, then reuses them
            // through the tag on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(
                        StationPersonProfitActivity.this).inflate(
                        R.layout.listview_item_two_household, null);
                holder.tvTime = (TextView) convertView
                        .findViewById(R.id.tv_unit);
                holder.tvProfit = (TextView) convertView
                        .findViewById(R.id.tv_itemone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // The value is wrapped in a BigDecimal and formatted with thousands grouping and no
            // decimals.
            holder.tvProfit.setText(Utils.numberFormat(new BigDecimal(
                    profit[position]), "###,###"));
            holder.tvTime.setText(time[position]);

            return convertView;
        }

        class ViewHolder {
            LinearLayout llItemTwo;
            TextView tvTime;
            TextView tvProfit;
        }
    }
}
