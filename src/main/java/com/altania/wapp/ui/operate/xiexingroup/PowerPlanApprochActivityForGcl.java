/*
 * Shows how far each domain and station has got through its monthly power plan. On the first
 * resume it sends three group KPI requests through GroupKpiProvider. Their replies reach
 * mMsgHandler and are routed by message code: one fills the DoubleVerticalProgress and the yearly
 * fulfilment text, one sets the progress view's right-hand yearly production text, and one becomes
 * the list rows that ApprochAdapter draws as a grid with a plan line and an actual line. Each
 * request raises the CustomProgressDialogManager counter and each reply lowers it. onPause cancels
 * pending tasks and, if the dialog is still up, arranges a fresh request on the next resume.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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
import android.widget.Toast;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.GridBaseView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextPlanProductPower;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.StationPowerFulFillRatio;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.XiexinBaseMenuPopupWindow;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.group.CanvasSphere;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月计划完成情况的列表页面
 *
 */
public class PowerPlanApprochActivityForGcl extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    /**
     * 类名
     */
    public static final String TAG = "PowerPlanApprochActivity";
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * 标题
     */
    private TextView mTitle;
    
    private ImageView mBack;
    
    /**
     * 转圈控件
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Read from the "scrollviewy" extra, defaulting to 0, and passed on unchanged when a domain
     * row opens MainTabLayoutActivity.
     */
    private int scrollViewY;
    
    /**
     * Holds one row per domain and per station; it gets a new adapter each time a 2630 reply with
     * an OK code arrives.
     */
    private ListView mListView;
    
    /**
     * Filled by setScreenPowerKpiData with the plan and actual series, and emptied in onStop.
     */
    private DoubleVerticalProgress mDvp;
    
    /**
     * Assigned in convertScreenToNormal and set to null in onStop.
     */
    private ApprochAdapter approchAdapter;
    
    
    /**
     * Menu opened from the header menu icon; it is switched to group mode in onCreate.
     */
    private XiexinBaseMenuPopupWindow mBasePopupWindow;
    
    /**
     * Last KPI reply received, kept so a later resume can redraw the progress view after onStop
     * has emptied it.
     */
    private BigScreenPowerKpi mBigScreenPowerKpi;
    
    /**
     * Shows the yearly fulfilment ratio as a percentage with one decimal.
     */
    private TextView mTvYearPlanDone;
    
    /**
     * Set by setToastShow when a request cannot be sent or a KPI reply is not OK. The dialog-close
     * callback shows one failure toast and then clears it.
     */
    private boolean mIsToastShow = false;
    
    /**
     * Header options icon; a click opens mBasePopupWindow anchored to it.
     */
    private ImageView headmenu;
    
    /**
     * Sent as the "domainId" request parameter; it stays empty unless onResume finds a "domainId"
     * extra.
     */
    private String domainId = "";
    
    private Map<String, View> mViewMaps = new HashMap<String, View>();
    
    /**
     * Cleared on the first onResume() so later resumes do not send requests again, unless
     * onPause() cancelled requests that were still pending.
     */
    private boolean isFirstLoadData = true;
    
    /**
     * 理论出力图表监听
     */
    private AnimationLineListener mTheoryPowerLineListener = new AnimationLineListener()
    {
        
        // Any value for which isDoubleMinValue returns true is reported as a disabled point; every
        // other value is enabled.
        @Override
        public boolean isPointEnable(int index, double value)
        {
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }
        
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point,
                int pointCount, Paint paint, double mDrawpoints)
        {
            // Both colour arguments are the same light blue that createReport sets as the plan
            // line's paint, so the plan points match their line.
            Utils.drawRingCircular(canvas,
                    paint,
                    point,
                    line.getPointRadius(),
                    line.getRingWidth(),
                    getResources().getColor(R.color.color7CDBFE),
                    getResources().getColor(R.color.color7CDBFE));
        }
    };
    
    /**
     * 请求结果处理
     */
    private Handler mMsgHandler = new Handler()
    {
        // The handler is built with no Looper argument while the activity is being constructed, so
        // replies are handled on the main thread and may touch views directly.
        @Override
        public void handleMessage(Message msg)
        {
            // Each case checks the payload type first, so a reply with an unexpected object
            // changes nothing but still lowers the counter below.
            switch (msg.what)
            {
                case 2630:
                    // Code 2630 carries the per-domain and per-station plan data that becomes the
                    // list rows.
                    if (msg.obj instanceof BigScreenNextPlanProductPower)
                    {
                        BigScreenNextPlanProductPower screenNextPlanProductPower =
                                (BigScreenNextPlanProductPower) msg.obj;
                        convertScreenToNormal(screenNextPlanProductPower);
                    }
                    break;
                case 2627:
                    if (msg.obj instanceof BigScreenProductPower)
                    {
                        BigScreenProductPower bigScreenProductPower = (BigScreenProductPower) msg.obj;
                        // Only an OK reply updates the right-hand text; other codes leave it
                        // unchanged and flag no toast.
                        if (ServerRet.OK == bigScreenProductPower.getRetCode())
                        {
                            if (bigScreenProductPower != null && null != mDvp)
                            {
                                // The two parts returned by numberFormatArray are joined with no
                                // separator to form the label.
                                String[] temValue = NumberFormatPresident.numberFormatArray(bigScreenProductPower.getYearProductPower(), "###,##0.000", mContext.getResources().getString(R.string.kwh_with_point));
                                mDvp.setRightText(temValue[0]+temValue[1]);
                            }
                        }
                    }
                    break;
                case 2629:
                    // 月计划完成情况
                    if (msg.obj instanceof BigScreenPowerKpi)
                    {
                        // Code 2629 carries the overall KPI; it is cached before being shown so
                        // onResume can redraw it.
                        BigScreenPowerKpi powerKpi = (BigScreenPowerKpi) msg.obj;
                        mBigScreenPowerKpi = powerKpi;
                        setScreenPowerKpiData(powerKpi);
                    }
                    break;
                default:
                    break;
            }
            // This runs for every message, whatever its code, so each reply balances one plus()
            // made in requestData.
            mCustomProgressDialogManager.decrease();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; later it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers this screen with the group home list; onDestroy removes it again.
        com.altania.wapp.platform.util.Utils.addGroupHomeActivity(this);
        setContentView(R.layout.activity_group_powerplanapproch_layout_xin);
        mContext = this;
        Intent intent = getIntent();
        scrollViewY = intent.getIntExtra("scrollviewy", 0);
        mListView = (ListView) findViewById(R.id.lv_plant_pr_list);
        mListView.setOnItemClickListener(this);
        
        mDvp = (DoubleVerticalProgress) findViewById(R.id.dvp);
        mTvYearPlanDone = (TextView) findViewById(R.id.tv_year_plan_done);
        
        mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText(getResources().getString(R.string.month_plan_done));
        // 标题栏返回按钮
        mBack = (ImageView) findViewById(R.id.img_back);
        mBack.setOnClickListener(this);
        headmenu = (ImageView) findViewById(R.id.head_menu);
        headmenu.setBackgroundResource(R.drawable.icon_page_options);
        headmenu.setOnClickListener(this);
        // 转圈控件
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The toast appears only if a failure was flagged. The flag is then cleared, so one
        // failure gives at most one toast.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            @Override
            public void onBehindDialogClose()
            {
                if (mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    Toast.makeText(PowerPlanApprochActivityForGcl.this, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT)
                            .show();
                    mIsToastShow = false;
                }
            }
        });
        mBasePopupWindow = new XiexinBaseMenuPopupWindow(this);
        mBasePopupWindow.setIsGroup(true);
    }
    
    /**
     * 填充数据
     *
     * @param view
     * @param actualLine
     * @param theoryLine
     * @param actualPower
     * @param theoryPower
     * @param maxPower
     * @param actualPowerIndex
     */
    private void createReport(GridBaseView view, AnimationLine actualLine, AnimationLine theoryLine,
            double[] actualPower, double[] theoryPower, double maxPower, List<Integer> actualPowerIndex)
    {
        // 动画时长
        long animDuration = com.altania.wapp.platform.util.Utils.getAnimationDuration(com.altania.wapp.platform.util.Utils.getValidIndex(actualPower), actualPower.length);
        // The grid and both lines use the same padding, max Y and point count, so all three share
        // one plotting area. Left and right are 0, top is 30 and bottom is 28, scaled to the
        // screen.
        float left = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0.0f);
        float top = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30.0f);
        float bottom = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28.0f);
        float right = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0.0f);
        view.setAnimationPadding(left, top, right, bottom);
        view.setMaxValueY((float) maxPower);
        // The x-axis point count comes from the actual series, so a plan array of another length
        // is still drawn against that count.
        view.setPointLength(actualPower.length);
        view.setLineSize(0.5f);
        view.setLineColor(getResources().getColor(R.color.colorA6DAFE));
        view.setCoordinateAdapter(new CoordinateAdapter());
        view.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        view.invalidate();
        actualLine.setAnimationPadding(left, top, right, bottom);
        actualLine.setMaxValueY((float) maxPower);
        // Both lines start 500 ms after layout and run for the same duration. That duration comes
        // from the valid index and the length of the actual series.
        actualLine.setAnimationStartDelay(500);
        actualLine.setAnimationDuration(animDuration);
        actualLine.setPaintColor(getResources().getColor(R.color.color00C600));
        actualLine.setAnimationLineListener(new ActualLinesListener());
        actualLine.setLinesValues(actualPower);
        theoryLine.setAnimationPadding(left, top, right, bottom);
        theoryLine.setMaxValueY((float) maxPower);
        theoryLine.setAnimationStartDelay(500);
        theoryLine.setAnimationDuration(animDuration);
        theoryLine.setPaintColor(getResources().getColor(R.color.color7CDBFE));
        // The plan line uses the shared mTheoryPowerLineListener. The actual line gets a new
        // ActualLinesListener on each call.
        theoryLine.setAnimationLineListener(mTheoryPowerLineListener);
        theoryLine.setLinesValues(theoryPower);
    }
    
    /**
     * 获取当前月份
     *
     * @return 当前月份
     */
    private int getMonth()
    {
        // Parses the device month string as an integer, for example "03" gives 3.
        // CoordinateAdapter.getColor then highlights index 2. A non-numeric string throws
        // NumberFormatException.
        return Integer.parseInt(com.altania.wapp.platform.util.Utils.getNowMonth());
    }
    
    /**
     * 折线图标注线（实发功率小于计划功率的月份）
     *
     * @param actualPower
     * @param theoryPower
     * @return
     */
    private List<Integer> getActualPowerIndex(double[] actualPower, double[] theoryPower)
    {
        // If either array is null, an empty list is returned.
        List<Integer> tArr = new ArrayList<Integer>();
        if (actualPower != null && theoryPower != null)
        {
            // Only the overlapping prefix is compared. For example, actual {5, 8, 3} against plan
            // {6, 7} yields [0], because only 5 < 6.
            int minLength = Math.min(actualPower.length, theoryPower.length);
            for (int i = 0; i < minLength; i++)
            {
                if (actualPower[i] < theoryPower[i])
                {
                    tArr.add(i);
                }
            }
        }
        return tArr;
    }
    
    /**
     * 发送请求
     */
    private void requestData()
    {
        // 单例
        GroupKpiProvider kpiProvider = GroupKpiProvider.getInstance();
        // One params map and one server address serve all three requests.
        String ip = SvrVarietyLocalData.getInstance().getGroupIP();
        // 请求参数
        HashMap params = new HashMap();
        params.put("domainId", domainId);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // Converts the current device time to server time using the stored time zone, and sends it
        // as a decimal string.
        long curTime = com.altania.wapp.platform.util.Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());
        params.put("statisticTime", String.valueOf(curTime));
        boolean ret = false;
        Log.i(TAG, "request groupkpi group_station_fr");
        Log.i(TAG, "request groupkpi group_power_pandect");
        // plus() comes before the send so a fast reply cannot lower the counter before it was
        // raised. If the send fails, the toast is flagged and the increment is undone.
        mCustomProgressDialogManager.plus();
        ret =
                kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_POWER,
                        mMsgHandler,
                        ip,
                        params);
        if (!ret)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "request groupkpi group_power");
        mCustomProgressDialogManager.plus();
        ret =
                kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PLANPRODUCTPOWER,
                        mMsgHandler,
                        ip,
                        params);
        if (!ret)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        ret =
                kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER,
                        mMsgHandler,
                        ip,
                        params);
        mCustomProgressDialogManager.plus();
        if (!ret)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }
    
    private void convertScreenToNormal(BigScreenNextPlanProductPower screenNextPlanProductPower)
    {
        // A non-OK reply leaves the current list as it is and flags no toast.
        if (ServerRet.OK == screenNextPlanProductPower.getRetCode())
        {
            List<StationPowerFulFillRatio> stationPowerFulFillRatios = new ArrayList<StationPowerFulFillRatio>();
            BigScreenNextPlanProductPower.DomainDetail[] domainDetails =
                    screenNextPlanProductPower.getDomainDetails();
            if (domainDetails != null)
            {
                // Domain rows are added first and marked as non-stations. onItemClick reads that
                // flag to pick the target screen.
                for (BigScreenNextPlanProductPower.DomainDetail domainDetail : domainDetails)
                {
                    StationPowerFulFillRatio stationPowerFulFillRatio = new StationPowerFulFillRatio();
                    stationPowerFulFillRatio.setStationId(domainDetail.getDomainId());
                    stationPowerFulFillRatio.setStationName(domainDetail.getDomainName());
                    stationPowerFulFillRatio.setPlanPowerArray(domainDetail.getPlanPower());
                    stationPowerFulFillRatio.setProductPowerArray(domainDetail.getProductPower());
                    stationPowerFulFillRatio.setFulfilmentRatio(domainDetail.getFulfilmentRatio());
                    stationPowerFulFillRatio.setIsStation(false);
                    stationPowerFulFillRatios.add(stationPowerFulFillRatio);
                }
            }
            BigScreenNextPlanProductPower.StationDetail[] stationDetails =
                    screenNextPlanProductPower.getStationDetails();
            if (stationDetails != null)
            {
                // Station rows follow the domain rows. They also carry type and IP, which the
                // station overview needs.
                for (BigScreenNextPlanProductPower.StationDetail stationDetail : stationDetails)
                {
                    StationPowerFulFillRatio stationPowerFulFillRatio = new StationPowerFulFillRatio();
                    stationPowerFulFillRatio.setStationId(stationDetail.getStationId());
                    stationPowerFulFillRatio.setStationName(stationDetail.getStationName());
                    stationPowerFulFillRatio.setPlanPowerArray(stationDetail.getPlanPower());
                    stationPowerFulFillRatio.setProductPowerArray(stationDetail.getProductPower());
                    stationPowerFulFillRatio.setFulfilmentRatio(stationDetail.getFulfilmentRatio());
                    stationPowerFulFillRatio.setIsStation(true);
                    stationPowerFulFillRatio.setStationType(stationDetail.getStationType());
                    stationPowerFulFillRatio.setStationIp(stationDetail.getStationIp());
                    stationPowerFulFillRatios.add(stationPowerFulFillRatio);
                }
            }
            // The list is copied into an array of the same size, and a new adapter replaces the
            // old one on the list.
            StationPowerFulFillRatio[] temStationPowerFulFillRatios = new StationPowerFulFillRatio[stationPowerFulFillRatios.size()];
            stationPowerFulFillRatios.toArray(temStationPowerFulFillRatios);
            approchAdapter = new ApprochAdapter(temStationPowerFulFillRatios);
            mListView.setAdapter(approchAdapter);
        }
    }
    
    private void setScreenPowerKpiData(BigScreenPowerKpi bigScreenPowerKpi)
    {
        if (ServerRet.OK == bigScreenPowerKpi.getRetCode())
        {
            Log.i(TAG, "parse BigScreenPowerKpi start");
            try
            {
                // On a 730 node the ratio is already a percentage. Otherwise it is a fraction and
                // is scaled, so 0.853 becomes "85.3%".
                if (LocalData.getInstance().getIsXiexin730Node()) {
                    mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(bigScreenPowerKpi.getFulfilmentRatio(), "###,##0.0", "%"));
                } else {
                    mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(bigScreenPowerKpi.getFulfilmentRatio() * 100, "###,##0.0", "%"));
                }
                
                double[] planPowers = bigScreenPowerKpi.getPlanPower();
                double[] realPowers = bigScreenPowerKpi.getProductPower();
                
                double planMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPowers);
                double realMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(realPowers);
                
                // The larger of the two series maxima becomes the shared scale, so neither bar
                // runs past the top.
                double max = planMax > realMax ? planMax : realMax;
                
                mDvp.setProgressData(planPowers, realPowers, max);
            }
            catch (Exception e)
            {
                // A malformed payload is logged here instead of crashing the handler, and the
                // counter is still lowered afterwards.
                Log.e(TAG, "parse BigScreenPowerKpi error", e);
            }
        }
        else
        {
            Log.i(TAG, "request BigScreenPowerKpi failed");
            // Flagging the failure makes the dialog-close callback show the load-failed toast.
            setToastShow();
        }
    }
    
    private void setBigScreenPowerData(BigScreenPower bigScreenPower)
    {
        if (ServerRet.OK == bigScreenPower.getRetCode())
        {
            Log.i(TAG, "parse BigScreenPower start");
            BigScreenPower.BigScreenPowerDetail[] detailArray = bigScreenPower.getBigScreenPowerDetail();
            if (detailArray != null)
            {
                for (BigScreenPower.BigScreenPowerDetail detail : detailArray)
                {
                    if (detail != null)
                    {
                        if (detail.getType().equals("year"))
                        {
                            detail.getPlanRatio();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 首次展现时加载数据，之后使用缓存数据
     */
    @Override
    protected void onResume()
    {
        // The first resume, or the first resume after onPause cancelled pending requests, shows
        // the dialog and sends requests. Other resumes only redraw cached data.
        super.onResume();
        // 只发一次请求，后面缓存数据，不再发送请求，从第二次开始自动去缓存数据
        if (isFirstLoadData)
        {
            this.isFirstLoadData = false;
            mIsToastShow = false;
            // 启动转圈
            mCustomProgressDialogManager.show();
            // 获取区域ID
            String id = getIntent().getStringExtra("domainId");
            // Without a "domainId" extra the previous value is kept, which starts as the empty
            // string.
            if (id != null)
            {
                domainId = id;
            }
            requestData();
        }
        else
        {
            // The progress view is redrawn from cache because onStop emptied it. The list rows are
            // not requested again.
            if (null != mBigScreenPowerKpi)
            {
                setScreenPowerKpiData(mBigScreenPowerKpi);
            }
        }
    }
    
    /**
     * 加载数据失败，标记需要弹出提示
     *
     */
    private void setToastShow()
    {
        // Only sets the flag; the toast itself waits until the progress dialog closes.
        mIsToastShow = true;
    }
    
    /**
     * 页面不可见时重置数据
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // 重置数据
        approchAdapter = null;
        // Zero-length series with a max of 0 clear the progress view until the next resume redraws
        // it.
        double[] zero = new double[0];
        mDvp.setProgressData(zero, zero, 0.0d);
    }
   
    @Override
    protected void onPause()
    {
        super.onPause();
        // 取消请求
        GroupKpiProvider.getInstance().cancelAllTask();
        // 仍有未完成的请求时关闭转圈，恢复时重新请求
        if (mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
            isFirstLoadData = true;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // The back icon closes the screen and the header icon opens the group menu; other ids do
        // nothing.
        switch (v.getId())
        {
        // 标题栏返回按钮
            case R.id.img_back:
                finish();
                break;
            case R.id.head_menu:
                mBasePopupWindow.show(headmenu);
                break;
            default:
                break;
        }
    }
    /**
     * 折线图适配器
     */
    private class CoordinateAdapter extends CoordinateBaseAdapter
    {
        @Override
        public String getText(int x, int y)
        {
            // Labels are one-based and only odd values are shown. For example, x=0 gives "1", x=1
            // gives "", x=10 gives "11" and x=11 gives "".
            x++;
            if (x % 2 == 0)
            {
                return "";
            }
            if (x < 10)
            {
                return String.valueOf(x);
            }
            return String.valueOf(String.format(Locale.ENGLISH, "%02d", x));
        }
        
        @Override
        public String getMaxText(int index)
        {
            // Zero-pads to two digits, for example 5 becomes "05" and 12 stays "12".
            return String.format(Locale.ENGLISH, "%02d", index);
        }
        
        @Override
        public int getColor(int x, int y)
        {
            // Highlights the column of the current month. Here x is the raw zero-based index, not
            // the shifted label used in getText().
            if (x == getMonth() - 1)
            {
                // The current month's column is drawn green; every other column uses the grid line
                // colour.
                return getResources().getColor(R.color.color6DD571);
            }
            return getResources().getColor(R.color.colorA6DAFE);
        }
    }
    
    private class ApprochAdapter extends BaseAdapter
    {
        private StationPowerFulFillRatio[] stationPowerFulFillRatios;
        
        public ApprochAdapter(StationPowerFulFillRatio[] stationPowerFulFillRatios)
        {
            this.stationPowerFulFillRatios = stationPowerFulFillRatios;
        }
        
        @Override
        public int getCount()
        {
            // A null array counts as an empty list.
            if(stationPowerFulFillRatios == null){
                return 0;
            }
            return stationPowerFulFillRatios.length;
        }
        
        @Override
        public Object getItem(int position)
        {
            return stationPowerFulFillRatios[position];
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            ViewHolder holder;
            // A newly inflated row gets its own grid and two line views, kept in the holder. A
            // recycled row reuses them for the new position.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.power_plan_approch_item, null);
                holder.mLinesParent = (RelativeLayout) view.findViewById(R.id.ll_lines_parent);
                holder.mCanvasSphere = (CanvasSphere) view.findViewById(R.id.canvas_sphere);
                holder.stationName = (TextView) view.findViewById(R.id.station_name);
                holder.maxPowerValue = (TextView) view.findViewById(R.id.tv_max_power);
                holder.powerValue1 = (TextView) view.findViewById(R.id.tv_left_value_1);
                holder.powerValue2 = (TextView) view.findViewById(R.id.tv_left_value_2);
                holder.actualLine = new AnimationLine(PowerPlanApprochActivityForGcl.this);
                holder.theoryLine = new AnimationLine(PowerPlanApprochActivityForGcl.this);
                holder.mCoordinateView = new GridBaseView(PowerPlanApprochActivityForGcl.this);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            try
            {
                // 初始化数据
                StationPowerFulFillRatio stationPowerFulFillRatio = (StationPowerFulFillRatio) getItem(position);
                // The name, sphere, labels and chart are set on every call, recycled row or not,
                // so no value from an earlier position is left behind.
                holder.stationName.setText(stationPowerFulFillRatio.getStationName());
                // The ratio arrives as a fraction and is scaled to percent. If isDoubleMinValue
                // matches the result, it is replaced with Double.MIN_VALUE, the smallest positive
                // double, before reaching the sphere.
                double percent = 100 * stationPowerFulFillRatio.getFulfilmentRatio();
                if (com.altania.wapp.platform.util.Utils.isDoubleMinValue(percent))
                {
                    percent = Double.MIN_VALUE;
                }
                holder.mCanvasSphere.setProgress(percent);
                // 理论出力和实发电量
                double[] planPowers = stationPowerFulFillRatio.getPlanPowerArray();
                // Actual is passed first and plan second, matching getActualPowerIndex's parameter
                // order.
                double[] realPowers = stationPowerFulFillRatio.getProductPowerArray();
                // 折线图标注线（实发功率小于计划功率的月份）
                List<Integer> actualPowerIndex = getActualPowerIndex(realPowers, planPowers);
                
                // As in the header progress view, the larger of the two maxima scales the chart,
                // and the labels below show that same maximum.
                String unit = mContext.getResources().getString(R.string.kwh_with_point);
                double productValueMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(realPowers);
                double planValueMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPowers);
                double max = productValueMax > planValueMax ? productValueMax : planValueMax;
                
                // 设置单位
                holder.maxPowerValue.setText(NumberFormatPresident.numberFormatGt(max,
                		"###", "###.00", unit));
                // 设置左边三个值和线进行标定
                com.altania.wapp.platform.util.Utils.setCalibration(mContext, holder.powerValue1, holder.powerValue2, max,false);
                // 需要在线上拐点上面增加一个光圈
                // 绘制图表
                holder.mLinesParent.removeAllViews();
                
                // The container is emptied just before this, so these same views can be added
                // again on a recycled row. Add order sets draw order: grid at the back, then plan,
                // with actual on top.
                holder.mLinesParent.addView(holder.mCoordinateView);
                holder.mLinesParent.addView(holder.theoryLine);
                holder.mLinesParent.addView(holder.actualLine);
                createReport(holder.mCoordinateView,
                        holder.actualLine,
                        holder.theoryLine,
                        realPowers,
                        planPowers,
                        max,
                        actualPowerIndex);
            }
            catch (Exception e)
            {
                // A row whose data cannot be rendered is logged and still returned, so the list
                // keeps its item count.
                Log.e(TAG, "ApprochAdapter error ", e);
            }
            return view;
        }
        
        private class ViewHolder
        {
            AnimationLine theoryLine;
            AnimationLine actualLine;
            TextView stationName;
            TextView maxPowerValue;
            TextView powerValue1;
            TextView powerValue2;
            CanvasSphere mCanvasSphere;
            GridBaseView mCoordinateView;
            RelativeLayout mLinesParent;
        }
    };
    
    /**
     * 实际值图表监听类
     */
    private class ActualLinesListener implements AnimationLineListener
    {
        
        @Override
        public boolean isPointEnable(int index, double value)
        {
            // Same rule as the plan line: values matched by isDoubleMinValue are not drawn as
            // points.
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }
        
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point,
                int pointCount, Paint paint, double mDrawpoints)
        {
            // Draws each actual point as a ring in the same green as the actual line's paint.
            Utils.drawRingCircular(canvas,
                    paint,
                    point,
                    line.getPointRadius(),
                    line.getRingWidth(),
                    getResources().getColor(R.color.color00C600),
                    getResources().getColor(R.color.color00C600));
        }
        
    }

    /**
     * 列表每条的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        StationPowerFulFillRatio stationPowerFulFillRatio = (StationPowerFulFillRatio) parent.getItemAtPosition(position);
        // Domain rows open MainTabLayoutActivity for that domain, passing along the scroll offset
        // and business list. Station rows open OverviewActivity in group mode with the station's
        // id, type and IP.
        if (!stationPowerFulFillRatio.getIsStation())
        {
            Intent intent = new Intent();
            intent.putExtra("domainId", stationPowerFulFillRatio.getStationId());
            intent.setClass(mContext, MainTabLayoutActivity.class);
            intent.putExtra("scrollviewy", scrollViewY);
            intent.putExtra("businessList", MainTabLayoutActivity.reqBusinessList);
            mContext.startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.putExtra("OPERATION_ID", stationPowerFulFillRatio.getStationId());
            intent.setClass(mContext, OverviewActivity.class);
            intent.putExtra("isGroup", true);
            intent.putExtra("type", stationPowerFulFillRatio.getStationType());
            intent.putExtra("OPERATION_IP", stationPowerFulFillRatio.getStationIp());
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
    	// Closes a dialog that may still be showing so it does not outlive the activity window.
    	if(null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()){
    		mCustomProgressDialogManager.dismiss();
    	}
        // Undoes the registration made in onCreate.
        com.altania.wapp.platform.util.Utils.removeGroupHomeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes this activity.
        finish();
    }
    
}
