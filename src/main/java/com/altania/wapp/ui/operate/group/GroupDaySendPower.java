/*
 * Activity that shows one month of daily generated power for a domain as a bar chart, the domain's
 * total, and a grid of per-station values for either a selected day or the whole month. Requests
 * go through the shared GroupKpiProvider with mHandler as the callback, and each reply arrives as
 * a Message that the handler routes by its what code and payload type to setGroupSendPower,
 * setGroupPower or updatePlantDayPower. The progress dialog keeps a counter that goes up once for
 * each request sent and down once for each reply or failed send. Clicking a station that has a
 * lower level pushes it onto two parallel history lists. Back pops those lists and refetches data
 * for the domain now on top.
 */
package com.altania.wapp.ui.operate.group;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupProductPower;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationDayPower;
import com.altania.wapp.business.group.StationDayPowerList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 日发电量柱状图
 *
 */
public class GroupDaySendPower extends CommonBaseActivity implements BarsView.OnBarsClickListener
{
    private static final String TAG = "GroupDaySendPower";

    /**
     * 标题
     */
    private TextView mTitle;
    
    /**
     * Size of rl_content, read lazily on the first touch of the draggable icon. A value of 0 means
     * it has not been measured yet, and the drag keeps the icon inside these bounds.
     */
    private int containerHeight;
    
    private int containerWidth;
    /**
     * 返回控件
     */
    private ImageView mBack;

    /**
     * menu控件
     */
    private ImageView mHeadMenu;
    /**
     * day发电量统计
     */
    private BarsView mSendPowerBars;

    private TextView mPowerValue;
    private TextView mPowerValueUnit;

    private GroupDaySendPowerAdapter mAdapter;

    /**
     * 屏蔽进度条
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Assigned only in requestGroupSendPower, so requestPowerListData depends on that method
     * having run at least once before it.
     */
    private IGroupKpiProvider kpiProvider;

    /**
     * Read once when the activity object is constructed and sent with every KPI request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    /**
     * 柱子点击的位置, 用于记录柱子点击后的位置，用于绘制电站的数据
     */
    private int mPosition = -1;

    /**
     * 是否toast提示
     */
    private boolean mIsToastShow = false;

    /**
     * 发电量柱状图容器
     */
    private LinearLayout mBarsContainer;

    /**
     * 电站列表
     */
    private GridView mGridView;

    /**
     * Domain whose data is shown. It is sent as the domainId parameter of every request and passed
     * on when the draggable icon is tapped.
     */
    private String currentDomainId = "";

    private String headTitle;

    private String currentDomainName = "";
    /**
     * Parallel stacks of visited domain ids and names. They are pushed and popped together, so one
     * index refers to one domain, and the last entry always matches currentDomainId.
     */
    private ArrayList<String> domainIdHistory = new ArrayList<String>();

