/*
 * Shows one domain's environmental figures on a screen whose domain id comes from the launching
 * intent. Each onResume sends a GROUP_ENVIRONMENT KPI request carrying that id and the current
 * time converted to server time, with mHandler as the reply target. The handler passes a
 * GroupEnvironment reply to setEnvironmentData and lowers the progress dialog count. onPause
 * cancels the provider's tasks, so every return to the screen reloads the data. The header back
 * icon finishes the screen and the menu icon opens the share dialog.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupEnvironment;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;

public class EnergyConservationActivity extends CommonBaseActivity implements
        View.OnClickListener {

    private static final String TAG = "EnergyConservationActivity";

    /**
     * Set once in onCreate and sent as domainId with every request.
     */
    private String currentDomainId = "";

    private TextView mTitle;

    private ImageView mBack;

    /**
     * Caption beside the forest figure. It starts as the planting-trees text, and
     * setEnvironmentData replaces it in both of its branches.
     */
    private TextView unitM3;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_energy_saving);

        TextView tvCO2Name = (TextView) findViewById(R.id.tv_co2_name);
        String name = getResources().getString(R.string.co2_name);
        tvCO2Name.setText(Utils.str2SubscriptSpan(name, 2, 3, 0.5f));

        unitM3 = (TextView) findViewById(R.id.tv_group_environ_m3);
        String unitString = getResources().getString(R.string.planting_trees);
        unitM3.setText(unitString);

        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(getResources().getString(R.string.energy_conservation));

        mBack = (ImageView) findViewById(R.id.head_back);
        mBack.setOnClickListener(this);

        ImageView menu = (ImageView) findViewById(R.id.head_menu);
        menu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        menu.setOnClickListener(this);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        Bundle bundle = getIntent().getExtras();
        // This throws if the activity was started without extras, since getExtras then returns
        // null; a missing key leaves the id null.
        currentDomainId = bundle.getString(OperateOverViewActivity.KEY_DOMAINID);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        mCustomProgressDialogManager.show();
        /* 增加发送请求的逻辑 */
        GroupKpiProvider groupKpiProvider = GroupKpiProvider.getInstance();
        String groupIP = SvrVarietyLocalData.getInstance().getGroupIP();

        Log.i(TAG, "request groupkpi group_environment");
        long statisticTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData
                .getInstance().getTimeZone());
        HashMap<String, String> headParam = new HashMap<String, String>();
        headParam.put("domainId", currentDomainId);
        headParam.put("statisticTime", String.valueOf(statisticTime));
        // Replies arrive at mHandler; false means the request was not sent.
        boolean isSend = groupKpiProvider.requestGroupKpi(GroupReqType.GROUP_ENVIRONMENT,
                mHandler, groupIP, headParam);
        // plus is balanced by decrease: immediately when the send fails, or in the handler when a
        // message arrives.
        mCustomProgressDialogManager.plus();
        if (!isSend) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_environment error");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message ms) {
            // Only code 2603 carrying a GroupEnvironment updates the screen, but a message with
            // any code still lowers the dialog count.
            switch (ms.what) {
                // 获取环境效益数据，直接更新界面
                case 2603:
                    if (ms.obj instanceof GroupEnvironment) {
                        GroupEnvironment groupEnvironment = (GroupEnvironment) ms.obj;
                        setEnvironmentData(groupEnvironment);
                    }
                    break;
                default:
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    private void setEnvironmentData(GroupEnvironment groupEnvironment) {
        // A non-OK return code leaves every field unchanged and only logs.
        if (ServerRet.OK == groupEnvironment.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            // If an exception occurs partway, views already set keep their new text.
            try {
                double reductionCO2 = groupEnvironment.getReductionCO2();
                double reductionCoal = groupEnvironment.getReductionCoal();
                double reductionTree = groupEnvironment.getReductionTree();
                double plantingTrees = groupEnvironment.getPlantingTrees();

                TextView effectCO2 = (TextView) findViewById(R.id.tv_group_effect_co2);
                TextView saveCoal = (TextView) findViewById(R.id.tv_group_save_coal);
                TextView decreaseForest = (TextView) findViewById(R.id.tv_group_decrease_forest);

                effectCO2.setText(NumberFormatPresident.numberFormat(reductionCO2, "###,##0.00"));
                saveCoal.setText(NumberFormatPresident.numberFormat(reductionCoal, "###,##0.00"));
                // Without planting-tree data, the forest row shows reductionTree in the ###,##0.00
                // pattern with the unit_m3 caption.
                if (!groupEnvironment.isHavePlantingTress()) {
                    unitM3.setText(getResources().getString(R.string.unit_m3));
                    decreaseForest.setText(NumberFormatPresident.numberFormat(reductionTree,
                            "###,##0.00"));
                } else {
                    String treeString = getResources().getString(R.string.trees);
                    // Element 0 becomes the value text, and element 1 goes in parentheses after
                    // the planting caption.
                    String[] resultArr = NumberFormatPresident.numberFormatPlantingTree(plantingTrees,treeString);
                    String planting = getResources().getString(R.string.planting);
                    unitM3.setText(planting + "(" + resultArr[1] + ")");

                    decreaseForest.setText(resultArr[0]);
                }

            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }

        } else {
            Log.i(TAG, "request GroupEnvironment failed");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_menu:
                Utils.showShareDialog(EnergyConservationActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        /* 关闭http处理 */
        GroupKpiProvider groupKpiProvider = GroupKpiProvider.getInstance();
        groupKpiProvider.cancelAllTask();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // onPauseing is inherited from CommonBaseActivity. While it is true, key-up events are
        // consumed before the default handling, so back does nothing.
        if (onPauseing) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    protected void onDestroy() {
        // Dismisses the dialog if it is still showing, e.g. when the activity is destroyed while a
        // request is pending.
        if ((mCustomProgressDialogManager != null) && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
