/*
 * Shows one inverter's PV strings and its alarms. Loading starts in onResume from one of two
 * inputs: inverter ids passed in the intent, with the title read from the local asset database, or
 * an ESN code that an asset scan request first turns into an inverter id. Alarm and inverter-info
 * requests are then sent side by side. An inverter-info reply triggers a PV-info request that
 * carries that inverter info along, and the PV reply draws the inverter view and one text row per
 * PV string. All replies arrive on mhandler, and each outstanding request is counted in the
 * progress dialog manager.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantInverterPVInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 光伏组件详情界面
 */
public class PvModuleActivity extends Activity implements View.OnClickListener
{

    /**
     * 打印日志使用的tag
     */
    private static final String TAG = "PvModuleActivity";

    /**
     * 本地数据
     */
    private SvrVarietyLocalData mLocalData;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 拉取数据的进度框
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * 右上角的弹出菜单
     */
    private BaseMenuPopupWindow mPopupWindow;

    /**
     * 父控件
     */
    private LinearLayout ll_parent1;

    /**
     * adapter对象
     */
    private PvModuleAdapter mAdapter;

    /**
     * 返回按钮
     */
    private ImageView mTitleTopBack;

    /**
     * 右上角菜单按钮
     */
    private ImageView mTitleTopMenu;

    /**
     * 标题布局名称
     */
    private TextView mTitleTopName;

    /**
     * listview对象
     */
    private ListView mInverterAlarmmgrList;

    /**
     * 逆变器最新状态更新时间
     */
    private TextView mTitleViewTime;

    /* 联网返回数据 */
    /**
     * 告警信息列表
     */
    private AlarmInfo[] mAlarmInfos;

    /**
     * 逆变器总功率
     */
    double mInputPower;

    /**
     * 逆变器id
     */
    private long inverterId;

    /**
     * 电站id
     */
    private long stationId;

    /**
     * 区域id
     */
    private long areaId;

    /**
     * 子阵id
     */
    private long subArrayId;

    /**
     * 逆变器告警数
     */
    int mInverterAlarmNum;

    /**
     * 逆变器绘图View
     */
    private InverterView mInverterView;

    /**
     * 圆圈上面光伏组件名字
     */
    List<String> mPvNames;

    /**
     * 圆圈上面光伏组件电流
     */
    List<Double> mPVI;

    /**
     * 圆圈上面光伏组件电压
     */
    List<Double> mPVU;

    /**
     * 扫码查询返回的资产结果
     */
    AssetScanResult infoRetMsg = null;

    /**
     * 告警查询参数
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * resolve message handler
     */
    private Handler mhandler = new Handler() {

        // The handler is built at field initialisation without a looper argument, so it runs on
        // the activity's creating thread. Message codes are chained: a 52 reply leads to requests
        // answered as 3 and 504, and a 504 reply leads to a 509 request.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Alarm reply, which fills the list under the inverter view.
                case 3:
                    // 获取告警信息列表
                    if (msg.obj instanceof AlarmList) {
                        Log.i(TAG, "AlarmList data come");
                        resolveAlarmList(((AlarmList) msg.obj));
                    }
                    break;
                // PV-info reply, which is only requested after a successful inverter-info reply.
                case 509:
                    if (msg.obj instanceof PlantInverterPVInfo) {
                        resolveInverterPVData((PlantInverterPVInfo) msg.obj);
                    }
                    break;
                case 504:
                    if (msg.obj instanceof PlantInverterInfo) {
                        Log.i(TAG, "PlantInverterInfo data come");
                        resolveInverterData((PlantInverterInfo) msg.obj);
                    }
                    break;
                // Asset scan reply for a screen opened with an ESN code. The result is kept
                // because the alarm adapter and the footer check read it later.
                case 52:
                    if (msg.obj instanceof AssetScanResult) {
                        Log.i(TAG, "AssetScanResult data come");
                        infoRetMsg = (AssetScanResult) msg.obj;
                        getInverId();
                    }
                    break;
                default:
                    Log.i(TAG, "msg what:" + String.valueOf(msg.what));
                    break;
            }