    private ArrayList<String> domainNameHistory = new ArrayList<String>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() 
    {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg)
        {
            
            // Each case checks the payload type before casting, so a reply whose obj is another
            // type or null is ignored instead of throwing.
            switch (msg.what)
            {
                case 2606:
                    if (msg.obj instanceof GroupProductPower)
                    {
                        GroupProductPower groupPower = (GroupProductPower) msg.obj;
                        setGroupSendPower(groupPower);
                    }
                    break;

                case 2602:
                    if (msg.obj instanceof GroupPowerPandect)
                    {
                        GroupPowerPandect groupPowerPandect = (GroupPowerPandect) msg.obj;
                        setGroupPower(groupPowerPandect);
                    }
                    break;

                case 2615:
                    if (msg.obj instanceof StationDayPowerList)
                    {
                        StationDayPowerList stationDayPowerList = (StationDayPowerList) msg.obj;
                        updatePlantDayPower(stationDayPowerList);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, matched or not, to balance the plus() made for each request
            // that was sent successfully.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_day_product_power);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        mBack  = (ImageView) findViewById(R.id.head_left_img);
        mHeadMenu  = (ImageView) findViewById(R.id.head_menu);
        mHeadMenu.setVisibility(View.VISIBLE);
        mHeadMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        mTitle = (TextView) findViewById(R.id.head_title);
        mBarsContainer = (LinearLayout) findViewById(R.id.llyt_group_barscontainer);
        mGridView = (GridView) findViewById(R.id.gv_allpower);
        // Title template; the literal "xxx" is replaced by the current domain name wherever the
        // title is set.
        headTitle = getResources().getString(R.string.title_power_statistics_new);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                StationDayPower groupPower = (StationDayPower)mGridView.getItemAtPosition(position);
                // Only stations flagged 1 have a lower level; a click on any other station does
                // nothing.
                if (groupPower.getIsCanClick() == 1)
                {
                    // Drilling down makes the station the current domain, pushes it onto both
                    // history lists and refetches data for the time currently at the head of the
                    // date picker.
                    currentDomainId = groupPower.getStationId();
                    currentDomainName = groupPower.getStationName();
                    domainIdHistory.add(currentDomainId);
                    mTitle.setText(headTitle.replace("xxx", currentDomainName));  
                    domainNameHistory.add(currentDomainName);
                    requestData(mSendPowerBars.getDatePicker().getHeadTime());    
                }
            }
        });
        mPowerValue = (TextView) findViewById(R.id.tv_allPower);
        mPowerValueUnit = (TextView) findViewById(R.id.tv_allPower_unit);
        // Placeholder title, overwritten at the end of onCreate once the domain name has been read
        // from the intent.
        mTitle.setText(getResources().getString(R.string.title_power_statistics));
        // The bar chart is built in code and placed in the container, and this activity receives
        // its bar and header clicks.
        mSendPowerBars = new BarsView(this);
        mSendPowerBars.setBarsClickListener(this);

