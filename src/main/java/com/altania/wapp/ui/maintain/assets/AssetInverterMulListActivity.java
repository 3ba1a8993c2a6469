/*
 * Lists the inverters of one subarray that still have an unreported local record with an ESN, lets
 * the user tick several of them, and reports the ticked ones. When an intent is present, each
 * onResume clears the selection, shows a progress dialog and asks the asset manager for the
 * subarray's asset list. The reply arrives through mHandler, which filters it against the
 * unreported database and fills mAllList for InverterMulAdapter. Row checkboxes and the select-all
 * box keep mCheckedList and mCheckedCount in step. The report button hands mCheckedList to
 * AssetReportControl, whose finish callback shows a success/fail toast and closes the screen.
 */
package com.altania.wapp.ui.maintain.assets;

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
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AssetInverterMulListActivity extends AssetBaseActivity
                implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    private static final String TAG = "AssetInverterMulListActivity";

    /**
     * Every InverterMulAdapter is given this same LinkedList instance, so clearing or filling it
     * changes what the current adapter shows.
     */
    private LinkedList<AssetInverterInfo> mAllList;
    private InverterMulAdapter mInverterAdapter;
    /**
     * IDs of the ticked inverters, passed as they are to AssetReportControl; the row listener and
     * the select-all handler keep mCheckedCount equal to its size by hand.
     */
    private LinkedList<Long> mCheckedList;
    private Button mCancle;
    private Button mEnable;
    private TextView mCheckCount;
    /**
     * Compared with mAllList.size() in onCheckedChanged to tell a user clearing select-all apart
     * from a row uncheck clearing it, and compared with mRegCount in parseDeviceRegister.
     */
    private int mCheckedCount = 0;
    private CheckBox mAllCheck;
    private ListView mInverterListView;
    private String mRequestUrl;

    /**
     * Holds only the stationId from LocalData and is sent with each asset list request, so the
     * stationId taken from the intent reaches only the log.
     */
    private Map<String, String> params = new HashMap<String, String>();
    
    /**
     * Count of register replies received and of those not OK; neither is reset, so both span the
     * activity's life.
     */
    private int mRegCount = 0;
    private int mFailCount = 0;
    private CustomProgressDialogManager mCustomProgressDialogManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_inverter_multiple);
		mContext = this;
		
        // ActionBar行
        mBack = (ImageView) findViewById(R.id.asset_back_tv);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.asset_name_tv);
        ImageView addIcon = (ImageView) findViewById(R.id.asset_add_icon);
        addIcon.setVisibility(View.GONE);
        
        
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
        // Gives the ListView an adapter before the first onResume, which replaces it anyway.
        mInverterAdapter = new InverterMulAdapter(mContext, mAllList, false);
        mInverterListView.setAdapter(mInverterAdapter);
        
        params.put("stationId", LocalData.getInstance().getStationId());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Utils.umengOnResume(this);
		// Resets the list and selection on every resume, so returning from another screen reloads
		// from the server instead of keeping old ticks; the fresh adapter also drops the previous
		// adapter's cached row views.
		mAllList.clear();
		mCheckedList.clear();
		mCheckedCount = 0;
		mAllCheck.setChecked(false);
		mCheckCount.setText("" + mCheckedCount);
		mInverterAdapter = new InverterMulAdapter(mContext, mAllList, false);
		mInverterListView.setAdapter(mInverterAdapter);

		if (mIntent != null)
		{
			// Dismissed in parseInverterList, or right away in getInverterData when the request
			// can't be sent.
			mCustomProgressDialogManager.show();
        	// Missing extras default to 0.
        	mStationId = mIntent.getLongExtra("stationId", 0l);
        	mAreaId = mIntent.getLongExtra("areaId", 0l);
        	mSubarryId = mIntent.getLongExtra("subarrayId", 0l);
        	mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));
        	mEnable.setText(R.string.inverter_report);
        	
        	getInverterData(mStationId, mAreaId, mSubarryId);
		}
		else
		{
			Log.i(TAG, "mIntent is null.Can't get data");
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Utils.umengOnPause(this);
	}

    /**
     * Sends areaId and subarrayId as URL arguments plus params; the reply comes back as message 51
     * on mHandler.
     */
    private void getInverterData(long stationId, long areaId, long subArrayId)
    {
    	Log.i(TAG, "getInverterData: requestAssetList stationId=" + 
            	stationId + ", areaId=" + areaId + ", subarrayId=" + subArrayId);
                
    	Map<String, String> urlArgs = new HashMap<String, String>();
        urlArgs.put("areaId", String.valueOf(areaId));
        urlArgs.put("subarrayId", String.valueOf(subArrayId));
        
        // A false return means no reply will come, so the dialog is closed here or it would stay
        // up.
        if (false == mAssetMgr.requestAssetList(mHandler, mRequestUrl,
        		urlArgs, params))
        {
        	if (mCustomProgressDialogManager != null)
        	{
        		mCustomProgressDialogManager.dismiss();
        	}
        }
    }
    
    /**
     * Runs from mHandler after the list request. The dialog is dismissed first so it closes on
     * every outcome, including a server error or a null list.
     */
    private void parseInverterList(AssetList result)
    {
    	if (mCustomProgressDialogManager != null)
    	{
    		mCustomProgressDialogManager.dismiss();
    	}
    	
    	if (result.getRetCode().equals(ServerRet.OK))
        {
    		AssetIdInfo[] inverterInfos = result.getInverterList();
        	
        	// A null list leaves mAllList as onResume cleared it, so the screen stays empty.
        	if (inverterInfos == null)
            {
            	Log.i(TAG, "parseInverterList. inverterInfos is null.");
            	return;
            }
        	
        	mAllList.clear();
        	
        	Log.i(TAG, "parseInverterList. inverterInfos.length=" + 
        			inverterInfos.length); 
        	
            // Each inverter from the server is kept only if initInverter accepts it; e.g. three
            // returned, one with no local unreported record and one whose local ESN is "null",
            // leaves one row.
            for (int i = 0; i < inverterInfos.length; i++)
            {
                AssetInverterInfo inverterInfo = new AssetInverterInfo(
                                inverterInfos[i].getAssetName(), inverterInfos[i].getAssetId(),
                                inverterInfos[i].getAssetESN(), inverterInfos[i].getInverterType());
                
                // check whether the inverter is in the local unreported database
                AssetDeviceData assetInfo = mAssetDatabase.queryAssetFromUnReportedDB(mContext,
                        inverterInfos[i].getAssetId());
                
                initInverter(inverterInfo, assetInfo);
            }
        }
        else
        {
            Log.i(TAG, "parseInverterList. Server return error.");
        }
    }
    
    /** initialize the Inverter
     */
    private void initInverter(AssetInverterInfo inverterInfo, AssetDeviceData assetInfo)
    {
        Log.i(TAG, "initInverter local esn:" + assetInfo);
        Log.i(TAG, "initInverter server esn:" + inverterInfo.getInverterEsn());
        
        // No unreported local record means nothing to report, so the inverter is left out.
        if (assetInfo == null)
        {
            return;
        }
        
        if (isESNEntry(assetInfo.getEsnCode()))
        {
            return;
        }
        
        mAllList.add(inverterInfo);
        // Passes the same list and notifies on each add; setData does not clear the adapter's
        // row-view cache.
        mInverterAdapter.setData(mAllList);
    }
    
    /**
     * check the esn is empty or "null"
     */
    private boolean isESNEntry(String esn) {
        // True for null, empty, or the literal text "null", so each of these counts as no ESN.
        return TextUtils.isEmpty(esn) || ("null".equals(esn));
    }

    /**
     * Hands the ticked IDs to a new AssetReportControl; every callback except onReportFinished
     * only logs. onClick makes sure the list isn't empty before calling this.
     */
    private void assetReport()
    {
    	Log.d(TAG, "资产管理逆变器多选界面资产上报，当前时间：" + System.currentTimeMillis());
    	new AssetReportControl().startReport(mContext, mCheckedList,
    			new IAssetReportListener()
		{
			@Override
			public void onReportStarted()
			{
				Log.d(TAG, "Assets report onReportStarted");
			}
			
			@Override
			public void onReport(long deviceId, boolean flag)
			{
				Log.d(TAG, "Assets report. deviceId:" + deviceId + ","
						+ "onReport: success");
			}
			
			@Override
			public void onReportFinished(AssetReportResults result)
			{
				Log.d(TAG, "资产管理逆变器多选界面资产上报完成，当前时间："
                + System.currentTimeMillis());
				Log.i(TAG, "Assets report onReportFinished");
	            // Builds the toast as success text plus reported count, then fail text plus
	            // unreported count, e.g. 3 and 1, and then closes the screen.
	            String infoStr = "";
	            Resources resource = getResources();
	            infoStr += resource.getString(R.string.exec_success);
	            infoStr += result.getResultReportedAssetNum();
	            infoStr += ", ";
	            infoStr += resource.getString(R.string.exec_fail);
	            infoStr += result.getResultUnReportedAssetNum();
	            Toast.makeText(mContext, infoStr, Toast.LENGTH_SHORT).show();
	            finish();
			}
			
			@Override
			public void onDeletefromDatabase(long deviceId, boolean flag)
			{
				Log.d(TAG, "Assets report. deviceId:" + deviceId + ","
						+ "onDeletefromDatabase: success");
			}
			
			@Override
			public void onDataQuery(long deviceId, boolean flag)
			{
				Log.d(TAG, "Assets report. deviceId:" + deviceId + ","
						+ "onDataQuery: success");
            }
		});
    }
    
    /**
     * Created on the thread that constructs the activity, so the parse methods run there and can
     * touch views. A reply whose obj is not the expected type is dropped.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Asset list reply from requestAssetList.
                case 51:
                    if (msg.obj instanceof AssetList)
                    {
                    	AssetList result = (AssetList) msg.obj;
                    	parseInverterList(result);
                    }
                    
                    break;
                // A device register reply; each one is counted by parseDeviceRegister.
                case 54:
                    if (msg.obj instanceof DeviceRegisterRet)
                    {
                    	DeviceRegisterRet result = (DeviceRegisterRet) msg.obj;

                    	parseDeviceRegister(result);
                    }
                	break;
				default:
					break;
            }
        }
    };
    
    /**
     * Counts each reply and its failures, and once the reply count equals mCheckedCount shows
     * success = mRegCount - mFailCount and fail = mFailCount. E.g. 4 ticked with replies OK,
     * error, OK, OK: after the fourth the toast shows 3 and 1.
     */
    private void parseDeviceRegister(DeviceRegisterRet result)
    {
	    
	    mRegCount++;
	    
		
	    switch (result.getRetCode())
        {
	        case OK:
	            break;
	        default:
                mFailCount++;
                break;
        }
    
    Log.i(TAG, "parseDeviceRegister. mRegCount=" + mRegCount + ", mFailCount=" + mFailCount); 
    // Uses equality, so it fires once, when the reply count reaches the ticked count.
    if (mRegCount == mCheckedCount)
    {
        String infoStr = "";
        Resources resource = getResources();
        infoStr += resource.getString(R.string.exec_success);
        infoStr += mRegCount - mFailCount;
        infoStr += ", ";
        infoStr += resource.getString(R.string.exec_fail);
        infoStr += mFailCount;
        Toast.makeText(mContext, infoStr, Toast.LENGTH_SHORT).show();
        finish();
    }
        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView.getId() == R.id.chk_all_check)
        {
            // A new adapter rebuilds every row with its box ticked before the row listener is
            // attached, so no row callback fires and the ID list has to be rebuilt here from
            // mAllList.
            if (isChecked == true)
            {
                mInverterAdapter = new InverterMulAdapter(mContext, mAllList, isChecked);
                mInverterListView.setAdapter(mInverterAdapter);
                mCheckedCount = mAllList.size();
                mCheckedList.clear();
                
                for (AssetInverterInfo assetInverterInfo : mAllList)
                {
                	mCheckedList.add(Long.valueOf(assetInverterInfo.getInverterId()));
                }
            }
            else
            {
                // A row uncheck also clears select-all and lands here. With 5 rows all ticked,
                // unticking one leaves mCheckedCount at 4, so 4 != 5 and the other ticks stay.
                // Only when the user clears select-all itself, with the count still 5, are all
                // rows reset.
                if (mCheckedCount == mAllList.size())
                {
                    mInverterAdapter = new InverterMulAdapter(mContext, mAllList, isChecked);
                    mInverterListView.setAdapter(mInverterAdapter);
                    mCheckedCount = 0;
                    mCheckedList.clear();
                }
            }
            mCheckCount.setText("" + mCheckedCount);
        }
    }
    
    /**
     * Caches one inflated view per position in mAlarmViewMap and ignores convertView, so a row
     * keeps its checkbox state while scrolled off screen. The cache lives as long as the adapter,
     * and the activity replaces the adapter to reset every row.
     */
    private class InverterMulAdapter extends BaseAdapter
    {
        private Context mContext;
        private LinkedList<AssetInverterInfo> mList;
        private LayoutInflater mInflater;
        /**
         * Initial tick state for every row this adapter builds.
         */
        private boolean isChecked = false;

        private HashMap<Integer, View> mAlarmViewMap;
        

        public InverterMulAdapter(Context context, LinkedList<AssetInverterInfo> list, boolean isChecked)
        {
            this.mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
            mAlarmViewMap = new HashMap<Integer, View>();
            this.isChecked = isChecked;
            
        }

        @Override
        public int getCount()
        {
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
            // The position serves as the ID; the listener reads the inverter ID from the checkbox
            // tag instead.
            return position;
        }

        /**
         * Replaces the list reference and notifies; views already cached for existing positions
         * are kept as built.
         */
        private void setData(LinkedList<AssetInverterInfo> inverterList)
        {
            this.mList = inverterList;
            this.notifyDataSetChanged();
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Builds a view only the first time a position is asked for; later calls return the
            // cached one.
            if (mAlarmViewMap.get(position) == null)
            {
                final View view = mInflater.inflate(
                    R.layout.listitem_asset_inverter_multiple, null);
                
                ImageView iv_state = (ImageView) view
                        .findViewById(R.id.iv_state);
                TextView inverterName = (TextView) view
                        .findViewById(R.id.tv_title);
                Button btn_enable = (Button) view
                        .findViewById(R.id.btn_enable);
                
                // Every row gets the same waiting icon and button text, since the list holds only
                // inverters with an unreported local record.
                iv_state.setImageResource(R.drawable.ic_asset_wait_for_report);
                inverterName.setText(mList.get(position).getInverterName());
                btn_enable.setText(R.string.inverter_state_asset_report);

                CheckBox chkBox = (CheckBox) view
                        .findViewById(R.id.chk_inverter_check);
                
                // Set before the listener below is attached, so the initial state is not counted
                // as a user tick.
                chkBox.setChecked(isChecked);
                // The tag carries the row's inverter to the listener, so no position lookup is
                // needed there.
                chkBox.setTag(mList.get(position));
                
                chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                	@Override
                	public void onCheckedChanged(CompoundButton buttonView,
                			boolean isChecked)
                	{
                		AssetInverterInfo inverterInfo = (AssetInverterInfo) buttonView.getTag();
                		if (isChecked)
                		{
                			mCheckedList.add(Long.valueOf(inverterInfo.getInverterId()));
                			mCheckedCount++;
                		}
                		else
                		{
                			// Long.valueOf makes this call remove(Object), which removes the ID by
                			// value rather than by index.
                			mCheckedList.remove(Long.valueOf(inverterInfo.getInverterId()));
                			mCheckedCount--;
                			// Unticking any row clears select-all, which re-enters the activity's
                			// onCheckedChanged. That handler leaves the other rows alone because
                			// the count is now below the list size.
                			mAllCheck.setChecked(false);
                		}
                		
                		mCheckCount.setText("" + mCheckedCount);
                	}
                });
                
                mAlarmViewMap.put(position, view);

            }
            Log.d(TAG, "资产管理逆变器多选界面加载，当前时间：" + System.currentTimeMillis());
            // Returns the cached view, whether just built or built on an earlier call.
            return mAlarmViewMap.get(position);
        }
    }
    
    @Override
    public void onClick(View v)
    {
    	switch (v.getId())
    	{
    	// Cancel and back share the same path and just close the screen.
    	case R.id.btn_cancle:
    	case R.id.asset_back_tv:
    		finish();
    		break;
    		
    	case R.id.btn_report:
    		// Reporting needs at least one tick; otherwise a toast asks for a selection and
    		// nothing is sent.
    		if (mCheckedList.size() == 0)
    		{
    			Toast.makeText(mContext, getResources()
    					.getString(R.string.please_check_report),
    					Toast.LENGTH_SHORT).show();
    			return;
    		}
    		
    		assetReport();
    		break;
    		
        default:
            break;
    	}
    }
    
    @Override
    protected void onDestroy()
    {
    	// Closes a dialog still showing, e.g. when the screen is left before the list reply
    	// arrives, so it isn't left attached to a destroyed activity.
    	if (mCustomProgressDialogManager != null
    			&& mCustomProgressDialogManager.isShowing())
    	{
    		mCustomProgressDialogManager.dismiss();
    	}
    	
    	super.onDestroy();
    }
}
