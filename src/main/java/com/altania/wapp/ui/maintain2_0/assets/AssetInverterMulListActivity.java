/*
 * Shows a multi-select list of a subarray's inverters that still have unreported local asset data,
 * and lets the user report the checked ones as one batch. onResume resets the selection, reads
 * station, area and subarray ids from the launching intent and requests the asset list; the reply
 * arrives on mHandler, and parseInverterList keeps only inverters whose local unreported record
 * has a usable ESN. The row checkboxes and the select-all checkbox both keep mCheckedList and
 * mCheckedCount in step. The report button hands the id list to AssetReportControl, whose finish
 * callback toasts the counts and closes the screen.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.DeviceRegisterRet;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AssetInverterMulListActivity extends AssetBaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private static final String TAG = "AssetInverterMulListActivity";

    private ListView mInverterListView; // 逆变器列表
    /**
     * The adapter is built with this same list object, so clearing or appending here changes what
     * the adapter shows until the adapter is replaced.
     */
    private LinkedList<AssetInverterInfo> mAllList; // 资产管理多选界面逆变器列表集合
    /**
     * Ids arrive in selection order; unchecking a row removes only the first matching id.
     */
    private LinkedList<Long> mCheckedList; // 被选中的逆变器id的集合
    private InverterMulAdapter mInverterAdapter; // 多选界面的适配器
    private CheckBox mAllCheck; // 全选的checkbox
    private TextView mCheckCount; // 选中数量的控件
    /**
     * Mirrors mCheckedList.size() for the counter text, and parseDeviceRegister uses it as the
     * number of replies to wait for.
     */
    private int mCheckedCount = 0; // 被选中的数量
    private Button mCancle; // 取消按钮
    private Button mEnable; // 批量上报按钮

    /**
     * 资产上报返回的个数
     */
    private int mRegCount = 0;

    /**
     * 资产上报失败的个数
     */
    private int mFailCount = 0;
    private CustomProgressDialogManager mCustomProgressDialogManager; // 进度条对话框
    
    /**
     * Server address looked up for the fixed-asset right in onCreate, and sent with every
     * asset-list request.
     */
    private String mRequestUrl;
    // 处理资产列表和设备注册返回的Handler
    private Handler mHandler = new Handler() {
        // What 51 carries the asset-list reply and what 54 a device-registration reply; other
        // codes are ignored, and the instanceof checks drop a null or wrongly typed payload.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    if (msg.obj instanceof AssetList) {
                        AssetList retlist = (AssetList) msg.obj;
                        parseInverterList(retlist);
                    }
                    break;
                case 54:
                    if (msg.obj instanceof DeviceRegisterRet) {
                        DeviceRegisterRet ret = (DeviceRegisterRet) msg.obj;
                        parseDeviceRegister(ret);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext, mBack, mTitle, mAssetMgr and mIntent are inherited fields filled here; data
        // loading is left to onResume.
        setContentView(R.layout.activity_asset_inverter_multiple);
        mContext = AssetInverterMulListActivity.this;
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_station_name_no_spinner);
        ((ImageView) findViewById(R.id.iv_title)).setVisibility(View.GONE);
        mAllCheck = (CheckBox) findViewById(R.id.chk_all_check);
        mCheckCount = (TextView) findViewById(R.id.tv_check_count);
        mCancle = (Button) findViewById(R.id.btn_cancle);
        mCancle.setOnClickListener(this);
        mEnable = (Button) findViewById(R.id.btn_report);
        mEnable.setOnClickListener(this);
        mCheckedList = new LinkedList<Long>();
        mInverterListView = (ListView) findViewById(R.id.lv_assets_inverter);
        mAllCheck.setOnCheckedChangeListener(this);
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);

        mAssetMgr = AssetMgrImpl.getInstance();
        mRequestUrl = mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN);
        mIntent = getIntent();
        mAllList = new LinkedList<AssetInverterInfo>();
        // Starts with an empty list so the ListView has an adapter before the first reply arrives.
        mInverterAdapter = new InverterMulAdapter(mContext, mAllList, false);
        mInverterListView.setAdapter(mInverterAdapter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        mAllList.clear();
        mCheckedList.clear();
        mCheckedCount = 0;
        mAllCheck.setChecked(false);
        mCheckCount.setText(mCheckedCount + "");
        // A fresh adapter is needed because the old one caches row views by position, which would
        // otherwise keep stale names and check states.
        mInverterAdapter = new InverterMulAdapter(mContext, mAllList, false);
        mInverterListView.setAdapter(mInverterAdapter);
        if (null != mIntent) {
            // The dialog stays up until parseInverterList runs or getInverterData sees that the
            // request could not be sent.
            mCustomProgressDialogManager.show();
            // Missing extras default to 0 rather than failing.
            mStationId = mIntent.getLongExtra("stationId", 0L);
            mAreaId = mIntent.getLongExtra("areaId", 0L);
            mSubarryId = mIntent.getLongExtra("subarrayId", 0L);
            mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));
            mEnable.setText(R.string.inverter_report);
            getInverterData(mStationId, mAreaId, mSubarryId);
        } else {
            Log.i(TAG, "mIntent is null.Can't get data");
        }
    }

    /**
     * 获取查询条件，并发出查询请求
     * 
     * @param stationId 电站ID
     * @param areaId 区域ID
     * @param subarrayId 方阵ID
     */
    private void getInverterData(long stationId, long areaId, long subarrayId) {
        // Only area and subarray go into the query conditions; the station id is logged but not
        // sent.
        Log.i(TAG, "getInverterData: requestAssetList stationId=" + stationId + ", areaId=" + areaId + ", subarrayId="
                + subarrayId);
        Map<String, String> conditionMap = new HashMap<String, String>();
        conditionMap.put("areaId", String.valueOf(areaId));
        conditionMap.put("subarrayId", String.valueOf(subarrayId));
        // A false return means no request went out and no handler message will follow, so the
        // dialog is closed here; otherwise the result comes back later as message 51.
        if (!mAssetMgr.requestAssetList(mHandler, mRequestUrl, conditionMap, null)) {
            if (null != mCustomProgressDialogManager) {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }

    /**
     * 解析逆变器列表信息
     * 
     * @param assetList 从服务器获取的数据结构体
     */
    private void parseInverterList(AssetList assetList) {
        // Closed first so that any return path, including an error code or a null inverter array,
        // leaves no spinner behind.
        if (null != mCustomProgressDialogManager) {
            mCustomProgressDialogManager.dismiss();
        }
        if (assetList.getRetCode().equals(ServerRet.OK)) {
            AssetIdInfo[] inverterInfos = assetList.getInverterList();
            // On a null array the list keeps its current contents, which onResume has already
            // cleared.
            if (inverterInfos == null) {
                Log.i(TAG, "parseInverterList. inverterInfos is null.");
                return;
            }
            mAllList.clear();
            Log.i(TAG, "parseInverterList. inverterInfos.length=" + inverterInfos.length);
            // Each server entry is paired with its local unreported record, looked up by asset id,
            // and initInverter decides whether it is listed.
            for (int i = 0; i < inverterInfos.length; i++) {
                // 从服务器返回的逆变器信息中获取与id，名称和esn码，用来初始化逆变器信息
                AssetInverterInfo mInverterInfo = new AssetInverterInfo(inverterInfos[i].getAssetName(),
                        inverterInfos[i].getAssetId(), inverterInfos[i].getAssetESN(),
                        inverterInfos[i].getInverterType());
                // 通过逆变器的id，在本地数据库中查询逆变器信息
                AssetDeviceData data = mAssetDatabase.queryAssetFromUnReportedDB(mContext, inverterInfos[i].getAssetId());
                initInverter(mInverterInfo, data);
            }
        } else {
            Log.i(TAG, "parseInverterList. Server return error.");
        }
    }

    /**
     * 解析逆变器信息
     * 
     * @param inverterInfo 服务器返回的逆变器结构体
     * @param data 本地数据库中未上报的设备数据
     */
    private void initInverter(AssetInverterInfo inverterInfo, AssetDeviceData data) {
        Log.i(TAG, "initInverter local esn:" + data);
        Log.i(TAG, "initInverter server esn:" + inverterInfo.getInverterEsn());
        // Only inverters with a local unreported record carrying a real ESN are offered for
        // reporting; others are skipped silently.
        if (data == null || isESNEntry(data.getEsnCode())) {
            // 本地无未上报数据或esn码为空，不加载到资产管理的逆变器列表集合中
            return;
        }
        mAllList.add(inverterInfo);
        // Passes the same list back and triggers notifyDataSetChanged, once for each inverter that
        // is added.
        mInverterAdapter.setData(mAllList);
    }

    /**
     * ESN码是否为空
     * 
     * @param esnCode ESN码
     * @return 为空或为"null"时返回true，否则返回false
     */
    private boolean isESNEntry(String esnCode) {
        // Treats both an empty or null value and the literal text "null" as no ESN; for example ""
        // and "null" give true, any other text gives false.
        if (TextUtils.isEmpty(esnCode)) {
            return true;
        }
        if ("null".equals(esnCode)) {
            return true;
        }
        return false;
    }

    /**
     * 获取界面选择信息，并发出资产上报请求
     */
    private void assetReport() {
        // 记录资产上报开始时间
        Log.d(TAG, "资产管理逆变器多选界面资产上报，当前时间：" + System.currentTimeMillis());
        AssetReportControl assetReportControl = new AssetReportControl();
        // The checked id list is passed directly to the report controller; the per-asset callbacks
        // only log.
        assetReportControl.startReport(mContext, mCheckedList, new IAssetReportListener() {
            @Override
            public void onReport(long assetId, boolean successOrNot) {
                Log.d(TAG, "Assets report. deviceId:" + assetId + ",onReport: success");
            }

            @Override
            public void onDeletefromDatabase(long assetId, boolean successOrNot) {
                Log.d(TAG, "Assets report. deviceId:" + assetId + ",onDeletefromDatabase: success");
            }

            @Override
            public void onDataQuery(long assetId, boolean successOrNot) {
                Log.d(TAG, "Assets report. deviceId:" + assetId + ",onDataQuery: success");
            }

            @Override
            public void onReportStarted() {
                Log.d(TAG, "Assets report onReportStarted");
            }

            @Override
            public void onReportFinished(AssetReportResults result) {
                // 记录资产上报完成时间
                Log.d(TAG, "资产管理逆变器多选界面资产上报完成，当前时间：" + System.currentTimeMillis());
                Log.i(TAG, "Assets report onReportFinished");
                // Shows the reported and unreported totals from the result, then closes the screen
                // instead of refreshing the list.
                Resources res = getResources();
                Toast.makeText(
                        mContext,
                        res.getString(R.string.exec_success) + result.getResultReportedAssetNum() + ", "
                                + res.getString(R.string.exec_fail) + result.getResultUnReportedAssetNum(),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 多选界面的适配器
     */
    private class InverterMulAdapter extends BaseAdapter {
        /**
         * Builds one view per position and keeps it in mAlarmViewMap, ignoring convertView, so a
         * row is inflated at most once for each adapter instance.
         */
        private Context mContext; // 上下文句柄
        private LinkedList<AssetInverterInfo> mList; // 资产管理多选界面逆变器列表集合
        private LayoutInflater mInflater;
        private HashMap<Integer, View> mAlarmViewMap; // 多选界面的逆变器view集合
        /**
         * Initial check state applied to every row this adapter inflates; select-all switches
         * state by building a new adapter with this set.
         */
        private boolean isChecked = false;

        public InverterMulAdapter(Context mContext, LinkedList<AssetInverterInfo> mList, boolean isChecked) {
            this.mContext = mContext;
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
            mAlarmViewMap = new HashMap<Integer, View>();
            this.isChecked = isChecked;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        private void setData(LinkedList<AssetInverterInfo> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since rows are only looked up by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (mAlarmViewMap.get(position) == null) {
                // 获取控件view，初始化控件
                view = mInflater.inflate(R.layout.listitem_asset_inverter_multiple, null);
                ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
                TextView tvName = (TextView) view.findViewById(R.id.tv_device_name);
                tvName.setText(mList.get(position).getInverterName());
                Button btnState = (Button) view.findViewById(R.id.btn_enable);
                ivState.setImageResource(R.drawable.ic_asset_wait_for_report);
                btnState.setText(R.string.inverter_state_asset_report);
                // 初始化checkbox的选中状态
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_inverter_check);
                // Set before the listener is attached, so the initial state adds no ids;
                // select-all fills mCheckedList itself.
                checkBox.setChecked(isChecked);
                // The tag carries the inverter so the shared listener code can find which id to
                // add or remove.
                checkBox.setTag(mList.get(position));
                checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AssetInverterInfo inverterInfo = (AssetInverterInfo) buttonView.getTag();
                        if (isChecked) {
                            // 选中：添加逆变器id到需要上报的集合中
                            mCheckedList.add(inverterInfo.getInverterId());
                            mCheckedCount++;
                        } else {
                            // 未选中：从需要上报的集合中移除该逆变器id
                            mCheckedList.remove(inverterInfo.getInverterId());
                            mCheckedCount--;
                            // Clears select-all whenever one row is unchecked; the activity
                            // listener then changes nothing because the count is already below the
                            // list size. Example: with 3 selected, unchecking one drops the count
                            // to 2, and 2 does not equal 3.
                            mAllCheck.setChecked(false);
                        }
                        mCheckCount.setText(mCheckedCount + "");
                    }
                });
                // 将view加入到view集合中，对于相同的view可以不需要重复加载
                mAlarmViewMap.put(position, view);
            } else {
                // 直接从view集合中获取
                view = mAlarmViewMap.get(position);
            }
            // 记录界面加载时间
            Log.d(TAG, "资产管理逆变器多选界面加载，当前时间：" + System.currentTimeMillis());
            return view;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box reaches this listener; row checkboxes have their own listeners
        // in the adapter.
        switch (buttonView.getId()) {
            case R.id.chk_all_check:
                if (isChecked) {
                    // 选中：所有逆变器的checkbox设置为选中，选中所有逆变器
                    mInverterAdapter = new InverterMulAdapter(mContext, mAllList, isChecked);
                    mInverterListView.setAdapter(mInverterAdapter);
                    mCheckedCount = mAllList.size();
                    mCheckedList.clear();
                    Iterator<AssetInverterInfo> it = mAllList.iterator();
                    while (it.hasNext()) {
                        AssetInverterInfo inverterInfo = it.next();
                        // 将所有逆变器的id放入到需要上报的集合中
                        mCheckedList.add(inverterInfo.getInverterId());
                    }
                } else {
                    // 未选中：若之前全部选中，则所有逆变器的checkbox设置为未选中
                    if (mCheckedCount == mAllList.size()) {
                        mInverterAdapter = new InverterMulAdapter(mContext, mAllList, isChecked);
                        mInverterListView.setAdapter(mInverterAdapter);
                        mCheckedCount = 0;
                        mCheckedList.clear();
                    }
                }
                mCheckCount.setText(mCheckedCount + "");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_report:
                // An empty selection only shows a hint, so the report controller never receives an
                // empty id list.
                if (mCheckedList.size() == 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_check_report),
                            Toast.LENGTH_SHORT).show();
                } else {
                    assetReport();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed only while showing, so the dialog does not outlive the activity window.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    private void parseDeviceRegister(DeviceRegisterRet deviceRegisterRet) {
        // Each registration reply counts once, and any code other than OK also counts as a
        // failure. When the replies reach mCheckedCount the outcome is shown and the screen
        // closes. Example: with 3 checked and replies OK, error, OK, the third reply shows 2
        // succeeded and 1 failed.
        mRegCount++;
        switch (deviceRegisterRet.getRetCode()) {
            case OK:
                break;
            default:
                mFailCount++;
                break;
        }
        Log.i(TAG, "parseDeviceRegister. mRegCount=" + mRegCount + ", mFailCount=" + mFailCount);
        if (mRegCount == mCheckedCount) {
            Resources res = getResources();
            Toast.makeText(
                    mContext,
                    res.getString(R.string.exec_success) + (mRegCount - mFailCount) + ", "
                            + res.getString(R.string.exec_fail) + mFailCount, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