        // 发电量 
        mBarsContainer.removeAllViews();
        mBarsContainer.addView(mSendPowerBars); 
        mBack .setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                onBack();
            }
        });
        mHeadMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Utils.showShareDialog(GroupDaySendPower.this);
                
            }
        });
        mPosition = -1;

        // Failure paths only set mIsToastShow, and closing the dialog clears it again.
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
        
        final  RelativeLayout rlContent = (RelativeLayout)findViewById(R.id.rl_content);
        final ImageView ivGroupPaihang = (ImageView)findViewById(R.id.iv_group_paihang);
        ivGroupPaihang.setVisibility(View.VISIBLE);
         // 设置可拖动控件
        ivGroupPaihang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Measured on the first touch because the layout has not been measured yet while
                // onCreate runs.
                if(containerHeight == 0){
                    containerHeight = rlContent.getMeasuredHeight();
                    containerWidth = rlContent.getMeasuredWidth();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    	// lastX and lastY track the previous pointer position for incremental
                    	// moves, while mTouchStart keeps the press point so that release can tell
                    	// a tap from a drag.
                    	lastX = event.getRawX();
                        lastY = event.getRawY();
                        mTouchStartX = event.getRawX();
                        mTouchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        settintImteIsMove = true;
                        // Moves the icon by the pointer's delta since the last event, then clamps
                        // it so it stays fully inside the container. Example: with a container
                        // 1000 high and an icon 100 high, a new y of 950 becomes 900.
                        float dX1 = lastX - event.getRawX();
                        float dY1 = lastY - event.getRawY();
                        float newY = ivGroupPaihang.getY() - dY1;
                        float newX = ivGroupPaihang.getX() - dX1;
                        if (newY < 0) {
                            newY = 0;
                        } else if (newY > (containerHeight - ivGroupPaihang.getHeight())) {
                            newY = containerHeight - ivGroupPaihang.getHeight();
                        }
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > (containerWidth - ivGroupPaihang.getWidth())) {
                            newX = containerWidth - ivGroupPaihang.getWidth();
                        }
                        // A zero-duration AnimatorSet applies the new x and y together at once.
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivGroupPaihang, "y", ivGroupPaihang.getY(), newY);
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivGroupPaihang, "x", ivGroupPaihang.getX(), newX);
                        AnimatorSet animatorSetTiny = new AnimatorSet();
                        animatorSetTiny.playTogether(animatorX, animatorY);
                        animatorSetTiny.setDuration(0);
                        animatorSetTiny.start();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    	float mTouchUpRawX = event.getRawX();
		                float mTouchUpRawY = event.getRawY();
		                // A release within 5 px of the press point on both axes counts as a tap
		                // and opens ProductPowerPkActivity for the current domain. Any larger
		                // movement was a drag and opens nothing.
		                if (Math.abs(mTouchUpRawX - mTouchStartX) <= 5 && Math.abs(mTouchUpRawY - mTouchStartY) <= 5) {
		                	Bundle bundle = new Bundle();
	                        bundle.putString("domainName", currentDomainName);
	                        bundle.putString(OperateOverViewActivity.KEY_DOMAINID, currentDomainId);
	                        Intent i = new Intent(GroupDaySendPower.this,ProductPowerPkActivity.class).putExtras(bundle);
	                        startActivity(i);
		                }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch, so the icon gets no ordinary click
                // handling.
                return true;
            }
        });
        try {
            // The icon is hidden when the server version compares lower than the given one. If the
            // comparison throws, the icon stays visible.
            if(Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "IEMSPV720V100R005C00SPC100")<0){
                ivGroupPaihang.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The starting domain comes from the launching intent, which must carry extras. It becomes
        // the bottom entry of both history lists, so pressing back here finishes the activity.
        currentDomainId = getIntent().getExtras().getString(OperateOverViewActivity.KEY_DOMAINID);
        currentDomainName = getIntent().getExtras().getString("domainName");
        domainNameHistory.add(currentDomainName);
        domainIdHistory.add(currentDomainId);
        mTitle.setText(headTitle.replace("xxx", currentDomainName));  
        
    }
    /**
     * Raw screen coordinates kept by the drag listener from one touch event to the next.
     */
    float lastX;
    float lastY;
    boolean settintImteIsMove = false;
    float mTouchStartX = 0;
	float mTouchStartY = 0;

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        mIsToastShow = false;

        // Refetches everything on each resume for the month at the head of the date picker, since
        // onPause cancels outstanding tasks.
        long currentTime = mSendPowerBars.getDatePicker().getHeadTime();

        mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(currentTime));

        requestData(currentTime);
    }

    private void requestData(long currTime)
    {
        // The dialog is shown before the requests raise its counter.
        mCustomProgressDialogManager.show();

        // 请求分组的发电量统计
        requestGroupSendPower(currTime);

        // 如果选择了柱子，那么就更新柱子点对应的电站数据
        if (mPosition < 0 || mPosition > getValidIndex(mSendPowerBars.getDatePicker().getFullMonth()))
        {
            // With no bar selected, or with a selection past the last valid day of the shown
            // month, the station list covers the whole month; otherwise it covers the selected
            // day. Example: mPosition 4 with the month shown up to the 20th requests day 5 through
            // getSeconds(5).
            requestPowerListData(mSendPowerBars.getDatePicker().getFullMonth());
        }
        else
        {
            requestPowerListData(getSeconds(mPosition + 1));
        }
    }

    private void setToastShow()
    {
        mIsToastShow = true;
    }

    /**
     * 请求分组的发电量数据
     */
    private void requestGroupSendPower(long currTime)
    {
        // Converts the picker time to server time with the stored time zone before it is sent as
        // statisticTime.
        long startTime = Utils.timeMobileToServer(currTime, LocalData.getInstance().getTimeZone());

        HashMap<String,String> param = new HashMap<String,String>();
        param.put("domainId", currentDomainId);
        param.put("statisticTime", String.valueOf(startTime));
        kpiProvider = GroupKpiProvider.getInstance();
        Log.i(TAG, "request groupkpi group_product_power");
        // 分组请求- 获取发电量统计
        boolean res = kpiProvider.requestGroupKpi(GroupReqType.GROUP_PRODUCT_POWER, mHandler, url, param);
        // Each request sent raises the counter, and a failed send is undone below so the dialog
        // can still close.
        mCustomProgressDialogManager.plus();

        Log.i(TAG, "request groupkpi group_power_pandect");
        // The total uses the same parameters as the bar data, so both describe the same domain and
        // month.
        boolean pandectRes = kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT, mHandler, url, param);
        mCustomProgressDialogManager.plus();
        if (!res)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_product_power error");
        }

        if (!pandectRes)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_power_pandect error");
        }
    }

    private void updatePlantDayPower(StationDayPowerList stationDayPowerList)
    {
        // A null list is ignored without flagging a failure.
        if (null == stationDayPowerList)
        {
            return;
        }
        if (ServerRet.OK == stationDayPowerList.getRetCode())
        {
            Log.i(TAG, "parse StationDayPowerList start");
            StationDayPower[] stationDayPower = stationDayPowerList.getStationDayPowers();
            // A new adapter is built for each reply and receives its data after being attached, so
            // notifyDataSetChanged is needed to redraw.
            mAdapter = new GroupDaySendPowerAdapter(this);
            mGridView.setAdapter(mAdapter);
            mAdapter.setStationDayPowers(stationDayPower);
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            Log.i(TAG, "request StationDayPowerList failed");
            setToastShow();
        }
    }

    @SuppressLint("DefaultLocale")
    private void setGroupSendPower(GroupProductPower groupPower)
    {
        if (ServerRet.OK == groupPower.getRetCode())
        {
            Log.i(TAG, "parse GroupProductPower start");
            double[] powerArray;
            try
            {
                powerArray = groupPower.getProductPower(); // 发电量

                if (null != powerArray)
                {

                    // The largest value scales the bars, and the valid index is the zero-based day
                    // of getFullMonth().
                    double maxPower = Utils.getMaxFromArray(powerArray);
                    mSendPowerBars.setMaxInData(maxPower);
                    long currTime = mSendPowerBars.getDatePicker().getFullMonth();
                    mSendPowerBars.setValidIndex(getValidIndex(currTime));

                    // Keeps the selected bar if it is in range and otherwise highlights the last
                    // valid day. Example: with nothing selected (-1) and getFullMonth() on the
                    // 20th, the index is 19.
                    int index = mPosition;
                    if (index < 0 || index > getValidIndex(currTime))
                    {
                        index = getValidIndex(currTime);
                    }

                    mSendPowerBars.setIndex(index);
                    mSendPowerBars.setData(powerArray);
                }
            }
            catch (Exception e)
            {
                // A parse error leaves the chart unchanged and does not flag a failure.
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
     * 获取当前月指定日的时间
     * 
     * @param dayPos
     * @return
     */
    private long getSeconds(int dayPos)
    {
        // Falls back to the current time when the chart does not exist yet.
        long times = System.currentTimeMillis();

        if (null != mSendPowerBars)
        {
            long currentTimes = mSendPowerBars.getDatePicker().getSeconds();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimes);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            // clear() resets every field, so the result is midnight at the start of day dayPos in
            // the picker's year and month, in the device time zone. The default lenient Calendar
            // rolls a dayPos past the month's end into the next month.
            calendar.clear();
            calendar.set(year, month, dayPos);

            times = calendar.getTimeInMillis();
        }
        return times;
    }

    /**
     * 请求分组发电量的柱状图对应的分组数据
     * 
     * @param currTime
     */
    private void requestPowerListData(long currTime)
    {
        long startTime = Utils.timeMobileToServer(currTime, LocalData.getInstance().getTimeZone());

        HashMap<String,String> param = new HashMap<String,String>();
        param.put("domainId", currentDomainId);
        param.put("statisticTime", String.valueOf(startTime));
        Log.i(TAG, "request groupkpi group_stationdaypower_list_data");
        boolean res = kpiProvider.requestGroupKpi(GroupReqType.GROUP_STATIONDAYPOWER_LIST_DATA, mHandler, url, param);
        mCustomProgressDialogManager.plus();
        if (!res)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_stationdaypower_list_data error");
        }
    }

    /**
     * 获取合法天数
     * 
     * @param currTime
     * @return
     */
    @SuppressWarnings("static-access")
    private int getValidIndex(long currTime)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);

        // Zero-based day of the month, matching bar positions: the 1st gives 0 and the 31st gives
        // 30.
        int day = calendar.get(calendar.DAY_OF_MONTH);

        return (day - 1);
    }

    /**
     * 显示分组的总发电量
     * 
     * @param groupPowerPandect
     */
    private void setGroupPower(GroupPowerPandect groupPowerPandect)
    {
        if (ServerRet.OK == groupPowerPandect.getRetCode())
        {
            Log.i(TAG, "parse GroupPowerPandect start");

            // Element 0 of the formatted result goes to the value view and element 1, the unit
            // built around the kWh string, goes to the unit view.
            double dayPowerStr = groupPowerPandect.getCurrentProductPower();
            String[] dayPowerStrs = NumberFormatPresident.numberFormatArray(dayPowerStr, "###,##0.00",
                    getResources().getString(R.string.kWh_point));

            mPowerValue.setText(dayPowerStrs[0]);
            mPowerValueUnit.setText(dayPowerStrs[1]);
        }
        else
        {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Leaving the screen cancels every outstanding task of the shared provider, and onResume
        // requests the data again.
        super.onPause();
        Log.e(TAG, "onPause");
        Utils.umengOnPause(this);
        // 取消所有任务
        GroupKpiProvider.getInstance().cancelAllTask();  
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.altania.wapp.ui.operate.group.BarsView.OnBarsClickListener#barsClick (int)
     */
    @Override
    public void barsClick(int pos)
    {
        // pos is a one-based day, and mPosition stores it zero-based so it can be compared with
        // getValidIndex. Example: pos 5 gives mPosition 4 and getSeconds(5). Only the station list
        // is refetched; the bar data is left as it is.
        mPosition = pos - 1;

        mCustomProgressDialogManager.show();
        Log.i("GroupDaySendPower GroupDaySendPower callBack", "" + pos);
        long position = getSeconds(pos);
        mSendPowerBars.getDatePicker().getFullMonth();
        requestPowerListData(position);
    }
    
    @SuppressLint("DefaultLocale")
    @Override
    public void headClick(long time) {
        
        // A header click reloads the bars and the total for the picker's full month, clears the
        // bar selection and requests the station list for the whole month.
        if (null != mSendPowerBars) {
            
            requestGroupSendPower(mSendPowerBars.getDatePicker().getFullMonth());
            
            mPosition = -1;
            requestPowerListData(mSendPowerBars.getDatePicker().getFullMonth());
            mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(time));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.altania.wapp.ui.common.CommonBaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // Dismisses an open dialog before the window goes away.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // onPauseing is inherited, and while it is set every key-up is swallowed.
        if (onPauseing)
        {
            return true;
        }
        if (keyCode == event.KEYCODE_BACK) // 监控/拦截/屏蔽返回键
        {
            onBack();
            return true;
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    private void onBack()
    {
        // Pops one level. With history [A, B, C], the current domain becomes B, C is removed from
        // both lists and B's data is requested. With one entry or none, the activity finishes.
        int si = domainIdHistory.size();
        if (si <= 1)
        {
            finish();   
        }
        else
        {
            currentDomainId = domainIdHistory.get(si - 2);
            currentDomainName = domainNameHistory.get(si - 2);
            domainIdHistory.remove(si - 1);
            mTitle.setText(headTitle.replace("xxx", currentDomainName)); 
            domainNameHistory.remove(si - 1);
            requestData(mSendPowerBars.getDatePicker().getHeadTime());
        }
    }
}
