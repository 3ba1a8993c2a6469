/*
 * Requests one station's monthly loss statistics and shows them as two-series bars, a loss-rate
 * line over a shared axis view, and a table below. A request starts from setUserVisibleHint or
 * onResume when the page is visible. It shows a progress dialog and passes the handler field to
 * OperationMgr. The handler dismisses the dialog, derives per-period loss rates, sums and row
 * labels, fills the callouts and calibration labels, then feeds createReport and the table
 * adapter. The handler, chart views, mTitle and mData are shared fields, so onCreateView must have
 * run before a response is handled.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.ui.overlayview.animationview.AnimationBars;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.PowerLossRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 单电站/损耗分析 功能类
 * 
 */
public class PowerStationReportFragment extends Fragment
{
    
    /**
     * 
     * 日志 TAG
     */
    private static final String TAG = "powerStationReportFragment";
    
    /**
     * 
     * 本地服务器地址
     */
    private String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
    
    /**
     * Shows the update time of the last successful response, converted with
     * Utils.timeServerToMobile and then formatted.
     */
    private TextView mTime;
    
    /**
     * 
     * AnimationLine属性
     */
    private AnimationLine mLossRate;
    
    /**
     * 
     * AnimationBars属性
     */
    private AnimationBars mAnimationBars;
    
    /**
     * 
     * 动画控制显示容器
     */
    private RelativeLayout mReportContainer;
    
    /**
     * 
     * 坐标控制显示容器
     */
    private SidewaysView mCoordinateView;
    
    /**
     * 
     *500kWh
     */
    private TextView mReportCallOut;
    
    /**
     * 
     *500kWh
     */
    private TextView mReportValue1;
    
    /**
     * Second scale label of the left energy axis, filled together with mReportValue1 by
     * Utils.setCalibration from the bar maximum.
     */
    private TextView mReportValue2;
    
    /**
     * 
     *.00%
     */
    private TextView mReportLossOut;
    
    /**
     * First scale label of the right loss-rate axis; Utils.setCalibration2 fills it and
     * mReportLoss2 from the highest loss rate.
     */
    private TextView mReportLoss1;
    
    private TextView mReportLoss2;
    
    /**
     * Per-period table fed by TableAdapter; onCreateView makes it non-focusable.
     */
    private ListView mTableListView;
    
    /**
     * Outer scroll container, put back at the top whenever the page becomes visible or resumes.
     */
    private ScrollView mScrollView;
    
    /**
     * 
     * operation manager对象
     */
    private OperationMgr mOperationMgr = OperationMgr.getInstance();
    
    /**
     * Latest table data keyed by mTitle strings; each successful response replaces it, and it is
     * then copied into the adapter.
     */
    private Map<String, Object> mData = new HashMap<String, Object>();
    
    /**
     * Column titles from a string array resource. The adapter reads indexes 0 to 3, so the array
     * needs at least four entries, and entry 0 also keys the row-label array.
     */
    private String[] mTitle;
    
    /**
     * One adapter per onCreateView; setAdapterData plus notifyDataSetChanged refresh it after each
     * successful response.
     */
    private TableAdapter mAdapter;
    
    private boolean mIsFisrtIn = true;
    
    /**
     * One color per bar series; generateData builds exactly two values for each bar.
     */
    private int[] mPhaseColors = new int[] {Color.parseColor("#98AAEF"),
            Color.parseColor("#3FABF4")};
    
