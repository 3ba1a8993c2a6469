/*
 * Shows a station's yearly failure rates for inverters and PV modules as two animated lines over
 * an axis view, plus a table. When the page becomes visible, requestData shows a progress dialog
 * and sends a yearly EQUIPMENT request through the shared OperationMgr, passing the Handler as the
 * callback. handleMessage always dismisses the dialog; a 406 reply carrying an EqmRetMsg goes to
 * getEqmRetMsgParams. That method reverses both series, scales them to one shared maximum, fills
 * the labels, then calls createReport to set up the three drawing views and builds the list
 * adapter. onPause cancels the manager's tasks.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.EqmRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.Arrays;
import java.util.Calendar;

public class StationFaultFragment extends Fragment
{
    
    private static final String TAG = "stationFaultFragment";
    /**
     * The page's sl_scrollview; StationReportActivity also finds it by this id to capture the page
     * for sharing.
     */
    private ScrollView mScrollView;
    /**
     * 列表
     */
    private ListView mListView;
    
    private StationFaultAdapter adapter;
    /**
     * 上次更新时间
     */
    private TextView upTime;
    /**
     * 操作管理类
     */
    private OperationMgr mOperationMgr = OperationMgr.getInstance();
    /**
     * 请求地址
     */
    protected String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
    /**
     * Shows the larger of the two series maxima, formatted as a percentage.
     */
    private TextView mReportCallout;
    /**
     * This label and the next are both passed to setCalibration together with the shared maximum.
     */
    private TextView mReportValue1;
    private TextView mReportValue2;
    private SidewaysView mCoordinateView;
    private AnimationLine mInverterLine;
    private AnimationLine mPvLine;
    private RelativeLayout flParent;
    /**
     * Maximum of each series on its own; the adapter gets these separately, while the chart uses
     * the larger of the two.
     */
    private double mMaxInverter;
    private double mMaxPv;
    
    /**
     * Created in onAttach, so it is null before attach; requestData and the handler check for
     * that.
     */
    private CustomProgressDialogManager mCustomProgressDialog;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mCustomProgressDialog = new CustomProgressDialogManager(activity, false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.station_failure_rate, container, false);
        
        upTime = (TextView)view.findViewById(R.id.tv_common_top_time);
        mListView = (ListView)view.findViewById(R.id.lv_table);
        flParent = (RelativeLayout)view.findViewById(R.id.common_ly_report);
        mScrollView = (ScrollView)view.findViewById(R.id.sl_scrollview);
        mListView.setFocusable(false);
        mReportCallout = (TextView)view.findViewById(R.id.tv_report_callout);
        mReportValue1 = (TextView)view.findViewById(R.id.tv_left_value_1);
        mReportValue2 = (TextView)view.findViewById(R.id.tv_left_value_2);
        mCoordinateView = new SidewaysView(getActivity());
        mInverterLine = new AnimationLine(getActivity());
        mPvLine = new AnimationLine(getActivity());
        // Clears whatever the layout put in the container, so it holds only these three views; the
        // lines are added after the axis view, so they draw on top of it.
        flParent.removeAllViews();
        flParent.addView(mCoordinateView);
        flParent.addView(mInverterLine);
        flParent.addView(mPvLine);
        return view;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPageEnd("单电站-故障率");
        // Runs when the page is left, so a reply that comes back later is not drawn into a hidden
        // page.
        OperationMgr.getInstance().cancelAllTask();
    }
    
    /**
     * Builds one year per data value, counting back from the current year: for current year Y and
     * three values the result is {Y, Y-1, Y-2}. An empty input gives an empty array.
     */
    private int[] getIntArrayfromNowYear2Old(final double[] mydata)
    {
        // 当前年
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int[] myList = new int[mydata.length];
        int i = 0;
        for (int year = nowYear; year > (nowYear - mydata.length); year--)
        {
            myList[i] = year;
            i++;
        }
        return myList;
    }
    
    // 对用户可见时请求数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the fragment is attached; requestData reads
        // getActivity().getIntent(), so it runs only with an activity.
        if (isVisibleToUser && getActivity() != null)
        {
            requestData();
            if (mScrollView != null)
            {
                // Each time the page is shown, it scrolls back to the top.
                mScrollView.smoothScrollTo(0, 0);
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnPageStart("单电站-故障率");
        if (mScrollView != null)
        {
            mScrollView.smoothScrollBy(0, 0);
        }
        // Covers returning to the activity while this page is the one on show; setUserVisibleHint
        // covers swiping to it.
        if (getUserVisibleHint())
        {
            requestData();
        }
    }
    
    /**
     * 请求数据
     */
    private void requestData()
    {
        if (mCustomProgressDialog != null)
        {
            mCustomProgressDialog.show();
        }
        
        // The station is identified by the OPERATION_ID extra of the hosting activity's intent;
        // the request asks for data per year, stamped with the current time.
        OptMsgHead optMsgHead = new OptMsgHead(ReqType.EQUIPMENT,
                StatisticUnit.YEAR,
                getActivity().getIntent().getStringExtra("OPERATION_ID"),
                System.currentTimeMillis());
        Log.i(TAG, "ready to request equipment");
        boolean result = mOperationMgr.request(handler, mUrl, optMsgHead);
        // A false result is handled here because handleMessage, the only other place that
        // dismisses the dialog, would otherwise never run.
        if (!result)
        {
            if (mCustomProgressDialog != null)
            {
                mCustomProgressDialog.dismiss();
            }
            Log.e("StationFaultFragment", "mOperationMgr is error");
        }
        
    }
    
    /**
     * 设备详情--设备故障率
     * 
     */
    private void getEqmRetMsgParams(EqmRetMsg eqmRetMsg)
    {
        ServerRet errorCode = eqmRetMsg.getRetCode();
        // Only an OK reply changes the views; an aborted request or any other code is only logged,
        // and the chart and list stay as they were.
        if (ServerRet.OK == errorCode)
        {
            try
            {
                // The server time is converted to device time before it is formatted.
                upTime.setText(com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(
                        com.altania.wapp.platform.util.Utils.timeServerToMobile(eqmRetMsg.getUpdataTime())));
                
                double[] intTempInverterData = com.altania.wapp.platform.util.Utils
                        .getPoint1DoubleArray(eqmRetMsg.getInverterFRates());
                double[] intTempPVData = com.altania.wapp.platform.util.Utils
                        .getPoint1DoubleArray(eqmRetMsg.getPVModuleFRates());
                
                // The year list runs from newest to oldest, and sorting turns it ascending; both
                // rate arrays are reversed in the same way, so their order matches the sorted
                // years.
                int[] myData = getIntArrayfromNowYear2Old(intTempInverterData);
                Arrays.sort(myData);
                double[] mInverterData = com.altania.wapp.platform.util.Utils.reverseIntArray(intTempInverterData);
                double[] mPVData = com.altania.wapp.platform.util.Utils.reverseIntArray(intTempPVData);
                
                mMaxInverter = com.altania.wapp.platform.util.Utils.getMaxFromArray(mInverterData);
                mMaxPv = com.altania.wapp.platform.util.Utils.getMaxFromArray(mPVData);
                // Both lines share one Y scale. Example: an inverter maximum of 3.2 and a PV
                // maximum of 1.5 give 3.2, which is used for the callout, the calibration labels
                // and every view's setMaxValueY.
                double mMax = mMaxInverter >= mMaxPv ? mMaxInverter : mMaxPv;
                mReportCallout.setText(NumberFormatPresident.numberFormat(mMax,
                        "###,##0.0",
                        getResources().getString(R.string.percent_Progress)));
                com.altania.wapp.platform.util.Utils.setCalibration(WApplication.getContext(),
                        mReportValue1,
                        mReportValue2,
                        mMax,
                        true);
                createReport(eqmRetMsg.getStatisticUnit(), mInverterData, mPVData, mMax);
                // A new adapter is built on every successful reply and gets each series' own
                // maximum, not the shared one.
                adapter = new StationFaultAdapter(WApplication.getContext(),
                        mInverterData,
                        mPVData,
                        mMaxInverter,
                        mMaxPv);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                Log.e(TAG, "getEqmRetMsg is error", e);
            }
        }
        else if (ServerRet.CLIENT_ABORT_REQUEST == errorCode)
        {
            Log.i(TAG, "getEqmRetMsg CLIENT_ABORT_REQUEST");
        }
        else
        {
            Log.i(TAG, "getEqmRetMsg is load_data_failed");
        }
    }
    
    /**
     * Gives the axis view and both lines the same padding and Y maximum so their points line up.
     * The left and right padding both use padLeft. The animation length comes only from the
     * inverter series (its valid index and its length), and both lines use it with the same 500 ms
     * delay, so they animate together. The axis view's point count comes from the PV series, and
     * its labels come from ProfitReportActivity's adapter for the reply's statistic unit.
     */
    private void createReport(StatisticUnit statisticUnit, double[] mInverterData, double[] mPVData, double mMaxData)
            throws Exception
    {
        
        int validIndex = com.altania.wapp.platform.util.Utils.getValidIndex(mInverterData);
        long duration = com.altania.wapp.platform.util.Utils.getAnimationDuration(validIndex, mInverterData.length);
        float padLeft = com.altania.wapp.platform.util.Utils.getScaleWidth(getActivity(), 0f);
        float padBottom = com.altania.wapp.platform.util.Utils.getScaleHeight(getActivity(), 28f);
        float padTop = com.altania.wapp.platform.util.Utils.getScaleHeight(getActivity(), 25f);
        mCoordinateView.setAnimationPadding(padLeft, padTop, padLeft, padBottom);
        mCoordinateView.setMaxValueY((float)mMaxData);
        mCoordinateView.setPointLength(mPVData.length);
        mCoordinateView.setLineSize(0.5f);
        mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
        ProfitReportActivity.CoordinateAdapter coordinate = new ProfitReportActivity.CoordinateAdapter(statisticUnit);
        
        mCoordinateView.setCoordinateAdapter(coordinate);
        mCoordinateView.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        mCoordinateView.invalidate();
        
        mInverterLine.setAnimationPadding(padLeft, padTop, padLeft, padBottom);
        mInverterLine.setMaxValueY((float)mMaxData);
        mInverterLine.setAnimationStartDelay(500);
        mInverterLine.setAnimationDuration(duration);
        mInverterLine.setPaintColor(getResources().getColor(R.color.line2_color));
        mInverterLine.setAnimationLineListener(mAnimationInverterLineListener);
        mInverterLine.setLinesValues(mInverterData);
        
        mPvLine.setAnimationPadding(padLeft, padTop, padLeft, padBottom);
        mPvLine.setMaxValueY((float)mMaxData);
        mPvLine.setAnimationStartDelay(500);
        mPvLine.setAnimationDuration(duration);
        mPvLine.setPaintColor(getResources().getColor(R.color.line_color));
        mPvLine.setAnimationLineListener(mAnimationPvLineListener);
        mPvLine.setLinesValues(mPVData);
    }
    
    /**
     * Inverter points are drawn as triangles in line2_color with white, which matches that line's
     * paint colour.
     */
    private AnimationLineListener mAnimationInverterLineListener = new AnimationLineListener()
    {
        
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint valuePoint,
                int valueIndex, Paint paint, double value)
        {
            Path path = new Path();
            Utils.drawTriangle(canvas,
                    coordinate,
                    path,
                    valuePoint,
                    line.getPointRadius(),
                    paint,
                    line.getRingWidth(),
                    getResources().getColor(R.color.line2_color),
                    android.graphics.Color.WHITE);
        }
        
        @Override
        public boolean isPointEnable(int valueIndex, double value)
        {
            // Points whose value passes isDoubleMinValue are not drawn.
            return com.altania.wapp.platform.util.Utils.isDoubleMinValue(value) ? false : true;
        }
    };
    
    /**
     * PV points are drawn as rings in line_color with white, so the two series stay apart even
     * where they overlap.
     */
    private AnimationLineListener mAnimationPvLineListener = new AnimationLineListener()
    {
        
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint valuePoint,
                int valueIndex, Paint paint, double value)
        {
            Utils.drawRingCircular(canvas,
                    paint,
                    valuePoint,
                    line.getPointRadius(),
                    line.getRingWidth(),
                    getResources().getColor(R.color.line_color),
                    android.graphics.Color.WHITE);
        }
        
        @Override
        public boolean isPointEnable(int valueIndex, double value)
        {
            // Uses the same point rule as the inverter line.
            return com.altania.wapp.platform.util.Utils.isDoubleMinValue(value) ? false : true;
        }
    };
    
    /**
     * 异步消息处理器
     */
    private Handler handler = new Handler()
    {
        // 用来接收消息的
        @Override
        public void handleMessage(Message msg)
        {
            
            // The dialog is dismissed for every message, before its type is checked, so a failed
            // or unknown reply still clears it.
            if (mCustomProgressDialog != null)
            {
                mCustomProgressDialog.dismiss();
            }
            
            // 406: 设备故障率响应
            if (msg.what == 406)
            {
                Object object = msg.obj;
                // Other payloads under 406 are ignored.
                if (object instanceof EqmRetMsg)
                {
                    EqmRetMsg eqmRetMsg = (EqmRetMsg)object;
                    getEqmRetMsgParams(eqmRetMsg);
                }
            }
        }
    };
}
