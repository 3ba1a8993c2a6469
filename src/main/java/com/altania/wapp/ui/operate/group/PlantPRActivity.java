/*
 * Shows station PR data for one domain in two forms: a bar list of up to five stations and an
 * expandable list grouped by year. onCreate reads the domain id from the launching intent and
 * wires up the widgets. Each onResume sends two group KPI requests through the provider singleton,
 * and the replies arrive as messages on mHandler. mHandler passes them to setPowerProductPerRatio
 * or, after sorting with getReverseSortArray, to a new PlanPRAdapter. The progress dialog
 * manager's counter goes up once per request and down once per handled message or refused send,
 * and onPause cancels the provider's outstanding tasks.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationPerRatioStat;
import com.altania.wapp.business.group.StationPerRatioStatList;
import com.altania.wapp.business.group.StationPowerProductPerRatio;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress;

import java.util.HashMap;

/**
 * 电站PR排名视图
 */
public class PlantPRActivity 
	              extends CommonBaseActivity
	              implements View.OnClickListener
{
	/**
	 * 日志标签
	 */
	private static final String TAG = "PlantPRActivity";
	
	/**
	 * 显示前5个电站
	 */
	private static final int STATION_PR_TOP = 5;

	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 自定义进度对话框
	 */
	private CustomProgressDialogManager mCustomProgressDialogManager;
	
	/**
	 * 电站PR列表控件
	 */
	private ExpandableListView mStationPRListView;
	
	/**
	 * 电站PR前5控件
	 */
	private LinearLayout mPlantPRs;
	
	/**
	 * 点击返回按钮
	 */
	private ImageView mBack;
	
	/**
	 * 标题
	 */
	private TextView mTitle;
	
	/**
	 * item头部
	 */
	private RelativeLayout itemHead;
	
	/**
	 * 列表数据为空
	 */
	private LinearLayout llEmpty;
	
	/**
	 * 获取集团网络数据接口
	 */
	private IGroupKpiProvider mGroupKpiProvider;
	
	/**
	 * 是否显示请求数据失败Toast
	 */
	private boolean mIsToastShow = false;
	
	/**消息处理*/
    private Handler mHandler = new Handler()
    {
        
        /**
         * 消息处理
         * 
         * @param msg 消息
         */
        @Override
        public void handleMessage( Message msg )
        {
            // Dispatches on msg.what and checks the type of msg.obj before casting, so a payload
            // of any other type falls through to break without touching the views.
            switch ( msg.what )
            {
                // Carries the top-stations payload; rendering and setting the failure flag both
                // happen inside setPowerProductPerRatio.
                case 2608:
                {
                    if (msg.obj instanceof StationPowerProductPerRatioList)
                    {
                    	setPowerProductPerRatio((StationPowerProductPerRatioList) msg.obj);
                    }
                    break;
                }
                    
                    // 获取电站PR列表处理
                case 2611:
                {
                    // 成功获取电站PR列表信息
                    if (msg.obj instanceof StationPerRatioStatList) 
                    {
                        StationPerRatioStatList obj = (StationPerRatioStatList) msg.obj;
                        
                        // 服务端返回"OK"-数据获取成功
                        if (ServerRet.OK == obj.getRetCode()) 
                        {
                        	Log.i(TAG, "parse StationPerRatioStatList start");
                        	
                            // 获取转换后的数据到本地数据对象
                            StationPerRatioStat[] stationPerRatioStat = obj.getStationPRArray();
                            
                            // A null or empty station array shows the empty-state layout, and any
                            // other result hides it again, so a later successful reload clears an
                            // earlier empty state.
                            if (stationPerRatioStat == null || stationPerRatioStat.length == 0)
                            {
                            	llEmpty.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                            	llEmpty.setVisibility(View.GONE);
                            }
                            
                            // Null is replaced by an empty array so the sort and the adapter below
                            // can read length without a null check; the adapter then reports zero
                            // groups.
                            if (stationPerRatioStat == null)
                            {
                            	stationPerRatioStat = new StationPerRatioStat[0];
                            }
                            
                            // Groups are ordered by getPowerYear from largest to smallest before
                            // they reach the adapter; the sort reorders the reply's own array in
                            // place.
                            stationPerRatioStat = getReverseSortArray(stationPerRatioStat);
                            
                            // A new adapter is set on every successful reply instead of updating
                            // the old one, so each reload replaces the whole list.
                            mStationPRListView.setAdapter(new PlanPRAdapter(stationPerRatioStat));
                            
                            // Only the first group, the largest year after sorting, is opened; the
                            // guard keeps expandGroup from running on a list with no groups.
                            if (stationPerRatioStat.length > 0)
                            {
                            	//展开第一个父元素
                            	mStationPRListView.expandGroup(0);
                            }
                        }
                        // 数据获取失败
                        else 
                        {
                        	// A non-OK return code leaves the current adapter and empty-state
                        	// visibility as they were and only raises the failure flag.
                        	Log.i(TAG, "request StationPerRatioStatList failed");
                        	//设置数据获取标志
                    		setToastShow();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Runs for every message, including unknown what values, failed return codes and
            // payloads of an unexpected type, so each reply lowers the counter that onResume
            // raised once per request.
            mCustomProgressDialogManager.decrease();
        }
    };
    
    /**当前域Id*/
    private String currentDomainId = "";
	
    
	/**
	 * 创建方法
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The no-title feature above has to be requested before this call, since Android does not
		// accept window features once content has been set.
		setContentView(R.layout.activity_group_plantpr_layout);
		
		mContext = this;
		
		mGroupKpiProvider = GroupKpiProvider.getInstance();
		
		itemHead = (RelativeLayout)findViewById(R.id.item_head);
		// The item header in this layout is not used on this screen and stays hidden.
		itemHead.setVisibility(View.GONE);
		
		// 初始化电站PR前5控件
		mPlantPRs = (LinearLayout) findViewById(R.id.ll_plant_pr);
		// 列表为空处理控件初始化
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		
		// 初始化电站PR列表控件
		mStationPRListView = (ExpandableListView) findViewById(R.id.elv_plant_pr_list);
		
		// Removes the default expand arrow; getGroupView sets its own open or closed icon instead.
		mStationPRListView.setGroupIndicator(null);
		
		// 申明头部控件,表头标题
		mTitle = (TextView) findViewById(R.id.tv_data_unavailable_title);
		mTitle.setText(getResources().getString(R.string.plant_pr_head_title));
		
		// 申明返回按钮
		mBack = (ImageView) findViewById(R.id.head_back);
		
		// 申明分享按钮
		ImageView mMenu = (ImageView)findViewById(R.id.head_menu);
		//设置背景
		mMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);
		// The share icon and the back button both go to onClick, which tells them apart by view
		// id.
		mMenu.setOnClickListener(this);
		
		//返回事件监听
		mBack.setOnClickListener(this);
		
		// 初始化自定义对话框
		mCustomProgressDialogManager = new CustomProgressDialogManager(this);
		
		// 设置对话框关闭时的监听事件
		mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

			// Clears the failure flag once the dialog behind has closed; when the flag is already
			// false nothing is logged or changed.
			@Override
			public void onBehindDialogClose() {
				
				// 重置失败提示标志
				if (mIsToastShow) {

					Log.d(TAG, "in onBehindDialogClose");

					mIsToastShow = false;
				}
			}
		});
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Both requests in onResume send this value as domainId. getExtras returns null when the
		// intent has no extras, so the caller must start this screen with the id under
		// OperateOverViewActivity.KEY_DOMAINID.
		currentDomainId = bundle.getString(OperateOverViewActivity.KEY_DOMAINID);
		
	}
	
	/**
	 * 该方法用于继续发送请求数据
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// 注册用于统计事件的参数
		Utils.umengOnResume(this);
		
		// 重置失败提示标志
		mIsToastShow = false;

		// 打开自定义对话框
		mCustomProgressDialogManager.show();
		
		//获取渲染配置文件对象
		SvrVarietyLocalData locaData = SvrVarietyLocalData.getInstance();
		//获取服务IP地址
		String serverIp = locaData.getGroupIP();
		
		// 设置转换时区为实际时区
		long queryTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());
		
        // The query time is the current moment passed through Utils.timeMobileToServer with the
        // locally stored time zone; it is sent as a decimal string next to the domain id.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("domainId", currentDomainId);
        map.put("statisticTime", String.valueOf(queryTime));
		Log.i(TAG, "request groupkpi group_station_pr");
		// The reply for this request comes back to mHandler; a false result is treated as a failed
		// send.
		boolean ret = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_PR, mHandler, serverIp, map);
		// The counter is raised whether or not the send worked; on a false result the decrease
		// below cancels it at once, so only accepted requests leave the count waiting for a
		// handler message.
		this.mCustomProgressDialogManager.plus();
		if ( !ret )
		{
		    // 设置数据获取标志
		    setToastShow();
		    mCustomProgressDialogManager.decrease();
		    Log.i(TAG, "request groupkpi group_station_pr error");
		}
		
        Log.i(TAG, "request groupkpi group_station_powerpr");
        // The second request reuses the same server address and parameter map, so both queries
        // cover the same domain and time.
        ret = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, serverIp, map);
        // Same balancing as for the first request: raise now, and lower immediately if the send
        // was refused.
        this.mCustomProgressDialogManager.plus();
        if ( !ret )
        {
            // 设置数据获取标志
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_powerpr error");
        }
	}

	/**
	 * 该方法用于停止所有的http请求
	 */
	@Override
	protected void onPause()
	{
		// Outstanding requests are cancelled through the provider singleton; since onResume
		// requests both data sets again, returning to the screen reloads everything.
		super.onPause();
		
		// 停止本页面的umeng计数操作
		Utils.umengOnPause(this);
		//停止网络请求数据任务
		GroupKpiProvider.getInstance().cancelAllTask();
		
	}
	
	/**
	 * 设置ToastShow
	 */
	private void setToastShow() 
	{
		// Only sets the flag; it is cleared in onResume and by the dialog-close listener set up in
		// onCreate.
		this.mIsToastShow = true;
	}
	
	/**
	 * 展示电站PR TOP5
	 * 
	 * @param stationPowerProductPerRatioList 电站PR信息列表
	 */
	private void setPowerProductPerRatio(StationPowerProductPerRatioList stationPowerProductPerRatioList) 
	{
		// Only an OK return code rebuilds the bar list; on any other code the old rows stay on
		// screen and the failure flag is set.
		if (ServerRet.OK == stationPowerProductPerRatioList.getRetCode()) 
		{
			Log.i(TAG, "parse StationPowerProductPerRatioList start");
			
			// 获取转换后的数据到本地数据对象
            StationPowerProductPerRatio[] stationPRArray = stationPowerProductPerRatioList.getStationPRArray();
            // A null array counts as empty, which clears the container and adds no rows.
            if (stationPRArray == null)
            {
            	stationPRArray = new StationPowerProductPerRatio[0];
            }
            //删除所有子视图
			mPlantPRs.removeAllViews();
			// Shows at most STATION_PR_TOP rows, in the order the server sent them with no sorting
			// here: 8 stations give 5 rows, 3 stations give 3.
			int stationCount = STATION_PR_TOP;
			if (stationPRArray.length < STATION_PR_TOP)
			{
				stationCount = stationPRArray.length;
			}
			for (int i = 0; i < stationCount; i++)
			{
			    // Each row is freshly inflated; nothing is reused between reloads because
			    // removeAllViews has dropped the old rows.
			    View view = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_top_hp, null);
			    
				TextView tvPlantLabel = (TextView) view.findViewById(R.id.tv_plant_label);
				// The string compare is null-safe: null or any value other than "true" takes the
				// plain branch further down.
				if ("true".equals(stationPRArray[i].getIsShowNoEnvironmental()))
				{
					// With the flag on, a station whose instrument value is anything but 1 gets
					// the no-monitoring text after its name and an empty bar; a value of 1 shows
					// the real PR.
					if (stationPRArray[i].getHaveEnvironmentalInstrument() != 1) {

						tvPlantLabel.setText(stationPRArray[i].getStationName() + "(" 
																	+ getResources().getString(R.string.no_ev_monitorying) + ")");

						HorizontalProgress hpPlantPR = (HorizontalProgress) view
								.findViewById(R.id.hp_plant_pr);

						hpPlantPR.setBorderColor(mContext.getResources().getColor(
								R.color.horizontal_progress_border));

						hpPlantPR.setProgressColor(mContext.getResources().getColor(
								R.color.higher_average));

						// Drawn as zero whatever PR the station reports.
						hpPlantPR.setProgress(0.0);

					} else {

						tvPlantLabel.setText(stationPRArray[i].getStationName());

						HorizontalProgress hpPlantPR = (HorizontalProgress) view
								.findViewById(R.id.hp_plant_pr);

						hpPlantPR.setBorderColor(mContext.getResources().getColor(
								R.color.horizontal_progress_border));

						hpPlantPR.setProgressColor(mContext.getResources().getColor(
								R.color.higher_average));

						hpPlantPR.setProgress(stationPRArray[i].getPerformanceRatio());
					}
				}
				else
				{
					// With the flag off the instrument value is ignored and the PR is always
					// drawn, with the same border and progress colours as the other branches.
					tvPlantLabel.setText(stationPRArray[i].getStationName());

					HorizontalProgress hpPlantPR = (HorizontalProgress) view
							.findViewById(R.id.hp_plant_pr);

					hpPlantPR.setBorderColor(mContext.getResources().getColor(
							R.color.horizontal_progress_border));

					hpPlantPR.setProgressColor(mContext.getResources().getColor(
							R.color.higher_average));

					hpPlantPR.setProgress(stationPRArray[i].getPerformanceRatio());
				}
				
				//放入容器中
				mPlantPRs.addView(view);
			}
		} 
		else 
		{
			Log.i(TAG, "request StationPowerProductPerRatioList failed");
			
			//设置数据获取标志
			setToastShow();
		}
		
	}
	
	/**
     * 按年发电量排序（降序排列）
     * 
     * @param powerOnlineCapacity 排序前数组
     * @return 返回排序后数组
     */
    public StationPerRatioStat[] getReverseSortArray(StationPerRatioStat[] powerOnlineCapacity)
    {
        // Bubble sort by getPowerYear, largest first; each pass moves the smallest remaining value
        // to the end, so the inner bound shrinks by one. For 3,5,4 the first pass swaps to 5,3,4
        // then 5,4,3, and the second pass changes nothing. Arrays of length 0 or 1 skip the loop.
        for (int i = 0; i < (powerOnlineCapacity.length - 1); i++)
        {
            for (int j = 0; j < (powerOnlineCapacity.length - i - 1); j++)
            {
                // Strict less-than means equal years are never swapped, so groups with the same
                // year keep their incoming order.
                if (powerOnlineCapacity[j].getPowerYear() < powerOnlineCapacity[j + 1].getPowerYear())
                {
                	StationPerRatioStat stat = powerOnlineCapacity[j];
                	powerOnlineCapacity[j] = powerOnlineCapacity[j + 1];
                	powerOnlineCapacity[j + 1] = stat;
                }
            }
        }
        // Returns the same array object it was given, now reordered; no copy is made.
        return powerOnlineCapacity;
    }
	/** 
     * 返回或分享
     */
	@Override
	public void onClick( View v )
	{
		
		// Back closes the screen; the menu icon, drawn with the share image, opens the share
		// dialog.
		switch (v.getId())
		{
		case R.id.head_back:
			finish();
			break;
		case R.id.head_menu:
			//分享
			Utils.showShareDialog(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 电站PR列表Adapter
	 */
	private class PlanPRAdapter extends BaseExpandableListAdapter
	{
		/**
		 * Holds the sorted array from the handler: each element is one group, and that element's
		 * station array holds its children.
		 */
		private StationPerRatioStat[] stationPR;
		
		public PlanPRAdapter(StationPerRatioStat[] stationPR){
			this.stationPR = stationPR;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			// Children are read straight from the group's station array on each call; every group
			// needs a non-null array, because getChildrenCount reads its length.
			return stationPR[groupPosition].getStationPerRatioArray()[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			// Ids are plain positions, which matches hasStableIds returning false: an id means
			// nothing once the data set is replaced.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			// A recycled row already carries its ViewHolder in the tag; only a newly inflated row
			// looks up its text views.
			ViewHolder viewHolder;
			// 设置数据适配器
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				// 为控件赋值
				convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_item, null);
				
				viewHolder.plantName = (TextView) convertView.findViewById(R.id.tv_plant_name);
				viewHolder.prValue = (TextView)convertView.findViewById(R.id.tv_pr_value);
				viewHolder.prUnit = (TextView)convertView.findViewById(R.id.tv_pr_unit);
				viewHolder.powerValue = (TextView)convertView.findViewById(R.id.tv_power_value);
				viewHolder.capacityValue = (TextView)convertView.findViewById(R.id.tv_plant_capacity);
				
				convertView.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.plantName.setText(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getStationName());
			
			double performanceRatio = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getPerformanceRatio();
			// Same rule as the bar list: when the flag is "true" and the instrument value is not
			// 1, the PR cell shows the no-monitoring text instead of a number.
			if ("true".equals(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getIsShowNoEnvironmental())) 
			{
				if (stationPR[groupPosition].getStationPerRatioArray()[childPosition].getHaveEnvironmentalInstrument() != 1) 
				{
					viewHolder.prValue.setText(getResources().getString(R.string.no_ev_monitorying));
					// Unit visibility is set on every path because rows are recycled; a row that
					// hid the unit for one station would otherwise keep it hidden for the next.
					viewHolder.prUnit.setVisibility(View.GONE);
				} 
				else 
				{
					viewHolder.prValue.setText(NumberFormatPresident.numberFormat(performanceRatio, "###,##0.0"));
					
					// The unit is hidden when Utils.isDoubleMinValue reports true for the ratio,
					// and shown otherwise.
					if(Utils.isDoubleMinValue(performanceRatio))
					{
						viewHolder.prUnit.setVisibility(View.GONE);
					}
					else
					{
						viewHolder.prUnit.setVisibility(View.VISIBLE);
					}
				}
			} 
			else 
			{
				viewHolder.prValue.setText(NumberFormatPresident.numberFormat(performanceRatio, "###,##0.0"));
				
				if(Utils.isDoubleMinValue(performanceRatio))
				{
					viewHolder.prUnit.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.prUnit.setVisibility(View.VISIBLE);
				}
			}
			
			double powerValue = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getProductPower();
			viewHolder.powerValue.setText(NumberFormatPresident.numberFormat(powerValue, "###,###"));
			
			double onlineCapacity = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getOnlineCapacity();
			
			// Capacity is formatted to five decimals with an MW unit and then placed into the
			// plant_capacity_value string through Utils.updateText.
			viewHolder.capacityValue.setText(Utils.updateText(
			        mContext.getString(R.string.plant_capacity_value), 
			        NumberFormatPresident.numberFormat(onlineCapacity, "###,##0.00000", "MW")));
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			return stationPR[groupPosition].getStationPerRatioArray().length;
		}

		@Override
		public Object getGroup(int groupPosition) 
		{
			return stationPR[groupPosition];
		}

		@Override
		public int getGroupCount() 
		{
			return stationPR.length;
		}

		@Override
		public long getGroupId(int groupPosition) 
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
		{
			// The year field is chosen once, when the row is inflated: with "en" as the configured
			// language the international field is used and the other hidden, and any other
			// language does the reverse. A recycled row keeps the choice it was built with.
			ViewHolder viewHolder;
			// 设置数据适配器
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				// 为控件赋值
				convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_group_item, null);
				
				//显示年份
				if(Utils.getConfigLanguge(mContext).equals("en")){
					convertView.findViewById(R.id.tv_power_year).setVisibility(View.GONE);
					viewHolder.powerYear = (TextView) convertView.findViewById(R.id.tv_power_year_for_international);
					viewHolder.powerYear.setVisibility(View.VISIBLE);
						
				}else {
					convertView.findViewById(R.id.tv_power_year_for_international).setVisibility(View.GONE);
					viewHolder.powerYear = (TextView) convertView.findViewById(R.id.tv_power_year);
					viewHolder.powerYear.setVisibility(View.VISIBLE);
				}

				viewHolder.powerStatus = (ImageView) convertView.findViewById(R.id.iv_group);
				viewHolder.powerCount = (TextView)convertView.findViewById(R.id.tv_power_count);
				
				convertView.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The icon follows the expanded state on every bind, since a recycled row may come
			// from a group in the other state.
			if(isExpanded){
				viewHolder.powerStatus.setImageResource(R.drawable.icon_unfold);
			}else{
				viewHolder.powerStatus.setImageResource(R.drawable.icon_pull_back);
			}
			
			int powerYear = stationPR[groupPosition].getPowerYear();
			// The year is padded with one space on each side.
			viewHolder.powerYear.setText(" " + NumberFormatPresident.numberFormat(powerYear, "") + " ");
			// The count shown is the number of child stations in this group, taken from
			// getChildrenCount.
			viewHolder.powerCount.setText(Utils.updateText(mContext.getResources().getString(R.string.plant_power_count), getChildrenCount(groupPosition)));
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() 
		{
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			// Child rows cannot be selected, so tapping a station row does nothing.
			return false;
		}
		
		/**
		 * One holder type serves both row layouts: a group row fills only powerYear, powerStatus
		 * and powerCount, and a child row fills only the five text fields above them.
		 */
		private class ViewHolder 
		{
			// 电总收益信息
			TextView plantName;
			TextView prValue;
			TextView prUnit;
			TextView powerValue;
			TextView capacityValue;
			TextView powerYear; // 年份
			TextView powerCount; // 电站数
			ImageView powerStatus;
		}
		
	}
	
	/**
     * 生命周期方法
     */
    @Override
    protected void onDestroy()
    {
        // 关闭显示框
        if(null!=mCustomProgressDialogManager)
        {
            // Dismisses the progress dialog only if it is still showing before the activity is
            // destroyed.
            if (mCustomProgressDialogManager.isShowing())
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
        super.onDestroy();
    }
    
	/**
	 * 暂停时忽略按键抬起事件
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// While the inherited onPauseing flag is set, key releases are consumed here and do not
		// reach the base class's handling.
		if (onPauseing) 
		{
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
