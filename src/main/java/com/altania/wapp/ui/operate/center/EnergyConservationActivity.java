/*
 * On each resume, sends one yearly SINGLE_POWER request for every station in the list passed by
 * intent, and shows the summed CO2 and coal reductions once the last expected reply arrives.
 * serverReq sends a request and counts it on the progress dialog. mSinglePowerRetMsgListener
 * receives each reply, adds OK results through serverRefreshData, counts the reply and releases
 * the dialog. length, count, hasOkReply and the two totals are shared between these steps and are
 * reset in onResume before any request is sent.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;

/**
 * @ClassName: EnergyConservationActivity
 * @Function: 节能减排
 */
public class EnergyConservationActivity extends Activity implements OnClickListener {
    /**
     * 日志
     */
    private static final String TAG = "EnergyConservationActivity";
    /**
     * 消息处理器
     */
    private MessageHandler mHandler = new MessageHandler();
    /**
     * 服务器IP
     */
    private String mUrl = null;
    /**
     * 系统单例持有类
     */
    private OperationMgr mOperationMgr;
    /**
     * 请求进度框
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * 二氧化碳减少量
     */
    private TextView mReductionCO2;
    /**
     * 节约标准煤减少量
     */
    private TextView mReductionCoal;
    /**
     * 请求电站id
     */
    private String mStationId;
    /**
     * 返回的MSG结果
     */
    private SinglePowerRetMsg mSinglePowerRetMsg;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 返回键
     */
    private ImageView mBack;
    /**
     * 电站信息
     */
    private StationInfoList stationInfoList;
    /**
     * 电站数量
     */
    private int length;
    /**
     * count is the number of replies handled so far and length the number expected. The
     * newReduction totals accumulate OK replies, and hasOkReply records that at least one arrived.
     */
    private int count = 0;
    double newReductionCO2 = 0;
    private double newReductionCoal = 0;
    private boolean hasOkReply = false;

    /**
     * 注册监听事件
     */
    private void initMsgListener() {
        mHandler.addMessageListener(mSinglePowerRetMsgListener);
    }

    /**
     * 单厂节能减排数据返回
     */
    private MessageListener mSinglePowerRetMsgListener = new MessageListener(401) {

        // Only SinglePowerRetMsg objects are counted, but the progress dialog is released for
        // every message delivered here.
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof SinglePowerRetMsg) {
                mSinglePowerRetMsg = (SinglePowerRetMsg) msg.obj;
                Log.e(TAG, " mSinglePowerRetMsg.getRetCode()=" + mSinglePowerRetMsg.getRetCode());
                if (mSinglePowerRetMsg.getRetCode() != ServerRet.OK) {
                    Log.i(TAG, "SINGLE_POWER retcode is not ok");
                    // A failed last reply still shows the totals when an earlier reply succeeded.
                    // If none succeeded, the fields keep whatever they showed before.
                    if (count + 1 == length && hasOkReply) {
                        mReductionCO2.setText(NumberFormatPresident.numberFormat(newReductionCO2, "###,##0.00"));
                        mReductionCoal.setText(NumberFormatPresident.numberFormat(newReductionCoal, "###,##0.00"));
                    }
                } else {
                    hasOkReply = true;
                    serverRefreshData();
                }
                // count is raised after the checks, so count + 1 == length picks out the last
                // expected reply: with three stations, the third reply arrives while count is 2.
                count++;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 解析SinglePowerRetMSg，完成页面数据更新
     */
    private void serverRefreshData() {
        Log.i(TAG, "SinglepowerRetMSg is parsing");
        // Values flagged by Utils.isDoubleMinValue are treated as missing and are not added.
        if (!Utils.isDoubleMinValue(mSinglePowerRetMsg.getReductionCO2())) {
            newReductionCO2 += mSinglePowerRetMsg.getReductionCO2();
        }

        if (!Utils.isDoubleMinValue(mSinglePowerRetMsg.getReductionCoal())) {
            newReductionCoal += mSinglePowerRetMsg.getReductionCoal();
        }
        // 最后一个电站返回时显示累计结果
        if (count + 1 == length) {
            mReductionCO2.setText(NumberFormatPresident.numberFormat(newReductionCO2, "###,##0.00"));
            mReductionCoal.setText(NumberFormatPresident.numberFormat(newReductionCoal, "###,##0.00"));
        }

    }

    /**
     * 服务器请求，获取节能减排效果
     *
     * @param stationId 电站id
     */
    private void serverReq(String stationId) {

        // Asks for yearly statistics of one station, up to the current time.
        OptMsgHead optMsgHead = new OptMsgHead(
                ReqType.SINGLE_POWER,
                StatisticUnit.YEAR,
                stationId,
                System.currentTimeMillis());
        boolean hasRequest = mOperationMgr.request(mHandler, mUrl, optMsgHead);
        // plus() runs even when sending fails and is undone just below, keeping the dialog count
        // balanced.
        mCustomProgressDialogManager.plus();
        Log.i(TAG, "ready to request SinglePowerRetMsg,result=" + hasRequest);
        if (!hasRequest) {
            Log.i(TAG, "request single_power error");
            mCustomProgressDialogManager.decrease();
            // A request that was not sent gets no reply, so it is removed from the expected total.
            // For example, with 3 stations and one failure, the totals appear on the second reply.
            length--;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_energy_saving);
        TextView co2_name = (TextView) findViewById(R.id.tv_co2_name);
        co2_name.setText(Utils.str2SubscriptSpan(getResources().getString(R.string.co2_name), 2, 3, 0.5f));
        mTitle = (TextView) findViewById(R.id.headName);
        mTitle.setText(getResources().getString(R.string.current_year_energy_conservation));
        mBack = (ImageView) findViewById(R.id.headBack);
        mBack.setOnClickListener(this);
        mReductionCO2 = (TextView) findViewById(R.id.tv_group_effect_co2);
        mReductionCoal = (TextView) findViewById(R.id.tv_group_save_coal);
        ImageView shareIcon = (ImageView) findViewById(R.id.head_menu);
        shareIcon.setBackgroundResource(R.drawable.icon_share_whitecolor);
        shareIcon.setOnClickListener(this);
        mCustomProgressDialogManager = new CustomProgressDialogManager(EnergyConservationActivity.this, false);
        mOperationMgr = OperationMgr.getInstance();
        // The station list may be absent, in which case onResume sends nothing.
        stationInfoList = (StationInfoList) getIntent().getSerializableExtra("OPERATION_STATION_INFO_LIST");
        // 获得连接服务器地址
        mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
        // The listener is registered once here and reused on every later resume.
        initMsgListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Without a station list, nothing is shown or requested.
        if (stationInfoList == null) {
            return;
        }
        if (stationInfoList.getStationList() == null) {
            return;
        }
        mCustomProgressDialogManager.show();
        length = stationInfoList.getStationList().length;
        // Reset before sending so that each resume starts a fresh sum instead of adding to the
        // previous one.
        count = 0;
        newReductionCO2 = 0;
        newReductionCoal = 0;
        hasOkReply = false;
        StationInfoList.StationBean[] infoBeans = stationInfoList.getStationList();
        for (int i = 0, size = infoBeans.length; i < size; i++) {
            mStationId = infoBeans[i].getsId();
            serverReq(mStationId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headBack:
                this.finish();
                break;
            case R.id.head_menu:
                Utils.showShareDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is destroyed, so it is not left
        // attached to a finished activity's window.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
