/*
 * Shows the maintained-station list and an alarm list that share one screen, with header cells
 * that pick a sort column or an alarm view. requestPlantList asks PlantInfoProviderImpl for the
 * plant list through mHandler, and on a failed send it resets the loading state at once. changeBg
 * highlights the chosen header cell with one shared drawable, and updateSort records a per-column
 * sort direction in sortTypeMap and shows it as an arrow icon. setItemClick sends a tapped row
 * either to setListResult or to one of two alarm detail screens, depending on itemType and
 * alarmType. onResume uses the isFromChildPage flag set by onNewIntent to undo an open search, and
 * it always resets and reloads the message-box state.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmInfoActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmOverlineInfoActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维护电站列表页面类
 *
 */
public class MiantainStationListNew extends CommonBaseActivity
    implements
        View.OnClickListener, StationListPopupWindow.OnSelectFinish
{

    private ImageView mBack;
    /**
     * Message-box icon; onResume puts it back to the no-message image on every resume before
     * asking for messages again.
     */
    private ImageView messageBox;
    private ListView mStatoinList;
    /**
     * setItemClick compares the tapped parent against this list to choose the alarm branch.
     */
    private ListView mAlarmList;
    private TextView mTvStationName;
    private ImageView mIvStationName;
    /**
     * The three station header cells and the history-alarm cell receive or lose the shared
     * mDrawable background in changeBg.
     */
    private RelativeLayout mRlytStationName;
    private TextView mTvStationPower;
    private ImageView mIvStationPower;
    private RelativeLayout mRlytStationPower;
    private RelativeLayout mRlytStationTime;
    private TextView mTvStationTime;
    private ImageView mIvStationTime;

    private TextView mTvHistoryAlarm;
    /**
     * Only touched in the alarm-query layout when isATeSiVersion is true, and in changeBg case 3.
     */
    private RelativeLayout mRlytHistoryAlarm;
    /**
     * Created lazily on the first changeBg call and then moved between header cells; its corner
     * radii are changed on every call, so only one cell can carry it at a time.
     */
    private GradientDrawable mDrawable;
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Reset to 0 on every resume.
     */
    private int mScrollPosition; // 记录列表的滚动位置

    private PlantInfoProviderImpl provider;

    //供加载站列表前发请求的URL
    private String mURL;

    /**
     * setItemClick returns early while this or its station array is null, so taps before data
     * arrives are ignored.
     */
    private PlantList mPlantList;

    /**
     * Cleared and pushed to the adapter when the plant-list request cannot be sent.
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;

    private StationAdapter stationListAdapter;
    //点击返回时是否要刷新电站列表的标识
    private boolean isFromChildPage = false;
    /**
     * Set back to false on every resume before the message box is requested again.
     */
    private boolean hasWaitRead = false;
    /**
     * A value of 2 sends alarm taps to AlarmOverlineInfoActivity; any other value opens
     * AlarmInfoActivity and is passed along as the "alarmType" extra.
     */
    private int alarmType = 1;
    /**
     * 1 selects station-list mode and 2 selects alarm-query mode; changeBg and setItemClick branch
     * on it.
     */
    private int itemType = 1;
    /**
     * Made visible again on return from a child page only in station-list mode.
     */
    private LinearLayout topTab;
    private Context mContext;

    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Created lazily in updateSort; keys 0, 1 and 2 are the name, time and capacity columns, and a
     * missing key means that column has not been sorted yet.
     */
    Map<Integer, PlantList.SortType> sortTypeMap;

    private SearchView mSearchView;
    private LinearLayout llStationList;// 电站列表
    private TextView searchButton;
    // 取消
    private TextView cancel;
    /**
     * Kept between resumes so a running slide of searchButton is not replaced by a new one.
     */
    private ObjectAnimator animator;
    /**
     * When false, a row tap first calls colseButtonWithOutRefresh before handling the row.
     */
    private boolean expand = true;
    private EditText textView;
    /**
     * While false, setItemClick ignores all row taps.
     */
    private boolean isButtonClickable = true;
    private MessageDatabase messageDatabase;

    /**
     * The four filter option lists below are only appended to by initAlarmLevelList, so calling it
     * twice would duplicate every entry.
     */
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLimitLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmRiskLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmTypeList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();

    /**
     * Fills the four filter lists. In each list the first item is the only one built with true as
     * its last argument; the level, limit-level and risk-level lists reuse the same second and
     * third arguments in the same order.
     */
    private void initAlarmLevelList()
    {
        AlarmFilterPopupWindow.AlarmItem alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("严重", "25", 1, false);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("次要", "20", 2, false);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("提示", "10", 3, false);
        alarmLevelList.add(alarmItem);

        // The limit-level list is built from new objects with the same values, so state changed on
        // an item here does not show in alarmLevelList.
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("严重", "25", 1, false);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("次要", "20", 2, false);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("提示", "10", 3, false);
        alarmLimitLevelList.add(alarmItem);

        alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmRiskLevelList.add(alarmItem);
        // Risk-level labels come from GlobalConstants, while the codes and order values match the
        // level list.
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_IMPORT, "25", 1, false);
        alarmRiskLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_COMMON, "20", 2, false);
        alarmRiskLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_TIPS, "10", 3, false);
        alarmRiskLevelList.add(alarmItem);

        // The type list has no "all" entry; all three items share the same second argument and
        // differ only in the third (1, 2, 5).
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("异常告警", "22", 1, true);
        alarmTypeList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("越限告警", "22", 2, false);
        alarmTypeList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("风险预警", "22", 5, false);
        alarmTypeList.add(alarmItem);
    }

    /**
     * Handles row taps on both lists. Station mode stores the station's capacity and hands its id
     * and type to setListResult. Alarm mode builds an Intent for one of two detail screens, and
     * only for AlarmmgrListActivity.AdapterEntity rows.
     */
    private void setItemClick(AdapterView<?> parent, View view, int position, long id)

    {
        if (isButtonClickable) {
            if (!expand) {
                colseButtonWithOutRefresh();
            }
            if (itemType == 1) {

                // Stops before any lookup when no plant list or station array has been loaded yet.
                if (mPlantList == null
                    || mPlantList.getStationList() == null
                    || position > mPlantList.getStationList().length) {
                    return;
                }
                hideSoftInput();
                // The row is read through the list's own adapter rather than mStationInfos, so the
                // position maps however that adapter lays rows out.
                MiantainStationList.ItemEntity mStationMsg = (MiantainStationList.ItemEntity)parent.getItemAtPosition(position);
                if (mStationMsg != null) {
                    // Installed capacity is saved as a string in LocalData before setListResult
                    // runs, so it is already stored when the result is handled.
                    LocalData.getInstance().setStationInstall(
                        String.valueOf(mStationMsg.installCapacity));
                    setListResult(mStationMsg.sid, mStationMsg.type);
                }
            }
            else if (parent == mAlarmList) { //告警详情页面
                Object item = parent.getAdapter().getItem(position);
                // Rows that are null or of another type fall through both branches and are
                // ignored.
                if (item != null
                    && (item instanceof AlarmmgrListActivity.AdapterEntity) && alarmType != 2) {
                    AlarmmgrListActivity.AdapterEntity e = (AlarmmgrListActivity.AdapterEntity)item;
                    Intent intent = new Intent(mContext, AlarmInfoActivity.class);
                    intent.putExtra("stationId", e.mStationId);
                    intent.putExtra("alarmType", alarmType);
                    // The address is the server IP that SvrVarietyLocalData holds for the
                    // alarm-management right.
                    intent.putExtra("stationIp",
                        SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN));
                    intent.putExtra("alarm_info", e);
                    intent.putExtra("warningFlag", 200);
                    startActivity(intent);
                }
                else if (item != null
                        && (item instanceof AlarmmgrListActivity.AdapterEntity) && alarmType == 2) {
                    AlarmmgrListActivity.AdapterEntity e = (AlarmmgrListActivity.AdapterEntity)item;
                    Intent intent = new Intent(mContext, AlarmOverlineInfoActivity.class);
                    intent.putExtra("alarm_info", e);
                    intent.putExtra("warningFlag", 200);
                    intent.putExtra("sourceType", GlobalConstants.SourceType.ts);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 请求电站列表
     */
    private void requestPlantList()
    {
        provider = PlantInfoProviderImpl.getInstance();
        HashMap<String, String> customParams = new HashMap<String, String>();
        customParams.put("userName", LocalData.getInstance().getLoginUserName());
        // A false return means nothing was sent. The dialog is dismissed, the list is emptied and
        // pull-to-refresh is ended here, because no reply will arrive to do it.
        if (!provider.requestPlantList(mHandler, mURL, null, customParams)) {
            if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            mStationInfos.clear();
            stationListAdapter.setDatas(mStationInfos);
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Index 0 is the name cell, 1 time, 2 capacity and 3 history alarm. The selected cell gets the
     * shared blue drawable and white text, and the other cells lose their background and turn
     * blue.
     */
    private void changeBg(int index)
    {
        if (mDrawable == null) {
            // The 1dp stroke and the fill use the same blue, so the selected cell reads as one
            // solid block.
            float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
            mDrawable = new GradientDrawable();
            mDrawable.setStroke((int)border, Color.parseColor("#1e88e5"));
            mDrawable.setColor(Color.parseColor("#1e88e5"));
        }
        // 5dp is converted to pixels on every call; on a display with density 2.0 this gives 10.
        int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            5,
            getResources().getDisplayMetrics());
        
        // The corner array pairs run top-left, top-right, bottom-right, bottom-left.
        // {r,r,0,0,0,0,r,r} rounds only the left side for the leftmost cell, {0,0,r,r,r,r,0,0}
        // rounds only the right side, and all zeros is used for a middle cell.
        switch(index) {
            case 0: // 名称点击
                if (itemType == 2) { // 告警查询
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mDrawable.setCornerRadii(new float[] {
                        radius, radius, 0, 0, 0, 0, radius, radius});
                        mRlytStationName.setBackground(mDrawable);
                        mRlytStationPower.setBackground(null);
                        mRlytHistoryAlarm.setBackground(null);
                        mRlytStationTime.setBackground(null);
                        mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    else {
                        // With only name and capacity cells in this layout, name is left-rounded
                        // and capacity, in case 2, right-rounded.
                        mDrawable.setCornerRadii(new float[] {
                        radius, radius, 0, 0, 0, 0, radius, radius});
                        mRlytStationName.setBackground(mDrawable);
                        mRlytStationPower.setBackground(null);
                        mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    // In station mode only the selected column shows its sort arrow; the other two
                    // arrows are hidden.
                    if (mIvStationName.getVisibility() == View.GONE) {
                        mIvStationName.setVisibility(View.VISIBLE);
                    }
                    if (mIvStationPower.getVisibility() == View.VISIBLE) {
                        mIvStationPower.setVisibility(View.GONE);
                    }
                    if (mIvStationTime.getVisibility() == View.VISIBLE) {
                        mIvStationTime.setVisibility(View.GONE);
                    }                    
                    mDrawable.setCornerRadii(new float[] {
                    radius, radius, 0, 0, 0, 0, radius, radius});
                    mRlytStationName.setBackground(mDrawable);
                    mRlytStationPower.setBackground(null);
                    mRlytStationTime.setBackground(null);
                    mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                    mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            case 1: // 时间点击
                if (itemType == 2) { // 告警查询
                    // Without isATeSiVersion the alarm-query layout has no time cell, so index 1
                    // changes nothing there.
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, 0, 0, 0, 0, 0, 0});
                        mRlytStationPower.setBackground(null);
                        mRlytStationName.setBackground(null);
                        mRlytStationTime.setBackground(mDrawable);
                        mRlytHistoryAlarm.setBackground(null);
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(getResources().getColor(R.color.common_white));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    if (mIvStationName.getVisibility() == View.VISIBLE) {
                        mIvStationName.setVisibility(View.GONE);
                    }
                    if (mIvStationPower.getVisibility() == View.VISIBLE) {
                        mIvStationPower.setVisibility(View.GONE);
                    }
                    if (mIvStationTime.getVisibility() == View.GONE) {
                        mIvStationTime.setVisibility(View.VISIBLE);
                    }                    
                    mDrawable.setCornerRadii(new float[] {
                    0, 0, 0, 0, 0, 0, 0, 0});
                    mRlytStationTime.setBackground(mDrawable);
                    mRlytStationName.setBackground(null);
                    mRlytStationPower.setBackground(null);
                    mTvStationTime.setTextColor(getResources()
                        .getColor(R.color.common_white));
                    mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            case 2: // 容量点击
                if (itemType == 2) { // 告警查询
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        // In this layout capacity sits between time and history alarm, so its
                        // corners stay square and history alarm takes the right rounding.
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, 0, 0, 0, 0, 0, 0});
                        mRlytStationPower.setBackground(mDrawable);
                        mRlytStationName.setBackground(null);
                        mRlytStationTime.setBackground(null);
                        mRlytHistoryAlarm.setBackground(null);
                        mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    else {
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, radius, radius, radius, radius, 0, 0});
                        mRlytStationPower.setBackground(mDrawable);
                        mRlytStationName.setBackground(null);
                        mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    if (mIvStationName.getVisibility() == View.VISIBLE) {
                        mIvStationName.setVisibility(View.GONE);
                    }
                    if (mIvStationPower.getVisibility() == View.GONE) {
                        mIvStationPower.setVisibility(View.VISIBLE);
                    }
                    if (mIvStationTime.getVisibility() == View.VISIBLE) {
                        mIvStationTime.setVisibility(View.GONE);
                    }                    
                    // In station mode capacity is the rightmost cell, after name and time, so it
                    // is right-rounded here.
                    mDrawable.setCornerRadii(new float[] {
                    0, 0, radius, radius, radius, radius, 0, 0});
                    mRlytStationPower.setBackground(mDrawable);
                    mRlytStationTime.setBackground(null);
                    mRlytStationName.setBackground(null);
                    mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                    mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            // Applies whatever itemType is, and it clears all three station cells.
            case 3: // 历史告警点击
                mDrawable.setCornerRadii(new float[] {
                0, 0, radius, radius, radius, radius, 0, 0});
                mRlytStationPower.setBackground(null);
                mRlytStationName.setBackground(null);
                mRlytStationTime.setBackground(null);
                mRlytHistoryAlarm.setBackground(mDrawable);
                mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                mTvHistoryAlarm.setTextColor(getResources()
                    .getColor(R.color.common_white));
                
                break;
            default:
                break;
        }
    }

    /**
     * 更新排序后的顺序
     * @param index
     */
    private void updateSort(int index, boolean isRevert)
    {
        if (sortTypeMap == null) {
            sortTypeMap = new HashMap<Integer, PlantList.SortType>();
        }

        PlantList.SortType sortType = sortTypeMap.get(index);
        if (sortType == null) {
            /*
             * 当前无排序时，名称默认升序排列，时间和容量默认降序排列
             */
            switch (index) {
                // An index outside 0 to 2 stores nothing, leaves sortType null and matches no icon
                // case below.
                case 0:
                    sortType = PlantList.SortType.asc;
                    sortTypeMap.put(0, sortType);
                    break;
                case 1:
                    sortType = PlantList.SortType.desc;
                    sortTypeMap.put(index, sortType);
                    break;
                case 2:
                    sortType = PlantList.SortType.desc;
                    sortTypeMap.put(index, sortType);
                    break;

            }
        }
        else if (isRevert) { // 根据标志是否需要取反
            if (sortType == PlantList.SortType.asc) {
                sortType = PlantList.SortType.desc;
                sortTypeMap.put(index, sortType);
            }
            else {
                sortType = PlantList.SortType.asc;
                sortTypeMap.put(index, sortType);
            }
        }

        // Read again from the map so the new-column, flipped and unchanged paths all set the icon
        // from one value.
        sortType = sortTypeMap.get(index);
        /*
         * 根据排序类型来设置升降标志
         */
        switch (index) {
            case 0:
                mIvStationName.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
            case 1:
                mIvStationTime.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
            case 2:
                mIvStationPower.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
        }
    }

    /**
     * For a running activity onResume follows this call, so the flag read here is acted on there.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        isFromChildPage = intent.getBooleanExtra("isFromChildPage",
            false);
    }

    /**
     * Every resume refreshes the button labels and the scroll position. After a return from a
     * child page it also undoes any open search: it turns pull-to-refresh back on, clears the
     * query, shows the tab, message box and back button again, and slides searchButton back. It
     * ends by resetting the unread state and reloading messages.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        setAllButtonStr();
        mScrollPosition = 0;
        if (isFromChildPage) {
            // Pull-to-refresh may have been switched to NONE while searching; it is turned back on
            // so the list can be refreshed again.
            if (ptrFrameLayout.getMode() == PtrFrameLayout.Mode.NONE) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            mSearchView.clearFocus();
            if (!TextUtils.isEmpty(textView.getText())) {
                textView.setText("");
            }
            if (itemType == 1) {
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
            }
            if (messageBox.getVisibility() == View.GONE) {
                messageBox.setVisibility(View.VISIBLE);
            }
            if (mBack.getVisibility() == View.INVISIBLE){
                mBack.setVisibility(View.VISIBLE);
            }
            // The scroll to the top must be checked before the next block hides cancel, or it
            // would never run.
            if (cancel.getVisibility() == View.VISIBLE) {
                mStatoinList.setSelection(0);
            }
            if (cancel.getVisibility() == View.VISIBLE) {
                cancel.setVisibility(View.GONE);
            }
            if (mSearchView.getVisibility() == View.VISIBLE) {
                // A new slide back to translationY 0 over 300 ms starts only when no earlier
                // animation is running; the search view is hidden either way.
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(searchButton,"translationY"
                            ,0);
                        animator.setDuration(300);
                        animator.start();
                    }
                }
                else {
                    animator = ObjectAnimator.ofFloat(searchButton,"translationY"
                        ,0);
                    animator.setDuration(300);
                    animator.start();
                }                    
                mSearchView.setVisibility(View.GONE);
                llStationList.setVisibility(View.VISIBLE);
            }
            // Cleared so that later resumes without a new intent skip the search reset.
            isFromChildPage = false;
        }
        // The indicator starts as no-message on each resume; the message-box request and the
        // database load that follow can change it.
        hasWaitRead = false;
        messageBox.setImageResource(R.drawable.ic_no_message);
        requestMessageBox();

        messageDatabase.loadMessagefromDB(this, mHandler,1000, 1, -10, "allStation");
    }
}
