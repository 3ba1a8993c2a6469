/*
 * Shows a group's production power for one month: a bar chart with one bar per day, a total
 * figure, and a grid of subordinate domains and stations with their power. On first resume and on
 * each month change it sends a product-power request and a sub-level list request through the
 * shared params map; a bar click resends only the list request for that day. Replies arrive on
 * mHandler, which routes them by message code to setProductPower or setNextPower and then releases
 * one unit of the progress dialog count. Each params-based send adds one to the dialog count and
 * to mPendingReplies, so onPause, after cancelling provider tasks, can take back unanswered units
 * and mark the data for reload. Grid taps open a station overview or drill into a sub-domain on
 * the tab screen.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenNextPower;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupProductPower;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationDayPower;
import com.altania.wapp.business.group.StationDayPowerList;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own listener for the chart's bar and month-header clicks and for grid taps.
 */
public class GroupDaySendPower extends Activity implements BarsView.OnBarsClickListener, AdapterView.OnItemClickListener
{
    private static final String TAG = "GroupDaySendPower";

    private ImageView mBack;

    private ImageView mHeadMenu;

    private TextView mTitle;

    private TextView mPowerValue;

    private TextView mPowerValueUnit;
    
    // 发电功率柱图
    private BarsView mSendPowerBars;

    // 柱图视图容器
    private LinearLayout mBarsContainer;

    // 服务端地址
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    private GridView mGridView;

    private GroupDaySendPowerAdapter mAdapter;

    private IGroupKpiProvider kpiProvider;

    // 自定义进度条
    private CustomProgressDialogManager mCustomProgressDialogManager;

    // 用于判断日期对应的最大位置值的position
    private int mPosition =-1;

    // 是否弹出dataFail的Toast
    private boolean mIsToastShow = false;

    // 电站管理弹出菜单
    private BaseMenuPopupWindow mBasePopupWindow;
    
    //domain标识
    private String domainId = "";
    
    /**
     * Vertical scroll offset received from the launching intent and passed on unchanged when
     * drilling into a sub-domain.
     */
    private int scrollViewY;
    
    /**
     * Request parameters shared by every params-based send; domainId and businessList are set on
     * first load, while statisticTime is overwritten by bar and month clicks before each send.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    
    /**
     * Collects domain and station rows in setNextPower; cleared before each list request is sent
     * so a reply does not append to the previous day's or month's rows.
     */
    List<StationDayPower> list = new LinkedList<StationDayPower>();
    /**
     * Array copy of list handed to the grid adapter.
     */
    StationDayPower[] stationDayPowers;
    BigScreenLevelInfo.SubDomain[] subDomains;
    HashMap<String, String> stationIpMap = new HashMap<String, String>();

    /**
     * Number of bars the chart gets; setProductPower trims or zero-pads the daily series to this
     * length, and headClick resets it to the length of the chosen month.
     */
    private int dayOfMon = Utils.getCurrentMonthDay();
    
    private GroupKpiProvider mGroupKpiProvider;
    