            // Decreases the count once for every delivered message, including unknown codes and
            // replies whose obj has the wrong type. This balances the plus() taken before each
            // request.
            mCustomProgressDialogManager.decrease();

        }

        /**
         * 解析逆变器的数据
         */
        private void resolveInverterData(PlantInverterInfo pvInfo) {
            // 获取错误码
            ServerRet ret = pvInfo.getRetCode();
            // 数据获取正常
            if (ServerRet.OK == ret) {
                // Only an OK reply leads on. Any other return code sends nothing further and sets
                // no failure flag.
                IPlantInfoProvider pvInfo2 = PlantInfoProviderImpl.getInstance();
                Message msg = new Message();
                // The inverter info travels inside this Message so resolveInverterPVData can read
                // it back through getUserDefinedMessage. Without it, the PV reply is treated as
                // failed.
                msg.obj = pvInfo;
                boolean request = pvInfo2.requestInverterPVInfo(mhandler, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN),
                        inverterId, msg, null);
                // The count rises here before the decrease at the end of handleMessage runs for
                // this 504 message. The net effect keeps one pending count while the PV request is
                // out.
                mCustomProgressDialogManager.show();
                mCustomProgressDialogManager.plus();
                // A failed send undoes its own plus() at once, since no reply will arrive to
                // decrease it.
                if (!request) {
                    setToastShow();
                    mCustomProgressDialogManager.decrease();
                    Log.i(TAG, "requestInverterPVInfofail");
                }

                Log.i(TAG, "requestInverterPVInfo send");
            }
        }

        /**
         * 解析数据
         */
        private void resolveInverterPVData(PlantInverterPVInfo plantInverterPVInfo) {
            // 获取错误码
            ServerRet ret = plantInverterPVInfo.getRetCode();
            // 数据获取正常
            Message msg = plantInverterPVInfo.getUserDefinedMessage();
            // Requires both the OK code and the carried PlantInverterInfo. Time, power, picture,
            // currents and voltages all come from that inverter info; only the module capacities
            // come from the PV reply.
            if (ServerRet.OK == ret && (msg != null) && (msg.obj != null) && (msg.obj instanceof PlantInverterInfo)) {
                PlantInverterInfo pvInfo = (PlantInverterInfo) msg.obj;
                Log.i(TAG, "mPlantInverterInfo2_0 data come");
                // 更新时间
                mTitleViewTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(pvInfo.getUpdataTime())));

                mInputPower = pvInfo.getInputPower();
                // The helper returns a value and a unit, which are joined with a space for the
                // power label.
                String result[] = Utils.handlePowerUnit2(mInputPower);
                mInverterView.setPower(result[0] + " " + result[1]);

                // 逆变器图片
                switch (pvInfo.getInverterInefficient()) {
                    // The inefficiency state picks the inverter picture. Any state not listed gets
                    // the normal picture.
                    case NO_POWER:
                        mInverterView.setInterverID(R.drawable.slice_pvmodule_nopower_state);
                        break;
                    case INEFFICIENT:
                        mInverterView.setInterverID(R.drawable.slice_pvmodule_inefficient_state);
                        break;
                    case MALFUNCTION:
                        mInverterView.setInterverID(R.drawable.slice_pvmodule_fault_state);
                        break;
                    default:
                        mInverterView.setInterverID(R.drawable.slice_pvmodule_normal_state);
                        break;
                }

                // 逆变器模块容量
                double[] inverterCapacity = plantInverterPVInfo.getPvxxModuleCapacity();
                // 逆变器光伏组件
                mPvNames = new ArrayList<String>();
                // 逆变器pv电流值
                mPVI = new ArrayList<Double>();
                // 逆变器pv电压值
                mPVU = new ArrayList<Double>();

                // pv电流值
                double[] pvI = pvInfo.getPVxxI();
                // pv电压值
                double[] pvU = pvInfo.getPVxxU();

                // Stops at the shortest of the three arrays, so positions beyond any of them are
                // dropped. Example: capacities {5, 0, 3} with currents and voltages of length 3
                // give rows PV1 and PV3, and PV2 is skipped. The label keeps the 1-based array
                // position, not the row count.
                for (int i = 0; i < inverterCapacity.length && i < pvI.length && i < pvU.length; i++) {
                    // A capacity equal to 0 or to Double.MIN_VALUE means no module at that
                    // position.
                    if ((inverterCapacity[i] != 0) && (inverterCapacity[i] != Double.MIN_VALUE)) {
                        int k = i + 1;
                        mPvNames.add("PV" + k);
                        mPVI.add(pvI[i]);
                        mPVU.add(pvU[i]);
                    }
                }
                // The view and the text rows below are built from the same freshly made lists, so
                // their order and count match.
                mInverterView.setPVMsg(mPvNames);
                mInverterView.setSize(mPvNames.size());
                mInverterView.show();
                addChildTextView();

            } else {
                setToastShow();
            }
        }

        /**
         * 网络返回的告警信息信息进行解析
         */
        private void resolveAlarmList(AlarmList mAlarmList) {

            // 获取错误码
            ServerRet ret = mAlarmList.getRetCode();
            // 数据获取正常
            if (ServerRet.OK == ret) {
                Log.i(TAG, "AlarmList data come");
                try {
                    // 设置数据
                    mAlarmInfos = mAlarmList.getAlarmInfos();
                    // A new back footer is inflated on every alarm reply, but it is only attached
                    // under the condition below.
                    View view = View.inflate(mContext, R.layout.pv_modules_item_back, null);
                    TextView mTvBack = (TextView) view.findViewById(R.id.tv_item_back);
                    mTvBack.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // The adapter also receives infoRetMsg, which stays null unless the screen
                    // came from an ESN scan.
                    mAdapter = new PvModuleAdapter(PvModuleActivity.this, mAlarmInfos, infoRetMsg);
                    // 每次回到界面都会重新请求，避免重复添加返回栏
                    if (infoRetMsg != null && mInverterAlarmmgrList.getFooterViewsCount() == 0) {
                        mInverterAlarmmgrList.addFooterView(view);
                    }
                    mInverterAlarmmgrList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    
                } catch (Exception e) {
                    // Any exception while building the list is only logged, and the earlier
                    // adapter, if any, stays in place.
                    Log.e(TAG, "alarmlist is null", e);
                }
            } else {
                // 数据获取不正常
                setToastShow();
            }
        }

        /**
         * 获取逆变器id数据
         */
        private void getInverId() {
            // Only called after infoRetMsg has been set from a 52 reply, so it is not null here.
            ServerRet ret = infoRetMsg.getRetCode();
            if (ServerRet.OK == ret) {
                try {
                    // Replaces the inverterId taken from the intent, then sends the alarm and
                    // inverter requests with it; the PV request at 232 uses whatever this
                    // field holds when it is sent.
                    inverterId = infoRetMsg.getDevId();
                    requestInverterData();
                } catch (Exception e) {
                    Log.e(TAG, "getInverId is null", e);
                }
            } else {
                // 数据获取不正常
                setToastShow();
                // A failed scan closes the screen, since no inverter id is available to load.
                finish();
            }
        }
    };
    /**
     * Set on each failed send or failed reply. It is cleared in onResume and when the dialog
     * manager reports that its dialog has closed.
     */
    private boolean mIsToastShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate execute");
        setContentView(R.layout.pv_modules_view_2_0);
        mLocalData = SvrVarietyLocalData.getInstance();

        Log.d(TAG, "光伏组件界面已启动 ;" + "时间是： " + System.currentTimeMillis());
        mContext = this;
        initView();
        Log.d(TAG, "光伏组件界面启动完成 ;" + "时间是：" + System.currentTimeMillis());

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The listener only resets the failure flag; nothing else happens when the dialog closes.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // 统计每个Activity使用时长
        super.onResume();
        Utils.umengOnResume(this);

        // Clears the failure flag left from an earlier visit before the requests go out again.
        mIsToastShow = false;

        // 网络线程开启progressdialog
        mCustomProgressDialogManager.show();
        // Every resume re-reads the intent and sends all requests again, so the data refreshes
        // each time the screen returns to the front.
        initDate();

    }

    /**
     * Only records the failure in the flag; no toast is shown here.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Runs from onCreate before the progress dialog manager is created, so it cannot use that
        // manager.
        mInverterAlarmmgrList = (ListView) findViewById(R.id.lv_inverter_alarmmgr_list);
        mTitleViewTime = (TextView) findViewById(R.id.tv_subarray_view_time);
        mTitleTopName = (TextView) findViewById(R.id.tv_title_name);
        mTitleTopBack = (ImageView) findViewById(R.id.iv_title_top_back);
        mTitleTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        // The popup uses mContext, which onCreate sets just before calling initView.
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        ll_parent1 = (LinearLayout) findViewById(R.id.ll_parent);
        mInverterView = (InverterView) findViewById(R.id.id_inverter);

        // 设置监听器
        mTitleTopBack.setOnClickListener(this);
        mTitleTopMenu.setOnClickListener(this);

    }

    /**
     * 数据初始化
     */
    private void initDate() {
        // 接收传递的参数
        Intent intent = getIntent();
        // 获取电站id
        stationId = intent.getLongExtra("stationId", 0);
        // 获取区域id和子阵id
        areaId = intent.getLongExtra("areaId", 0);
        // Any extra that is missing becomes 0.
        subArrayId = intent.getLongExtra("subarrayId", 0);
        // 获取逆变器id
        inverterId = intent.getLongExtra("inverterId", 0);
        String mEsn = intent.getStringExtra("esnCode");
        // A non-empty ESN code means the inverter id is not known yet. Only the scan request goes
        // out now, and getInverId sends the rest when that reply returns.
        if (!TextUtils.isEmpty(mEsn)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("esnCode", mEsn);
            // The scan request uses its own local map holding only the ESN code, not the field map
            // used for alarms.
            boolean request = AssetMgrImpl.getInstance()
                    .requestScanResult(mhandler, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_FIXED_MAN), map);
            mCustomProgressDialogManager.plus();
            Log.i(TAG, "request ScanResult send");
            if (!request) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "request ScanResult fail");
            }
            // 设置名字
            mTitleTopName.setText(getResources().getString(R.string.invert_text));
        } else {
            // 从数据库获取逆变器信息
            AssetInverterInfo mInverterInfo = AssetDatabase2_0.getInstance()
                    .getInverterInfo(LocalData.getInstance().getStationId(), areaId, subArrayId, inverterId);
            // The database lookup above uses the station id from LocalData, not the intent's
            // stationId, which only appears in this log.
            Log.d(TAG, stationId + "," + LocalData.getInstance().getStationId() + "," + subArrayId + "," + inverterId);
            // 逆变器名称
            String mInverterName = mInverterInfo.getInverterName();
            mTitleTopName.setText(mInverterName);
        }
        // Only the id-based path requests data directly; the ESN path waits for the scan reply.
        if (TextUtils.isEmpty(mEsn)) {
            requestInverterData();
        }
    }

    /**
     * 请求告警信息和逆变器信息
     */
    private void requestInverterData() {
        // The field map is reused, so its inverterId entry is overwritten on each call.
        map.put("inverterId", String.valueOf(inverterId));

        // 获取告警信息
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))) {
            // Alarms are only requested when an alarm server address is stored. Otherwise the list
            // keeps whatever adapter it already had.
            boolean requestAlarm = AlarmMgrImpl.getInstance()
                    .requestAlarmInfo(mhandler, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN), map);
            mCustomProgressDialogManager.plus();
            if (!requestAlarm) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "requestAlarmInfo or requestInverterInfo fail");
            }
        }

        // 获取逆变器状态和最大发电功率
        IPlantInfoProvider planInfoProvider = PlantInfoProviderImpl.getInstance();
        Message msg = new Message();
        // The inverter-info request is always sent. Its reply starts the PV request in
        // resolveInverterData.
        boolean request = planInfoProvider.requestInverterInfo(mhandler, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN),
                inverterId, msg, null);
        mCustomProgressDialogManager.plus();
        if (!request) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "requestAlarmInfo or requestInverterInfo fail");
        }
        Log.i(TAG, "request AlarmMessageInfo and InverterInfo send");
    }

    /**
     * 添加各路光伏组件的电压电流控件
     */
    private void addChildTextView() {

        if (mPvNames == null) {
            Toast.makeText(this, "没有可用的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Old rows are removed first, so a repeated PV reply replaces the rows instead of
        // appending to them.
        ll_parent1.removeAllViews();
        for (int i = 0; i < mPvNames.size(); i++) {
            InverterDetailView mViewSub = new InverterDetailView(this);

            // Voltage is passed before current. Both are formatted with one decimal place and
            // thousands grouping.
            mViewSub.setTextValue(mPvNames.get(i), "" + NumberFormatPresident.numberFormat(mPVU.get(i), "###,##0.0"),
                    "" + NumberFormatPresident.numberFormat(mPVI.get(i), "###,##0.0"));

            // Even indexes get the blue palette and odd ones the grey palette. The first row, PV
            // index 0, is blue and the second is grey.
            if (i % 2 == 0) {
                mViewSub.setNameTextColor(Color.rgb(71, 154, 182));
                mViewSub.setTensionBackColor(Color.rgb(169, 195, 205));
                mViewSub.setCurrentBackColor(Color.rgb(205, 234, 244));
            } else {
                mViewSub.setNameTextColor(Color.rgb(88, 88, 88));
                mViewSub.setTensionBackColor(Color.rgb(191, 191, 191));
                mViewSub.setCurrentBackColor(Color.rgb(243, 246, 247));
            }

            ll_parent1.addView(mViewSub);
            Log.d(TAG, "AddChildTextView 已经完成 ;" + "时间是： " + System.currentTimeMillis());
        }

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Only the back icon and the menu icon register this listener, in initView.
        switch (v.getId()) {
            case R.id.iv_title_top_back:
                finish();

                break;

            case R.id.iv_right_menu:

                // 显示菜单信息
                mPopupWindow.show(mTitleTopMenu);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Pending plant-provider tasks are cancelled on pause. onResume sends the requests again.
        PlantInfoProviderImpl.getInstance().cancelAllTask();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open progress dialog before the activity is torn down.
        if (mCustomProgressDialogManager != null) {
            if (mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
        }
        super.onDestroy();
    }

}
