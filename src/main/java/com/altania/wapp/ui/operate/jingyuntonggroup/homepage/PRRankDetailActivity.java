/*
 * Shows one domain's station performance ratios on a single screen: a strip with the top live
 * ratios, and an expandable list that groups stations by year. onResume shows a counting progress
 * dialog and sends two group KPI requests through the shared provider, and each request raises the
 * dialog's count. mHandler receives both replies. It sorts the yearly list newest first into a
 * PlanPRAdapter, passes the live list to setPowerProductPerRatio, and lowers the count once per
 * message. onPause cancels provider tasks, so every return to the foreground repeats both
 * requests. Failures set mIsToastShow, which onResume and the dialog's close callback clear.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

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
import com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import java.util.HashMap;

public class PRRankDetailActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "PRRankDetailActivity";
    private ExpandableListView mStationPRListView;
    private IGroupKpiProvider mGroupKpiProvider;
    /**
     * Set whenever a request cannot be sent or a reply carries a non-OK code; cleared on resume
     * and when the dialog behind closes.
     */
    private boolean mIsToastShow = false;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private LinearLayout mPlantPRs;
    /**
     * Cap on rows in the top strip: with 8 stations only the first 5 are shown, with 3 all 3 are
     * shown.
     */
    private static final int STATION_PR_TOP = 5;
    private LinearLayout llEmpty;
    private TextView mTitle;
    private ImageView mBack;
    private RelativeLayout itemHead;
    private Context mContext;
    /**
     * Sent as domainId with both requests in onResume.
     */
    private String currentDomainId = "";

    /**
     * The launching intent must carry extras, because the domain id read from them at the end sets
     * the scope of both requests in onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pr_rank_detail);
        mContext = this;
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        itemHead = (RelativeLayout) findViewById(R.id.item_head);
        itemHead.setVisibility(View.GONE);
        mPlantPRs = (LinearLayout) findViewById(R.id.ll_plant_pr);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mStationPRListView = (ExpandableListView) findViewById(R.id.elv_plant_pr_list);
        // Null removes the built-in arrow; getGroupView shows the fold state with its own icon
        // instead.
        mStationPRListView.setGroupIndicator(null);
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(getResources().getString(R.string.plant_pr_head_title));
        mBack = (ImageView) findViewById(R.id.head_back);
        ImageView ib_head_menu = (ImageView) findViewById(R.id.head_menu);
        ib_head_menu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        ib_head_menu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The close callback only resets mIsToastShow; it does not change the pending count.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }

            }
        });
        //初始化原来的domainid
        currentDomainId = getIntent().getExtras().getString(OperateOverViewActivity.KEY_DOMAINID);
    }

    /**
     * Runs on every return to the foreground, so both requests are sent again and both lists are
     * refreshed each time.
     */
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        mIsToastShow = false;

        mCustomProgressDialogManager.show();

        String groupVarietyIP = SvrVarietyLocalData.getInstance().getGroupIP();
        // The statistic time is the device's current time converted with the time zone from
        // LocalData, sent as a decimal string.
        long statisticTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData
                .getInstance().getTimeZone());

        // The same parameter map goes with both requests.
        HashMap<String, String> param = new HashMap<>();

        param.put("domainId", currentDomainId);
        param.put("statisticTime", String.valueOf(statisticTime));


        Log.i(TAG, "request groupkpi group_station_pr");
        //请求组湖电站绩效系数
        boolean prRequested = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_PR, mHandler, groupVarietyIP, param);
        // plus runs whether or not the request was sent: a false return is balanced at once by
        // decrease, and a sent request is balanced by the decrease at the end of handleMessage, so
        // the count stays even.
        mCustomProgressDialogManager.plus();
        if (!prRequested) {
            mIsToastShow = true;
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_pr error");
        }
        Log.i(TAG, "request groupkpi group_station_powerpr");
        //请求组湖电站实时绩效系数
        boolean powerPrRequested = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, groupVarietyIP, param);
        mCustomProgressDialogManager.plus();
        if (!powerPrRequested) {
            mIsToastShow = true;
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_powerpr error");
        }
    }

    /**
     * Cancels the shared provider's pending tasks; onResume always sends them again.
     */
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        GroupKpiProvider.getInstance().cancelAllTask();
    }

    protected void onDestroy() {
        // Closes a dialog that is still open when the activity ends while replies are pending.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Fills the top strip from the live ratio list in the order the server returned it, with at
     * most STATION_PR_TOP rows, each a label and a HorizontalProgress bar.
     */
    private void setPowerProductPerRatio(StationPowerProductPerRatioList obj) {
        // A non-OK code leaves the earlier rows in place and only sets mIsToastShow.
        if (ServerRet.OK == obj.getRetCode()) {
            Log.i(TAG, "parse StationPowerProductPerRatioList start");
            StationPowerProductPerRatio[] stationPRs = obj.getStationPRArray();

            // Cleared first so that each reply, one per resume, replaces the rows instead of
            // adding to them.
            mPlantPRs.removeAllViews();
            int plantNum = (stationPRs.length < STATION_PR_TOP) ? stationPRs.length : STATION_PR_TOP;
            for (int i = 0; i < plantNum; i++) {
                View child = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_top_hp, null);

                TextView tvPlantLabel = (TextView) child.findViewById(R.id.tv_plant_label);
                // When isShowNoEnvironmental is the string "true" and the station's instrument
                // flag is not 1, the label gets the no-monitoring suffix and the bar shows 0.0; in
                // every other case the bar shows the station name and its ratio.
                if("true".equals(stationPRs[i].getIsShowNoEnvironmental())){//电站的环境仪
                    if(stationPRs[i].getHaveEnvironmentalInstrument()==1){
                        tvPlantLabel.setText(stationPRs[i].getStationName());
                        HorizontalProgress prView = (HorizontalProgress) child.findViewById(R.id.hp_plant_pr);
                        prView.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                        prView.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                        prView.setProgress(stationPRs[i].getPerformanceRatio());
                    }else{
                        tvPlantLabel.setText(stationPRs[i].getStationName()+"("+getResources().getString(R.string.no_ev_monitorying)+")");
                        HorizontalProgress prView = (HorizontalProgress) child.findViewById(R.id.hp_plant_pr);
                        prView.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                        prView.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                        prView.setProgress(0.0);
                    }
                }else{
                    tvPlantLabel.setText(stationPRs[i].getStationName());
                    HorizontalProgress prView = (HorizontalProgress) child.findViewById(R.id.hp_plant_pr);
                    prView.setBorderColor(mContext.getResources().getColor(R.color.horizontal_progress_border));
                    prView.setProgressColor(mContext.getResources().getColor(R.color.higher_average));
                    prView.setProgress(stationPRs[i].getPerformanceRatio());
                }
                mPlantPRs.addView(child);
            }
        } else {
            Log.i(TAG, "request StationPowerProductPerRatioList failed");
            setToastShow();
        }
    }


    /**
     * The handler is created during construction on the activity's thread, so its messages run
     * there and can touch views directly.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replies with what 2611 carry the per-year list; a reply with another payload
                // type is skipped but still lowers the count below.
                case 2611:
                    if (msg.obj instanceof StationPerRatioStatList) {
                        StationPerRatioStatList obj = (StationPerRatioStatList) msg.obj;
                        if (ServerRet.OK == obj.getRetCode()) {
                            Log.i(TAG, "parse StationPerRatioStatList start");
                            StationPerRatioStat[] stationPRs = obj.getStationPRArray();
                            //电站绩效系数
                            if (stationPRs == null || stationPRs.length == 0) {
                                stationPRs = new StationPerRatioStat[0];
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                            // Years are sorted newest first, in place, before the adapter is
                            // built.
                            stationPRs = getReverseSortArray(stationPRs);
                            mStationPRListView.setAdapter(new PlanPRAdapter(stationPRs));
                            // Only the newest year opens by default, and the check skips expanding
                            // when there are no groups.
                            if( stationPRs.length > 0 )
                                mStationPRListView.expandGroup(0);
                        } else {
                            Log.i(TAG, "request StationPerRatioStatList failed");
                            setToastShow();
                        }
                    }
                    break;
                // Replies with what 2608 carry the live ratio list for the top strip.
                case 2608:
                    if (msg.obj instanceof StationPowerProductPerRatioList) {
                        setPowerProductPerRatio((StationPowerProductPerRatioList) msg.obj);
                    }
                default:
                    break;
            }
            // Every message, whatever its what, lowers the pending count once, matching the one
            // plus per request in onResume.
            mCustomProgressDialogManager.decrease();
        }
    };


    /**
     * Bubble sort by powerYear in descending order, done in place; the returned array is the
     * argument itself. Because the comparison is strictly less-than, equal years keep their
     * original order. Example: years 2019, 2021, 2020 become 2021, 2020, 2019. An empty or
     * one-element array passes through unchanged, and every element must be non-null.
     */
    public StationPerRatioStat[] getReverseSortArray(StationPerRatioStat[] stationPerRatioStats) {
        for (int i = 0; i < stationPerRatioStats.length - 1; i++) {
            for (int j = 0; j < stationPerRatioStats.length - i - 1; j++) {
                if (stationPerRatioStats[j].getPowerYear() < stationPerRatioStats[j + 1].getPowerYear()) {
                    StationPerRatioStat temp = stationPerRatioStats[j];
                    stationPerRatioStats[j] = stationPerRatioStats[j + 1];
                    stationPerRatioStats[j + 1] = temp;
                }
            }
        }


        return stationPerRatioStats;
    }
    @Override
    public void onClick(View view) {
        // Back closes the screen; the menu icon, drawn as a share icon in onCreate, opens the
        // share dialog.
        int viewId = view.getId();
        if (viewId == R.id.head_back) {
            finish();

        } else if (viewId == R.id.head_menu) {
            Utils.showShareDialog(this);

        }
    }

    /**
     * Two-level adapter: each group is one year's StationPerRatioStat, and its children are that
     * year's per-station entries. Ids are positions, which is why hasStableIds is false.
     */
    private class PlanPRAdapter extends BaseExpandableListAdapter {


        private StationPerRatioStat[] stationPR;

        public PlanPRAdapter(StationPerRatioStat[] stationPerRatioStats) {
            this.stationPR = stationPerRatioStats;
        }

        @Override
        public int getGroupCount() {
            return stationPR.length;
        }



        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's station array must be non-null; its length is both the child count and
            // the number shown in the group header.
            return stationPR[groupPosition].getStationPerRatioArray().length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return stationPR[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return stationPR[groupPosition].getStationPerRatioArray()[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }



        /**
         * Rows reuse the holder kept in the view's tag, so the five text views are looked up only
         * when a row is first inflated.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_item, null);
                holder.plantName = (TextView) convertView.findViewById(R.id.tv_plant_name);
                holder.prValue = (TextView) convertView.findViewById(R.id.tv_pr_value);
                holder.prUnit = (TextView) convertView.findViewById(R.id.tv_pr_unit);
                holder.powerValue = (TextView) convertView.findViewById(R.id.tv_power_value);
                holder.capacityValue = (TextView) convertView.findViewById(R.id.tv_plant_capacity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //电站名称
            holder.plantName.setText(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getStationName());
            //电站绩效系数
            double pr = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getPerformanceRatio();
            // A flagged station whose instrument flag is not 1 shows the no-monitoring text and no
            // unit. Otherwise the ratio is shown with one decimal, and the unit is hidden only
            // when isDoubleMinValue reports the minimum value. Each branch sets the unit's
            // visibility explicitly, because a recycled row keeps its last setting.
            if("true".equals(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getIsShowNoEnvironmental())){//电站的环境仪
                if(stationPR[groupPosition].getStationPerRatioArray()[childPosition].getHaveEnvironmentalInstrument()!=1){
                    holder.prValue.setText(getResources().getString(R.string.no_ev_monitorying));
                    holder.prUnit.setVisibility(View.GONE);
                }else{
                    holder.prValue.setText(NumberFormatPresident.numberFormat(pr, "###,##0.0"));
                    if(Utils.isDoubleMinValue(pr)) {//判断prValue是否是MIN_VALUE
                        holder.prUnit.setVisibility(View.GONE);
                    } else {
                        holder.prUnit.setVisibility(View.VISIBLE);
                    }
                }
            }else{//不是电站的环境仪 正常显示
                holder.prValue.setText(NumberFormatPresident.numberFormat(pr, "###,##0.0"));
                if(Utils.isDoubleMinValue(pr)) {//判断prValue是否是MIN_VALUE
                    holder.prUnit.setVisibility(View.GONE);
                } else {
                    holder.prUnit.setVisibility(View.VISIBLE);
                }
            }


            //电站年失功率， 外层是年，这里应该是所选日期之前的时间
            double powerFail = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getProductPower();


            // Product power is shown with digit grouping and no decimals.
            holder.powerValue.setText(NumberFormatPresident.numberFormat(powerFail, "###,###"));
            //电站在线容量
            double capacity = stationPR[groupPosition].getStationPerRatioArray()[childPosition].getOnlineCapacity();

            // Online capacity is formatted with five decimals and the MW unit, then put into the
            // plant_capacity_value text.
            holder.capacityValue.setText(
                    Utils.updateText(
                            mContext.getString(R.string.plant_capacity_value),
                            NumberFormatPresident.numberFormat(capacity, "###,##0.00000", "MW")
                    ));

            return convertView;
        }


        /**
         * The language check runs only when a header is inflated. For "en" the international year
         * view is used and the other is hidden, otherwise the reverse, and a recycled header keeps
         * that choice.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.plant_pr_group_item, null);
                String language = Utils.getConfigLanguge(mContext);
                if (language.equals("en")) {
                    convertView.findViewById(R.id.tv_power_year).setVisibility(View.GONE);
                    holder.powerYear = (TextView) convertView.findViewById(R.id.tv_power_year_for_international);
                    holder.powerYear.setVisibility(View.VISIBLE);

                } else {
                    convertView.findViewById(R.id.tv_power_year_for_international).setVisibility(View.GONE);
                    holder.powerYear = (TextView) convertView.findViewById(R.id.tv_power_year);
                    holder.powerYear.setVisibility(View.VISIBLE);
                }
                holder.powerStatus = (ImageView) convertView.findViewById(R.id.iv_group);
                holder.powerCount = (TextView) convertView.findViewById(R.id.tv_power_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The fold icon is set on every bind, because a recycled header may have been in the
            // other state.
            if(isExpanded) {
                holder.powerStatus.setImageResource(R.drawable.icon_unfold);
            } else {
                holder.powerStatus.setImageResource(R.drawable.icon_pull_back);
            }
            int year = stationPR[groupPosition].getPowerYear();
            // The year is padded with one space on each side.
            holder.powerYear.setText(" " + NumberFormatPresident.numberFormat(year, "") + " ");
            // The count comes from getChildrenCount, so it always matches the rows listed under
            // the header.
            holder.powerCount.setText(Utils.updateText(
                    mContext.getResources().getString(R.string.plant_power_count),
                    getChildrenCount(groupPosition)
            ));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Station rows are display-only.
            return false;
        }

        /**
         * One holder serves both row kinds: headers fill powerYear, powerStatus and powerCount,
         * and station rows fill the other five fields.
         */
        private class ViewHolder {
            TextView powerYear;
            ImageView powerStatus;
            TextView powerCount;
            TextView plantName;
            TextView prValue;
            TextView prUnit;
            TextView powerValue;
            TextView capacityValue;
        }
    }
}