    /**
     * Statistic time sent to the server, converted from device time with the stored time zone; it
     * starts at the moment the activity is built.
     */
    String staticTime =  String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(),
            LocalData.getInstance().getTimeZone())); 

    /**
     * Wires header, chart and grid and reads the intent extras; no data is requested here,
     * onResume does the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registers this screen in the group home activity list; onDestroy removes it again.
        Utils.addGroupHomeActivity(this);

        setContentView(R.layout.activity_group_day_product_power);
        
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        mGroupKpiProvider = GroupKpiProvider.getInstance();
        
        // 初始化头
        mBack = (ImageView)findViewById(R.id.activity_back);
        mHeadMenu = (ImageView)findViewById(R.id.head_menu);
        mHeadMenu.setVisibility(View.VISIBLE);
        mHeadMenu.setBackgroundResource(R.drawable.icon_page_options);
        mTitle = (TextView)findViewById(R.id.tv_title);

        // 初始化界面控件
        mBarsContainer = (LinearLayout)findViewById(R.id.llyt_group_barscontainer);

        mGridView = (GridView) findViewById(R.id.gv_allpower);
        mGridView.setOnItemClickListener(this);
        mPowerValue = (TextView) findViewById(R.id.tv_allPower);
        mPowerValueUnit = (TextView) findViewById(R.id.tv_allPower_unit);

        mTitle.setText(getResources().getString(R.string.bolc_day_power));

        mSendPowerBars = new BarsView(this);
        mSendPowerBars.setBarsClickListener(this);
        // The container is cleared so the chart created in code is its only child.
        mBarsContainer.removeAllViews();
        mBarsContainer.addView(mSendPowerBars);
        
        //返回按钮监听事件
        mBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        //设置下拉菜单监听事件
        mHeadMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mBasePopupWindow is created at the end of onCreate, before any click can reach
                // this listener.
                mBasePopupWindow.show(mHeadMenu);
            }
        });
        
        // 初始化界面数据
        mPosition =-1;
        
        // 设置进度条监听事件，用来弹出数据请求失败的toast
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            @Override
            public void onBehindDialogClose()
            {
                // Set by any failed send or failed reply; the toast is shown once when the dialog
                // closes, then the flag is reset so later closes stay silent.
                if(mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    Toast.makeText(GroupDaySendPower.this, 
                            GroupDaySendPower.this.getResources().getString(R.string.loadDataFailed), 
                            Toast.LENGTH_SHORT).show();
                    mIsToastShow = false;
                }
            }
        });
        // Both extras are read only when domainId is present; otherwise domainId stays empty and
        // scrollViewY stays 0.
        if(this.getIntent().getStringExtra("domainId") != null){
        	domainId = this.getIntent().getStringExtra("domainId");
        	scrollViewY = this.getIntent().getIntExtra("scrollviewy", 0);
        }
        mBasePopupWindow = new BaseMenuPopupWindow(this);
        mBasePopupWindow.setIsGroup(true);
    }
    
    /**
     * Gates the load in onResume; cleared when the load starts and set again by onPause if replies
     * were still outstanding, so returning to the screen fetches again.
     */
    private boolean isFirstLoadData = true;

    // Requests sent through mHandler that have not been answered yet.
    private int mPendingReplies = 0;

    @Override
    protected void onResume()
    {
        super.onResume();

        // 第一次加载数据
        if(isFirstLoadData)
        {
            // Cleared before sending so a later resume does not send the pair again while these
            // replies are pending.
            isFirstLoadData = false;
            list.clear();
            mIsToastShow = false;
            // Each plus below holds the dialog for one reply and each decrease releases one.
            mCustomProgressDialogManager.show();
            // The month label comes from the date picker's head time, so the first load shows the
            // picker's initial month.
            long headTime = mSendPowerBars.getDatePicker().getHeadTime();
            mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(headTime));
            params.clear();
            params.put("domainId", domainId);
            params.put("businessList", MainTabLayoutActivity.reqBusinessList);
            params.put("statisticTime", staticTime);
            mCustomProgressDialogManager.plus();
            mPendingReplies++;
            // A false return means the request was not sent and no reply will come, so the toast
            // is armed and both counters are taken back at once.
            if(!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER, mHandler, url,params))
            {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mPendingReplies--;
            }
            mCustomProgressDialogManager.plus();
            mPendingReplies++;
            if(!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LISTBEFOREDATA, mHandler, url,params))
            {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mPendingReplies--;
            }
            mSendPowerBars.setValidIndex(mPosition);
        }
    }
    
    // 2627: 当月发电量结果, 2628: 下级区域及电站发电量结果
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BigScreenProductPower productPower;
            switch(msg.what)
            {
                // A reply whose payload has another type is skipped, but still releases its
                // counter units below.
                case 2627:
                    if(msg.obj instanceof BigScreenProductPower)
                    {
                        productPower = (BigScreenProductPower)msg.obj;
                        setProductPower(productPower);
                    }
                    break;
                case 2628:
                    BigScreenNextPower nextPower;
                    if(msg.obj instanceof BigScreenNextPower)
                    {
                        nextPower = (BigScreenNextPower)msg.obj;
                        if(nextPower != null)
                            setNextPower(nextPower);
                    }
                    break;
                default:
                    break;
            }
            // Every message, whatever its code, takes back one pending reply and one dialog unit;
            // the guard keeps the count from going negative for replies that arrive after onPause
            // already drained it.
            if(mPendingReplies > 0)
            {
                mPendingReplies--;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Only arms the flag; the toast itself comes from the dialog close listener set in onCreate.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    /**
     * Sends the product-power and power-pandect requests for a device time converted to server
     * time. The dialog unit is added after each send and neither request counts in
     * mPendingReplies, so onPause does not take these back. Also stores the provider in
     * kpiProvider, which requestPowerListData reads.
     */
    private void requestGroupSendPower(long time)
    {
        kpiProvider = GroupKpiProvider.getInstance();

        Log.i(TAG, "request groupkpi group_product_power");
        boolean productPower = kpiProvider.requestGroupKpi(GroupReqType.GROUP_PRODUCT_POWER, mHandler, url,
            Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone()));
        
        mCustomProgressDialogManager.plus();

        Log.i(TAG, "request groupkpi group_power_pandect");
        boolean groupPower = kpiProvider.requestGroupKpi(
            GroupReqType.GROUP_POWER_PANDECT,
            mHandler,
            url,
            Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone()));
        
        mCustomProgressDialogManager.plus();

        if(!productPower)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_product_power error");
        }
        if(!groupPower)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_power_pandect error");
        }
    }

    /**
     * Replaces the grid adapter with a fresh one for the returned station list; a null list is
     * ignored and a non-OK code only arms the failure toast.
     */
    private void updatePlantDayPower(StationDayPowerList dayPowerList)
    {
        if (dayPowerList == null)
        {
            return;
        }
        if (ServerRet.OK == dayPowerList.getRetCode())
        {

            Log.i(TAG, "parse StationDayPowerList start");

            StationDayPower[] powerList = dayPowerList.getStationDayPowers();
            mAdapter = new GroupDaySendPowerAdapter(GroupDaySendPower.this);
            mGridView.setAdapter(mAdapter);
            mAdapter.setStationDayPowers(powerList);
            mAdapter.notifyDataSetChanged();
            
        }
        else
        {
            Log.i(TAG, "request StationDayPowerList failed");
            setToastShow();
        }
        
    }
    
    /**
     * Same chart update as setProductPower, but feeds the full series without trimming to dayOfMon
     * and sets neither month data nor the total text.
     */
    private void setGroupSendPower(GroupProductPower groupProductPower)
    {
        if (ServerRet.OK == groupProductPower.getRetCode())
        {
            Log.i(TAG, "parse GroupProductPower start");
            try
            {
                double[] productPower = groupProductPower.getProductPower();
                if (null != productPower)
                {
                    // 设置柱中最大值
                    double max = Utils.getMaxFromArray(productPower);
                    
                    mSendPowerBars.setMaxInData(max);
                    
                    long time = mSendPowerBars.getDatePicker().getFullMonth();
                    mSendPowerBars.setValidIndex(getValidIndex(time));

                    // 根据时间戳计算该显示第几个柱
                    mSendPowerBars.setIndex(mPosition>=0&&mPosition<=getValidIndex(time)?mPosition:getValidIndex(time));
                    // 设置柱中轮廓 及折线图
                    mSendPowerBars.setData(productPower);
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, "parse GroupProductPower error", e);
            }
        }
        else
        {
            Log.i(TAG, "request GroupProductPower failed");
            setToastShow();
        }
    }

    /**
     * Builds the epoch milliseconds of 00:00 on day dayIndex of the month shown by the date
     * picker, in the device time zone; the picker's year and month are kept. For example, dayIndex
     * 5 gives the start of day 5 of that month. Without a chart it returns the current time.
     */
    private long getSeconds(int dayIndex)
    {
        Calendar cal;
        long time = System.currentTimeMillis();
        if (null != mSendPowerBars)
        {
            time = mSendPowerBars.getDatePicker().getSeconds();
            cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // clear() drops hour, minute, second and millisecond, so the result is exactly
            // midnight.
            cal.clear();
            cal.set(year, month, dayIndex);
            time = cal.getTimeInMillis();
        }
        return time;
    }

    /**
     * Needs requestGroupSendPower to have run first, since kpiProvider is assigned only there.
     */
    private void requestPowerListData(long time)
    {
        Log.i(TAG, "request groupkpi group_stationdaypower_list_data");
        boolean groupDayPowerList = kpiProvider.requestGroupKpi(
            GroupReqType.GROUP_STATIONDAYPOWER_LIST_DATA,
            mHandler,
            url,
            Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone()));

        mCustomProgressDialogManager.plus();

        if(!groupDayPowerList)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_stationdaypower_list_data error");
        }
        
    }

    /**
     * Zero-based bar index of the day in time: day of month minus one, so day 17 gives 16. Callers
     * pass the picker's full-month time and use the result as the last valid bar index.
     */
    private int getValidIndex(long time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day - 1;
    }

    /**
     * Shows the current production total with two decimals; the formatter returns the number in
     * element 0 and the unit in element 1.
     */
    private void setGroupPower(GroupPowerPandect groupPowerPandect)
    {
        if (ServerRet.OK == groupPowerPandect.getRetCode())
        {
            Log.i(TAG, "parse GroupPowerPandect start");
            String[] powerValue = NumberFormatPresident.numberFormatArray(
                groupPowerPandect.getCurrentProductPower(), "###.00", getResources().getString(R.string.kWh_point));
            mPowerValue.setText(powerValue[0]);
            mPowerValueUnit.setText(powerValue[1]);
        }
        else
        {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GroupKpiProvider.getInstance().cancelAllTask();
        // Cancelled requests may never reply, so their share of the dialog counter is taken back
        // here and the data is requested again on resume.
        if(mPendingReplies > 0)
        {
            while(mPendingReplies > 0)
            {
                mCustomProgressDialogManager.decrease();
                mPendingReplies--;
            }
            // Reload only when replies were lost; if all had arrived, the shown data stays and
            // resume sends nothing.
            isFirstLoadData = true;
        }
    }

    /**
     * position is the 1-based day of the tapped bar: mPosition stores it zero-based and
     * statisticTime becomes midnight of that day, so tapping bar 5 requests the sub-level list for
     * day 5. Only the list is refetched; the chart and total keep the month's data.
     */
    @Override
    public void barsClick(int position)
    {
        mCustomProgressDialogManager.show();
        // Cleared before sending so setNextPower fills it only with the new day's rows.
        list.clear();
        mPosition = position-1;
        Log.i(TAG + " GroupDaySendPower callBack", position + "");
        staticTime = String.valueOf(getSeconds(position));
        mSendPowerBars.getDatePicker().getFullMonth();
        params.put("statisticTime", staticTime);
        mCustomProgressDialogManager.plus();
        mPendingReplies++;
        if(!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LISTBEFOREDATA, mHandler, url, params))
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            mPendingReplies--;
        }
    }

    /**
     * Runs when the month in the chart header changes. Resets the bar selection so the reply
     * selects the last valid day, recomputes dayOfMon for the new month, and refetches both the
     * chart data and the sub-level list with statisticTime set to timeSeconds.
     */
    @Override
    public void headClick(long timeSeconds)
    {   
        if(mSendPowerBars != null)
        {
            mCustomProgressDialogManager.show();
            staticTime = String.valueOf(timeSeconds);
            params.put("statisticTime", staticTime);
            mPosition =-1;
            mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(timeSeconds));
            long time = mSendPowerBars.getDatePicker().getFullMonth();
            mSendPowerBars.setValidIndex(getValidIndex(time));
            mSendPowerBars.invalidate();
            // timeSeconds goes into Date as epoch milliseconds; getDayOfMon gives the length of
            // that month, which sets how many bars setProductPower keeps.
            dayOfMon = getDayOfMon(new Date(timeSeconds));
            list.clear();
            mCustomProgressDialogManager.plus();
            mPendingReplies++;
            if(!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER, mHandler, url,params))
            {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mPendingReplies--;
            }
            mCustomProgressDialogManager.plus();
            mPendingReplies++;
            if(!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LISTBEFOREDATA, mHandler, url,params))
            {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                mPendingReplies--;
            }
        }
    }

    /**
     * Dismisses the dialog if it is still showing before the window goes away, and leaves the
     * group home list joined in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        if(mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        Utils.removeGroupHomeActivity(this);
        super.onDestroy();
    }

    /**
     * Applies a month reply: the getYearProductPower value goes to the value and unit texts, the
     * daily series to the bars, the month figure to the chart. On a non-OK code the chart gets
     * dayOfMon zero bars and the toast is armed; a parse exception is only logged, leaving
     * whatever was already set.
     */
    public synchronized void setProductPower(BigScreenProductPower productPower)
    {
        if (ServerRet.OK == productPower.getRetCode())
        {
            try
            {
                String[] power = NumberFormatPresident.numberFormatArray(productPower.getYearProductPower(), "###.00",
                    getResources().getString(R.string.kWh_point));
                mPowerValue.setText(power[0]);
                mPowerValueUnit.setText(power[1]);
                double[] productPowers = productPower.getProductPower();
                if (null != productPowers)
                {
                    // 设置柱中最大值
                    double max = Utils.getMaxFromArray(productPowers);
                    
                    // The maximum is taken over the full series, before trimming to dayOfMon, and
                    // sets the bar scale.
                    mSendPowerBars.setMaxInData(max);
                    mSendPowerBars.setMonthData(productPower.getMonthProductPower());

                    // The selected bar is mPosition when it lies between 0 and the valid index,
                    // otherwise the valid index: with mPosition -1 after a month change and a
                    // valid index of 15, bar 15 is selected; a kept mPosition of 20 also falls
                    // back to 15.
                    long time = mSendPowerBars.getDatePicker().getFullMonth();
                    mSendPowerBars.setValidIndex(getValidIndex(time));

                    // 根据时间戳计算该显示第几个柱
                    mSendPowerBars.setIndex(mPosition>=0&&mPosition<=getValidIndex(time)?mPosition:getValidIndex(time));
                    // 设置柱中轮廓 及折线图
                    double[] productPowerDay = Arrays.copyOf(productPowers, dayOfMon);
                    // The series was cut or zero-padded to dayOfMon: 31 values for a 30-day month
                    // keep the first 30, and 28 values for a 31-day month gain 3 zeros.
                    mSendPowerBars.setData(productPowerDay);
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, "parse error", e);
            }

        }
        else
        {
            Log.i(TAG, "request failed");
            long time = mSendPowerBars.getDatePicker().getFullMonth();
            mSendPowerBars.setValidIndex(getValidIndex(time));
            // One zero per day of the month replaces the previous series.
            double[] temp = new double[dayOfMon];
            mSendPowerBars.setData(temp);
            setToastShow();
        }
    }
    
    /**
     * Turns a sub-level reply into grid rows: domain rows first, flagged as not stations, then
     * station rows carrying their IP. Rows are appended to list, which callers clear before
     * sending, then copied into stationDayPowers. A null reply, a non-OK code or missing domain
     * details leave the grid unchanged and arm no toast.
     */
    private void setNextPower(BigScreenNextPower nextPower)
    {
        if (nextPower == null)
        {
            return ;
        }
        int len1=0;
        int len2=0;
        if (ServerRet.OK == nextPower.getRetCode())
        {
            BigScreenNextPower.DomainDetail[] domainDetails=null;
            BigScreenNextPower.StationDetail[] stationDetails=null;
            if(nextPower.getDomainDetails()==null){
                return;
            }
            domainDetails=nextPower.getDomainDetails();
            len1=domainDetails.length;
            stationDetails=nextPower.getStationDetails();
            len2=stationDetails.length;
            StationDayPower stationdaypower;
            for(BigScreenNextPower.DomainDetail domainDetail:domainDetails)
            {
                // A domain row keeps its domain id in the station id field; onItemClick uses
                // isStation to tell the two kinds apart.
                stationdaypower=new StationDayPower();
                stationdaypower.setStationName(domainDetail.getDomainName());
                stationdaypower.setIsStation(false);
                stationdaypower.setmProductPower(domainDetail.getProductPower());
                stationdaypower.setStationId(domainDetail.getDomainId());
                list.add(stationdaypower);
            }
            for(BigScreenNextPower.StationDetail stationDetail:stationDetails)
            {
                stationdaypower=new StationDayPower();
                stationdaypower.setStationId(stationDetail.getStationId());
                stationdaypower.setStationName(stationDetail.getStationName());
                stationdaypower.setStationIp(stationDetail.getStationIp());
                stationdaypower.setmProductPower(stationDetail.getProductPower());
                stationdaypower.setIsStation(true);
                list.add(stationdaypower);
            }
            // The size passed is a hint; toArray returns a larger array if list holds more rows.
            stationDayPowers = list.toArray(new StationDayPower[len1+len2]);
            

            // The adapter is created on the first reply and reused afterwards; updatePlantDayPower
            // replaces it with a new one.
            if(mAdapter == null){
                mAdapter = new GroupDaySendPowerAdapter(GroupDaySendPower.this);
                mAdapter.setStationDayPowers(stationDayPowers);
                mGridView.setAdapter(mAdapter);
            }
            mAdapter.setStationDayPowers(stationDayPowers);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Station rows open the station overview with the station id and IP; domain rows open the tab
     * screen for that sub-domain, passing on the scroll offset and business list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        StationDayPower stationDayPower = (StationDayPower)parent.getItemAtPosition(position);
        Intent intent;
        if (stationDayPower.isStation())
        {
            // The target class given here is replaced by setClass below, so this branch opens
            // OverviewActivity.
            intent = new Intent(GroupDaySendPower.this, GroupDaySendPower.class);
            // OperationMgr tasks are cancelled only on the station branch.
            OperationMgr.getInstance().cancelAllTask();
            intent.setClass(this, OverviewActivity.class);
            intent.putExtra("OPERATION_ID", stationDayPower.getStationId());
            intent.putExtra("OPERATION_IP", stationDayPower.getStationIp());
            intent.putExtra("isGroup", true);
        }
        else
        {
            intent = new Intent(GroupDaySendPower.this, MainTabLayoutActivity.class);
            intent.putExtra("domainId", stationDayPower.getStationId());
            intent.putExtra("scrollviewy", scrollViewY);
            intent.putExtra("businessList", MainTabLayoutActivity.reqBusinessList);
        }
        startActivity(intent);
    }
    
    /**
     * Returns the number of days in date's month: it moves to day 1 and rolls the day back by one,
     * which wraps within the same month to its last day, so a 30-day month gives 30 and a leap
     * February gives 29.
     */
    private int getDayOfMon(Date date) {
        int day = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE,1); 
        cal.roll(Calendar.DATE, -1);
        day = cal.get(Calendar.DATE);
        return day;
    }
    
    /**
     * 返回
     */
    @Override
    public void onBackPressed(){
        finish();
    }

}
