/*
 * Shows the inverters under one area and subarray as a list whose rows each show one of three
 * entry states. On every resume the activity clears the shared list, shows a progress dialog and
 * sends an asset list request whose reply reaches mHandler as message 51. parseInverterList then
 * refills that list, which the adapter holds by reference, and refreshes the rows. Each row looks
 * up the device in the unreported asset database to choose its state. A finished report from a row
 * calls back into the activity to fetch the list again. The menu popup leads to the multi-select
 * screen or back to the home screen.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.asset.database.IAssetDatabase;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Display the inverter lists of one station.
 */
public class AssetInverterListActivity extends AssetBaseActivity implements View.OnClickListener {
    private final static String TAG = "AssetInverterListActivity";
    private ListView mInverterListView;
    private InverterAdapter mInverterAdapter;
    private List<AssetInverterInfo> mAssetInfoList;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private PopupWindow mPopupWindow;
    /**
     * Only message code 51 carrying an AssetList is handled; any other code, or a 51 whose obj is
     * not an AssetList, is dropped and leaves the progress dialog showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    if (msg.obj instanceof AssetList) {
                        final AssetList assetList = (AssetList) msg.obj;
                        parseInverterList(assetList);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_list);
        mContext = this;
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.common_title);
        mMenu = (ImageView) findViewById(R.id.common_menu);
        mMenu.setOnClickListener(this);
        mInverterListView = (ListView) findViewById(R.id.lv_assets_list);
        mIntent = getIntent();
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        mAssetInfoList = new ArrayList<AssetInverterInfo>();
        // The adapter starts on its own empty list; it only shares mAssetInfoList after the first
        // setData call in onResume.
        mInverterAdapter = new InverterAdapter(this, new ArrayList<AssetInverterInfo>(), mAssetDatabase);
        mInverterListView.setAdapter(mInverterAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this); // umeng resume.
        // Clearing before the request empties rows left from an earlier visit, so a failed or
        // empty reply shows an empty list rather than stale data. Passing the same list object
        // makes the adapter and parseInverterList share it.
        mAssetInfoList.clear();
        mInverterAdapter.setData(mAssetInfoList);
        if (null != mIntent) {
            mCustomProgressDialogManager.show();
            // Missing extras fall back to 0, and that 0 is still sent in the request.
            mStationId = mIntent.getLongExtra("stationId", 0L);
            mAreaId = mIntent.getLongExtra("areaId", 0L);
            mSubarryId = mIntent.getLongExtra("subarrayId", 0L);
            mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));
            getInverterData(mStationId, mAreaId, mSubarryId);
        } else {
            Log.i(TAG, "mIntent is null.Can't get data");
        }
    }

    /**
     * The request map carries only areaId and subarrayId as decimal strings, for example areaId 12
     * becomes "12"; stationId is written only to the log. The progress dialog is dismissed here
     * only when requestAssetList reports that the request was not sent. Otherwise it stays up
     * until parseInverterList runs.
     */
    private void getInverterData(long stationId, long areaId, long subarrayId) {
        Log.i(TAG, "getInverterData: requestAssetList stationId=" + stationId + ", areaId=" + areaId
                + ", subarrayId=" + subarrayId);
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("areaId", String.valueOf(areaId));
        reqParams.put("subarrayId", String.valueOf(subarrayId));

        boolean res = mAssetMgr.requestAssetList(mHandler, mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN),
                reqParams, null);
        if (!res && null != mCustomProgressDialogManager) {
            mCustomProgressDialogManager.dismiss();
        }
    }


    /**
     * 解析服务端返回的逆变器列表数据
     * 
     * @param assetList
     *            服务端返回的逆变器列表数据
     */
    private void parseInverterList(AssetList assetList) {
        // Dismissed first so the dialog closes on every reply that reaches here, whether the
        // server returned OK or an error.
        if (null != mCustomProgressDialogManager) {
            mCustomProgressDialogManager.dismiss();
        }
        if (assetList.getRetCode().equals(ServerRet.OK)) {
            AssetIdInfo[] inverterInfos = assetList.getInverterList();
            // A null inverter array returns before clearing, so the rows stay as they were, which
            // after onResume is the empty list.
            if (null == inverterInfos) {
                Log.i(TAG, "parseInverterList. inverterInfos is null.");
                return;
            }
            // The list is cleared again because a report refresh from a row also ends here, and
            // appending without a clear would duplicate rows.
            mAssetInfoList.clear();
            Log.i(TAG, "parseInverterList. inverterInfos.length=" + inverterInfos.length);
            for (int i = 0; i < inverterInfos.length; i++) {
                mAssetInfoList.add(new AssetInverterInfo(inverterInfos[i].getAssetName(),
                        inverterInfos[i].getAssetId(), inverterInfos[i].getAssetESN(), inverterInfos[i]
                                .getInverterType()));
            }
            mInverterAdapter.setData(mAssetInfoList);
        } else {
            Log.i(TAG, "parseInverterList. Server return error.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A new popup is built on every menu tap, so click listeners are attached to fresh
            // views each time and earlier popups are replaced in mPopupWindow.
            case R.id.common_menu:
                initPopupWindow();
                showPopupWindow(mMenu);
                break;
            // Both popup entries open the same multi-select screen with the same scope and title;
            // ASSET_INVERTER_FLAG alone tells it which mode to use, true for report here and false
            // below.
            case R.id.llyt_report:
                Log.d(TAG, "资产管理逆变器多选界面跳转，当前时间：" + System.currentTimeMillis());
                Intent intent = new Intent(this, AssetInverterMulListActivity.class);
                intent.putExtra("stationId", mStationId);
                intent.putExtra("areaId", mAreaId);
                intent.putExtra("subarrayId", mSubarryId);
                intent.putExtra("ASSET_NAME",
                        mIntent.getStringExtra("ASSET_NAME"));
                intent.putExtra("ASSET_INVERTER_FLAG", true);
                startActivity(intent);
                // mPopupWindow is non-null here because these rows exist only inside a popup that
                // initPopupWindow has just created.
                mPopupWindow.dismiss();
                break;
            case R.id.llyt_enabled:
                intent = new Intent(this, AssetInverterMulListActivity.class);
                intent.putExtra("stationId", mStationId);
                intent.putExtra("areaId", mAreaId);
                intent.putExtra("subarrayId", mSubarryId);
                intent.putExtra("ASSET_NAME",
                        mIntent.getStringExtra("ASSET_NAME"));
                intent.putExtra("ASSET_INVERTER_FLAG", false);
                startActivity(intent);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_asset_inverter, null);
        LinearLayout assetsReportLayout = (LinearLayout)contentView.findViewById(R.id.llyt_report);
        assetsReportLayout.setOnClickListener(this);
        LinearLayout homepageLayout = (LinearLayout)contentView.findViewById(R.id.llyt_home);
        homepageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SwitchOverActivity.class);
                intent.putExtra("isOverViewCome", false);
                // FLAG_ACTIVITY_CLEAR_TOP makes the home screen reuse an existing
                // SwitchOverActivity and finish the activities above it, rather than stacking
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mPopupWindow.dismiss();
                mContext.startActivity(intent);
            }
        });
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches dismiss the popup together with
        // setOutsideTouchable. The third constructor argument already makes the popup focusable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
    }
    
    /**
     * Places the popup just under the title bar at the top right. With a visible frame top of 72px
     * and a 144px title bar, y is 216. At a density of 3, the 8dp offset becomes 24px from the
     * right edge. The title view must already be laid out, otherwise its height reads 0.
     */
    private void showPopupWindow(View v) {
        Rect displayFrame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        View titleContainer = (View) ((Activity) mContext).findViewById(R.id.rlyt_common_head);
        int titleHeight = titleContainer.getHeight();
        int y = displayFrame.top + titleHeight;
        int popupOffset = Utils.dp2Px(mContext, 8f);
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, popupOffset, y);
    }
    
    /**
     * Binds one row per AssetInverterInfo and derives each row's state from both the server ESN
     * and any locally stored, not yet reported device record. It must be constructed with an
     * AssetInverterListActivity as its context, because updateData casts mContext to that class.
     */
    private static class InverterAdapter extends BaseAdapter {

        private Context mContext;
        private List<AssetInverterInfo> mList;
        private IAssetDatabase mAssetDatabase;
        private LayoutInflater mInflater;
        /**
         * 逆变器的四种状态
         */
        private enum InverterState {
            ILLEGAL_STATE, WAIT_FOR_REGIST, WAIT_FOR_REPORT, READY,
        };

        /**
         * Row views are cached by list position for the adapter's whole life and are never cleared
         * by setData. After a refresh, the view cached for a position is rebound with whatever
         * item now sits there.
         */
        private HashMap<Integer, View> mAlarmViewMap = null;
        /**
         * Collects inverter ids placed in WAIT_FOR_REPORT during binding and is emptied on each
         * setData.
         */
        private ArrayList<Long> mRegistedList;

        public InverterAdapter(final Context context,
                final List<AssetInverterInfo> list, 
                final IAssetDatabase assetDatabase) {
            mContext = context;
            mList = list;
            mAssetDatabase = assetDatabase;
            mInflater = LayoutInflater.from(context);
            mAlarmViewMap = new HashMap<Integer, View>();
            mRegistedList = new ArrayList<Long>();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(final int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * The database is queried on every bind, so a row's state follows the local table each
         * time the list redraws. The convertView passed in by the ListView is ignored in favour of
         * the per-position cache.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final AssetInverterInfo inverterInfo = mList.get(position);
            final ViewHolder holder;
            final AssetDeviceData localDevice = mAssetDatabase
                    .queryAssetFromUnReportedDB(mContext, inverterInfo.getInverterId());
            if ((mAlarmViewMap.get(position) == null)) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listitem_asset_inverter, null);
                holder.assetName = (TextView) convertView.findViewById(R.id.tv_assetsname);
                holder.assetRegist = (ImageView) convertView.findViewById(R.id.iv_esn);
                holder.assetState = (ImageView) convertView.findViewById(R.id.iv_state);
                holder.assetEnable = (Button) convertView.findViewById(R.id.btn_enable);
                // ILLEGAL_STATE holds only until initInverter below sets the real state in this
                // same call.
                holder.state = InverterState.ILLEGAL_STATE;
                convertView.setTag(holder);
                mAlarmViewMap.put(position, convertView);
            } else {
                convertView = mAlarmViewMap.get(position);
                holder = (ViewHolder) convertView.getTag();
            }
            holder.assetName.setText(inverterInfo.getInverterName());

            // The listener reads holder.state when clicked, so it follows the latest binding.
            // localDevice is the copy captured when this listener was created, and the next bind
            // creates a new listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    switch (holder.state) {
                    case WAIT_FOR_REGIST:
                        Intent intent = new Intent(mContext, AssetsCaptureActivity.class);
                        intent.putExtra("assets_info", inverterInfo);
                        mContext.startActivity(intent);
                        break;
                    case WAIT_FOR_REPORT:
                        reportAssets();
                        break;
                    case READY:
                        break;
                    default:
                        break;
                    }

                }

                // Reports the single device found in the unreported database for this row; without
                // such a record, nothing is sent.
                private void reportAssets() {
                    if (localDevice == null) {
                        Log.i(TAG, "There is no deviceData");
                        return;
                    }
                    Log.d(TAG, "资产管理逆变器ESN上报，当前时间："
                            + System.currentTimeMillis());
                    final LinkedList<Long> lstReportDevID = new LinkedList<Long>();
                    lstReportDevID.add(localDevice.getDevId());
                    AssetReportControl control = new AssetReportControl();
                    control.startReport(mContext, lstReportDevID, new IAssetReportListener() {
                        @Override
                        public void onDataQuery(final long arg0, final boolean arg1) {
                        }

                        @Override
                        public void onDeletefromDatabase(final long arg0, final boolean arg1) {
                            Log.i(TAG, "Assets report. deviceId:" + arg0 + ",onDeletefromDatabase: success");
                        }

                        @Override
                        public void onReport(final long arg0, final boolean arg1) {
                            Log.i(TAG, "Assets report. deviceId:" + arg0 + ",onReport: success");
                        }

                        @Override
                        public void onReportFinished(final AssetReportResults arg0) {
                            
                            Log.d(TAG, "资产管理逆变器ESN上报完成刷新界面，当前时间："
                                    + System.currentTimeMillis());
                            Log.i(TAG, "Assets report onReportFinished");
                            Resources res = mContext.getResources();
                            // A null result or a reported count of 0 counts as failure; any count
                            // above 0 shows the success toast.
                            if ((arg0 != null) && (arg0.getResultReportedAssetNum() > 0)) {
                                Toast.makeText(mContext, res.getString(R.string.entry_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, res.getString(R.string.entry_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Reloads the list from the server whatever the outcome. The reply
                            // then goes through parseInverterList and setData, which redraws every
                            // row with fresh database lookups.
                            updateData();
                        }

                        @Override
                        public void onReportStarted() {
                            Log.i(TAG, "Assets report onReportStarted");
                        }

                    });
                }
            };

            // A long press on the ESN icon reopens the capture screen so an ESN can be entered
            // again, but only once one exists locally or on the server. It returns true in every
            // state, so the press never falls through to a normal click.
            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View v) {
                    switch (holder.state) {
                    case WAIT_FOR_REPORT:
                    case READY:
                        Intent intent = new Intent(mContext, AssetsCaptureActivity.class);
                        intent.putExtra("assets_info", inverterInfo);
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                    }
                    return true;
                }
            };

            // Listeners are set before initInverter because setOnClickListener makes a view
            // clickable. Calling it afterwards would undo the setClickable(false) that
            // initInverter applies to READY rows.
            holder.assetEnable.setOnClickListener(onClickListener);
            holder.assetRegist.setOnClickListener(onClickListener);
            holder.assetRegist.setOnLongClickListener(onLongClickListener);

            initInverter(holder, inverterInfo, localDevice);
            Log.d(TAG, "资产管理逆变器列表加载，当前时间："
                    + System.currentTimeMillis());
            return convertView;
        }

        /**
         * The adapter keeps the caller's list object rather than a copy, so later clears and adds
         * to it show up after the next notifyDataSetChanged.
         */
        private void setData(final List<AssetInverterInfo> list) {
            mList = list;
            mRegistedList.clear();
            notifyDataSetChanged();
        }

        /**
         * 设置逆变器的状态
         */
        private void initInverter(final ViewHolder holder, 
                final AssetInverterInfo info, final AssetDeviceData data) {
            // The state is chosen in a fixed order. A local unreported record with an ESN gives
            // WAIT_FOR_REPORT, whatever the server holds. Failing that, an empty server ESN gives
            // WAIT_FOR_REGIST. Everything else is READY. For example, with no local record and a
            // server ESN of "", the row waits for entry. With a local ESN and an empty server ESN,
            // it waits for report.
            Log.i(TAG, "initInverter local esn:" + data);
            Log.i(TAG, "initInverter server esn:" + info.getInverterEsn());
            // isESNEntry returns true when the ESN is absent, so the negation here means the local
            // record already holds an ESN.
            if (data != null && !isESNEntry(data.getEsnCode())) {
                holder.assetRegist.setImageResource(R.drawable.ic_asset_inverter_esn);
                holder.assetState.setImageResource(R.drawable.ic_asset_wait_for_report);
                holder.assetEnable.setBackgroundResource(R.drawable.ic_enable);
                holder.assetEnable.setText(R.string.inverter_state_asset_report);
                holder.state = InverterState.WAIT_FOR_REPORT;
                holder.assetEnable.setClickable(true);
                mRegistedList.add(info.getInverterId());
            } else if (isESNEntry(info.getInverterEsn())) {
                holder.assetRegist.setImageResource(R.drawable.ic_asset_inverter_no_esn);
                holder.assetState.setImageResource(R.drawable.ic_asset_wait_for_regist);
                holder.assetEnable.setBackgroundResource(R.drawable.ic_enable);
                holder.assetEnable.setText(R.string.entry_asset);
                holder.state = InverterState.WAIT_FOR_REGIST;
                holder.assetEnable.setClickable(true);
            } else {
                holder.assetRegist.setImageResource(R.drawable.ic_asset_inverter_esn);
                holder.assetState.setImageResource(R.drawable.ic_asset_ready);
                holder.assetEnable.setBackgroundResource(R.drawable.ic_asset_enabled);
                holder.assetEnable.setText(R.string.inverter_state_enabled);
                // Only the enable button is made non-clickable; the ESN icon still takes clicks,
                // which do nothing in READY, and long presses.
                holder.assetEnable.setClickable(false);
                holder.state = InverterState.READY;
            }
        }

        /**
         * The request reuses the scope ids that the activity read from its intent in onResume.
         */
        private void updateData() {
            AssetInverterListActivity activity = (AssetInverterListActivity) mContext;
            activity.getInverterData(activity.getStationId(), activity.getAreaId(),
                    activity.getSubarryId());
        }

        /**
         * Returns true when there is no usable ESN: an empty or null string, or the literal text
         * "null".
         */
        private boolean isESNEntry(final String inverterESN) {
            return TextUtils.isEmpty(inverterESN) || "null".equals(inverterESN);
        }

        private static class ViewHolder {
            TextView assetName;
            ImageView assetRegist;
            ImageView assetState;
            Button assetEnable;
            InverterState state;
        }
    }

    @Override
    protected void onDestroy() {
        // Both windows are dismissed before the activity is torn down so that neither stays
        // attached to a window that no longer exists.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this); // umeng pause.
    }
}
