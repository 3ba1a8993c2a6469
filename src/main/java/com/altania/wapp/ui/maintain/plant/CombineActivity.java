/*
 * Shows live readings for one combiner box. On each resume, initData reads the area, subarray,
 * inverter and box ids from the launching Intent, looks up the box name in AssetDatabase for the
 * title, and asks PlantInfoProviderImpl for the box data, passing mHandler. The reply comes back
 * as a Message on mHandler, and resolveCombinerBoxData formats the output voltage, output current,
 * temperature and per-string currents into InverterGroupCombin. The progress dialog manager gets
 * plus() for each request sent and decrease() for each reply or failed send. onPause cancels the
 * provider's tasks, so each resume starts a fresh request.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetCombineInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PVCluster;
import com.altania.wapp.business.plant.PlantCombinerboxInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;
import java.util.Map;

public class CombineActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CombineActivity";

    private ImageView mTitleTopBack;

    private ImageView mTitleTopMenu;

    private TextView mTitleTopName;

    private TextView mTvTemperature;

    private TextView mTitleViewTime;

    private BaseMenuPopupWindow mPopupWindow;

    private InverterGroupCombin mInverterGroup;

    private Context mContext;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private long mStationId;

    private long mAreaId;

    private long mSubarrayId;

    private long mInverterId;

    private long mCombinerBoxId;

    /**
     * Request parameters passed with every box query; it holds only stationId, which is taken from
     * LocalData once in onCreate.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * One label per PV cluster, filled in resolveCombinerBoxData as the PV resource text followed
     * by a 1-based index.
     */
    private String[] mNames;

    /**
     * Formatted current for each cluster, at the same index as mNames; it holds a dash placeholder
     * where the cluster reports -1.
     */
    private String[] mAs;

    /**
     * Set by setToastShow when a request could not be sent, and cleared in the behind-dialog-close
     * callback registered in onCreate.
     */
    boolean mIsToastShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combine_view);
        mContext = this;
        initView();
        // 初始化进度条
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The callback only resets mIsToastShow, so the failure flag lasts until the manager
        // reports this close event.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
        // The station id comes from LocalData, not from the Intent, and is stored once per
        // activity instance.
        params.put("stationId", LocalData.getInstance().getStationId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // The dialog is shown on every resume, before initData calls plus() for the new request.
        mCustomProgressDialogManager.show();
        initData();
    }

    private void initView() {
        mTitleTopName = (TextView) findViewById(R.id.tv_title_name);
        // Found by a literal id, and onClick matches the same literal, so the two must change
        // together.
        mTitleTopBack = (ImageView) findViewById(2131296805);
        mTitleTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        mTitleViewTime = (TextView) findViewById(R.id.tv_subarray_view_time);
        // Menu popup that onClick opens anchored on mTitleTopMenu.
        mPopupWindow = new BaseMenuPopupWindow(this);
        mInverterGroup = (InverterGroupCombin) findViewById(R.id.inverter_group);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);

        mTitleTopBack.setOnClickListener(this);
        mTitleTopMenu.setOnClickListener(this);
    }
    /**
     * 这里传过来的是对应交互站点、交互区域、交互组件串的id
     */
    private void initData() {
        Intent intent = getIntent();

        // Missing extras default to 0. mStationId is only logged; the database lookup below uses
        // LocalData's station id instead.
        mStationId = intent.getLongExtra("stationId", 0L);
        mAreaId = intent.getLongExtra("areaId", 0L);
        mSubarrayId = intent.getLongExtra("subarrayId", 0L);
        mInverterId = intent.getLongExtra("inverterId", 0L);
        mCombinerBoxId = intent.getLongExtra("combinerBoxId", 0L);

        // Looks up the box by LocalData's station id plus the four Intent ids, and its name
        // becomes the title.
        AssetCombineInfo assetCombineInfo = AssetDatabase.getInstance().getCombineInfo(
                LocalData.getInstance().getStationId(), mAreaId, mSubarrayId, mInverterId, mCombinerBoxId);
        Log.d(TAG, mStationId + "," + mAreaId + "," + mSubarrayId + "," + mInverterId + "," + mCombinerBoxId);
        String combineName = assetCombineInfo.getCombinerBoxName();
        mTitleTopName.setText(combineName);

        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);

        // The boolean only reports whether the request went out. The data itself arrives later
        // through mHandler.
        boolean sendCombinerBox = PlantInfoProviderImpl.getInstance().requestCombinerBoxInfo(mHandler, ip, mCombinerBoxId, params);
        // plus() runs even when sending failed, so the failure branch must call decrease() to
        // balance it.
        mCustomProgressDialogManager.plus();
        if (!sendCombinerBox) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "requestCombinerBoxInfo fail");
        }
        Log.i(TAG, "request requestCombinerBoxInfo send");

    }



    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 508 that carries a PlantCombinerboxInfo is applied. Any other message
            // only lowers the dialog count.
            if(msg.what == 508) {
                if (msg.obj instanceof PlantCombinerboxInfo) {
                    PlantCombinerboxInfo plantCombinerboxInfo = (PlantCombinerboxInfo)msg.obj;
                    resolveCombinerBoxData(plantCombinerboxInfo);
                }
            }
            // decrease() runs once per message, matching the plus() made when the request was
            // sent.
            mCustomProgressDialogManager.decrease();
        }
    };

    private void resolveCombinerBoxData(PlantCombinerboxInfo plantCombinerboxInfo) {
        // Nothing changes unless the return code is ServerRet.OK, so on an error the previous
        // values stay on screen.
        if (ServerRet.OK == plantCombinerboxInfo.getRetCode()) {
            mTitleViewTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(plantCombinerboxInfo.getUpdataTime()));
            PVCluster[] pvClusters = plantCombinerboxInfo.getPvClusterList();
            int i=0;
            // Sizes the group view to the cluster count before names and currents are set.
            mInverterGroup.setSize(pvClusters.length);

            mNames = new String[pvClusters.length];
            mAs = new String[pvClusters.length];
            Resources rs = mContext.getResources();
            String an = rs.getString(R.string.A);
            String vn = rs.getString(R.string.V);
            String pv_n= rs.getString(R.string.PV);
            String uo = rs.getString(R.string.Uo);
            String io = rs.getString(R.string.Io);

            String temper = rs.getString(R.string.celsius);

            for (PVCluster cluster:pvClusters) {
                // Labels are 1-based: cluster index 0 gets the PV text followed by 1, and index 1
                // gets it followed by 2.
                mNames[i] = pv_n + (i+1);
                // A current of -1 is shown as the dash placeholder instead of being formatted.
                if(-1 == cluster.getPvIValue() ) {
                    mAs[i] = "— —";
                } else {
                    String[] values = NumberFormatPresident.numberFormatArray(cluster.getPvIValue(), "###,##0.00", an);
                    // Joins elements 0 and 1 of the formatted result with one space.
                    mAs[i] = values[0] +" " + values[1];
                }
                i++;
            }
            String[] outVoltage =  NumberFormatPresident.numberFormatArray(plantCombinerboxInfo.getOutput_U(), "###,##0.00", vn);
            String[] outCurrent =  NumberFormatPresident.numberFormatArray(plantCombinerboxInfo.getOutput_I(), "###,##0.00", an);
            String[] temperature =  NumberFormatPresident.numberFormatArray(plantCombinerboxInfo.getTemperature(), "###,##0.00", temper);
            // The top line has the form "<Uo> <value> <unit>   <Io> <value> <unit>", with three
            // spaces between the voltage part and the current part.
            mInverterGroup.setTopMsg(uo + " "+outVoltage[0]+" "+outVoltage[1]+"   "+ io+ " "+outCurrent[0]+" "+outCurrent[1]);
            mTvTemperature.setText(temperature[0] +" " + temperature[1]);
            mInverterGroup.setNames(mNames);
            mInverterGroup.setAs(mAs);
            // Called after the names and currents are set, so the group shows the new arrays.
            mInverterGroup.show(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches the literal id used for mTitleTopBack in initView and closes the screen.
            case 2131296805:
                finish();
                break;

            case R.id.iv_right_menu:
                mPopupWindow.show(mTitleTopMenu);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so that it does not outlive the activity's
        // window.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because provider tasks are cancelled here, onResume sends a new request each time the
        // screen comes back.
        Utils.umengOnPause(this);
        //联网访问过程取消
        PlantInfoProviderImpl.getInstance().cancelAllTask();
    }

    /**
     * 记录请求发送失败
     */
    private void setToastShow () {
        mIsToastShow = true;
    }
}
