/*
 * Shows three environmental-benefit figures (CO2 reduction, standard coal saved, trees) for the
 * whole group or, when the intent carries a domain id, for that organisation. Each onResume sends
 * one request through the GroupKpiProvider singleton and counts it on the progress-dialog manager
 * with plus(). The reply arrives on mHandler, which routes it by message code 2603, 2633 or 2634
 * to a parser, and each parser passes three numbers to setInitViewData for formatting. onPause
 * cancels the provider's tasks. Because onResume runs again whenever the screen returns, the
 * figures are requested anew every time.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextSocialCon;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.GroupEnvironment;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;

/**
 * 环境效益
 *
 */
public class EnergyConservationActivity extends Activity implements
        View.OnClickListener {
    /**
     * Intent extra key read in onCreate and reused as the request parameter name; its presence
     * switches the request from group-wide figures to one domain's social contribution.
     */
    public static final String KEY_DOMAINID = "domainId";
    private static final String TAG = "EnergyConservationActivity";
    private TextView mTitle;
    private ImageView mBack;
    /**
     * statisticTime is the device clock at resume; time is that instant converted to server time
     * with the stored time zone and sent as the "statisticTime" parameter.
     */
    private long statisticTime;
    private String time;
    /**
     * 详情参数Map
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Stays null when the intent has no such extra; onResume chooses the request type on exactly
     * this null check.
     */
    private String domainId;// 组织id

    /** 进度框 */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    private GroupReqType mGroupReqType;// 请求类型

    /**
     * Created as a field of the activity, so it is bound to the main looper and handleMessage may
     * touch views. Each case checks the payload type before casting, so a message with an
     * unexpected obj is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2603: // 获取环境效益
                    if (msg.obj instanceof GroupEnvironment) {
                        GroupEnvironment resp = (GroupEnvironment) msg.obj;
                        setEnvironmentData(resp);
                    }
                    break;
                case 2633: // 社会贡献环境效益
                    if (msg.obj instanceof BigScreenSocialCon){
                        BigScreenSocialCon resp =  (BigScreenSocialCon) msg.obj;
                        // For codes 2633 and 2634 a non-OK return code is dropped here without a
                        // toast; only code 2603 reaches a parser that reports the failure.
                        if (ServerRet.OK == resp.getRetCode()) {
                            if (resp != null && resp.toString() != null) {
                                setXiexinEnvironmentData(resp);
                            } else {
                                Log.i(TAG, "request groupkpi  result null");
                            }
                        }
                    }
                    break;
                case 2634: // 下级组织及电站环境效益
                    if (msg.obj instanceof BigScreenNextSocialCon){
                        BigScreenNextSocialCon resp =  (BigScreenNextSocialCon) msg.obj;
                        if (ServerRet.OK == resp.getRetCode()) {
                            if (resp != null && resp.toString() != null) {
                                setXiexinNextEnvironmentData(resp);
                            } else {
                                Log.i(TAG, "request groupkpi  result null");
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // Runs after every message, including unknown codes, to balance the plus() made in
            // onResume so the dialog can close.
            mCustomProgressDialogManager.decrease();
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        domainId = getIntent().getStringExtra(KEY_DOMAINID);
        // requestWindowFeature must come before setContentView, otherwise Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_energy_saving);
        TextView tvCo2Name = (TextView) findViewById(R.id.tv_co2_name);
        // The label text comes from a string resource; the span helper is given start 2, end 3 and
        // factor 0.5f, so only that one character is resized.
        tvCo2Name.setText(Utils.str2SubscriptSpan(
                getResources().getString(R.string.co2_name), 2, 3, 0.5f));

        TextView tvGroupEnvironM3 = (TextView) findViewById(R.id.tv_group_environ_m3);
        tvGroupEnvironM3.setText(getResources().getString(R.string.unit_m3));

        mTitle = (TextView) findViewById(R.id.headtitle_text);
        mTitle.setText(getResources()
                .getString(R.string.title_plant_envir_kpi));
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        // The header's menu slot is reused here as a share button, with its own icon.
        ImageView mMenuView = (ImageView) findViewById(R.id.head_menu);
        mMenuView.setBackgroundResource(R.drawable.icon_share_whitecolor);
        mMenuView.setOnClickListener(this);

        // 初始化进度框对象
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取当前时间
        statisticTime = System.currentTimeMillis();

        // 换算成服务器时间
        time = String.valueOf(Utils.timeMobileToServer(statisticTime, LocalData
                .getInstance().getTimeZone()));
        // The dialog is shown before the request is sent so it is already visible if a reply
        // arrives quickly.
        mCustomProgressDialogManager.show();
        // 请求数据
        GroupKpiProvider provider = GroupKpiProvider.getInstance();
        String groupIP = SvrVarietyLocalData.getInstance().getGroupIP();
        boolean isReuqestOk;
        Log.i(TAG, "request groupkpi group_environment");
        // Without a domain id, only the current time is passed, not the params map; with one, the
        // map carries the domain id and the converted server time.
        if (domainId == null){
            // 请求环保效益
            isReuqestOk = provider.requestGroupKpi(GroupReqType.GROUP_ENVIRONMENT, mHandler, groupIP, System.currentTimeMillis());
        }else{
            // 请求社会贡献
            params.put(KEY_DOMAINID, domainId);
            // params is a field kept across resumes, but put overwrites the same two keys, so the
            // map never holds more than these entries.
            params.put("statisticTime",time);
            isReuqestOk = provider.requestGroupKpi(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION, mHandler, groupIP, params);
            mGroupReqType = GroupReqType.GROUP_GET_SOCIALCONTRIBUTION;
        }
        // plus() is called even when sending failed, and the failure branch calls decrease() at
        // once, so the counter stays balanced either way.
        mCustomProgressDialogManager.plus();
        if (!isReuqestOk) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_environment error");
            Toast.makeText(EnergyConservationActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 解析并展现环境效益数据
     *
     */
    private void setEnvironmentData(GroupEnvironment resp) {
        // On an OK code the three values are read and shown; any exception while reading or
        // formatting is logged and leaves the previous figures on screen. Any other code shows the
        // load-failed toast.
        if (ServerRet.OK == resp.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            try {
                // 获取数据中的环保效益数据
                double effectCo2 = resp.getReductionCO2();
                double saveCoal = resp.getReductionCoal();
                double decreaseForest = resp.getReductionTree();

                /* 初始化页面全部数据 */
                setInitViewData(effectCo2, saveCoal, decreaseForest);

            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }
        } else {
            Log.i(TAG, "request GroupEnvironment failed");
            Toast.makeText(EnergyConservationActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 解析下级组织及电站的环保效益数据并求和
     *
     */
    private void setXiexinNextEnvironmentData(BigScreenNextSocialCon resp) {
        if (ServerRet.OK == resp.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            try {
                // 获取数据中的环保效益数据
                BigScreenNextSocialCon.DomainCon[] domainCons=resp.getDomainCons();
                BigScreenNextSocialCon.StationCon[] stationCons=resp.getStationCons();
                double effectCo2 = 0;
                double saveCoal = 0;
                double decreaseForest = 0;

                if(domainCons !=null){
                    for(BigScreenNextSocialCon.DomainCon domainCon:domainCons){
                        effectCo2 += domainCon.getReduce_co2();
                        saveCoal += domainCon.getReduce_coal();
                        decreaseForest += domainCon.getReduce_tree();
                    }
                }
                if(stationCons !=null){
                    for(BigScreenNextSocialCon.StationCon stationCon:stationCons){
                        effectCo2 += stationCon.getReduce_co2();
                        saveCoal += stationCon.getReduce_coal();
                        decreaseForest += stationCon.getReduce_tree();
                    }
                }

                /* 初始化页面全部数据 */
                setInitViewData(effectCo2, saveCoal, decreaseForest);

            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }
        } else {
            Log.i(TAG, "request GroupEnvironment failed");
            Toast.makeText(EnergyConservationActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析社会贡献环保效益数据
     *
     */
    private void setXiexinEnvironmentData(BigScreenSocialCon resp) {
        if (ServerRet.OK == resp.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            try {
                // 获取数据中的环保效益数据
                double effectCo2 = resp.getReduce_co2();
                double saveCoal = resp.getReduce_coal();
                double decreaseForest = resp.getReduce_tree();

                /* 初始化页面全部数据 */
                setInitViewData(effectCo2, saveCoal, decreaseForest);

            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }
        } else {
            Log.i(TAG, "request GroupEnvironment failed");
            Toast.makeText(EnergyConservationActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化页面全部数据
     *
     * @param effectCo2
     *            环保数据
     * @param saveCoal
     *            环保数据
     * @param decreaseForest
     *            环保数据
     */
    private void setInitViewData(double effectCo2, double saveCoal,
                                 double decreaseForest) {

        // 初始化环保效益数据
        TextView tvGroupEffectCo2 = (TextView) findViewById(R.id.tv_group_effect_co2);
        TextView tvGroupSaveCoal = (TextView) findViewById(R.id.tv_group_save_coal);
        TextView tvGroupDecreaseForest = (TextView) findViewById(R.id.tv_group_decrease_forest);

        // CO2 减排量
        tvGroupEffectCo2.setText(NumberFormatPresident.numberFormat(effectCo2,
                "###,##0.00"));
        // 节约标准煤
        tvGroupSaveCoal.setText(NumberFormatPresident.numberFormat(saveCoal,
                "###,##0.00"));
        // 植树量
        tvGroupDecreaseForest.setText(NumberFormatPresident.numberFormat(
                decreaseForest, "###,##0.00"));

    }

    /**
     * onClick
     *
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the header menu icon opens the share dialog.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head_menu:
                Utils.showShareDialog(EnergyConservationActivity.this);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 取消请求
        GroupKpiProvider provider = GroupKpiProvider.getInstance();
        // A request cancelled here never delivers its message, so the figures are not updated
        // until the next onResume sends a new one.
        provider.cancelAllTask();
    }

    @Override
    protected void onDestroy() {
        // 检测进度框是否正在显示中，如果显示中，那么取消显示
        if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
            // Dismissing a dialog that is still showing before the activity goes away keeps its
            // window from outliving the activity.
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
