/*
 * Shows the same three environmental-benefit figures as the group screen, but loads only on the
 * first resume or when a pause interrupted a pending load. The request always carries the business
 * list held by MainTabLayoutActivity and the converted server time, and it adds the domain id when
 * the intent supplies one. Replies reach mHandler and are routed by code to parsers. For codes
 * 2603 and 2633 a parser may swap the third figure for a planting-tree count formatted with its
 * own unit, rewriting the label view unitM3. The activity registers itself with the Utils
 * group-home list in onCreate and removes itself in onDestroy. Figures use three decimals.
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
import com.altania.wapp.ui.common.XiexinBaseMenuPopupWindow;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.HashMap;

/**
 * 环境效益
 *
 */
public class EnviromentActivity extends Activity implements
        View.OnClickListener {
    /**
     * Intent extra key, also used as the request parameter name in the social-contribution branch.
     */
    public static  final String KEY_DOMAINID = "domainId";
    private static final String TAG = "EnergyConservationActivity";
    private TextView mTitle;
    private ImageView mBack;
    /**
     * statisticTime is the device clock at load time; time is its server-time conversion, sent as
     * "statisticTime".
     */
    private long statisticTime;
    private String time;
    /**
     * 详情参数Map
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private String domainId;// 组织id
    /**
     * Kept as a field because onClick anchors the popup menu to it.
     */
    private ImageView mHeadmenu;

    /** 进度框 */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Assigned only in the domain branch of onResume.
     */
    private GroupReqType mGroupReqType;// 请求类型

    /**
     * 菜单弹出框
     */
    private XiexinBaseMenuPopupWindow mBasePopupWindow;

    /**
     * Label of the third figure; parsers switch it between the planting label, the planting-trees
     * label, the cubic-metre unit and "planting(unit)".
     */
    TextView unitM3;
    /** 判断是否第一次加载数据 */
    private boolean isFirstLOadData = true;
    /**
     * Bound to the main looper, so the parsers may update views. Codes: 2603 for the group
     * environment, 2633 for one domain's social contribution and 2634 for the totals of lower
     * domains and stations. A payload of the wrong type is ignored, but the counter is still
     * decreased.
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
                        // A non-OK code for 2633 or 2634 is dropped here without a toast.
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
            // Balances the plus() from onResume for every message, whatever its code.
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
        // Paired with removeGroupHomeActivity in onDestroy, so this activity is listed only while
        // it exists.
        Utils.addGroupHomeActivity(this);
        domainId = getIntent().getStringExtra(KEY_DOMAINID);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enviroment_new);
        TextView tvCo2Name = (TextView) findViewById(R.id.tv_co2_name);
        // The span helper is given start 2, end 3 and factor 0.5f; with the literal starting
        // "CO2", that range covers its third character.
        tvCo2Name.setText(Utils.str2SubscriptSpan(
                "CO2\u51cf\u6392\u91cf(\u4e07t)", 2, 3, 0.5f));

        unitM3 = (TextView) findViewById(R.id.tv_group_environ_m3);
        // Initial label until a reply picks the unit that matches the returned data.
        unitM3.setText(getResources().getString(R.string.planting));

        mTitle = (TextView) findViewById(R.id.headtitle_text);
        mTitle.setText(getResources()
                .getString(R.string.title_plant_envir_kpi));
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mHeadmenu = (ImageView) findViewById(R.id.head_menu);
        // Here the header menu icon opens an options popup instead of a share dialog.
        mHeadmenu.setBackgroundResource(R.drawable.icon_page_options);
        mHeadmenu.setOnClickListener(this);

        // 初始化进度框对象
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        // 弹出框对象
        mBasePopupWindow = new XiexinBaseMenuPopupWindow(this);
        // Puts the popup menu in its group mode before it is first shown.
        mBasePopupWindow.setIsGroup(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume, or again when a pause cancelled an unanswered request.
        // Coming back from another screen keeps the figures already shown and sends no new request.
        if (isFirstLOadData) {
            // Cleared before sending, so another resume while the reply is pending does not send a
            // second request.
            isFirstLOadData = false;
            // 获取当前时间
            statisticTime = System.currentTimeMillis();

            // 换算成服务器时间
            time = String.valueOf(Utils.timeMobileToServer(statisticTime,
                    LocalData.getInstance().getTimeZone()));
            mCustomProgressDialogManager.show();
            // 请求数据
            GroupKpiProvider provider = GroupKpiProvider.getInstance();
            String groupIP = SvrVarietyLocalData.getInstance().getGroupIP();
            boolean isReuqestOk;
            // 请求环保效益
            Log.i(TAG, "request groupkpi group_environment");
            // The business list is read from a static field at the moment of sending; HashMap
            // accepts a null value, so a missing list is stored as null rather than failing.
            params.put("businessList", MainTabLayoutActivity.reqBusinessList);
            params.put("statisticTime", time);
            if (domainId == null) {
                // Unlike the group screen, the group-wide request here also carries the params
                // map, so the business list and server time reach both request types.
                isReuqestOk = provider.requestGroupKpi(
                        GroupReqType.GROUP_ENVIRONMENT, mHandler, groupIP,
                        params);
            } else {
                // 请求社会贡献
                params.put(EnviromentActivity.KEY_DOMAINID, domainId);
                params.put("statisticTime", time);
                isReuqestOk = provider
                        .requestGroupKpi(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION,
                                mHandler, groupIP, params);
                mGroupReqType = GroupReqType.GROUP_GET_SOCIALCONTRIBUTION;
            }

            // Counted even when sending failed; the failure branch undoes it at once, keeping the
            // counter balanced.
            mCustomProgressDialogManager.plus();
            if (!isReuqestOk) {
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "request groupkpi group_environment error");
                Toast.makeText(
                        EnviromentActivity.this,
                        getResources().getString(R.string.loadDataFailed),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 解析并展现环境效益数据
     *
     */
    private void setEnvironmentData(GroupEnvironment resp) {
        // When the reply flags planting trees, the third figure becomes the planting count and the
        // four-argument setInitViewData sets the final label. Otherwise the tree reduction is
        // shown with the cubic-metre unit. Exceptions are logged and leave the previous figures
        // shown.
        if (ServerRet.OK == resp.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            try {
                // 获取数据中的环保效益数据
                double effectCo2 = resp.getReductionCO2();
                double saveCoal = resp.getReductionCoal();
                double decreaseForest = resp.getReductionTree();
                double plantingTreeEnd = resp.getPlantingTrees();
                if (resp.isHavePlantingTress()) {
                    // This label is replaced at once by the four-argument setInitViewData with the
                    // planting label plus the unit it computes.
                    unitM3.setText(getResources().getString(
                            R.string.planting_trees));
                    setInitViewData(effectCo2, saveCoal, plantingTreeEnd, true);
                } else {
                    unitM3.setText(getResources().getString(R.string.unit_m3));
                    setInitViewData(effectCo2, saveCoal, decreaseForest);
                }

            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }
        } else {
            Log.i(TAG, "request GroupEnvironment failed");
            Toast.makeText(EnviromentActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 解析下级组织及电站的环保效益数据并求和
     *
     */
    private void setXiexinNextEnvironmentData(BigScreenNextSocialCon resp) {
        // Sums CO2, coal and tree values over lower domains and stations, skipping a null array.
        // Example: domains 1.5 and 2.0 plus a station 0.25 give 3.75, shown as 3.750. This path
        // never changes unitM3, so the label keeps its previous text.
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
            Toast.makeText(EnviromentActivity.this,
                    getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析社会贡献环保效益数据
     *
     */
    private void setXiexinEnvironmentData(BigScreenSocialCon resp) {
        // Same planting-tree choice as the group parser, but it reads the social-contribution
        // getters for one domain.
        if (ServerRet.OK == resp.getRetCode()) {
            Log.i(TAG, "parse GroupEnvironment start");
            try {
                // 获取数据中的环保效益数据
                double effectCo2 = resp.getReduce_co2();
                double saveCoal = resp.getReduce_coal();
                double decreaseForest = resp.getReduce_tree();
                double plantingTreeEnd = resp.getPlanting_trees();
                if (resp.isHavePlantingTrees()) {
                    unitM3.setText(getResources().getString(
                            R.string.planting_trees));
                    setInitViewData(effectCo2, saveCoal, plantingTreeEnd, true);
                } else {
                    unitM3.setText(getResources().getString(R.string.unit_m3));
                    setInitViewData(effectCo2, saveCoal, decreaseForest);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse GroupEnvironment error", e);
            }
        } else {
            Log.i(TAG, "request GroupEnvironment failed");
            Toast.makeText(EnviromentActivity.this,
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
                "###,##0.000"));
        // 节约标准煤
        tvGroupSaveCoal.setText(NumberFormatPresident.numberFormat(saveCoal,
                "###,##0.000"));
        // 植树量
        tvGroupDecreaseForest.setText(NumberFormatPresident.numberFormat(
                decreaseForest, "###,##0.000"));

    }

    /**
     * 初始化后台接口返回的种树数据
     *
     */
    private void setInitViewData(double effectCo2, double saveCoal,
                                 double decreaseForest, boolean havePlantingTress) {

        // 初始化环保效益数据
        TextView tvGroupEffectCo2 = (TextView) findViewById(R.id.tv_group_effect_co2);
        TextView tvGroupSaveCoal = (TextView) findViewById(R.id.tv_group_save_coal);
        TextView tvGroupDecreaseForest = (TextView) findViewById(R.id.tv_group_decrease_forest);

        // CO2 减排量
        tvGroupEffectCo2.setText(NumberFormatPresident.numberFormat(effectCo2,
                "###,##0.000"));
        // 节约标准煤
        tvGroupSaveCoal.setText(NumberFormatPresident.numberFormat(saveCoal,
                "###,##0.000"));
        // 植树量及其单位
        String[] treeNumber = NumberFormatPresident
                .numberFormatPlantingTreeXiexin(decreaseForest, getResources()
                        .getString(R.string.trees));

        if (havePlantingTress) {
            tvGroupDecreaseForest.setText(treeNumber[0]);
            unitM3.setText(getResources().getString(R.string.planting) + "("
                    + treeNumber[1] + ")");
        } else {
            tvGroupDecreaseForest.setText(NumberFormatPresident.numberFormat(
                    decreaseForest, "###,##0.000"));
        }
    }

    /**
     * onClick
     *
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the menu icon opens the popup anchored under it.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head_menu:
                mBasePopupWindow.show(mHeadmenu);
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
        // Cancels provider tasks so a pending reply is not delivered to this paused screen.
        provider.cancelAllTask();
        // A showing dialog means a reply was still pending. Queued messages are dropped and the
        // counter is decreased here, because the handler will not do it. The flag is then reset so
        // the next onResume reloads. Leaving after the figures arrived keeps them, with no reload.
        if (mCustomProgressDialogManager.isShowing()) {
            mHandler.removeCallbacksAndMessages(null);
            mCustomProgressDialogManager.decrease();
            isFirstLOadData = true;
        }
    }

    @Override
    protected void onDestroy() {
        // 检测进度框是否正在显示中，如果显示中，那么取消显示
        if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        // Removes the entry added in onCreate before the activity goes away.
        Utils.removeGroupHomeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key simply closes this screen, just like the back icon.
        finish();
    }
}
