/*
 * Shows the subarrays of one area as a list and, for each row, its inverter counts and the
 * registration state of its first data collector. On every resume it reads the station id, area id
 * and title from the launching intent, shows a progress dialog and requests the area's asset list.
 * The reply arrives on mHandler, parseSubarrayList turns it into AssetSubarryInfo rows, and
 * SubarrayAdapter displays them. Each time the adapter builds or reuses a row, it sends a second
 * request for that subarray and fills the row's counts and collector icons from that reply. A
 * successful ESN report started from a row reloads the area list.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *    
 * 资产管理子阵列界面的Acitivity类. <br>
 */
public class AssetSubarrayListActivity extends AssetBaseActivity implements View.OnClickListener
{
    /**
     * log.
     */
    private static final String TAG = "AssetSubarrayListActivity";
    
    /**
     * 子阵列list适配器.
     */
    private SubarrayAdapter mSubarrayAdapter;
    
    /**
     * 子阵列list.
     */
    private ListView mSubarrayListView;
    
    /**
     * 子阵列信息集合.
     */
    private List<AssetSubarryInfo> mAssetInfoList;
    
    /**
     * 进度条.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Menu popup opened from the action-bar menu icon and anchored to that icon.
     */
    private BaseMenuPopupWindow mPopupWindow;
    
    /**
     * 是不是显示超时提示.
     */
    private boolean isToastShow = true;
    
    /**
     * Handler.
     */
    private Handler mHandler = new Handler()
    {
        // Created as a field during construction on the main thread, so it runs there and can
        // update the adapter and the dialog directly.
        public void handleMessage(Message msg)
        {
            AssetList subarrayList = null;
            // Only message code 51 carrying an AssetList is handled; every other message is
            // ignored.
            switch (msg.what)
            {
                // 资产列表查询结果
                case 51:
                    if (msg.obj instanceof AssetList)
                    {
                        subarrayList = (AssetList)msg.obj;
                        // Only a list whose subarray id is 0 is taken as the area-level list that
                        // getSubarrayData(..., 0) requests; any other list is ignored here.
                        if (subarrayList.getSubarrayId() == 0L)
                        {
                            parseSubarrayList(subarrayList);
                        }
                        
                    }
                    break;
                
                default:
                    break;
            }
        };
    };
    
