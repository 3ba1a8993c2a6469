/*
 * Shows grid-connected energy for a chosen month across the stations passed in the intent: a
 * total, a per-day bar chart and, for the selected day, a grid of stations ranked by that day's
 * value. The server version picks one of two paths. Older servers get one MONTH and one DAY
 * request per station, answered through mMonthHandler and mDayHandler; newer ones get a single
 * combined request answered through mHandler. Both paths fill the day-by-station matrix and the
 * per-day station lists. setPowerBars then draws the bars, sorts each day and selects a day
 * through barsClick, which feeds the adapter.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.GridConnectedPower;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.operation.StationInfoList.StationBean;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.BarsView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives bar taps and header month changes from BarsView, and taps on the station grid.
 */
public class TotalPowerActivity extends Activity implements BarsView.OnBarsClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "TotalPowerActivity";
    
    private LinearLayout mBarsContainer;
    
    private ImageView mBack;

    private ImageView mHeadMenu;

    private TextView mTitle;

    private GridView mGridView;

    private TotalPowerAdapter mTotalPowerAdapter;

    private TextView mPowerValue;

    private TextView mPowerValueUnit;

    /**
     * Zero-based day of the month last chosen through barsClick. -1 means none, and setPowerBars
     * then falls back to the latest valid day.
     */
    private int mPosition = -1;

    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    private StationInfoList mStationInfoList;
    
    private BarsView mSendPowerBars;

    /**
     * Per-day totals summed over all stations, with index 0 for day one. It is null until day data
     * arrives, and barsClick returns early while it is null or empty.
     */
    private double[] mMonthGridPowerArray;

    private String mUrl;

    /**
     * Set when a request cannot be sent or a reply carries an error code. It is cleared on resume
     * and when the dialog behind closes.
     */
    private boolean mIsToastShow = false;

    /**
     * Full-month time of the last header selection, used as the start time for the DAY requests.
     */
    private long powerTime;

    /**
     * DAY replies still awaited in the per-station path. It is set to the station count when the
     * requests go out and lowered for each send failure and each current reply. The combined path
     * never changes it from 0, so the check in mHandler passes.
     */
    private int statinonListLength = 0;

    /**
     * Number of the current set of per-station requests. Replies carrying another number belong to
     * an earlier month and are ignored.
     */
    private int mRequestSeq = 0;

    /**
     * One station array per day of the month. Each is a separate copy of the intent's list, so
     * sortData can reorder each day on its own to match that day's values.
     */
    private ArrayList<StationInfoList.StationBean[]> stationBeenArray= new ArrayList<StationBean[]>();

    /**
     * Day-by-station values: row i holds each station's value on day i+1. Columns follow the
     * intent's station list until sortData reorders each row.
     */
    private double[][] mMonthGridPowerArrayArray;

    /**
     * True selects the single combined request. It is decided once in initView from the server
     * version.
     */
    private boolean isNewProductpower = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_power);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back_ll);
        mHeadMenu = (ImageView) findViewById(R.id.head_menu);
        mHeadMenu.setVisibility(View.VISIBLE);
        mHeadMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        mTitle = (TextView) findViewById(R.id.title_tv);
        mBarsContainer = (LinearLayout) findViewById(R.id.llyt_group_barscontainer);
        mGridView = (GridView)findViewById(R.id.gv_allpower);
        mGridView.setOnItemClickListener(this);
        mPowerValue = (TextView) findViewById(R.id.tv_allPower);
        mPowerValueUnit = (TextView) findViewById(R.id.tv_allPower_unit);

        mTitle.setText(R.string.title_power_statistics);

        mSendPowerBars = new BarsView(this);
        mSendPowerBars.setBarsClickListener(this);

        mBarsContainer.removeAllViews();
        mBarsContainer.addView(mSendPowerBars);

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHeadMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showShareDialog(TotalPowerActivity.this);
            }
        });
        
        try {
            // A negative comparison result keeps the per-station requests, and zero or above
            // selects the combined request. If the comparison throws, the flag stays false, so the
            // per-station path is used.
            int k=Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV710V200R005C00SPC530");
            if (k<0){
                isNewProductpower = false;
            }else {
                isNewProductpower = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts with no day chosen, so the first draw selects the latest valid day.
        mPosition = -1;

        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
        
        mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
        // If this extra is missing, every request method returns early and nothing is drawn.
        mStationInfoList = (StationInfoList) getIntent().getSerializableExtra("OPERATION_STATION_INFO_LIST");
        long headTime = mSendPowerBars.getDatePicker().getHeadTime();
        // The chart caption shows the picker's current month before any data arrives.
        mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(headTime));
        if (!isNewProductpower) {
            requestMonthGridPower(headTime);
            requestDayGridPower(headTime);
        }else{
            requestGridPowerNew(headTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        mIsToastShow = false;
    }

    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Turns a time into the index of its day in the per-day arrays; a time on the 15th gives 14.
     */
    private int getValidIndex(long validTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(validTime);
        return c.get(Calendar.DATE) - 1;
    }

    /**
     * Shows a GroupPowerPandect product power as a formatted value and unit, or flags the failure
     * for a toast when the return code is not OK.
     */
    private void setGroupPower(GroupPowerPandect groupPowerPandect) {
        if (ServerRet.OK == groupPowerPandect.getRetCode()) {
            Log.i(TAG, "parse GroupPowerPandect start");
            String [] allPower = NumberFormatPresident.numberFormatArray(groupPowerPandect.getProductPower(),
                    "###,##0.00",getResources().getString(R.string.kWh_point));
            mPowerValue.setText(allPower[0]);
            mPowerValueUnit.setText(allPower[1]);
        } else {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
            setToastShow();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Asks OperationMgr to cancel all its tasks whenever the screen pauses.
        OperationMgr.getInstance().cancelAllTask();
    }

    /**
     * BarsView reports a one-based day, so the index is lowered before it is used as an array
     * index. mPosition is stored before the null check, so a tap made before data arrives is still
     * honoured by setPowerBars.
     */
    @Override
    public void barsClick(int index) {
        index--;
        mPosition = index;
        if (mMonthGridPowerArray == null || mMonthGridPowerArray.length == 0) {
            return;
        }
        // The row and the station list at the same index were reordered together by sortData, so
        // value n belongs to station n.
        double[] gridPowerArray = mMonthGridPowerArrayArray[index];
        StationBean[] stationBeen = stationBeenArray.get(index);
        // The adapter is created on the first selection and afterwards only given new arrays.
        if (mTotalPowerAdapter == null) {
            mTotalPowerAdapter = new TotalPowerAdapter(this, stationBeen, gridPowerArray);
            mGridView.setAdapter(mTotalPowerAdapter);
        }else {
            mTotalPowerAdapter.setData(stationBeen, gridPowerArray);
            mTotalPowerAdapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public void headClick(long valueTime) {
        if (mSendPowerBars != null) {
            long nowFullMonth = mSendPowerBars.getDatePicker().getFullMonth();
            powerTime = nowFullMonth;
            if(!isNewProductpower){
                mRequestSeq++;
                requestMonthGridPower(nowFullMonth);
                requestDayGridPower(powerTime);
            }else {
                requestGridPowerNew(nowFullMonth);
            }
            // Clears the choice so the next draw selects the latest valid day of the new month.
            mPosition = -1;
            mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(valueTime));
            mSendPowerBars.invalidate();
        }
    }
    
    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the window goes away.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * Sends one GENERATING_POWER request per station, all answered by the same handler. arg1
     * carries the station's index so a reply lands in its column, and arg2 carries mRequestSeq so
     * replies from an earlier month can be told apart.
     */
    private void requestGridPower(Handler gridPowerHandler, StatisticUnit unit, long startTime){
        if(mStationInfoList == null){
            return;
        }
        
        StationBean[] mStationInfos = mStationInfoList.getStationList();
        if (mStationInfos == null) {
            return;
        }
        // Only DAY requests are counted, because only mDayHandler waits for its last reply.
        if (unit == StatisticUnit.DAY) {
            statinonListLength = mStationInfos.length;
        }
        // Each request is matched by a plus, and each reply or send failure by a decrease.
        mCustomProgressDialogManager.show();
        for(int index = 0;index<mStationInfos.length;index++){
            StationBean station = mStationInfos[index];
            mCustomProgressDialogManager.plus();
            Message userDefinedMessage = new Message();
            userDefinedMessage.arg1 = index;
            userDefinedMessage.arg2 = mRequestSeq;
            // A send failure lowers both counts at once. For example, with 3 stations and one
            // failed send, the count starts at 2, and the second reply draws the bars.
            if (!OperationMgr.getInstance().request(gridPowerHandler, mUrl, 
                    (new OptMsgHead(ReqType.GENERATING_POWER, unit, station.getsId(),startTime)),
                    userDefinedMessage)) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                if (unit == StatisticUnit.DAY) {
                    statinonListLength--;
                }
            }
        }
    }

    /**
     * 信息请求(新命令)
     * 
     * @param time
     *            时间
     */
    private void requestGridPowerNew(long time) {
        if (mStationInfoList == null) {
            return;
        }
        StationBean[] mStationInfos = mStationInfoList.getStationList();
        if (mStationInfos == null) {
            return;
        }

        // Clears the previous month's totals, matrix and lists so mHandler rebuilds them from the
        // new reply.
        mYearGridPower = 0.0;
        mMonthGridPowerArrayArray = null;
        stationBeenArray.clear();
        mMonthGridPowerArray = null;
        mCustomProgressDialogManager.show();
        // The combined request is keyed by the login user name and the month time written as a
        // decimal string.
        Map<String, String> removeUrls = new HashMap<String, String>();
        removeUrls.put("userName", LocalData.getInstance().getLoginUserName());
        removeUrls.put("requestDate", time + "");

        String url = OperationMgr.getInstance().urlCat(mUrl, "appKpi/GridConnectedPower");

        // 414 is the what code mHandler checks for. A failed send lowers the dialog count right
        // away.
        if (!OperationMgr.getInstance().requestDataNew(url, removeUrls, new GridConnectedPower(), mHandler,
                414)) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }
    
    /**
     * The running total restarts at zero because mMonthHandler adds to it reply by reply.
     */
    private void requestMonthGridPower(long startTime){
        mYearGridPower = 0.0;
        requestGridPower(mMonthHandler, StatisticUnit.MONTH, startTime);
    }
    
    /**
     * Clears the matrix, lists and totals so the first current DAY reply sizes them afresh.
     */
    private void requestDayGridPower(long startTime){
        mMonthGridPowerArrayArray = null;
        stationBeenArray.clear();
        mMonthGridPowerArray = null;
        requestGridPower(mDayHandler,StatisticUnit.DAY,startTime);
    }
    
    /**
     * Handles each station's MONTH reply by adding its values to mYearGridPower and showing the
     * new total, so the figure grows as replies arrive. For example, replies [10, 20] and then [5]
     * show totals of 30 and then 35.
     */
    Handler mMonthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object retMsgObject = msg.obj;
            if (retMsgObject instanceof GeneratingPowerRetMsg) {
                GeneratingPowerRetMsg retMsg = (GeneratingPowerRetMsg) retMsgObject;
                // A reply from an earlier month is dropped but still lowers the dialog count.
                if (retMsg.getUserDefinedMessage().arg2 != mRequestSeq) {
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                if (ServerRet.OK == retMsg.getRetCode()) {
                    double[] gridPowers =  retMsg.getGridConnectedPower();
                    if (gridPowers==null) {
                        mCustomProgressDialogManager.decrease();
                        return;
                    }
                    for (double gridPower : gridPowers) {
                        mYearGridPower = mYearGridPower  + gridPower;
                    }
                    String [] allPower = NumberFormatPresident.numberFormatArray(mYearGridPower,
                            "###,##0.00" , getResources().getString(R.string.kWh_point));
                    mPowerValue.setText(allPower[0]);
                    mPowerValueUnit.setText(allPower[1]);
                }else{
                    setToastShow();
                }
            }
            // One decrease for every reply that reaches here, whether it succeeded or not.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Handles the combined reply, which supplies the year total, the per-day totals for the bars
     * and each station's day values for the matrix.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 接收返回消息
            if (msg.what == 414) {
                Object msgObject = msg.obj;
                if (msgObject instanceof GridConnectedPower) {
                    mGridConnectedPower = (GridConnectedPower) msgObject;
                    if (ServerRet.OK == mGridConnectedPower.getRetCode()) {
                        mYearGridPower = mGridConnectedPower.getYearGridConnectedPower();
                        String[] allPower = NumberFormatPresident.numberFormatArray(mYearGridPower,
                                "###,##0.00", getResources().getString(R.string.kWh_point));
                        mPowerValue.setText(allPower[0]);
                        mPowerValueUnit.setText(allPower[1]);

                            // Per-day totals for the bars; without them, nothing past the total is
                            // shown.
                            mMonthGridPowerArray = mGridConnectedPower.getDayGridConnectedPower();
                            if(mMonthGridPowerArray==null){
                                mCustomProgressDialogManager.decrease();
                                return;
                            }
                            int powerArrayLength = mMonthGridPowerArray.length;
                            if(mMonthGridPowerArrayArray == null){
                                // The matrix is sized as days by the intent's station count.
                                mMonthGridPowerArrayArray = (double[][])Array.newInstance(Double.TYPE,powerArrayLength,mStationInfoList.getStationList().length);
                            }
                            if(mMonthGridPowerArray == null){
                                mMonthGridPowerArray = new double[powerArrayLength];
                            }
                            // Reply station j goes into column j, pairing stations by position;
                            // day i of its array goes into row i.
                            for(int i=0;i<powerArrayLength;i++){
                                for (int j = 0; j < mStationInfoList.getStationList().length; j++) {
                                    mMonthGridPowerArrayArray[i][j] = mGridConnectedPower.getStationList().get(j).getGridConnectedPower()[i];
                                }
                            }
                                // Builds one copy of the station list per day, then draws.
                                if (statinonListLength <= 0){
                                    int length = powerArrayLength;
                                    for(int i = 0; i < length; i++){
                                        StationInfoList.StationBean[] mStationInfolist = new StationInfoList.StationBean[mStationInfoList.getStationList().length];
                                        for (int k = 0; k < mStationInfoList.getStationList().length; k++){
                                            mStationInfolist[k] = mStationInfoList.getStationList()[k];
                                        }
                                        stationBeenArray.add(mStationInfolist);
                                    }
                                        setPowerBars(mMonthGridPowerArray); 
                                }
                    }else{
                        setToastShow();
                    }
                }
                
            }
            // One decrease matches the show made in requestGridPowerNew.
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Last combined reply; setPowerBars reads its month data in the combined path.
     */
    private GridConnectedPower mGridConnectedPower = new GridConnectedPower();
    /**
     * Sum of the MONTH replies in the per-station path, or the server's year figure in the
     * combined path.
     */
    private double mYearGridPower;
    
    /**
     * Handles each station's DAY reply: its values go into that station's column and are added to
     * each day's total.
     */
    Handler mDayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object retMsgObject = msg.obj;
            double[] gridPowers = null;
            if (retMsgObject instanceof GeneratingPowerRetMsg) {
                if (((GeneratingPowerRetMsg) retMsgObject).getUserDefinedMessage().arg2 != mRequestSeq) {
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                // Every reply to the current requests counts, failed ones included. The reply that
                // brings the count to zero builds the station lists and draws the bars.
                statinonListLength--;
                GeneratingPowerRetMsg retMsg = (GeneratingPowerRetMsg) retMsgObject;
                if (ServerRet.OK == retMsg.getRetCode()) {
                    gridPowers = retMsg.getGridConnectedPower();
                    if (gridPowers != null) {
                        int powerArrayLength = gridPowers.length;
                        // The first successful reply fixes the number of days. For example, 30
                        // values with 4 stations give a 30x4 matrix; a later 30-value reply for
                        // station 2 fills column 2 and adds to each of the 30 totals.
                        if (mMonthGridPowerArrayArray == null) {
                            mMonthGridPowerArrayArray = (double[][]) Array.newInstance(Double.TYPE, powerArrayLength,
                                    mStationInfoList.getStationList().length);
                        }
                        if (mMonthGridPowerArray == null) {
                            mMonthGridPowerArray = new double[powerArrayLength];
                        }
                        for (int i = 0; i < powerArrayLength; i++) {
                            mMonthGridPowerArrayArray[i][retMsg.getUserDefinedMessage().arg1] = gridPowers[i];
                            mMonthGridPowerArray[i] = mMonthGridPowerArray[i] + gridPowers[i];
                        }
                    }
                }else{
                    setToastShow();
                }
                // The last reply draws what the stations sent, whether it brought values or not.
                if(statinonListLength <= 0 && mMonthGridPowerArray != null){
                    for(int i=0;i<mMonthGridPowerArray.length;i++){
                        StationInfoList.StationBean[] mStationInfolist = new StationInfoList.StationBean[mStationInfoList.getStationList().length];
                        for(int j = 0; j < mStationInfoList.getStationList().length; j ++){
                            mStationInfolist[j] = mStationInfoList.getStationList()[j];
                        }
                        stationBeenArray.add(mStationInfolist);
                    }
                    setPowerBars(mMonthGridPowerArray);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    /**
     * Draws the per-day bars and selects a day. The bar scale comes from the largest daily total.
     * A stored mPosition is kept only if it is not past the chosen month's valid index. Any
     * exception is logged and the remaining steps are skipped.
     */
    private void setPowerBars(double[] fiveDayPower) {
            if (fiveDayPower == null) {
                // 无数据显示
                return;
            }
            try {
                double maxpower = Utils.getMaxFromArray(fiveDayPower);
                mSendPowerBars.setMaxInData(maxpower);
                if(isNewProductpower){
                mSendPowerBars.setMonthData(mGridConnectedPower.getMonthGridConnectedPower());
                }
                long time = mSendPowerBars.getDatePicker().getFullMonth();
                mSendPowerBars.setValidIndex(getValidIndex(time));
                if (mPosition < 0 || mPosition > getValidIndex(time)) {
                    mSendPowerBars.setIndex(getValidIndex(time));

                } else {
                    mSendPowerBars.setIndex(mPosition);
                }
                mSendPowerBars.setData(fiveDayPower);
                // Sorting runs before barsClick so the grid receives the ranked row.
                sortData();
                // barsClick takes a one-based day, so adding one selects the valid index itself.
                barsClick(getValidIndex(time) + 1);
            } catch (Exception e) {
                Log.e(TAG, "parse GroupProductPower error", e);
            }

    }
    
    /**
     * Bubble-sorts each day's row from largest to smallest and swaps that day's station array in
     * step. For example, [5, 2, 9] becomes [5, 9, 2] and then [9, 5, 2]. Entries that
     * Utils.isDoubleMinValue flags are always swapped forward, so they drift to the end.
     */
    private void sortData(){
            if (stationBeenArray == null || mMonthGridPowerArrayArray == null
                    || mMonthGridPowerArray == null) {
                return;
            }
            for (int i = 0; i < mMonthGridPowerArray.length; i++) {
                StationInfoList.StationBean[] mStationInfolist = stationBeenArray.get(i);
                double[] mMonthGridX = mMonthGridPowerArrayArray[i];
                // A missing row or list stops sorting of every later day as well.
                if (mMonthGridX == null || mStationInfolist == null) {
                    return;
                }
                for (int k = 0; k < mMonthGridX.length - 1; k++) {
                    for (int m = 0; m < mMonthGridX.length - 1 - k; m++) {
                        if (Utils.isDoubleMinValue(mMonthGridX[m]) || mMonthGridX[m] < mMonthGridX[m + 1]) {
                            double tmp = mMonthGridX[m];
                            mMonthGridX[m] = mMonthGridX[m + 1];
                            mMonthGridX[m + 1] = tmp;
                            StationInfoList.StationBean station = mStationInfolist[m];
                            mStationInfolist[m] = mStationInfolist[m + 1];
                            mStationInfolist[m + 1] = station;
                        }
                    }
                }
            }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.gv_allpower:
            Adapter itemAdapter = parent.getAdapter();
            if(itemAdapter.getCount() > position){
                Object infoObj = itemAdapter.getItem(position);
                if(infoObj instanceof StationBean){
                    StationBean infoBean = (StationBean)infoObj;
                    String opId = infoBean.getsId();
                    int infoType = infoBean.getStationType();
                    //按键停止异步任务
                    OperationMgr.getInstance().cancelAllTask();
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(TotalPowerActivity.this, 
                            com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity.class);
                    detailIntent.putExtra("OPERATION_ID", opId);
                    String curIPStr = SvrVarietyLocalData.getInstance().getCenterIP();
                    detailIntent.putExtra("OPERATION_IP", curIPStr);
                    detailIntent.putExtra("type", infoType);
                    detailIntent.putExtra("isCenter",true);
                    detailIntent.putExtra("isOverViewCome",true);
                    startActivity(detailIntent);
                }
            }
            break;

        default:
            break;
        }
    }
    
}