    /**
     * Created in onAttach, so it is null before the fragment is attached; every use checks for
     * null.
     */
    private CustomProgressDialogManager mCustomProgressDialog;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the dialog exists before any request can start.
        mCustomProgressDialog = new CustomProgressDialogManager(activity, false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.kpi_stationpower_loss,
                container,
                false);
        mTime = (TextView) view.findViewById(R.id.loss_time);
        mReportContainer = (RelativeLayout) view.findViewById(R.id.common_ly_report);
        mTableListView = (ListView) view.findViewById(R.id.lv_table);
        mScrollView = (ScrollView) view.findViewById(R.id.sl_scrollview);
        mReportCallOut = (TextView) view.findViewById(R.id.tv_report_callout);
        mReportLossOut = (TextView) view.findViewById(R.id.tv_report_lossrate);
        mReportValue1 = (TextView) view.findViewById(R.id.tv_left_value_1);
        mReportValue2 = (TextView) view.findViewById(R.id.tv_left_value_2);
        mReportLoss1 = (TextView) view.findViewById(R.id.tv_right_value_1);
        mReportLoss2 = (TextView) view.findViewById(R.id.tv_right_value_2);
        // Keeps the list from taking focus inside the surrounding ScrollView.
        mTableListView.setFocusable(false);
        // The three chart views are built in code, and each onCreateView call builds them anew.
        mLossRate = new AnimationLine(getActivity());
        mAnimationBars = new AnimationBars(getActivity(), mPhaseColors);
        mCoordinateView = new SidewaysView(getActivity());
        // Clearing first leaves only these three views. Add order sets drawing order, so the loss
        // line draws over the bars and the bars over the axes.
        mReportContainer.removeAllViews();
        mReportContainer.addView(mCoordinateView);
        mReportContainer.addView(mAnimationBars);
        mReportContainer.addView(mLossRate);
        mTitle = getResources().getStringArray(R.array.loss_analysis_table_title);
        mAdapter = new TableAdapter();
        // The adapter starts with no data, so getCount returns 0 and the table is empty until a
        // response arrives.
        mTableListView.setAdapter(mAdapter);
        return view;
    } 
    
    @SuppressWarnings("deprecation")
    @Override
    public void onPause()
    {
        super.onPause();
        Utils.umengOnPageEnd("\u5355\u7535\u7ad9-\u635f\u8017\u5206\u6790");
        // 将数据请求都取消掉
        OperationMgr.getInstance().cancelAllTask();
    }
    
    /**
     * Called whenever the visibility hint changes, which can happen before the fragment is
     * attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFisrtIn = false;
        // requestData needs the activity's intent, so the request waits until getActivity is
        // non-null. onResume also requests when the hint is true, so one display can send two
        // requests.
        if (isVisibleToUser && (null != getActivity()))
        {
            requestData();
            // mScrollView stays null until onCreateView has run.
            if (null != mScrollView)
            {
                mScrollView.smoothScrollTo(0, 0);
            }
        }
    }
    
    /**
     * Callers must ensure an attached activity; getActivity is dereferenced without a check.
     */
    private void requestData()
    {
        if (mCustomProgressDialog != null)
        {
            mCustomProgressDialog.show();
        }
        Log.i(TAG, "ready to request Power_loss");
        // The station id comes from the hosting activity's intent; getStringExtra gives null when
        // the extra is missing.
        String operationId = getActivity().getIntent()
                .getStringExtra("OPERATION_ID");
        // Asks for POWER_LOSS statistics per MONTH, stamped with the current time; the reply is
        // delivered to handler.
        boolean result = mOperationMgr.request(handler,
                mUrl,
                new OptMsgHead(ReqType.POWER_LOSS,
                        StatisticUnit.MONTH,
                        operationId,
                        System.currentTimeMillis()));
        // On a false return the dialog is closed here, because otherwise only handleMessage
        // dismisses it.
        if (!result)
        {
            if (mCustomProgressDialog != null)
            {
                mCustomProgressDialog.dismiss();
            }
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onResume()
    {
        // mScrollView is used without a null check, which relies on onResume coming after
        // onCreateView.
        super.onResume();
        Utils.umengOnPageEnd("\u5355\u7535\u7ad9-\u635f\u8017\u5206\u6790");
        // 先对scrollview进行复位
        mScrollView.smoothScrollTo(0, 0);
        // 当前页面对用户可见时请求数据
        if (getUserVisibleHint())
        {
            requestData();
        }
    }
    
    /**
     * 
     * 监听对象，反馈处理
     */
    private Handler handler = new Handler()
    {
        /**
         * 自定义消息执行
         * 
         * @param msg 消息
         */
        @Override
        public void handleMessage(Message msg)
        {
            // The handler is created at field initialisation, so it runs on that thread's looper.
            // The dialog is dismissed for every message, whatever its code, before anything is
            // parsed.
            if (mCustomProgressDialog != null)
            {
                mCustomProgressDialog.dismiss();
            }
            switch (msg.what)
            {
                // Only code 404 with a PowerLossRetMsg payload is processed; other codes and
                // payload types are ignored.
                case 404:
                    PowerLossRetMsg statisticRetMsg = null;
                    if (msg.obj instanceof PowerLossRetMsg)
                    {
                        try
                        {
                            statisticRetMsg = (PowerLossRetMsg) msg.obj;
                            // Only an OK return code updates the screen. An aborted request or any
                            // other code is only logged, and the earlier charts and table stay as
                            // they were.
                            if (ServerRet.OK == statisticRetMsg.getRetCode())
                            {
                                Log.i(TAG, "PowerLossRetMsg is parsing");
                                double[] powerCuts = statisticRetMsg.getPowerCuts();// 停机损耗电量
                                double[] loseEffectiveness = statisticRetMsg.getLoseEffectiveness();// 故障损耗电量
                                double[] gridPower = statisticRetMsg.getGridConnectedPower();// 并网电量
                                // 损耗率
                                double[] lossRate = getLossRate(powerCuts,
                                        loseEffectiveness,
                                        gridPower);
                                
                                // lossRate above is computed from the raw arrays, while the table,
                                // bars and labels use the arrays returned by
                                // Utils.getPoint0DoubleArray.
                                double[] sumPowerCuts = Utils.getPoint0DoubleArray(powerCuts);
                                double[] sumLoseEffectiveness = Utils.getPoint0DoubleArray(loseEffectiveness);
                                double[] sumGridPower = Utils.getPoint0DoubleArray(gridPower);
                                // 获取单元数据
                                String[] unit = getUnitData(sumPowerCuts,
                                        sumLoseEffectiveness,
                                        sumGridPower);
                                // The map is keyed by mTitle entries, and TableAdapter later
                                // fetches each column by those same keys.
                                mData = com.altania.wapp.ui.common.Utils.transItems(unit,
                                        mTitle,
                                        sumPowerCuts,
                                        sumLoseEffectiveness,
                                        sumGridPower);
                                // 显示数据更新时间
                                long time = Utils.timeServerToMobile(statisticRetMsg.getUpdataTime());
                                mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(time));
                                // Animation length depends on the last valid index and the length
                                // of sumPowerCuts.
                                int lastIndex = Utils.getValidIndex(sumPowerCuts);
                                long duration = Utils.getAnimationDuration(lastIndex,
                                        sumPowerCuts.length);
                                // 给对象传入相关数据显示报表数据
                                List<double[]> avenrageValuesAllUser = new ArrayList<double[]>();
                                avenrageValuesAllUser.clear();
                                // Order matters: the first series added becomes column 0 and the
                                // second becomes column 1 of every bar in generateData.
                                avenrageValuesAllUser.add(sumLoseEffectiveness);
                                avenrageValuesAllUser.add(sumPowerCuts);
                                // gridValue is both the left callout and the Y maximum for the
                                // axis view and the bars, so all three share one scale.
                                double gridValue = Utils.maxColInArray(avenrageValuesAllUser);
                                // The highest loss rate drives the right callout and calibration;
                                // createReport takes the line's maximum from lossRate the same
                                // way.
                                double lossValue = Utils.getMaxFromArray(lossRate);
                                // 设置报表中的数据
                                mReportCallOut.setText(NumberFormatPresident.numberFormatGt(gridValue,
                                        "###,###",
                                        "###,##0.00",
                                        getResources().getString(R.string.kWh_point)));
                                mReportLossOut.setText(NumberFormatPresident.numberFormat(lossValue,
                                        "###,##0.00",
                                        "%"));
                                // 左侧报表数据的校正
                                Utils.setCalibration(WApplication.getContext(),
                                        mReportValue1,
                                        mReportValue2,
                                        gridValue,
                                        false);
                                // 右侧报表数据的校正
                                Utils.setCalibration2(WApplication.getContext(),
                                        mReportLoss1,
                                        mReportLoss2,
                                        lossValue);
                                // Charts are built before the table refresh, so an exception here
                                // also skips the table update.
                                createReport(statisticRetMsg.getStatisticUnit(),
                                        duration,
                                        gridValue,
                                        avenrageValuesAllUser,
                                        lossRate);
                                mAdapter.setAdapterData(mData);
                                mAdapter.notifyDataSetChanged();
                            }
                            else if (ServerRet.CLIENT_ABORT_REQUEST == statisticRetMsg.getRetCode())
                            {
                                Log.i(TAG, "PowerLossRetMsg CLIENT_ABORT_REQUEST");
                            }
                            else
                            {
                                Log.i(TAG, "PowerLossRetMsg is load_data_failed");
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception in parsing or drawing is logged and swallowed. Fields
                            // set before the failure, such as the time text, keep their new
                            // values.
                            Log.e("PowerStationActivity",
                                    "NullPointerException!",
                                    e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        
        /**
         * 
         * 损耗率计算方法
         *
         * @param powerCuts 停机数据
         * @param loseEffectiveness 故障损耗数据
         * @param gridPower 并网数据
         * @return 损耗数据结果
         */
        private double[] getLossRate(double[] powerCuts,
                double[] loseEffectiveness, double[] gridPower)
        {
            // For each period, loss is shutdown plus fault loss, total is grid power plus loss,
            // and the rate is loss divided by total, in percent. Example: 20 and 30 lost with 450
            // fed in gives 50 / 500 * 100 = 10. The loop runs to gridPower.length, so the other
            // two arrays must be at least that long. Any null input returns an empty array.
            if (powerCuts == null || loseEffectiveness == null
                    || gridPower == null)
            {
                return new double[0];
            }
            // 损耗数据相关
            double[] lossRate = new double[gridPower.length];
            for (int i = 0; i < gridPower.length; i++)
            {
                // 只要存在一个无效值时，损耗率无效
                if (powerCuts[i] == Double.MIN_VALUE
                        || loseEffectiveness[i] == Double.MIN_VALUE
                        || gridPower[i] == Double.MIN_VALUE)
                {
                    // Double.MIN_VALUE marks an invalid entry and is passed through, so
                    // mAnimationLineListener skips that point.
                    lossRate[i] = Double.MIN_VALUE;
                }
                else
                {
                    // denominator holds the loss sum and numerator the total energy; the rate
                    // below divides denominator by numerator.
                    double denominator = powerCuts[i] + loseEffectiveness[i];// 损耗电量
                    double numerator = gridPower[i] + denominator;// 总电量
                    // 总电量为0时，损耗率为0
                    if (numerator == (double) 0)
                    {
                        // A zero total stores 0 instead of dividing, which avoids the NaN that 0.0
                        // / 0.0 would produce.
                        lossRate[i] = numerator;
                        continue;
                    }
                    double value = denominator / numerator * 100;
                    // 将当前损耗率值赋值
                    lossRate[i] = value;
                }
            }
            return lossRate;
        }
        
        /**
         * 
         * 折线图与柱状图生成方法
         *
         * @throws Exception 异常
         */
        private void createReport(StatisticUnit unit, long duration,
                double gridMaxValue, List<double[]> avenrageValuesAllUser,
                double[] lossRate) throws Exception
        {
            // 处理得到需要的数据数组
            double[][] doubleData = generateData(avenrageValuesAllUser);
            // 自定义控件左右间距
            float godLeft = Utils.getScaleWidth(getActivity(), 0);
            // 下间距
            float godBottom = Utils.getScaleHeight(getActivity(), 28);
            // 上间距
            float godTop = Utils.getScaleHeight(getActivity(), 30);
            // 给坐标轴设置相关属性
            mCoordinateView.setAnimationPadding(godLeft,
                    godTop,
                    godLeft,
                    godBottom);
            // The paddings computed above go identically to the axis view, the line and the bars,
            // so their plot areas coincide. The axis and bars both take gridMaxValue as Y maximum,
            // and the axis gets one point per entry of the first series.
            mCoordinateView.setMaxValueY((float) gridMaxValue);
            int maxDataCount = avenrageValuesAllUser.get(0).length;
            mCoordinateView.setPointLength(maxDataCount);
            mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
            // Axis labels come from ProfitReportActivity's CoordinateAdapter, built for the
            // statistic unit in the response.
            ProfitReportActivity.CoordinateAdapter coordinateAdapter = new ProfitReportActivity.CoordinateAdapter(unit);
            mCoordinateView.setCoordinateAdapter(coordinateAdapter);
            mCoordinateView.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
            // invalidate makes the axis view redraw with the settings just applied.
            mCoordinateView.invalidate();
            // 获取右侧的y轴最大值
            float lineMaxValueY = (float) Utils.getMaxFromArray(lossRate);
            // 给折线图设置相关属性
            mLossRate.setAnimationPadding(godLeft,
                    godTop,
                    godLeft,
                    godBottom);
            // The line uses its own maximum, the largest loss rate, independent of the energy
            // scale.
            mLossRate.setMaxValueY(lineMaxValueY);
            mLossRate.setAnimationStartDelay(100);
            // Line and bars get the same duration and the same start delay of 100, so they animate
            // together.
            mLossRate.setAnimationDuration(duration);
            mLossRate.setPaintColor(getResources().getColor(R.color.loss_color));
            mLossRate.setAnimationLineListener(mAnimationLineListener);
            // Each chart receives its values only after padding, scale, timing and listener have
            // been set.
            mLossRate.setLinesValues(lossRate);
            // 给柱状图设置相关属性
            mAnimationBars.setAnimationPadding(godLeft,
                    godTop,
                    godLeft,
                    godBottom);
            mAnimationBars.setMaxValueY((float) gridMaxValue);
            mAnimationBars.setAnimationDuration(duration);
            mAnimationBars.setAnimationStartDelay(100);
            mAnimationBars.setAnimationBarListener(mAnimationBarListener);
            // 设置柱状图的数据
            mAnimationBars.setBarsValues(doubleData);
        } 
        
        /**
         * 
         * 将list转化为双数组列表
         * 
         * @param avenrageValuesAllUser 数组列表
         * @return 最终数据结果
         */
        private double[][] generateData(List<double[]> avenrageValuesAllUser)
        {
            // Transposes the series list into one row per period with two columns, where row i
            // holds series 0 and series 1 at index i. Example: {5, 7} and {1, 2} give {{5, 1}, {7,
            // 2}}. The list needs at least two series, each at least as long as the first.
            // Otherwise the exception is logged and the partly filled array is returned, or null
            // when the first series cannot be read. A null list gives an empty array.
            double[][] doubleData = null;
            if (null == avenrageValuesAllUser)
            { 
                return new double[0][0];
            }
            try
            {
                // 将list转为Double类型数组
                final int avg0DataCount = avenrageValuesAllUser.get(0).length;
                doubleData = new double[avg0DataCount][2];
                // 对数组进行初始化
                for (int loop = 0; loop < doubleData.length; loop++)
                {
                    double[] data = doubleData[loop];
                    for (int etLoop = 0; etLoop < data.length; etLoop++)
                    {
                        data[etLoop] = avenrageValuesAllUser.get(etLoop)[loop];
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "the array goes wrong", e);
            }
            return doubleData;
        }

    };
    
    /**
     * 
     * 柱状图监听类
     */
    private AnimationBarListener mAnimationBarListener = new AnimationBarListener()
    {
        
        /**
         * 
         * 重写父类无效值判断方法
         */
        @Override
        public boolean isPointEnable(int lineIndex, double value)
        {
            // Bars are drawn only for values above 5e-323. That excludes the Double.MIN_VALUE
            // marker and also zero and negative values.
            if (value <= 5e-323)
            {
                // 如果是无效值不会去画柱状图
                return false;
            }
            return true;
        }
        
    };
    
    /**
     * 
     * 折线图监听类
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener()
    {
        /**
         * 
         * 重写父类方法 折线图点绘制方法
         */
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas,
                CanvasCoordinate coordinate, ValuePoint point, int pointIndex,
                Paint paint, double value)
        {
            // 调用工具方法，画圆环
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas,
                    paint,
                    point,
                    line.getPointRadius(),
                    line.getRingWidth(),
                    getResources().getColor(R.color.loss_color),
                    Color.WHITE);
        }
        
        /**
         * 
         * 重写父类无效值判断方法
         */
        @Override
        public boolean isPointEnable(int lineIndex, double value)
        {
            // Only the exact Double.MIN_VALUE marker from getLossRate is skipped, so a zero loss
            // rate still gets a point.
            if (value == Double.MIN_VALUE)
            {
                // 如果是无效值不会去画折线图
                return false;
            }
            return true;
        }

    };
    
    /**
     * 
     * 
     * Table Adapter类
     */
    private class TableAdapter extends BaseAdapter
    {
        /**
         * 
         * adapter传入参数
         */
        private Map<String, Object> mAdapterData = new HashMap<String, Object>();
        
        /**
         * 
         * 设置传入数据的方法
         * 
         * @param data 传入数据
         */
        public void setAdapterData(Map<String, Object> data)
        {
            // A null map keeps the previous data. Otherwise the entries are copied into the
            // adapter's own map, so a later reassignment of mData has no effect until the next
            // call.
            if (null == data)
            {
                return;
            }
            mAdapterData.clear();
            for (Map.Entry<String, Object> entry : data.entrySet())
            {
                mAdapterData.put(entry.getKey(), entry.getValue());
            }
        }
        
        @Override
        public int getCount()
        {
            // Row count is the label array length plus one header row. Example: 12 labels give 13
            // rows. Without a label array under mTitle[0] the list is empty, header included.
            String[] sValue = (String[]) mAdapterData.get(mTitle[0]);
            if (null == sValue)
            {
                return 0;
            }
            return sValue.length + 1;
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so each branch below sets the backgrounds, gap visibility and
            // texts that the other branch changes.
            ViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(WApplication.getContext(),
                        R.layout.listview_item_four,
                        null);
                holder.mUnit = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.mLoss = (TextView) convertView.findViewById(R.id.tv_itemone);
                holder.mEquipLoss = (TextView) convertView.findViewById(R.id.tv_itentwo_value);
                holder.mSendEle = (TextView) convertView.findViewById(R.id.tv_itemthree_value);
                holder.mContainer = (LinearLayout) convertView.findViewById(R.id.item_body);
                holder.mGapmGridLoss = (TextView) convertView.findViewById(R.id.line_gap2);
                holder.mGapmEquipLoss = (TextView) convertView.findViewById(R.id.line_gap3);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position 0 is the header row built from mTitle; data rows start at position 1.
            if (position == 0)
            {// 头填充
                holder.mUnit.setBackgroundResource(0);
                holder.mContainer.setBackgroundColor(Color.WHITE);
                holder.mGapmGridLoss.setVisibility(View.INVISIBLE);
                holder.mGapmEquipLoss.setVisibility(View.INVISIBLE);
                // 时间
                holder.mUnit.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.table_title));
                holder.mUnit.setText(mTitle[0]);
                holder.mUnit.setPadding(0, 10, 0, 0);
                holder.mLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.table_title));
                holder.mLoss.setText(mTitle[1]);
                holder.mLoss.setPadding(0, 10, 0, 0);
                holder.mEquipLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.table_title));
                holder.mEquipLoss.setText(mTitle[2]);
                holder.mEquipLoss.setPadding(0, 10, 0, 0);
                // 实际发电量
                holder.mSendEle.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.table_title));
                holder.mSendEle.setText(mTitle[3]);
                holder.mSendEle.setPadding(0, 10, 0, 0);
            }
            else
            {
                holder.mUnit.setBackgroundResource(R.drawable.kpi_item_head);
                holder.mGapmGridLoss.setVisibility(View.VISIBLE);
                holder.mGapmEquipLoss.setVisibility(View.VISIBLE);
                // Data rows alternate between two backgrounds by the parity of their position.
                if (position % 2 == 0)
                {
                    holder.mContainer.setBackgroundResource(R.drawable.kpi_background_one);
                }
                else
                {
                    holder.mContainer.setBackgroundResource(R.drawable.kpi_background_two);
                }
                // A failure while filling one row is logged, so the remaining rows still render.
                try
                {
                    setTableData(holder, position);
                }
                catch (Exception e)
                {
                    Log.e("PowerStationReportFragment",
                            "there is a fatal error",
                            e);
                }
            }
            return convertView;
        }
        
        /**
         * 
         * 设置Table数据方法
         * 
         * @param holder holder
         * @param position 位置标记
         */
        private void setTableData(ViewHolder holder, int position)
        {
            // Rows are shown in reverse index order. With 12 labels getCount is 13, so position 1
            // maps to index 11 and position 12 to index 0. Columns come from mTitle[1] to
            // mTitle[3], and their max and min are recomputed each time a row is bound.
            int index = getCount() - position - 1;
            String[] units = (String[]) mAdapterData.get(mTitle[0]);
            double[] dataOne = (double[]) mAdapterData.get(mTitle[1]);
            double[] dataTwo = (double[]) mAdapterData.get(mTitle[2]);
            double[] dataThree = (double[]) mAdapterData.get(mTitle[3]);
            double sMax = Utils.getMaxFromArray(dataOne);
            double sMaxTwo = Utils.getMaxFromArray(dataTwo);
            double sMin = Utils.getMinFromArray(dataThree);
            setUnitData(holder, index, units);
            setGridPowerData(holder, index, sMax, dataOne);
            setEquipLossData(holder, index, sMaxTwo, dataTwo);
            setSendPowerData(holder, index, sMin, dataThree);
        } 
        
        /**
         * 
         * 设置table实际发电量数据方法
         *
         * @param holder holder
         * @param index 位置标记
         * @param sMin 最小值
         * @param dataThree 实际发电量数据
         */
        private void setSendPowerData(ViewHolder holder, int index,
                double sMin, double[] dataThree)
        {
            // An index past the array's end shows a dash, and the Double.MIN_VALUE marker shows
            // the invalid text. When there are at least two entries, the one equal to the minimum
            // is highlighted; the rest use the normal color. Equality compares bit patterns, so
            // only an exact match counts, and unlike the two loss columns no positive check
            // applies here.
            if (index >= dataThree.length)
            {
                holder.mSendEle.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mSendEle.setText("-");
            }
            else if (dataThree[index] == Double.MIN_VALUE)
            {
                holder.mSendEle.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mSendEle.setText(getResources().getString(R.string.invalid_value));
            }
            else if (dataThree.length > 1
                    && Double.doubleToLongBits(dataThree[index]) == Double.doubleToLongBits(sMin))
            {
                holder.mSendEle.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                holder.mSendEle.setText(Utils.numberFormat(new BigDecimal(dataThree[index]),
                        "###,###"));
            }
            else
            {
                holder.mSendEle.setTextColor(getResources().getColor(R.color.tv_text_group_table_item));
                holder.mSendEle.setText(Utils.numberFormat(new BigDecimal(dataThree[index]),
                        "###,###"));
            }
        } 
        
        /**
         * 
         * 设置table 故障损耗数据方法
         *
         * @param holder holder
         * @param index 位置标记
         * @param sMaxTwo 最大值
         * @param dataTwo 故障损耗数据
         */
        private void setEquipLossData(ViewHolder holder, int index,
                double sMaxTwo, double[] dataTwo)
        {
            // Follows the same rules as setSendPowerData, except the highlight marks the maximum
            // and only when that maximum is above zero, so a column of all zeros gets no
            // highlight.
            if (index >= dataTwo.length)
            {
                holder.mEquipLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mEquipLoss.setText("-");
            }
            else if (dataTwo[index] == Double.MIN_VALUE)
            {
                holder.mEquipLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mEquipLoss.setText(getResources().getString(R.string.invalid_value));
            }
            else if (dataTwo.length > 1 && sMaxTwo > 0
                    && Double.doubleToLongBits(dataTwo[index]) == Double.doubleToLongBits(sMaxTwo))
            {
                holder.mEquipLoss.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                holder.mEquipLoss.setText(Utils.numberFormat(new BigDecimal(dataTwo[index]),
                        "###,###"));
            }
            else
            {
                holder.mEquipLoss.setTextColor(getResources().getColor(R.color.tv_text_group_table_item));
                holder.mEquipLoss.setText(Utils.numberFormat(new BigDecimal(dataTwo[index]),
                        "###,###"));
            }
        } 
        
        /**
         * 
         * 设置table 并网损耗数据方法
         *
         * @param holder holder
         * @param index 位置标记
         * @param sMax 最大值
         * @param dataOne 并网损耗数据
         */
        private void setGridPowerData(ViewHolder holder, int index,
                double sMax, double[] dataOne)
        {

            // Same rules as setEquipLossData for the mLoss cell: a dash past the end, invalid text
            // for the marker, and a highlight for the exact positive maximum when there are at
            // least two entries.
            if (index >= dataOne.length)
            {
                holder.mLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mLoss.setText("-");
            }
            else if (dataOne[index] == Double.MIN_VALUE)
            {
                holder.mLoss.setTextColor(WApplication.getContext()
                        .getResources()
                        .getColor(R.color.tv_text_group_table_item));
                holder.mLoss.setText(getResources().getString(R.string.invalid_value));
            }
            else if (dataOne.length > 1
                    && Double.doubleToLongBits(dataOne[index]) == Double.doubleToLongBits(sMax)
                    && sMax > 0)
            {
                holder.mLoss.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                holder.mLoss.setText(Utils.numberFormat(new BigDecimal(dataOne[index]),
                        "###,###"));
            }
            else
            {
                holder.mLoss.setTextColor(getResources().getColor(R.color.tv_text_group_table_item));
                holder.mLoss.setText(Utils.numberFormat(new BigDecimal(dataOne[index]),
                        "###,###"));
            }
        }
        
        /**
         * 
         * 设置table单元数据方法
         * 
         * @param holder holder
         * @param index 位置标记
         * @param units 单元数组
         */
        private void setUnitData(ViewHolder holder, int index, String[] units)
        {
            // The label cell always uses the title color, and an index beyond the label array
            // shows the invalid text rather than a dash.
            holder.mUnit.setTextColor(WApplication.getContext()
                    .getResources()
                    .getColor(R.color.table_title));
            if (index >= units.length)
            {
                holder.mUnit.setText(getResources().getString(R.string.invalid_value));
            }
            else
            {
                holder.mUnit.setText(units[index] + "");
            }
        }
        
        /**
         * 
         * Holder类
         */
        private class ViewHolder
        {
            
            /**
             * 
             * 时间标头
             */
            public TextView mUnit;
            
            /**
             * 
             * 并网损耗
             * 
             * 
             */
            public TextView mLoss;
            
            /**
             * 
             * 故障损耗
             */
            public TextView mEquipLoss;
            
            /**
             * 
             * 实际发电量
             */
            public TextView mSendEle;
            
            /**
             * 
             * 容器
             */
            public LinearLayout mContainer;
            
            /**
             * 
             * gap
             */
            public TextView mGapmGridLoss;
            
            /**
             * 
             * gap
             */
            public TextView mGapmEquipLoss;
        }
    }
    
    /**
     * 
     * 根据格式获取最大值
     * 
     * @param formats 传入的int数组
     * @return 整型的最大值
     */
    private int getMaxValue(final int... formats)
    {
        // Starts at -1, so a call with no arguments returns -1; otherwise it returns the largest
        // argument. Example: 12, 12, 11 gives 12.
        int max = -1;
        for (int loop = 0; loop < formats.length; loop++)
        {
            if (max < formats[loop])
            {
                max = formats[loop];
            }
        }
        return max;
    }
    
    /**
     * 
     * 将传入参数转化为string类型数组
     * 
     * @param sumPowerCuts 停机数据
     * @param sumLoseEffectiveness 故障损耗数据
     * @param sumGridPower 并网数据
     * @return 数据结果
     */
    private String[] getUnitData(final double[] sumPowerCuts,
            final double[] sumLoseEffectiveness, final double[] sumGridPower)
    {
        // Builds labels "1" to "n", one per period, where n is the length of the longest array;
        // all three arrays must be non-null. Example: lengths 12, 12, 11 give "1" through "12".
        int maxCount = getMaxValue(sumPowerCuts.length,
                sumLoseEffectiveness.length,
                sumGridPower.length);
        String[] unit = new String[maxCount];
        for (int loop = 0; loop < maxCount; loop++)
        {
            unit[loop] = (loop + 1) + "";
        }
        return unit;
    }
}