    /**
     * Only wires views and listeners; the data is loaded in onResume, so it is fetched again each
     * time the screen returns to the front.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_list);
       
        // mContext must be set before the popup and the progress-dialog manager below are built
        // from it.
        mContext = this;

        mPopupWindow = new BaseMenuPopupWindow(mContext);
        
        
        mBack = (ImageView)this.findViewById(R.id.iv_back_bar);
        mBack.setOnClickListener(this);
        
        mTitle = (TextView)findViewById(R.id.tv_action_bar_title);

        mMenu = (ImageView) findViewById(R.id.iv_menu_bar);
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.show(mMenu);
            }
        });

        mSubarrayListView = (ListView)findViewById(R.id.lv_assets_list);
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        
        // The intent is kept so onResume can read its stationId, areaId and ASSET_NAME extras each
        // time it runs.
        mIntent = this.getIntent();

        mAssetInfoList = new ArrayList<AssetSubarryInfo>();
        // The adapter starts on its own empty list; onResume then points it at mAssetInfoList,
        // after which the activity and the adapter share that one list.
        mSubarrayAdapter = new SubarrayAdapter(this, new ArrayList<AssetSubarryInfo>());
        mSubarrayListView.setAdapter(mSubarrayAdapter);

        // isToastShow is set back to true only when scrolling stops. Several row errors during one
        // scroll therefore clear the flag once, and it is re-armed when the list comes to rest.
        mSubarrayListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    isToastShow = true;
                }
            }
            
            // Intentionally empty; only the change of scroll state matters.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                
            }
        });
        
    }
    
    /**
     * Runs on every resume, so returning from the inverter list or the capture screen shows fresh
     * counts and states.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // Emptying the shared list and handing it to the adapter removes the old rows and the
        // adapter's view cache before the new reply arrives.
        mAssetInfoList.clear();
        isToastShow = true;
        mSubarrayAdapter.setData(mAssetInfoList);
        // Without an intent, nothing is requested and the list stays empty.
        if (mIntent != null)
        {
            // The dialog is closed either by parseSubarrayList or by getSubarrayData when the
            // request cannot be sent.
            mCustomProgressDialogManager.show();
            // A missing extra defaults to 0; an areaId of 0 is still sent as "0".
            mStationId = mIntent.getLongExtra("stationId", 0);
            mAreaId = mIntent.getLongExtra("areaId", 0);
            mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));
            // Passing 0 leaves subarrayId out of the body, so the whole area is queried.
            getSubarrayData(mStationId, mAreaId, 0);
        }
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }
    
    /**
     * 获取子阵列数据.
     * @param stationId stationId
     * @param areaId areaId
     * @param subarrayId subarrayId，为0时不作为查询条件
     */
    private void getSubarrayData(long stationId, long areaId, long subarrayId)
    {
        
        // stationId is only logged. The body carries areaId and, when it is nonzero, subarrayId.
        // Example: areaId 7 and subarrayId 0 give {areaId="7"}.
        Map<String, String> bodyMap = new HashMap<String, String>();
        
        bodyMap.put("areaId", String.valueOf(areaId));

        if (subarrayId != 0L)
        {
            bodyMap.put("subarrayId", String.valueOf(subarrayId));
        }
        Log.d(TAG, "getSubarrayData: stationId=" + stationId + ", areaId=" + areaId + ", subarrayId=" + subarrayId);
        // The reply is posted to mHandler. The server address is the one stored for the
        // APP_FIXED_MAN right.
        boolean result =
                mAssetMgr.requestAssetList(mHandler,
                        mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN),
                        bodyMap,
                        null);
        
        // When the request is not sent, no reply will come to close the dialog, so it is closed
        // here.
        if (!result)
        {
            if (mCustomProgressDialogManager != null)
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }
    
    /**
     * Turns the area reply into rows. On OK it refills mAssetInfoList with one entry per
     * AssetIdInfo, each stamped with the reply's update time. On any other code the old rows stay.
     * Except for the early return on a null array, the dialog is closed at the end in both cases.
     */
    private void parseSubarrayList(AssetList subarrayList)
    {
        AssetSubarryInfo subarryInfo;
        
        // getRetCode() must return a non-null value here, because equals is called on it.
        if (subarrayList.getRetCode().equals(ServerRet.OK))
        {
            // A null array closes the dialog and returns.
            mAssetIdInfos = subarrayList.getSubarrayList();
            if (mAssetIdInfos == null)
            {
                Log.i(TAG, "parseSubarrayList. mAssetIdInfos is null.");
                if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
                return;
            }
            // The list is cleared before refilling so that a repeated reply does not duplicate
            // rows.
            mAssetInfoList.clear();
            Log.i(TAG, "parseSubarrayList. mAssetIdInfos.length=" + mAssetIdInfos.length);
            for (int i = 0; i < mAssetIdInfos.length; i++)
            {
                AssetIdInfo idInfo = mAssetIdInfos[i];
                // Only the name and id come from the reply; the last four arguments are 0. The
                // numbers a row displays come from getView's own per-row request, not from this
                // object.
                subarryInfo = new AssetSubarryInfo(subarrayList.getUpdataTime(), idInfo.getAssetName(), idInfo.getAssetId(), 0, 0, 0, 0);
                mAssetInfoList.add(subarryInfo);
            }
            // setData also drops the cached row views, so every row is rebuilt and queried again.
            mSubarrayAdapter.setData(mAssetInfoList);
        }
        else
        {
            Log.i(TAG, "parseSubarrayList. Server return error.");
        }
        
        if (mCustomProgressDialogManager != null)
        {
            mCustomProgressDialogManager.dismiss();
        }
        
    }
    
