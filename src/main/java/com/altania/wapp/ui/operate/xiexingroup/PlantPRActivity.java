/*
 * Shows a group's station performance-ratio (PR) figures in two views: a top list of at most five
 * stations drawn as horizontal bars, and a list of stations grouped by year. On the first resume,
 * two KPI requests go out through the shared group KPI provider with the same handler and
 * parameters. Each answer comes back as a handler message. The 2611 message fills the expandable
 * list, and the 2608 message builds the bar rows. The progress dialog manager is raised once per
 * request and lowered once per message or failed send. Any failure sets a flag that the dialog's
 * close callback turns into a single toast.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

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
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.XiexinBaseMenuPopupWindow;
import com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.HashMap;
import java.util.Map;

public class PlantPRActivity extends Activity implements View.OnClickListener
{

    private static final String TAG = "PlantPRActivity";
    
    /**
     * Upper bound on how many rows setPowerProductPerRatio draws; fewer are drawn when the server
     * returns fewer stations.
     */
    public static final int STATION_PR_TOP = 5;
    
    private Context mContext;
    
    private IGroupKpiProvider mGroupKpiProvider;
    
    /**
     * Set by setToastShow on any failed send or non-OK answer, and cleared by the close callback
     * once the toast is shown. Two failures in one load therefore still give one toast.
     */
    private boolean mIsToastShow = false;
    
    /**
     * Guards the requests in onResume so they run once. onPause sets it back to true only while
     * the dialog is still showing.
     */
    private boolean isFirstLoadData = true;
    
    /**
     * Receives the results of both KPI requests. The no-argument Handler is bound to the looper of
     * the thread that builds the activity.
     */
    private Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // The message code picks which of the two result types to render.
            switch (msg.what)
            {
            // 电站PR获取
                case 2611:
                    // The instanceof check also rejects a null obj. A mismatched message renders
                    // nothing and sets no failure flag, but still lowers the dialog count below.
                    if (msg.obj instanceof StationPerRatioStatList)
                    {
                        StationPerRatioStatList stationstat = (StationPerRatioStatList)msg.obj;
                        if (ServerRet.OK == stationstat.getRetCode())
                        {
                            Log.i(TAG, "parse StationPerRatioStatList start");
                            StationPerRatioStat[] stationPR = stationstat.getStationPRArray();
                            // A null array becomes an empty one, so the sort and the adapter work
                            // on zero groups instead of failing.
                            if (stationPR == null)
                            {
                                stationPR = new StationPerRatioStat[0];
                            }
                            // Sorts in place so the newest year comes first. Expanding group 0
                            // below then opens that year.
                            stationPR = getReverseSortArray(stationPR);
                            mStationPRListView.setAdapter(new PlanPRAdapter(stationPR));
                            
                            // 展开第一组
                            if (stationPR.length > 0)
                            {
                                // Guarded by the length check, so an empty result expands nothing.
                                mStationPRListView.expandGroup(0);
                            }
                        }
                        else
                        {
                            Log.i(TAG, "request StationPerRatioStatList failed");
                            setToastShow();
                        }
                    }
                    break;
            
            // 电站PR前5
                case 2608:
                    if (msg.obj instanceof StationPowerProductPerRatioList)
                    {
                        StationPowerProductPerRatioList stationtopPR = (StationPowerProductPerRatioList)msg.obj;
                        setPowerProductPerRatio(stationtopPR);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including unmatched codes, and pairs with the plus() after
            // each successful send in onResume.
            mCustomProgressDialogManager.decrease();
        }
    };

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private TextView mTitle;
    
    private ImageView mBack;

    private LinearLayout mPlantPRs;

    private ExpandableListView mStationPRListView;

    private RelativeLayout headView;
    
    private ImageView headmenu;
    
    private XiexinBaseMenuPopupWindow mBasePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers this screen with the group home activity set; onDestroy removes it again.
        Utils.addGroupHomeActivity(PlantPRActivity.this);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_plantpr_layout);
        mContext = this;
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        headView = (RelativeLayout)findViewById(R.id.item_head);
        headView.setVisibility(View.GONE);
        mPlantPRs = (LinearLayout)findViewById(R.id.ll_plant_pr);
        mStationPRListView = (ExpandableListView)findViewById(R.id.elv_plant_pr_list);
        // Removes the built-in expand arrow; getGroupView sets its own expand and collapse icon
        // instead.
        mStationPRListView.setGroupIndicator(null);
        
        mTitle = (TextView)findViewById(R.id.text_title);
        mTitle.setText(getResources().getString(R.string.plant_pr_head_title));
        mBack = (ImageView)findViewById(R.id.iv_back);
        headmenu = (ImageView) findViewById(R.id.head_menu);
        headmenu.setBackgroundResource(R.drawable.icon_page_options);
        headmenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The toast is shown from this callback rather than at the point of failure, so it appears
        // after the dialog closes.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            
            @Override
            public void onBehindDialogClose()
            {
                if(mIsToastShow){
                    Log.d(TAG,"in onBehindDialogClose");
                    Toast.makeText(PlantPRActivity.this, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                    mIsToastShow = false;
                }    
            }
        });
        // Popup opened by the header menu icon in onClick, set up for group mode.
        mBasePopupWindow = new XiexinBaseMenuPopupWindow(this);
        mBasePopupWindow.setIsGroup(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // request servce for data
        if (isFirstLoadData)
        {
            isFirstLoadData = false;
            mIsToastShow = false;
            // The dialog is shown before either request goes out; the plus/decrease pairs then
            // track the requests that are still pending.
            mCustomProgressDialogManager.show();
            String ip = SvrVarietyLocalData.getInstance().getGroupIP();
            Log.i(TAG, "request groupkpi group_station_pr");
            Map<String, Object> extPara = new HashMap<String, Object>();
            // The current phone time is converted with the locally stored time zone and sent as a
            // string. The same map is reused for both requests, so they share one timestamp and
            // business list.
            extPara.put("statisticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(),LocalData.getInstance().getTimeZone())));
            extPara.put("businessList", MainTabLayoutActivity.reqBusinessList);
            {
                // A false return means the request was not sent. The plus() followed by decrease()
                // keeps the count balanced, and the failure flag is set.
                boolean status = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_PR, mHandler, ip, extPara);
                mCustomProgressDialogManager.plus();
                if(!status){
                    setToastShow();
                    mCustomProgressDialogManager.decrease();
                    Log.i(TAG, "request groupkpi group_station_pr error");
                }
            }
    
            {
                Log.i(TAG, "request groupkpi group_station_powerpr");
                boolean status = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, ip, extPara);
                mCustomProgressDialogManager.plus();
                if(!status)
                {
                    setToastShow();
                    mCustomProgressDialogManager.decrease();
                    Log.i(TAG, "request groupkpi group_station_powerpr error");
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels every task on the provider singleton, not only the two started here.
        GroupKpiProvider.getInstance().cancelAllTask();
        // Cancelled requests may never answer, so the dialog is closed here and the data is
        // requested again on resume.
        if (mCustomProgressDialogManager.isShowing())
        {
            // If the dialog has already closed, the flag stays false and resuming does not fetch
            // again.
            mCustomProgressDialogManager.dismiss();
            isFirstLoadData = true;
        }
    }

    /**
     * Only records the failure; the toast itself waits for the dialog close callback.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    /**
     * Builds the top-stations bars from the 2608 answer in server order, with no sorting. Clearing
     * the container first means a repeated answer replaces the rows instead of adding to them. A
     * non-OK return code draws nothing and sets the failure flag.
     */
    private void setPowerProductPerRatio(StationPowerProductPerRatioList stationLists)
    {
        if (ServerRet.OK == stationLists.getRetCode())
        {
            Log.i(TAG, "parse StationPowerProductPerRatioList start");
            StationPowerProductPerRatio[] stationPR = stationLists.getStationPRArray();
            if (stationPR == null)
            {
                stationPR = new StationPowerProductPerRatio[0];
            }
            mPlantPRs.removeAllViews();
            // Caps the row count. For example, 8 stations give 5 rows and 3 stations give 3 rows.
            int showLength = STATION_PR_TOP;
            if (stationPR.length < STATION_PR_TOP)
            {
                showLength = stationPR.length;
            }
            for (int i = 0; i < showLength; i++)
            {
                View plantView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_top_hp, null);
                TextView tvPlantLabel = (TextView)plantView.findViewById(R.id.tv_plant_label);
                
                // 前5电站PR
                if (stationPR[i].getIsShowNoEnvironmental().equals("true"))
                {
                    // A station is shown at zero only when the show flag is "true" and it has no
                    // environmental instrument (any value other than 1). Its label then gets a
                    // no-monitoring suffix and its bar is set to 0. In every other case the bar
                    // shows the reported ratio. All branches use the same border and fill colors.
                    if (stationPR[i].getHaveEnvironmentalInstrument() != 1)
                    {
                        tvPlantLabel.setText(stationPR[i].getStationName() + "(" + this.getResources().getString(
                                R.string.no_ev_monitorying) + ")");
                        HorizontalProgress hpProgress = (HorizontalProgress)plantView.findViewById(R.id.hp_plant_pr);
                        hpProgress.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                        hpProgress.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                        hpProgress.setProgress((double)0);
                    }
                    else
                    {
                        tvPlantLabel.setText(stationPR[i].getStationName());
                        HorizontalProgress hpProgress = (HorizontalProgress)plantView.findViewById(R.id.hp_plant_pr);
                        hpProgress.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                        hpProgress.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                        hpProgress.setProgress(stationPR[i].getPerformanceRatio());
                    }
                }
                else
                {
                    tvPlantLabel.setText(stationPR[i].getStationName());
                    HorizontalProgress hpProgress = (HorizontalProgress)plantView.findViewById(R.id.hp_plant_pr);
                    hpProgress.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    hpProgress.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                    hpProgress.setProgress(stationPR[i].getPerformanceRatio());
                }
                mPlantPRs.addView(plantView);
                
            }
        }
        else
        {
            Log.i(TAG, "request StationPowerProductPerRatioList failed");
            setToastShow();
        }
    }

    /**
     * Adapter for the year list. Each group is one StationPerRatioStat, and its children are the
     * entries in that group's getStationPerRatioArray. The array is held as given, with no copy.
     */
    private class PlanPRAdapter extends BaseExpandableListAdapter
    {

        private StationPerRatioStat[] stationPR;

        public PlanPRAdapter(StationPerRatioStat[] child)
        {
            this.stationPR = child;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return stationPR[groupPosition].getStationPerRatioArray()[childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are plain positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent)
        {
            // The holder is stored in the view's tag, so a recycled row skips the findViewById
            // lookups.
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_item, null);
                holder.plantName = (TextView)convertView.findViewById(R.id.tv_plant_name);
                holder.prValue = (TextView)convertView.findViewById(R.id.tv_pr_value);
                holder.prUnit = (TextView)convertView.findViewById(R.id.tv_pr_unit);
                holder.powerValue = (TextView)convertView.findViewById(R.id.tv_power_value);
                holder.capacityValue = (TextView)convertView.findViewById(R.id.tv_plant_capacity);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // 设置电站名称
            holder.plantName.setText(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getStationName());

            // 设置PR值
            double prvalue = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getPerformanceRatio();
            // Uses the same rule as the top bars, except that here the constant-first equals also
            // accepts a null flag. A station without an instrument shows the no-monitoring text in
            // place of a number, and its unit is hidden.
            if ("true".equals(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getIsShowNoEnvironmental()))
            {
                if (stationPR[groupPosition].getStationPerRatioArray()[childPosition].getHaveEnvironmentalInstrument() != 1)
                {
                    holder.prValue.setText(PlantPRActivity.this.getResources().getString(R.string.no_ev_monitorying));
                    holder.prUnit.setVisibility(View.GONE);
                }
                else
                {
                    holder.prValue.setText(NumberFormatPresident.numberFormat(prvalue, "###,##0.0"));
                    // When Utils.isDoubleMinValue matches the value, the unit label is hidden. The
                    // value text is still set from the formatter.
                    if (Utils.isDoubleMinValue(prvalue))
                    {
                        holder.prUnit.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Visibility is set in both branches because a recycled row may carry the
                        // GONE state from an earlier station.
                        holder.prUnit.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                holder.prValue.setText(NumberFormatPresident.numberFormat(prvalue, "###,##0.0"));
                if (Utils.isDoubleMinValue(prvalue))
                {
                    holder.prUnit.setVisibility(View.GONE);
                }
                else
                {
                    holder.prUnit.setVisibility(View.VISIBLE);
                }
            }
            
            // 设置电站发电量
            double plantPower = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getProductPower();
            // Generated power uses a grouping pattern with no fraction digits.
            holder.powerValue.setText(NumberFormatPresident.numberFormat(plantPower, "###,###"));

            // 设置容量
            double capacity = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getOnlineCapacity();
            // Capacity is formatted with five decimal places and a "MW" argument, then placed into
            // the plant_capacity_value template.
            holder.capacityValue.setText(Utils.updateText(mContext.getString(R.string.plant_capacity_value),
                    NumberFormatPresident.numberFormat(capacity, "###,##0.00000", "MW")));

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // The group header's station count is taken from this value too.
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
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_group_item, null);
                // The language is checked only when a group view is first inflated. The holder
                // keeps whichever year view was made visible, so later binds write to that view.
                if (Utils.getConfigLanguge(mContext).equals("ja")) {
                    convertView.findViewById(R.id.tv_power_year).setVisibility(View.GONE);
                    holder.powerYear = (TextView)convertView.findViewById(R.id.tv_power_year_for_international);
                    holder.powerYear.setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.tv_power_year_for_international).setVisibility(View.GONE);
                    holder.powerYear = (TextView)convertView.findViewById(R.id.tv_power_year);
                    holder.powerYear.setVisibility(View.VISIBLE);
                }
                holder.powerStatus = (ImageView)convertView.findViewById(R.id.iv_group);
                holder.powerCount = (TextView)convertView.findViewById(R.id.tv_power_count);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            // 设置展开状态图标
            if (isExpanded)
            {
                // 展开
                holder.powerStatus.setImageResource(R.drawable.icon_unfold);
            }
            else
            {
                // 折叠
                holder.powerStatus.setImageResource(R.drawable.icon_pull_back);
            }

            // 设置年份
            int powerYear = stationPR[groupPosition].getPowerYear();
            // The year is passed to the formatter with an empty pattern and padded with a space on
            // each side.
            holder.powerYear.setText(" "+NumberFormatPresident.numberFormat(powerYear, "")+" ");

            // 设置电站个数
            holder.powerCount.setText(Utils.updateText(mContext.getResources().getString(R.string.plant_power_count),
                    getChildrenCount(groupPosition)));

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
            // Rows are display only; child clicks are not handled.
            return false;
        }

        /**
         * One holder type serves both row kinds. Child rows fill plantName, prValue, prUnit,
         * powerValue and capacityValue. Group rows fill powerStatus, powerYear and powerCount.
         */
        private class ViewHolder
        {
            TextView plantName;

            TextView prValue;

            TextView powerValue;

            TextView capacityValue;

            TextView prUnit;

            ImageView powerStatus;

            TextView powerYear;

            TextView powerCount;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The back icon closes the screen, and the menu icon opens the popup anchored to itself.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.head_menu:
                mBasePopupWindow.show(headmenu);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Closes a still-open dialog so its window is not left attached after the activity is
        // gone.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        Utils.removeGroupHomeActivity(PlantPRActivity.this);
        super.onDestroy();
    }
    
    /**
     * Bubble sort, in place, by getPowerYear, largest first; it returns the same array it was
     * given. Because swaps happen only on strictly less, equal years keep their order. For
     * example, years 3, 5, 4: the first pass gives 5, 3, 4 and then 5, 4, 3, and the second pass
     * changes nothing. Arrays of zero or one element skip the outer loop.
     */
    public StationPerRatioStat[] getReverseSortArray(StationPerRatioStat[] stations) {
        for (int i = 0; i < stations.length - 1; i++) {
                for (int j = 0; j < stations.length - i - 1; j++) {
                    if (stations[j].getPowerYear() < stations[j + 1].getPowerYear()) {
                    	StationPerRatioStat temp = stations[j];
                        stations[j] = stations[j + 1];
                        stations[j + 1] = temp;
                    }
                }
        }
        return stations;
    }

	@Override
	public void onBackPressed() {
		// Back closes the screen directly, the same as the back icon in onClick.
		finish();
	}
}
