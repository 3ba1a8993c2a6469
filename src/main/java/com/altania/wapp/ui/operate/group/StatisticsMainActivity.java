/*
 * Shows ticket statistics for one domain. A three-part circle and three horizontal bars show each
 * ticket kind's share of the total and its closed ratio. A three-page ViewPager lists the station
 * tickets of the selected kind. Each resume, bar click or page swipe sets mTicketPos, moves the
 * indicator and sends two requests through the shared IGroupKpiProvider: a station ticket list for
 * that kind and a group KPI for all kinds. Each request raises the progress dialog's counter, and
 * each handled reply or failed send lowers it; replies are drawn by setMaintainData or
 * updateListView.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.business.group.GroupTicketTypeEnum;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationTicket;
import com.altania.wapp.business.group.StationTicketList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面的故障统计
 * 
 */
public class StatisticsMainActivity extends CommonBaseActivity
        implements View.OnClickListener
{
    
    /**
     * 工作票类型
     */
    public static final int WORKTICKET = 0;
    
    /**
     * 操作票类型
     */
    public static final int OPERATORTICKET = 1;
    
    /**
     * 缺陷票类型
     */
    public static final int FAULTTICKET = 2;
    
    /**
     * log
     */
    private static final String TAG = "StatisticsMainActivity";
    
    /**
     * 默认稍等对话框
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * 标题内容
     */
    private TextView mTitle;
    
    /**
     * 返回按钮
     */
    private ImageView mBack;
    
    /**
     * 三项工作完成率
     */
    private ThreePartCircle mThreePartCircle;
    
    /**
     * 横秆的完成率
     */
    private HorizontalBar mWorkTickerBar, mOperatorTickerBar, mFaultTickerBar;
    
    /**
     * 横秆对应的票据数
     */
    private TextView mWorkTicker, mOperatorTicker, mFaultTicker;
    
    /**
     * 横秆的完成率的百分比
     */
    private TextView mWokerPercent, mOperatorPercent, mFaultPercent;
    
    /**
     * 横秆的完成率外部布局
     */
    private ViewGroup mWorkBar, mOperatorBar, mFaultBar;
    
    /**
     * 滑动界面
     */
    private ViewPager mViewPager;
    
    /**
     * 三个点点
     */
    private ImageView[] mPoints = new ImageView[3];
    
    /**
     * 点点容器
     */
    private LinearLayout mIndicatorContainer;
    
    /**
     * url地址
     */
    private String url;
    
    /**
     * 适配器
     */
    private StatisticsViewPagerAdapter mAdapter;
    
    /**
     * 当前类型
     */
    private int mTicketPos = 0;
    
    /**
     * 判断此次是否有请求失败过
     */
    private boolean mIsToastShow = false;
    
    /**
     * Shared provider singleton that sends every request on this screen.
     */
    private IGroupKpiProvider mGroupKpiProvider;
    
    /**
     * Text for the total ticket count over all three kinds, written by setMaintainData.
     */
    private TextView mTickerSum;
    
    /**
     * Screen width in pixels; the indicator positions below are fractions of it.
     */
    private int mSrcWidth;
    
    /**
     * Indicator x offset, kept so that onResume redraws the indicator under the bar last chosen
     * instead of resetting it.
     */
    private int mPosition;
    
    /**
     * 域ID
     */
    private String currentDomainId = "";
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview_statistics_main);
        Bundle bundle = getIntent().getExtras();
        // The domain ID from the launching intent is sent as a parameter with every request.
        currentDomainId = bundle.getString(OperateOverViewActivity.KEY_DOMAINID);
        mTitle = (TextView)findViewById(R.id.title_text);
        mTickerSum = (TextView)findViewById(R.id.sumtickers);
        mBack = (ImageView)findViewById(R.id.head_operation_back);
        mIndicatorContainer = (LinearLayout)findViewById(R.id.indecator_container);
        mBack.setOnClickListener(this);
        mThreePartCircle = (ThreePartCircle)findViewById(R.id.threePartCircle);
        mWorkTickerBar = (HorizontalBar)findViewById(R.id.horizontalbarOne);
        mOperatorTickerBar = (HorizontalBar)findViewById(R.id.horizontalbarTwo);
        mFaultTickerBar = (HorizontalBar)findViewById(R.id.horizontalbarThree);
        mWorkTicker = (TextView)findViewById(R.id.horizontalbarOneValue);
        mOperatorTicker = (TextView)findViewById(R.id.horizontalbarTwoValue);
        mFaultTicker = (TextView)findViewById(R.id.horizontalbarThreeValue);
        mWokerPercent = (TextView)findViewById(R.id.tv_workticker_percent);
        mOperatorPercent = (TextView)findViewById(R.id.tv_operator_percent);
        mFaultPercent = (TextView)findViewById(R.id.tv_fault_percent);
        mWorkBar = (ViewGroup)findViewById(R.id.rlyt_container_bars_one);
        mOperatorBar = (ViewGroup)findViewById(R.id.container_bars_two);
        mFaultBar = (ViewGroup)findViewById(R.id.container_bars_three);
        mWorkBar.setOnClickListener(this);
        mOperatorBar.setOnClickListener(this);
        mFaultBar.setOnClickListener(this);
        
        mViewPager = (ViewPager)findViewById(R.id.vp_list);
        mPoints[0] = (ImageView)findViewById(R.id.onepoint);
        mPoints[1] = (ImageView)findViewById(R.id.twopoint);
        mPoints[2] = (ImageView)findViewById(R.id.threepoint);
        // Keeps the pages next to the current one alive, so the ListViews that updateListView
        // reaches through the adapter stay attached.
        mViewPager.setOffscreenPageLimit(1);
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // One page per ticket kind; page index 0, 1 and 2 matches WORKTICKET, OPERATORTICKET and
        // FAULTTICKET. Each page gets its own StatisticsAdapter, which updateListView finds again
        // through the page's ListView.
        for (int i = 0; i < 3; i++)
        {
            View view = inflater.inflate(R.layout.listitem_group_statistics_viewpager,
                    mViewPager,
                    false);
            ListView lv = (ListView)view.findViewById(R.id.lv_list);
            StatisticsAdapter adapter = new StatisticsAdapter(this);
            lv.setAdapter(adapter);
            views.add(view);
        }
        mAdapter = new StatisticsViewPagerAdapter(this, views);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int position)
            {
                // Every dot is cleared first, so only the selected page's dot ends up highlighted.
                resetPoint();
                for (int i = 0; i < mPoints.length; i++)
                {
                    if (i == position)
                    {
                        mPoints[i].setImageResource(R.drawable.slice_choosed);
                    }
                }
                // A swipe reuses the bar click path, so swiping and tapping send the same requests
                // and move the indicator the same way.
                switch (position)
                {
                    case 0:
                        onClick(mWorkBar);
                        break;
                    case 1:
                        onClick(mOperatorBar);
                        break;
                    case 2:
                        onClick(mFaultBar);
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
            
            }
        });
        
        // Provider and group server address are fetched once here and reused by all request
        // methods.
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        // 获取URL
        url = SvrVarietyLocalData.getInstance().getGroupIP();
        mTitle.setText(getResources().getString(R.string.main_statistics));
        ImageView ivShare = (ImageView)findViewById(R.id.head_menu);
        ivShare.setBackgroundResource(R.drawable.icon_share_whitecolor);
        ivShare.setOnClickListener(this);
        mSrcWidth = getResources().getDisplayMetrics().widthPixels;
        // First bar's indicator offset: one sixth of the width, e.g. 180 on a 1080 px screen.
        mPosition = mSrcWidth / 6;
        
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // When the dialog closes, the listener only logs and clears the failure flag set by
        // setToastShow.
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
    }
    
    /**
     * Builds a new StatisticsIndicator each call and replaces the old one in the container;
     * position is the x offset in pixels.
     */
    private void setIndicator(int position)
    {
        StatisticsIndicator si = new StatisticsIndicator(this);
        mIndicatorContainer.removeAllViews();
        mIndicatorContainer.addView(si);
        si.setPosition(position);
    }
    
    /**
     * 重写onResume 在此刷新联网请求数据
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // 获取标准化数据（工单数和工单类型表）
        mIsToastShow = false;
        setIndicator(mPosition);
        mCustomProgressDialogManager.show();
        // Re-fetches the list for whichever kind was last selected; requestMaintain then fetches
        // the counts for all kinds.
        switch (mTicketPos)
        {
            case WORKTICKET:
                requestWorkTicker();
                break;
            case OPERATORTICKET:
                
                requestOperationTicker();
                break;
            case FAULTTICKET:
                requestFaultTicker();
                break;
            default:
                break;
        }
        requestMaintain();
    }
    
    /**
     * 重写onPause 针对此页面相应的联网的取消
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // Asks the shared provider to cancel its tasks when the screen leaves the foreground.
        GroupKpiProvider.getInstance().cancelAllTask();
    }
    
    /**
     * Marks that a request failed; the flag is read only by the dialog close listener.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }
    
    /**
     * <返回按钮以及三个横秆布局监听>
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.head_operation_back:
                StatisticsMainActivity.this.finish();
                break;
            
            // Indicator offsets are 1/6, 1/2 and 4/5 of the width, e.g. 180, 540 and 864 px on a
            // 1080 px screen. mTicketPos is set before the request, so stationTicketHandler
            // accepts only replies for the new kind. The list is emptied with null until the reply
            // arrives.
            case R.id.rlyt_container_bars_one:
                mCustomProgressDialogManager.show();
                mPosition = mSrcWidth / 6;
                setIndicator(mPosition);
                mTicketPos = WORKTICKET;
                updateListView(null, WORKTICKET);
                requestWorkTicker();
                requestMaintain();
                break;
            case R.id.container_bars_two:
                mCustomProgressDialogManager.show();
                mPosition = mSrcWidth / 2;
                setIndicator(mPosition);
                mTicketPos = OPERATORTICKET;
                updateListView(null, OPERATORTICKET);
                requestOperationTicker();
                requestMaintain();
                break;
            case R.id.container_bars_three:
                mCustomProgressDialogManager.show();
                mPosition = mSrcWidth * 4 / 5;
                setIndicator(mPosition);
                mTicketPos = FAULTTICKET;
                updateListView(null, FAULTTICKET);
                requestFaultTicker();
                requestMaintain();
                break;
            //分享
            case R.id.head_menu:
                Utils.showShareDialog(this);
                break;
            default:
                break;
        }
    }
    
    /**
     * <更新列表>
     * 
     * @param maintainTickets
     *            工单列表
     * @param sort
     *            票据类型
     */
    private void updateListView(StationTicket[] maintainTickets, int sort)
    {
        // Maps the ticket kind to its page index; an unknown kind falls through to page 0.
        int i = 0;
        switch (sort)
        {
            case WORKTICKET:
                i = 0;
                break;
            case OPERATORTICKET:
                i = 1;
                break;
            case FAULTTICKET:
                i = 2;
                break;
            default:
                break;
        }
        // Gets the adapter back from the page view created in onCreate; the cast holds because
        // each page was built with a StatisticsAdapter.
        StatisticsAdapter adapter = (StatisticsAdapter)((ListView)mAdapter.getViews()
                .get(i)
                .findViewById(R.id.lv_list)).getAdapter();
        // Jumps without animation, and only when needed. When the call comes from onPageSelected
        // the page is already current, so no jump happens.
        if (mViewPager.getCurrentItem() != i)
        {
            mViewPager.setCurrentItem(i, false);
        }
        // Data and kind are set before notifyDataSetChanged so the redraw sees both.
        adapter.setStationTicket(maintainTickets);
        adapter.setTicketType(sort);
        adapter.notifyDataSetChanged();
    }
    
    private void resetPoint()
    {
        for (int i = 0; i < mPoints.length; i++)
        {
            mPoints[i].setImageResource(R.drawable.slice_nochoosed);
        }
    }
    
    /**
     * <联网请求操作票>
     */
    public void requestOperationTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket operationticket");
        GroupTicketTypeEnum operationticket = GroupTicketTypeEnum.OperationTicket;
        // The handler is tagged with OPERATORTICKET so a reply arriving after a switch to another
        // kind is dropped. The timestamp is the current device time.
        boolean isSucceed = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET,
                stationTicketHandler(OPERATORTICKET),
                url,
                operationticket,
                System.currentTimeMillis(),
                currentDomainId);
        // The counter is raised whatever the outcome; a send that fails at once lowers it again
        // right away, so the dialog is not left waiting for a reply that never comes.
        mCustomProgressDialogManager.plus();
        if (!isSucceed)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket operationticket error");
        }
    }
    
    /**
     * <联网请求工作票>
     */
    public void requestWorkTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket workticket");
        GroupTicketTypeEnum workticket = GroupTicketTypeEnum.WorkTicket;
        // Same flow as requestOperationTicker, with the handler tagged WORKTICKET.
        boolean isSucceed = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET,
                stationTicketHandler(WORKTICKET),
                url,
                workticket,
                System.currentTimeMillis(),
                currentDomainId);
        mCustomProgressDialogManager.plus();
        if (!isSucceed)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket workticket error");
        }
    }
    
    /**
     * <联网请求缺陷票>
     */
    public void requestFaultTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket fault");
        GroupTicketTypeEnum fault = GroupTicketTypeEnum.Fault;
        // Same flow as requestOperationTicker, with the handler tagged FAULTTICKET.
        boolean isSucceed = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET,
                stationTicketHandler(FAULTTICKET),
                url,
                fault,
                System.currentTimeMillis(),
                currentDomainId);
        mCustomProgressDialogManager.plus();
        if (!isSucceed)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket fault error");
        }
    }
    
    /**
     * Handler for one station ticket request; a reply for a type that is no longer shown only
     * balances the dialog counter.
     */
    private Handler stationTicketHandler(final int sort)
    {
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // mTicketPos is read when the reply arrives, not when the request was sent. So a
                // tab change in between makes the reply count only toward the dialog counter.
                if (sort == mTicketPos)
                {
                    mHandler.handleMessage(msg);
                }
                else
                {
                    mCustomProgressDialogManager.decrease();
                }
            }
        };
    }
    
    /**
     * <处理联网返回的结果>
     * 
     * @param gt
     *            工单
     */
    private void setMaintainData(GroupTicket gt)
    {
        // A null ticket draws nothing; mHandler still lowers the counter after this returns.
        if (gt == null)
        {
            return;
        }
        try
        {
            // 缺陷票
            int faultOpen = gt.getFlawTicketOpenLoop();
            int faultClose = gt.getFlawTicketClosedLoop();
            int fault = faultOpen + faultClose;
            // 操作票
            int operatrorOpen = gt.getOperationTicketOpenLoop();
            int operatorClose = gt.getOperationTicketClosedLoop();
            int operatorSum = operatrorOpen + operatorClose;
            // 工作票
            int workOpen = gt.getWorkTicketOpenLoop();
            int workClose = gt.getWorkTicketClosedLoop();
            int work = workOpen + workClose;
            // 总共; a kind without data (Integer.MIN_VALUE) adds nothing
            int sum = (fault == Integer.MIN_VALUE ? 0 : fault) + (operatorSum == Integer.MIN_VALUE ? 0 : operatorSum)
                    + (work == Integer.MIN_VALUE ? 0 : work);
            String text = "0";
            float workCircRatio = 0, operatorCircRatio = 0, faultCircRatio = 0;
            float workBarRatio = 0, operatorBarRatio = 0, faultBarRatio = 0;
            // Example: work 3 closed and 1 open (4), operation 3 and 3 (6), fault 5 and 5 (10)
            // gives sum 20. The circle shares are 0.2, 0.3 and 0.5, and the work percent text is
            // 75.00%.
            if (sum != 0)
            {
                if (work != Integer.MIN_VALUE && work != 0)
                {
                    // 工作票
                    workCircRatio = (float)work / (float)sum;
                    // The closed ratio is scaled by 100 only for the percent text; it is
                    // recomputed as a 0–1 fraction for the bars further down.
                    workBarRatio = (float)workClose / (float)work * 100;
                    text = NumberFormatPresident.numberFormat(workBarRatio, "###,##0.00", "%");
                    mWokerPercent.setText("(" + text + ")");
                }
                else
                {
                    text = NumberFormatPresident.numberFormat(0.0, "###,##0.00", "%");
                    mWokerPercent.setText("(" + text + ")");
                    // Zeroing the total makes the later bar ratio take its 0 branch instead of
                    // dividing by the missing-data marker.
                    work = 0;
                }
                if (operatorSum != Integer.MIN_VALUE && operatorSum != 0)
                {
                    // 操作票
                    operatorBarRatio = (float)operatorClose / (float)operatorSum * 100;
                    text = NumberFormatPresident.numberFormat(operatorBarRatio,
                            "###,##0.00",
                            "%");
                    mOperatorPercent.setText("(" + text + ")");
                    operatorCircRatio = (float)operatorSum / (float)sum;
                }
                else
                {
                    text = NumberFormatPresident.numberFormat(0.0, "###,##0.00", "%");
                    mOperatorPercent.setText("(" + text + ")");
                    operatorSum = 0;
                }
                if (fault != Integer.MIN_VALUE && fault != 0)
                {
                    // 缺陷票
                    faultBarRatio = (float)faultClose / (float)fault * 100;
                    text = NumberFormatPresident.numberFormat(faultBarRatio,
                            "###,##0.00",
                            "%");
                    mFaultPercent.setText("(" + text + ")");
                    faultCircRatio = (float)fault / (float)sum;
                }
                else
                {
                    text = NumberFormatPresident.numberFormat(0.0, "###,##0.00", "%");
                    mFaultPercent.setText("(" + text + ")");
                    fault = 0;
                }
            }
            else
            {
                // With a zero total the three percent texts are set without parentheses and every
                // circle share stays 0.
                mWokerPercent.setText("0.00%");
                mOperatorPercent.setText("0.00%");
                mFaultPercent.setText("0.00%");
            }
            // 设置三项完成率比率布局
            mThreePartCircle.setData(operatorCircRatio, faultCircRatio, workCircRatio);
            // 无效值
            if (sum == Integer.MIN_VALUE)
            {
                text = getResources().getString(R.string.invalid_value);
            }
            else
            {
                // Grouped integer format, e.g. 12345 is shown as 12,345.
                text = Utils.numberFormat(new BigDecimal(sum), "###,###");
            }
            // 设置整个工单数目
            mTickerSum.setText(text);
            // Bar values are fractions from 0 to 1, e.g. 3 closed of 4 gives 0.75.
            workBarRatio = work != 0 ? (float)workClose / (float)work : 0;
            faultBarRatio = fault != 0 ? (float)faultClose / (float)fault : 0;
            operatorBarRatio = operatorSum != 0 ? (float)operatorClose / (float)operatorSum : 0;
            // 设置三个横秆完成率比率
            mWorkTickerBar.setData(workBarRatio);
            mOperatorTickerBar.setData(operatorBarRatio);
            mFaultTickerBar.setData(faultBarRatio);
            // 设置三个横秆对应的工单数
            mWorkTicker.setText(((workClose == Integer.MIN_VALUE)
                    ? getResources().getString(R.string.invalid_value)
                    : String.valueOf(workClose))
                    + "/"
                    + ((workOpen == Integer.MIN_VALUE)
                            ? getResources().getString(R.string.invalid_value)
                            : String.valueOf(workOpen)));
            mOperatorTicker.setText(((operatorClose == Integer.MIN_VALUE)
                    ? getResources().getString(R.string.invalid_value)
                    : String.valueOf(operatorClose))
                    + "/"
                    + ((operatrorOpen == Integer.MIN_VALUE)
                            ? getResources().getString(R.string.invalid_value)
                            : String.valueOf(operatrorOpen)));
            mFaultTicker.setText(((faultClose == Integer.MIN_VALUE)
                    ? getResources().getString(R.string.invalid_value)
                    : String.valueOf(faultClose))
                    + "/"
                    + ((faultOpen == Integer.MIN_VALUE)
                            ? getResources().getString(R.string.invalid_value)
                            : String.valueOf(faultOpen)));
        }
        catch (Exception e)
        {
            // Any exception while drawing is logged, and the views not yet updated keep their
            // previous values.
            Log.e(TAG, "GroupTicket error", e);
        }
    }
    
    /**
     * 对接收到的联网消息进行处理的Handler
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The 2605 case accepts only a GroupTicket and the 2612 case only a StationTicketList.
            // Any other object or code changes nothing except the counter.
            switch (msg.what)
            {
                case 2605:
                    if (msg.obj instanceof GroupTicket)
                    {
                        GroupTicket gt = (GroupTicket)msg.obj;
                        if (ServerRet.OK == gt.getRetCode())
                        {
                            Log.i(TAG, "parse GroupTicket start");
                            setMaintainData(gt);
                        }
                        else
                        {
                            Log.i(TAG, "request GroupTicket failed");
                            setToastShow();
                        }
                    }
                    break;
                case 2612:
                    if (msg.obj instanceof StationTicketList)
                    {
                        StationTicketList stl = (StationTicketList)msg.obj;
                        if (ServerRet.OK == stl.getRetCode())
                        {
                            Log.i(TAG, "parse StationTicketList start");
                            // Only replies for the current tab's ticket type reach here, so
                            // mTicketPos matches the reply.
                            updateListView(stl.getStationTicketArray(), mTicketPos);
                        }
                        else
                        {
                            Log.i(TAG, "request StationTicketList failed");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including failures and unknown codes, so each delivered
            // reply balances exactly one plus.
            mCustomProgressDialogManager.decrease();
        }
    };
    
    private void requestMaintain()
    {
        Log.i(TAG, "request groupkpi group_ticket");
        // 重置三项完成率进度
        mThreePartCircle.setProgress(0);
        
        // 获取时间
        long time = System.currentTimeMillis();
        int timeZone = LocalData.getInstance().getTimeZone();
        // The device time is converted to server time with the stored time zone before it is sent
        // as statisticTime.
        long m = Utils.timeMobileToServer(time, timeZone);
        Map<String, String> params = new HashMap<String, String>();
        params.put("domainId", currentDomainId);
        params.put("statisticTime", String.valueOf(m));
        // Uses mHandler directly, without a kind filter, because these counts cover all three
        // kinds.
        boolean isSucceed = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET,
                mHandler,
                url,
                params);
        mCustomProgressDialogManager.plus();
        if (!isSucceed)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Closes the dialog if it is still showing before the activity goes away.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * 页面暂停时屏蔽按键抬起事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // While the inherited pause flag is set, key-up events are consumed and not passed on.
        if (onPauseing)
        {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