    /**
     * Called after a successful ESN report. Unlike onResume, it neither clears the rows nor shows
     * the dialog, so the old rows stay visible until the reply replaces them.
     */
    private void updateData()
    {
        getSubarrayData(mStationId, mAreaId, 0);
    }
    
    /**
     * 点击事件.
     * 
     * @param v View
     */
    @Override
    public void onClick(View v)
    {
        // Only the back icon is registered with this listener; the menu icon and the rows use
        // their own listeners.
        switch (v.getId())
        {
            case R.id.iv_back_bar:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * 判断ESN是否为空.
     * 
     * @param ESN
     *            ESN
     * @return true为空 false为非空
     */
    private boolean isESNEntry(String ESN)
    {
        // Treats null, "" and the four-letter text "null" as no ESN, so an ESN that arrives as the
        // text "null" counts as missing.
        return TextUtils.isEmpty(ESN) || "null".equals(ESN);
    }
    
    @Override
    protected void onDestroy()
    {
        // Closing a dialog that is still showing before the activity is destroyed prevents its
        // window from outliving the activity.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * 子阵列adapter.
     * <br>
     */
    private class SubarrayAdapter extends BaseAdapter
    {
        /**
         * 子阵列数据.
         */
        private List<AssetSubarryInfo> mList;
        
        /**
         * LayoutInflater
         */
        private LayoutInflater mInflater;
        
        /**
         * Context.
         */
        private Context mContext;
        
        /**
         * 缓存view集合.
         */
        private HashMap<Integer, View> mAlarmViewMap;
        
        /**
         * records becomes the displayed list by reference, and the view cache starts empty.
         */
        public SubarrayAdapter(Context context, List<AssetSubarryInfo> records)
        {
            this.mContext = context;
            this.mList = records;
            mInflater = LayoutInflater.from(context);
            mAlarmViewMap = new HashMap<Integer, View>();
        }
        
        @Override
        public int getCount()
        {
            // mList must not be null; after construction the adapter is only given the activity's
            // list.
            return mList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // The position serves as the id, so ids change whenever setData swaps the data.
            return position;
        }
        
        /**
         * Builds or reuses the row view, then sends a request for this row's subarray. The reply
         * fills the planned and installed counts and the collector icons through the holder
         * captured here. The request is sent on every call, including for cached rows, so each
         * redraw or scroll-in of a row queries the server again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            final AssetSubarryInfo assetInfo = mList.get(position);
            
            // Rows are cached by position in mAlarmViewMap instead of being recycled through
            // convertView, so each position keeps its own view until setData clears the cache.
            // Example: position 3 is inflated once, and that same view is returned whenever
            // position 3 scrolls back in.
            if (mAlarmViewMap.get(position) == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listitem_asset_subarray, null);
                holder.assetName = (TextView)convertView.findViewById(R.id.camera_fmnc_name);
                holder.assetRegist = (ImageView)convertView.findViewById(R.id.iv_entry_esn);
                holder.assetState = (ImageView)convertView.findViewById(R.id.iv_state);
                holder.assetPlanningCount = (TextView)convertView.findViewById(R.id.tv_plan_count);
                holder.assetInstalledCount = (TextView)convertView.findViewById(R.id.tv_installed_count);
                holder.assetInverterEntry = (RelativeLayout)convertView.findViewById(R.id.rlyt_entry);
                convertView.setTag(holder);
                mAlarmViewMap.put(position, convertView);
            }
            else
            {
                convertView = mAlarmViewMap.get(position);
                holder = (ViewHolder)convertView.getTag();
            }
            
            // Same body shape as getSubarrayData, but subarrayId is always this row's id, so the
            // reply lists this subarray's inverters and data collectors.
            Map<String, String> bodyMap = new HashMap<String, String>();
            
            bodyMap.put("areaId", String.valueOf(mAreaId));
            bodyMap.put("subarrayId", String.valueOf(assetInfo.getSubarryId()));
            boolean result =
                    mAssetMgr.requestAssetList(new Handler()
                    {
                        // A new Handler is created for each call on the main thread, so it runs
                        // there too and may set the holder's views directly.
                        public void handleMessage(Message msg)
                        {
                            if (msg.obj instanceof AssetList)
                            {
                                AssetList assetList = (AssetList)msg.obj;
                                if (ServerRet.OK == assetList.getRetCode())
                                {
                                    int installedNum = 0;
                                    int planNum = 0;
                                    
                                    // Planned is the number of inverters in the reply, and
                                    // installed is planned minus those whose ESN isESNEntry
                                    // reports as empty. Example: 5 inverters, 2 with ESN "null",
                                    // give planned 5 and installed 3.
                                    AssetIdInfo[] inverterNodeList = assetList.getInverterList();
                                    
                                    // With a null inverter array, neither count is written, and
                                    // both views keep their earlier text.
                                    if (null != inverterNodeList)
                                    {
                                        planNum = inverterNodeList.length;
                                        holder.assetPlanningCount.setText("" + planNum);
                                        Log.i(TAG, "requestAssetList. PlanNum is: " + planNum);
                                        // With zero inverters, the planned view shows 0 and the
                                        // installed view is left unchanged.
                                        if (planNum > 0)
                                        {
                                            installedNum = planNum;
                                            for (int i = 0; i < inverterNodeList.length; i++)
                                            {
                                                if (isESNEntry(inverterNodeList[i].getAssetESN()))
                                                {
                                                    installedNum--;
                                                }
                                            }
                                            Log.i(TAG, "requestAssetList. InstalledNum is: " + installedNum);
                                            holder.assetInstalledCount.setText("" + installedNum);
                                            
                                        }
                                    }
                                    
                                    // Each collector entry keeps its name, id and ESN. mDauInfo
                                    // stays null when the reply has no collector array, and
                                    // handleSubarryEsn treats that the same as an empty array.
                                    AssetDauInfo[] mDauInfo = null;
                                    AssetIdInfo[] devList = assetList.getDauList();
                                    if (devList != null)
                                    {
                                        mDauInfo = new AssetDauInfo[devList.length];
                                        for (int i = 0; i < devList.length; i++)
                                        {
                                            AssetIdInfo devTmp = devList[i];
                                            mDauInfo[i] =
                                                            new AssetDauInfo(devTmp.getAssetName(),
                                                                    devTmp.getAssetId(),
                                                                    devTmp.getAssetESN());
                                        }
                                    }
                                    
                                    // Called on every OK reply, even when no counts were written.
                                    handleSubarryEsn(holder, mDauInfo);
                                    
                                }
                                else if (ServerRet.CLIENT_ABORT_REQUEST == assetList.getRetCode())
                                {
                                    // An aborted request is only logged and leaves isToastShow
                                    // unchanged.
                                    Log.i(TAG, "assetList CLIENT_ABORT_REQUEST");
                                }
                                else
                                {
                                    Log.i(TAG, "requestAssetList. Server return error: "
                                            + assetList.getRetCode() + ", subarrayId=" + assetInfo.getSubarryId());
                                    // A server error clears isToastShow; it becomes true again on
                                    // the next idle scroll or the next resume.
                                    if (isToastShow)
                                    {
                                        isToastShow = false;
                                    }
                                }
                                
                            }
                        }
                    },
                            mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN),
                            bodyMap,
                            null);
            
            // A request that could not be sent is treated like a server error, since no reply will
            // arrive.
            if (!result)
            {
                Log.i(TAG, "requestAssetList request failed! subarrayId=" + assetInfo.getSubarryId());
                if (isToastShow)
                {
                    isToastShow = false;
                }
            }
            
            // The name and the entry click are set at once and do not wait for the reply.
            holder.assetName.setText(assetInfo.mSubarryName);
            
            holder.assetInverterEntry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG,"资产管理逆变器列表界面加载，当前时间："+System.currentTimeMillis());
                    // Opens the inverter list for this subarray, passing the station and area ids,
                    // this row's subarrayId and its name as the title.
                    Intent intent = new Intent(AssetSubarrayListActivity.this, AssetInverterListActivity.class);
                    intent.putExtra("stationId", getStationId());
                    intent.putExtra("areaId", getAreaId());
                    intent.putExtra("subarrayId", assetInfo.mSubarryId);
                    intent.putExtra("ASSET_NAME", assetInfo.mSubarryName);
                    startActivity(intent);
                }
            });
            
            return convertView;
        }
        
        /**
         * 根据数采信息设置子阵列ESN状态及点击事件.
         * 
         * @param holder ViewHolder
         * @param mDevList AssetDauInfo[]
         */
        private void handleSubarryEsn(final ViewHolder holder, final AssetDauInfo[] mDevList)
        {
            Log.d(TAG,"资产管理子阵列列表加载，当前时间："+System.currentTimeMillis());
            
            // Only mDevList[0] decides the state. Cases, checked in order: no collector; an ESN
            // stored in the local unreported store; an empty server ESN; otherwise ready. Each
            // case sets both icons and the handlers of the collector icon.
            if (mDevList == null || mDevList.length == 0)
            {
                Log.i(TAG, "handleSubarryEsn: There is no dau");
                // With no collector, the row shows the wait-for-registration icons and a tap only
                // shows a toast.
                holder.assetRegist.setImageResource(R.drawable.ic_asset_subarray_no_esn);
                holder.assetState.setImageResource(R.drawable.ic_asset_wait_for_regist);
                holder.assetRegist.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(mContext, R.string.no_dau, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            else
            {
                Log.i(TAG, "handleSubarryEsn: queryAssetFromUnReportedDB: duaID=" + mDevList[0].getDauId());
                // The local unreported store is looked up by the first collector's id. A non-empty
                // ESN found there is one captured on this device but not yet sent to the server.
                AssetDeviceData assetData = mAssetDatabase.queryAssetFromUnReportedDB(mContext, mDevList[0].getDauId());
                if (assetData != null && !isESNEntry(assetData.getEsnCode()))// 本地已经存在esn
                {
                    Log.i(TAG, "handleSubarryEsn: local exsit esn, need reported");
                    holder.assetRegist.setImageResource(R.drawable.ic_asset_subarray_no_esn);
                    holder.assetState.setImageResource(R.drawable.ic_asset_wait_for_report);
                    // A long press opens capture for the collector, and a plain tap reports the
                    // stored ESN.
                    holder.assetRegist.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            Intent intent = new Intent(mContext, AssetsCaptureActivity.class);
                            intent.putExtra("assets_info", mDevList[0]);
                            mContext.startActivity(intent);
                            return true;
                        }
                    });
                    holder.assetRegist.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Log.d(TAG,"资产管理数采ESN上报，当前时间："+System.currentTimeMillis());

                            // The report covers only this one collector id.
                            LinkedList<Long> reportIDs = new LinkedList<Long>();
                            reportIDs.add(mDevList[0].getDauId());
                            AssetReportControl assetCtrl = new AssetReportControl();
                            
                            assetCtrl.startReport(mContext, reportIDs, new IAssetReportListener()
                            {
                                
                                @Override
                                public void onReportStarted()
                                {
                                    Log.i(TAG, "dau reported. onReportStarted");
                                }
                                
                                @Override
                                public void onReportFinished(AssetReportResults result)
                                {
                                    Log.d(TAG,"资产管理数采ESN上报完成刷新界面，当前时间："+System.currentTimeMillis());

                                    Log.i(TAG, "dau reported. onReportFinished");
                                    Resources res = mContext.getResources();
                                    // Any asset still unreported counts as a failure. Only a full
                                    // success reloads the list through updateData, which rebuilds
                                    // the rows so this one shows its new state.
                                    if (result.getResultUnReportedAssetNum() != 0)
                                    {
                                        Log.i(TAG, "dau reported. onReportFinished, reported failed");
                                        Toast.makeText(mContext, res.getString(R.string.entry_fail), Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Log.i(TAG, "dau reported. onReportFinished, reported successed");
                                        Toast.makeText(mContext, res.getString(R.string.entry_success), Toast.LENGTH_SHORT).show();
                                        updateData();
                                    }
                                }
                                
                                @Override
                                public void onReport(long devId, boolean isSucceed)
                                {
                                    Log.i(TAG,
                                            "dau reported. deviceId:" + devId + ",onReport: success");
                                }
                                
                                @Override
                                public void onDeletefromDatabase(long devId, boolean isSucceed)
                                {
                                    Log.i(TAG,
                                            "dau reported. deviceId:" + devId + ",onDeletefromDatabase: success");
                                    
                                }
                                
                                // Intentionally empty; query results need no handling here.
                                @Override
                                public void onDataQuery(long devId, boolean isSucceed)
                                {
                                    
                                }
                            });
                        }
                    });
                }
                else if (isESNEntry(mDevList[0].mDauEsn))
                {
                    // Reached when nothing is pending locally. An empty server ESN means the
                    // collector still has to be registered, so a tap opens capture for it.
                    Log.i(TAG, "handleSubarryEsn: server has no esn, need regist");
                    holder.assetRegist.setImageResource(R.drawable.ic_asset_subarray_no_esn);
                    holder.assetState.setImageResource(R.drawable.ic_asset_wait_for_regist);
                    holder.assetRegist.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(AssetSubarrayListActivity.this, AssetsCaptureActivity.class);
                            intent.putExtra("assets_info", mDevList[0]);
                            AssetSubarrayListActivity.this.startActivity(intent);
                        }
                    });
                    
                }
                else
                {
                    // The server already holds an ESN. No tap handler is set here; a long press
                    // still opens capture with the first collector's data.
                    Log.i(TAG, "handleSubarryEsn: server has esn, it's ok");
                    holder.assetRegist.setImageResource(R.drawable.ic_asset_data_coll);
                    holder.assetState.setImageResource(R.drawable.ic_asset_ready);
                    holder.assetRegist.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            Intent intent = new Intent(mContext, AssetsCaptureActivity.class);
                            intent.putExtra("assets_info", mDevList[0]);
                            mContext.startActivity(intent);
                            return true;
                        }
                    });
                }
                
            }
        }
        
        /**
         * 刷新列表数据.
         * 
         * @param list 表格list
         */
        private void setData(List<AssetSubarryInfo> list)
        {
            // The given list is kept by reference, so later changes to it are shown after the next
            // notifyDataSetChanged.
            this.mList = list;
            // The cached views belong to the old data, so they are dropped and getView inflates
            // new ones.
            mAlarmViewMap.clear();
            notifyDataSetChanged();
        }
        
        /**
         * 子阵列列表项的控件集合.
         */
        private class ViewHolder
        {
            TextView assetName;

            /**
             * Collector icon; handleSubarryEsn sets its image and click handlers.
             */
            ImageView assetRegist;

            /**
             * State icon; handleSubarryEsn always sets it together with assetRegist.
             */
            ImageView assetState;
            
            /**
             * Number of inverters in the row's last OK reply.
             */
            TextView assetPlanningCount;

            /**
             * Planned count minus the inverters whose ESN is empty.
             */
            TextView assetInstalledCount;
            
            /**
             * Tap target that opens the inverter list for the row.
             */
            RelativeLayout assetInverterEntry;
            
        }
        
    }

}
