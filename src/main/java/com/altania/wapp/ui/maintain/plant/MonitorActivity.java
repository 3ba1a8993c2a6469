/*
 * Shows a live monitoring list with one row per area of the current station. Each row is filled
 * from two asynchronous replies per area: area power data and alarm counts. Areas come from the
 * cached station record, or from a database load whose result reaches mHandler before any request
 * is sent. requestAllData tags both requests of an area with a Message whose what is the row
 * index. mHandler stores each reply under that index in maps the adapter shares, then refreshes
 * the list. Requests are sent on every resume and cancelled on pause, and a station-level reply
 * sets the update time.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 电站实时监控界面
 *
 */
public class MonitorActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    /** 显示区域列表的ListView */
    private ListView mListView;

    /** 左上角返回键，右上角菜单键 */
    private ImageView mBack, mViewTopMenu;
    private TextView mTitle;
    private TextView mTime;
    /** 本页面上下文对象 */
    private Context mContext;
    /** 电站相关数据提供对象 */
    private IPlantInfoProvider mPlantInfoProvider;
    private IAlarmMgr mAlarmMgr;
    private AssetAreaInfo[] mAssetAreaInfos;
    /** 自定义ListView的Adapter */
    private CustomAdapter mCustomAdapter;
    private static final String TAG = "MonitorActivity";

    private BaseMenuPopupWindow mPopupWindow;
    
    /** 区域数量 */
    private int mAreaNum;
    /** 用于加载列表项布局 */
    private LayoutInflater mInflater;
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy, so it lives
     * exactly as long as this activity.
     */
    private NetWorkStatusReceiver mNetWorkStatusReceiver;
    
    //该接口地址为站点信息
    private String stationUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
    
    /**
     * When null, no alarm request is sent for any area, and setDataInfo hides the alarm block in
     * every row.
     */
    private String wraningUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
    //按列表索引存放区域信息
    private Map<String, PlantAreaInfo> mPlantAreaInfos = new HashMap<String, PlantAreaInfo>();
    //按列表索引存放告警信息
    private Map<String, AlarmNumInfo> mAlarmNumInfos = new HashMap<String, AlarmNumInfo>();
    /**
     * Holds only stationId, added at the end of onCreate, and is passed unchanged to both the area
     * requests and the station-level request.
     */
    Map<String, String> params = new HashMap<String, String>();
    
    /**
     * True while the station record is loading from the database. requestAllData and the station
     * request in onResume both skip while it is set, and handleAssetStationInfo clears it.
     */
    private boolean ifAsync = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Log.i(TAG, "onCreate execute");
        setContentView(R.layout.plant_monitor);
        mNetWorkStatusReceiver = new NetWorkStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStatusReceiver, filter);
        Log.d(TAG, "刚进入监控页面的时间： " + System.currentTimeMillis());
        mInflater = this.getLayoutInflater();
        mPlantInfoProvider=PlantInfoProviderImpl.getInstance();
        mAlarmMgr=AlarmMgrImpl.getInstance();
        mListView = (ListView) findViewById(R.id.lv_monitor_list);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.tv_title_name);
        mTime=(TextView) findViewById(R.id.tv_monitor_time);
        mTitle.setText(getResources().getString(R.string.monitor_name));
        mViewTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        
        mBack.setOnClickListener(this);
        mViewTopMenu.setOnClickListener(this);
        TextView powerText = (TextView) findViewById(R.id.tv_current_power);
        powerText.setText(Html.fromHtml(getResources().getString(
                R.string.power_current_instruction)));
        TextView text = (TextView) findViewById(R.id.tv_today_productpower);
        text.setText(Html.fromHtml(getResources().getString(
                R.string.plant_todayele)));

        AssetStationInfo info = AssetDatabase.getInstance()
                .getStationInfo(LocalData.getInstance().getStationId());
        // On a cache miss the record is loaded asynchronously and arrives on mHandler as an
        // AssetStationInfo; until then mAssetAreaInfos stays null and the list shows zero rows.
        if (null == info) {
        	//本地无缓存时从数据库异步加载
            AssetDatabase.getInstance().loadStationfromDB(mContext, mHandler);
            ifAsync = true;
        }
        // 同步实现
        if (null != info) {
            mAssetAreaInfos = info.getAreaInfos();
            if (mAssetAreaInfos != null) {
                mAreaNum = mAssetAreaInfos.length;
            }
        } 

        // The adapter keeps these same map instances, so every put made by the handler methods is
        // visible on the next notifyDataSetChanged without any hand-off.
        mCustomAdapter = new CustomAdapter(mPlantAreaInfos,mAlarmNumInfos);
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mListView.setAdapter(mCustomAdapter);
        mListView.setOnItemClickListener(this);
        params.put("stationId", LocalData.getInstance().getStationId());
        
    }
    @Override
	protected void onResume() {
		super.onResume();
		Utils.umengOnResume(MonitorActivity.this);
        // Called on every resume because onPause cancels all pending tasks; new replies overwrite
        // the entries stored under the same row index.
        requestAllData(mAssetAreaInfos);
		// Only the synchronous path sends the station request here; in the asynchronous path
		// handleAssetStationInfo sends it once the areas are known.
		if (!ifAsync && mAssetAreaInfos != null) {
			if (mPlantInfoProvider.requestPlantInfo(mHandler, stationUrl,
					params, null)) {
			} else {
				Log.i(TAG, "requestPlantInfo request failed!");
			}
		}
	}
    
    
    /**
     * 请求数据
     * @param assetAreaInfos
     */
    private void requestAllData(AssetAreaInfo[] assetAreaInfos){
    	// While the station record is still loading there are no areas to request;
    	// handleAssetStationInfo calls this method again after clearing the flag.
    	if(ifAsync){
    		return;
    	}
        // With no areas, nothing is requested and getCount gives zero or no rows, so the toast is
        // the only feedback.
        if(assetAreaInfos == null||assetAreaInfos.length==0){
        	Toast.makeText(this, R.string.station_no_area, Toast.LENGTH_SHORT).show();
        	return;
        }
    	try {
            Log.i(TAG, "request AlarmNum data and AreaInfo");
            int siteSum = assetAreaInfos.length;
            Map<String, String> alarmParams = new HashMap<String, String>();
            alarmParams.put("stationId", LocalData.getInstance().getStationId());
            for (int i = 0; i < siteSum; i++) {
                // One Message per area, with what set to the row index, is handed to both requests
                // and comes back through getUserDefinedMessage. With three areas, the Messages
                // carry 0, 1 and 2, and replies land under keys "0", "1" and "2".
                Message mes = Message.obtain();
                mes.what = i;
                
                // 获取电站信息
                long areaId = assetAreaInfos[i].getAreaId();
                // A refused request stores null under the row key, which the adapter treats the
                // same as a reply that has not arrived, so the row shows its loading state.
                if (mPlantInfoProvider.requestAreaInfo(mHandler, stationUrl, areaId, mes, params)) {
                }else {
                    mPlantAreaInfos.put(String.valueOf(i),null);
                }
                // The same alarmParams instance is passed on every pass of the loop, with areaId
                // overwritten each time; AlarmType, once put, stays for all later areas.
                alarmParams.put("areaId", areaId+"");
                if(wraningUrl != null){
                    if(LocalData.getInstance().getIs630Node()){
                        alarmParams.put("AlarmType", "2");
                    }
                    if (mAlarmMgr.requestAlarmNum(mHandler, wraningUrl, alarmParams, mes)) {
                    }else{
                        mAlarmNumInfos.put(String.valueOf(i), null);
                    }
                }else{
                    // Without an alarm URL the entry is null, but setDataInfo ignores alarm data
                    // entirely in that case.
                    mAlarmNumInfos.put(String.valueOf(i), null);
                }
           
            }
        } catch (Exception e) {
            Log.e(TAG, "there is a fatal error!",e);
        }
    }
    //获取电站信息时间
    private void setPlantInfoTime(PlantInfo plantInfo){
    	// Only an OK reply updates the time label; any other reply leaves whatever text it already
    	// shows.
    	if (ServerRet.OK == plantInfo.getRetCode()) {
			try {
				mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(plantInfo
						.getUpdataTime()));
			} catch (Exception e) {
				Log.e(TAG, "error", e);
			}
		} else {
			Log.i(TAG, "PlantInfo data loss!");
		}
    }
    
    /**
     * 处理加载完成的电站信息并请求数据
     * @param stationInfo
     */
    private void handleAssetStationInfo(AssetStationInfo stationInfo) {
    	if (stationInfo != null) {
            mAssetAreaInfos = stationInfo.getAreaInfos();
            if (mAssetAreaInfos != null) {
                mAreaNum = mAssetAreaInfos.length;
            }
        } 
    	// Must be cleared before requestAllData, which returns at once while the flag is set. If
    	// stationInfo is null, mAssetAreaInfos keeps its old value and requestAllData shows the
    	// no-area toast when that is null or empty.
    	ifAsync = false;
        requestAllData(mAssetAreaInfos);
        mPlantInfoProvider.requestPlantInfo(mHandler, stationUrl,params, null);
    }
    
    /**
     * 处理区域信息
     * @param areaInfo
     */
    private void handlePlantAreaInfo(PlantAreaInfo areaInfo){
        Message mes=areaInfo.getUserDefinedMessage();
    	if (ServerRet.OK == areaInfo.getRetCode()) {
			// mes.what is the row index set in requestAllData, so the reply is stored under the
			// key that getView looks up for that position.
			mPlantAreaInfos.put(String.valueOf(mes.what), areaInfo);
		} else {
		    // A failed reply still stores a non-null placeholder, so setDataInfo stops showing
		    // this row as loading; its area id is set to Long.MIN_VALUE.
		    PlantAreaInfo lossInfo=new PlantAreaInfo();
		    lossInfo.setAreaId(Long.MIN_VALUE);
		    mPlantAreaInfos.put(String.valueOf(mes.what), lossInfo);
			Log.i(TAG, "PlantAreaInfo data loss");
		}
    }
    /**
     * 处理告警信息
     * @param alarmNumInfo
     */
    private void handleAlarmInfo(AlarmNumInfo alarmNumInfo){
         Message mes = alarmNumInfo.getUserDefinedMessage();
        if(ServerRet.OK == alarmNumInfo.getRetCode()){
            mAlarmNumInfos.put(String.valueOf(mes.what), alarmNumInfo);
        }else{
            // An alarm failure stores the failed reply itself. The row then leaves its loading
            // state, and setDataInfo does not show counts from a reply that is not OK.
            mAlarmNumInfos.put(String.valueOf(mes.what), alarmNumInfo);
            Log.i(TAG, "AlarmNumInfo data loss");
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
		Utils.umengOnPause(MonitorActivity.this);
		// Cancels every pending task of both shared providers, not only those of this screen; the
		// next onResume sends the requests again.
		PlantInfoProviderImpl.getInstance().cancelAllTask();
		AlarmMgrImpl.getInstance().cancelAllTask();
	}

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// Each case acts only when msg.obj is of the type that case expects, so a message with
        	// the right what but another object is ignored.
        	switch(msg.what){
        	case 56:
        		if(msg.obj instanceof AssetStationInfo){
        			Log.i(TAG,"DataLoad completed");
        			handleAssetStationInfo((AssetStationInfo) (msg.obj));
        		}
        	
        		break;
        	case 2:
                if (msg.obj instanceof AlarmNumInfo) {
                    Log.i(TAG, "AlarmNumInfo data come");
                    handleAlarmInfo((AlarmNumInfo) msg.obj);
                }
        		break;
                case 502:
                    if(msg.obj instanceof PlantAreaInfo){
                        Log.i(TAG, "PlantAreaInfo data come");
                        handlePlantAreaInfo((PlantAreaInfo)(msg.obj));
                    }
                    break;
                case 501:
                    if (msg.obj instanceof PlantInfo) {
                        Log.i(TAG, "PlantInfo data come!");
                        setPlantInfoTime((PlantInfo) (msg.obj));
                    }
        	}
        	// Runs after every message, matched or not, so the list is redrawn from the shared
        	// maps each time.
        	setData();
        }
    };

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_menu:
                mPopupWindow.show(mViewTopMenu);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        if(null != mNetWorkStatusReceiver ) {
            unregisterReceiver(mNetWorkStatusReceiver);
        }
        super.onDestroy();
    }


    /**
     * 点击某一区域时进入对应的区域页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	Intent intent = new Intent();
    	// Falls back to area id 0 when the position is past the array or the entry is null. Rows
    	// exist only when mAssetAreaInfos is non-null, because getCount returns 0 otherwise.
    	long areaId = mAssetAreaInfos.length > position ?(null != mAssetAreaInfos[position] ? mAssetAreaInfos[position].getAreaId() :0) : 0;
    	intent.putExtra("areaId",areaId);
    	intent.setClass(MonitorActivity.this, AreaViewActivity.class);
    	startActivity(intent);
    }

    public void setData(){
        // Makes the ListView call getView again for the visible rows, which read the latest map
        // entries.
        mCustomAdapter.notifyDataSetChanged();
    }
    

    /**
     * @descrition 自定义ListViewHolder类 
     *
     */
    private class ViewHolder {
    	public TextView areaName;
        public TextView currentPower;
        public TextView todayPower;
        public RelativeLayout alarmContainer;
        public LinearLayout container;
        public TextView wraningTipNum;
        public TextView wraningNormalNum;
        public TextView wraningImportantNum;
        public ArcProgressView arcProgressView;
        public TextView mCurrentPowerUnit, mTodayPowerUnit;
        RelativeLayout all;
        LinearLayout layoutArrow;
        ProgressBar areaLoading;
    }



    /*	
     * @descrition 为ListView自定义的继承BaseAdapter的CustomAdapter类
     */
    private class CustomAdapter extends BaseAdapter{

        /**
         * These initial maps are replaced in the constructor by the activity's own maps, so the
         * adapter reads the same data the handler writes.
         */
        private Map<String     ,PlantAreaInfo>      mAreaInfos = new HashMap<String, PlantAreaInfo>();
        
        private Map<String, AlarmNumInfo> mAlarmInfos = new HashMap<String, AlarmNumInfo>();
        public CustomAdapter(Map<String, PlantAreaInfo> areaInfo,Map<String, AlarmNumInfo> mAlarmNumInfos ){
            mAreaInfos=areaInfo;
            mAlarmInfos=mAlarmNumInfos;
        }
        @Override
        public int getCount() {
            // Row count comes from the area array, not from the reply maps, so every area gets a
            // row at once and shows its loading state until replies come in.
            return mAssetAreaInfos==null?0:mAssetAreaInfos.length;
        }

        @Override
        public Object getItem(int position) {
            return mAssetAreaInfos[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 判断是否缓存
            if (convertView == null) {
                // 设置视图
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.a_plant_monitor_item, parent, false);
                viewHolder.areaName = (TextView) convertView.findViewById(R.id.tv_area_name);
                viewHolder.currentPower = (TextView) convertView.findViewById(R.id.tv_day_power);
                viewHolder.todayPower = (TextView) convertView.findViewById(R.id.tv_today_power);
                viewHolder.wraningTipNum = (TextView) convertView.findViewById(R.id.wraning_tip_num);
                viewHolder.wraningNormalNum=(TextView) convertView.findViewById(R.id.iv_minor_alarm_num);
                viewHolder.wraningImportantNum= (TextView) convertView.findViewById(R.id.iv_major_alarm_num);
                viewHolder.arcProgressView = new ArcProgressView(MonitorActivity.this);
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.llyt_progress_container);
                viewHolder.alarmContainer = (RelativeLayout) convertView.findViewById(R.id.llyt_data_container);
                viewHolder.mCurrentPowerUnit = (TextView) convertView.findViewById(R.id.tv_day_power_unit);
                viewHolder.mTodayPowerUnit = (TextView) convertView.findViewById(R.id.tv_today_power_unit);
                viewHolder.all=(RelativeLayout) convertView.findViewById(R.id.rlyt_area_data_all);
                viewHolder.areaLoading=(ProgressBar) convertView.findViewById(R.id.pb_area_loading);
                viewHolder.layoutArrow = (LinearLayout) convertView.findViewById(R.id.layout_arrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                 // The visibility set here is overwritten in setDataInfo, which decides the alarm
                 // block from wraningUrl alone.
                 if(mAlarmInfos.isEmpty()){
                     viewHolder.alarmContainer.setVisibility(View.GONE);
                 }else{
                     viewHolder.alarmContainer.setVisibility(View.VISIBLE);
                 }
                // Positions are turned into the same string keys used by the handler methods; a
                // missing key and a stored null both give null here.
                setDataInfo(mAreaInfos.get(String.valueOf(position)),mAlarmInfos.get(String.valueOf(position)),viewHolder, position);
            } catch (Exception e) {
                Log.e(TAG, "there is a fatal error",e);
            }
            return convertView;
        }
        /**
         * 设置列表项的区域数据和告警数据
         * @param info 区域数据
         * @param alarminfo 告警数据
         * @param holder   对应显示的界面
         * @param position 数据的索引
         */
        private void setDataInfo(PlantAreaInfo info,AlarmNumInfo alarminfo,ViewHolder holder,int position){
            try {
                // The name always comes from the area array at the same index, so it shows even
                // before any reply.
                holder.areaName.setText(mAssetAreaInfos[position].getAreaName());
            if(null != info){
                // Power views are written only when Utils.isLongMinValue rejects the sub-area id;
                // otherwise they are left unchanged.
                if(!Utils.isLongMinValue(info.getSubAreaId())){
                // The result is used as a value in temp[0] and its unit in temp[1].
                String[] temp = Utils.handlePowerUnitJk(info.getSubAreaPower());
                holder.currentPower.setText(temp[0]);
                holder.mCurrentPowerUnit.setText(temp[1]);
                String[] temps = NumberFormatPresident.numberFormatGtArray(info.getSubAreaPowerKw(), "###,##0.00", "###,##0.00");
                holder.todayPower.setText(temps[0]);
                // The unit label is the prefix returned in temps[1] followed by "kWh".
                holder.mTodayPowerUnit.setText(temps[1] + "kWh");
                ArcProgressView progressView = holder.arcProgressView;
                progressView.setStepProgress(360);
                // The progress view is detached from container before being added back, because
                // adding a view that already has a parent throws IllegalStateException.
                holder.container.removeAllViews();
                holder.container.addView(progressView);
                progressView.setData(info.getTransferEfficiency(), getResources().getString(R.string.ele_translaterate));
                }
               
                // Any non-null area entry, including the failure placeholder, hides the spinner
                // and shows the row data and arrow.
                holder.areaLoading.setVisibility(View.GONE);
                holder.all.setVisibility(View.VISIBLE);
                holder.layoutArrow.setVisibility(View.VISIBLE);
            }else{
                holder.areaLoading.setVisibility(View.VISIBLE);
                holder.all.setVisibility(View.GONE);
                holder.layoutArrow.setVisibility(View.GONE);
            }
                // This block runs after the area block and sets the spinner and data visibility
                // last. With an alarm URL, area data present but no alarm reply still ends in the
                // loading state. An alarm reply with no area data ends with the data shown.
                if(null == wraningUrl){
                    holder.areaLoading.setVisibility(View.GONE);
                    holder.all.setVisibility(View.VISIBLE);
                    holder.alarmContainer.setVisibility(View.GONE);
                }else{
                    holder.alarmContainer.setVisibility(View.VISIBLE);
                    if(alarminfo != null){
                        // Counts are written only from an OK reply, but any non-null alarm entry,
                        // failed or not, ends the loading state.
                        if(ServerRet.OK == alarminfo.getRetCode()){
                        holder.wraningTipNum.setText(NumberFormatPresident.numberFormat(alarminfo.getTipsWarningNum(), ""));
                        holder.wraningNormalNum.setText(NumberFormatPresident.numberFormat(alarminfo.getCommonWarningNum(), ""));
                        holder.wraningImportantNum.setText(NumberFormatPresident.numberFormat(alarminfo.getImportantWarningNum(), ""));
                        }
                        holder.areaLoading.setVisibility(View.GONE);
                        holder.all.setVisibility(View.VISIBLE);
                    }else {
                    	holder.areaLoading.setVisibility(View.VISIBLE);
                        holder.all.setVisibility(View.GONE);
                    }
                }

                } catch (Exception e) {
                    Log.e(TAG, "there is a fatal error",e);
                }
    }
        
        
    }
}
