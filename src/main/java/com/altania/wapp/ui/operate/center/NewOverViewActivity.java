/*
 * Shows every power station known to the center server on a map and in a sorted, searchable list,
 * with totals for station count, installed capacity and day, month and year generation, plus a
 * grid of links to statistics screens. Each resume resets the counters, shows a progress dialog
 * and, if any network is connected, asks OperationMgr for the station list. Replies reach
 * mHandler, which routes them to the registered MessageListener objects; these call back into
 * package-level methods such as setMapMaker, initTable, initTableNew and setToastShow. setMapMaker
 * copies and sorts the stations, fills the list and gives the same list to both map fragments.
 * initFragment must run before setDefaultFragment, which shows the fragment chosen by isAMapShow
 * and hides the other.
 */
package com.altania.wapp.ui.operate.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLngBounds;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.IOperationMgr;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationBeanComparator;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelper;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.AppExitBroadcastReceiver;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewOverViewActivity extends FragmentActivity implements
        View.OnClickListener, View.OnTouchListener,AdapterView.OnItemClickListener {

    /**
     * Column count of the function grid; initGridView pads its items to a multiple of this.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;

    private static final String TAG = "NewOverViewActivity";

    private GridView gridView;

    private NewOverViewAdapter mViewAdapter;

    private ImageView mChangeMap;

    /**
     * True shows the AMap fragment and false the Google map fragment; reset from Utils.isZh in
     * onCreate and on every resume, and toggled by the iv_change_map button.
     */
    private boolean isAMapShow = true;

    /**
     * Tag used when the fragment is added, so initFragment can find the same instance again after
     * the activity is recreated.
     */
    private String mAMapTag = "amapTag";

    private String mGMapTag = "gmapTag";

    public AMapFragment mAMapFragment;

    public GoogleMapFragment mGoogleFragment;

    private String url;

    /**
     * Starts as an empty array so initTable can compare lengths before any list has arrived;
     * setMapMaker replaces it with the server's array.
     */
    StationInfoList.StationBean[] mStationInfos = new StationInfoList.StationBean[0];

    StationInfoList mStationInfoList;

    LocalData mInstance;

    CustomProgressDialogManager mCustomProgressDialogManager;

    Context mContext;

    /**
     * Compared against the station count in initTable; set back to zero on every resume.
     */
    int count;

    /**
     * Reset to zero in onResume together with the month and year values below.
     */
    double mDayPower;

    double mMonthPower;

    double mYearPower;

    private IOperationMgr mOperationMgr;

    private GridView maplist;

    CenterMapGridViewAdapter mapGridViewAdapter;

    private LatLngBounds.Builder mBuilder;

    private ImageView mapSwitch;

    /**
     * Switched to descending order in setMapMaker before each sort.
     */
    StationBeanComparator comparator = new StationBeanComparator();

    /**
     * Sorted copy of the stations that backs the list adapter, both maps and the search helper;
     * getData returns it, and it is null until the first station list arrives.
     */
    List<StationInfoList.StationBean> mArr2List;

    /**
     * Set by setToastShow and cleared on every resume.
     */
    boolean mIsToastShow = false;

    LinearLayout llytTip;

    private SearchView mSearchView;

    private boolean ismovedMarkerShower = false;


    private AppExitBroadcastReceiver mAppExitBroadcastReceiver;

    private ImageView ivTipClose;

    private float minZoomLevel;

    private MainMenuPopupWindow mPopupWindow;

    private TextView mDayPowerValue;

    private TextView mMonthPowerValue;

    private TextView mYearPowerValue;

    private ImageView mIvScreen;

    private ImageView mPlantMenu;

    private TextView mTitle;

    private TextView tvTip;

    private TextView mTotalPowerValue;

    private TextView mPowerStationCount;

    public LinearLayout mMapGridList;

    /**
     * True while the station list is stretched to full height; switchScreenList saves and restores
     * the sizes below around this state.
     */
    private boolean mIsScreenList;

    /**
     * Sizes captured just before the list is expanded and written back when it collapses.
     */
    private int mOldHeightOfList;

    private int mOldWidthOfScreen;

    private int mOldHeightOfScreen;

    private LinearLayout mTotalPowerInfo;

    /**
     * Pending task that closes the map-switch tip; switchTip replaces it and closeTip cancels it.
     */
    private TimerTask mTimerTask;

    private Timer mTimer;

    private boolean mIsNotStationLatlng = true;

    private FragmentManager mFragmentManager;

    /**
     * Receives the replies to every request made here; listeners are attached in initMsgListener
     * and onResume and all removed in onDestroy.
     */
    private MessageHandler mHandler = new MessageHandler();

    private boolean haveNewPort = false;

    boolean isNewProductpower = false;


    /**
     * Each listener holds this activity and an id; the station-list and log-upload listeners are
     * added once in onCreate, the two report listeners on every resume.
     */
    private MessageListener mOldStationDayReportRetMsgListener = new OverViewMessageListener(
            this, 411);

    private MessageListener mStationDayReportRetMsgListener = new NewOverViewKpiListener(
            this, 413);

    private MessageListener mBussinessMessageListener = new NewOverViewStationListener(
            this, 409);

    private MessageListener mLogUploadListener = new NewOverViewLogUploadListener(
            this, 2801);

    /**
     * Set in onCreate from a comparison of the server version with a fixed string; stays false if
     * that comparison throws.
     */
    boolean isNewVision = false;

    int versioncode;


    @Override
    public void onClick(View v) {
        boolean temp = false;
        switch (v.getId()) {
            case R.id.head_menu:
                // The share entry of the menu is shown only while the AMap fragment is chosen or
                // the station list is visible.
                if (isAMapShow || mMapGridList.isShown()) {
                    mPopupWindow.getmShareTo().setVisibility(View.VISIBLE);
                }else {
                    mPopupWindow.getmShareTo().setVisibility(View.GONE);
                }
                mPopupWindow.show(mPlantMenu);
                break;
            case R.id.total_power_info:
                switchMapMode();
                break;
            case R.id.llyt_running_days:
            case R.id.iv_screen:
                switchScreenList();
                break;
            case R.id.iv_tip_close:
                closeTip();
                break;
            case R.id.switch_maplist:
                switchMapMode();
                break;
            case R.id.iv_change_map:
                // Toggles the flag: false gives true, and true gives temp, which is false.
                isAMapShow = !isAMapShow ? true : temp;
                setDefaultFragment();
                switchTip(isAMapShow);
                break;

        }

    }

    /**
     * Cancels the pending close task so it cannot fire later, then posts an empty message to
     * mColseTipHandler, which acts on the tip through the handler rather than from the calling
     * thread.
     */
    final void closeTip() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        mColseTipHandler.sendEmptyMessage(0);
    }

    private StationInfoList.StationBean[] mStationInfosMap;

    // 复制电站信息供地图使用
    private StationInfoList.StationBean[] copyStationInfos2MapInfos(
            StationInfoList.StationBean[] stationInfos) {
        // A null list becomes an empty array, so later length checks and sorting still work.
        if (stationInfos == null) {
            return new StationInfoList.StationBean[0];
        }
        StationInfoList.StationBean[] mapInfos = new StationInfoList.StationBean[stationInfos.length];
        for (int i = 0; i < stationInfos.length; i++) {
            // Each map entry is a new bean carrying only capacity, inverter type, id, coordinates,
            // name and type; every other field keeps its default, and changes made through the map
            // list do not reach mStationInfos.
            StationInfoList.StationBean mapInfo = new StationInfoList.StationBean();
            mapInfo.setInstallCapacity(stationInfos[i].getInstallCapacity());
            mapInfo.setInverterType(stationInfos[i].getInverterType());
            mapInfo.setsId(stationInfos[i].getsId());
            mapInfo.setLatitude(stationInfos[i].getLatitude());
            mapInfo.setLongitude(stationInfos[i].getLongitude());
            mapInfo.setStationName(stationInfos[i].getStationName());
            mapInfo.setStationType(stationInfos[i].getStationType());
            mapInfos[i] = mapInfo;
        }

        return mapInfos;
    }

    /**
     * Builds the exit confirmation; OK runs NewOverViewExitClickListener, Cancel dismisses, and
     * touches outside the dialog do not close it.
     */
    private void createExitDialog() {
        String message = getResources().getString(R.string.exit_yes);
        String okBtnText = getResources().getString(R.string.determine);
        NewOverViewExitClickListener okBtnListener = new NewOverViewExitClickListener(this);
        String noBtnText = getResources().getString(R.string.cancel);
        DialogDismissListener noBtnListener = new DialogDismissListener(this);
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(okBtnText, okBtnListener)
                .setNegativeButton(noBtnText, noBtnListener).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private double getInstallCapacityCount(
            List<StationInfoList.StationBean> stationInfos) {
        // Sums installed capacity and skips null entries; an empty list gives 0, and capacities
        // 1.5 and 2.25 give 3.75.
        double installCapacity = 0;
        for (StationInfoList.StationBean mStationInfo : stationInfos) {
            if (mStationInfo != null)
                installCapacity += mStationInfo.getInstallCapacity();
        }
        return installCapacity;
    }

    private void initFragment() {
        // Reuses any fragment the manager still holds under its tag, so after recreation the same
        // map is not added a second time; needs mFragmentManager, which onCreate sets.
        Fragment fragment = this.mFragmentManager.findFragmentByTag(this.mAMapTag);
        if (fragment != null) {
            this.mAMapFragment = ((AMapFragment) fragment);
        } else {
            this.mAMapFragment = new AMapFragment();
        }

        fragment = this.mFragmentManager.findFragmentByTag(this.mGMapTag);
        if (fragment != null) {
            this.mGoogleFragment = ((GoogleMapFragment) fragment);
        } else {
            this.mGoogleFragment = new GoogleMapFragment();
        }
    }

    private void initGridView() {
        List<GridContentItem> items = new ArrayList<>();
        items.add(new GridContentItem(R.drawable.icon_center_day_power,
                getResources().getString(R.string.title_power_statistics),
                TotalPowerActivity.class));
        items.add(new GridContentItem(R.drawable.icon_center_power_rate,
                getResources().getString(R.string.power_rate), PowerCompletionActivity.class));
        items.add(new GridContentItem(R.drawable.icon_center_energy_conservation, getResources()
                .getString(R.string.energy_conservation), EnergyConservationActivity.class));
        // Pads the grid with empty cells so the last row is full: with 3 items and 3 columns the
        // remainder is 0 and nothing is added, while 4 items would give remainder 1 and two blanks
        // for 6 cells. Blank cells have no class, so onItemClick ignores them.
        int modFlag = items.size() % GRIDVIEW_NUMCOLUMNS;
        if (modFlag != 0) {
            for (int i = 0; i < GRIDVIEW_NUMCOLUMNS - modFlag; i++) {
                items.add(new GridContentItem(0, "", null));
            }
        }
        mViewAdapter = new NewOverViewAdapter(this, items);
        gridView.setAdapter(mViewAdapter);
    }

    private void initMapData() {
        // Station-list request for the yearly unit, stamped with the current time converted to the
        // server's time zone and carrying the login user name as an optional parameter.
        OptMsgHead head = new OptMsgHead(ReqType.STATION_INFO_LIST,
                StatisticUnit.YEAR,
                Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));

        Map<String, String> optionalParam = new HashMap<>();
        optionalParam.put("userName", LocalData.getInstance().getLoginUserName());
        head.setOptionalParam(optionalParam);
        // The result of this call is not checked, and it does not change the progress dialog
        // count.
        mOperationMgr.requestAllKpi(mHandler, SvrVarietyLocalData.getInstance().getCenterIP(), "E881DB9A76CECEF0443C44BC0D990A7A"
                , 1,"20150828114900","20160928114900","planPower");
        // If the request could not be sent no reply will come, so the progress dialog is dismissed
        // here.
        if (!mOperationMgr.request(mHandler, SvrVarietyLocalData.getInstance().getCenterIP(), head)) {
            mCustomProgressDialogManager.dismiss();
        }
    }

    private void initMsgListener() {
        mHandler.addMessageListener(mBussinessMessageListener);
        mHandler.addMessageListener(mLogUploadListener);
    }

    private void initReceiver() {
        mAppExitBroadcastReceiver = new AppExitBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_APP_EXIT");
        // Only broadcasts from senders holding the given permission reach the exit receiver;
        // onDestroy unregisters it.
        this.registerReceiver(mAppExitBroadcastReceiver, intentFilter, "com.altania.wapp.permission.ACTIVITY_FINISH", null);

    }

    final void initTable(double dayPower, double monthPower, double yearPower) {
        Log.i(TAG, "initTable Start");
        // Writes the three totals only when count equals the number of stations; before any list
        // arrives both are 0, so a call at that point writes straight away.
        if (count == this.mStationInfos.length) {
            mDayPowerValue.setText(powerConvert(dayPower));
            mMonthPowerValue.setText(powerConvert(monthPower));
            mYearPowerValue.setText(powerConvert(yearPower));
        }
    }

    /**
     * Writes the totals unconditionally, with no count check.
     */
    final void initTableNew(double dayPower, double monthPower, double yearPower) {
        mDayPowerValue.setText(powerConvert(dayPower));
        mMonthPowerValue.setText(powerConvert(monthPower));
        mYearPowerValue.setText(powerConvert(yearPower));
    }

    private String powerConvert(double value) {
        // Zero is shown as "N/A"; any other value is formatted with the grouped whole-number
        // pattern and no unit.
        return value != 0 ? NumberFormatPresident.format(value, "###,###", "")
                : "N/A";
    }

    final void requestInfos(String stationId) {
        Log.i(TAG, "request day report start");
        IOperationMgr mOperationMgr;
        mOperationMgr = OperationMgr.getInstance();
        // Raises the dialog's pending count before sending; if sending fails the count is lowered
        // again, so the dialog closes when only real replies remain.
        mCustomProgressDialogManager.plus();
        if (!mOperationMgr.requestRealTimeAllKpi(mHandler, SvrVarietyLocalData.getInstance().getCenterIP(), stationId, "dayCap,monthCap,yearCap")) {
            Log.i(TAG, "request is failed");
            mCustomProgressDialogManager.decrease();
        }
    }


    final void requestInfos(String stationCode, long time) {
        Log.i(TAG, "request day report start");
        IOperationMgr mOperationMgr;
        mOperationMgr = OperationMgr.getInstance();
        mCustomProgressDialogManager.plus();
        // Same counting as the other overload, but asks for the day report of one station at the
        // given time.
        if (!mOperationMgr.request(mHandler, SvrVarietyLocalData
                .getInstance().getCenterIP(), new OptMsgHead(
                ReqType.STATION_DAY_REPORT, StatisticUnit.DAY, stationCode,
                time))) {
            Log.i(TAG, "request is failed");
            mCustomProgressDialogManager.decrease();
        }
    }

    private void setDefaultFragment() {
        // Adds the chosen fragment on first use or shows it if already added, and hides the other
        // only if it was ever added; the switch icon then shows the map the button would switch
        // to.
        FragmentTransaction ft = this.mFragmentManager.beginTransaction();
        if (this.isAMapShow) {
            if (!this.mAMapFragment.isAdded()) {
                ft.add(R.id.flty_content, this.mAMapFragment, this.mAMapTag).show(this.mAMapFragment);
            } else {
                ft.show(this.mAMapFragment);
            }
            if (this.mGoogleFragment.isAdded()) {
                ft.hide(this.mGoogleFragment);
            }
            this.mChangeMap.setImageResource(R.drawable.ic_switch_gmap_selector);
            // Committing while allowing state loss keeps the call from throwing if it runs after
            // the activity state has been saved.
            ft.commitAllowingStateLoss();
        } else {
            if (!this.mGoogleFragment.isAdded()) {
                ft.add(R.id.flty_content, this.mGoogleFragment, this.mGMapTag).show(this.mGoogleFragment);
            } else {
                ft.show(this.mGoogleFragment);
            }
            if (this.mAMapFragment.isAdded()) {
                ft.hide(this.mAMapFragment);
            }
            this.mChangeMap.setImageResource(R.drawable.ic_switch_amap_selector);
            ft.commitAllowingStateLoss();
        }
    }

    final void setMapMaker(StationInfoList stationInfos) {
        Log.i(TAG, "parse StationInfoList start");
        // Entry point for the station-list reply; the server array becomes the source, and the map
        // copy, sorted list, counts and maps are all rebuilt from it.
        mStationInfos = stationInfos.getStationList();
        mStationInfosMap = copyStationInfos2MapInfos(mStationInfos);
        // Arrays.asList gives a fixed-size view of the array, so it is copied into an ArrayList
        // that can be sorted and held on its own.
        mArr2List = new ArrayList<>(Arrays.asList(mStationInfosMap));
        //降序排序
        comparator.setDesc(true);
        Collections.sort(mArr2List, comparator);
        mapGridViewAdapter = new CenterMapGridViewAdapter(mContext, mArr2List);
        // 显示列表
        maplist.setAdapter(mapGridViewAdapter);
        //点击和触摸监听
        maplist.setOnItemClickListener(this);
        maplist.setOnTouchListener(this);
        mapGridViewAdapter.notifyDataSetChanged();
        //更新电站数量
        mPowerStationCount = (TextView) findViewById(R.id.tv_powerstation_count);
        // The count is updated only for a non-null list; otherwise the view keeps its previous
        // text.
        if (mStationInfos != null) {
            mPowerStationCount.setText(mStationInfos.length + "");
        }
        //更新总装机容量
        mTotalPowerValue = (TextView) findViewById(R.id.tv_total_power_value);
        // Total capacity of the sorted list with five decimals and an "MW" suffix.
        mTotalPowerValue.setText(NumberFormatPresident.numberFormat(
                getInstallCapacityCount(mArr2List), "###,##0.00000", "MW"));
        // A failure inside either map's setData is logged so the search helper below is still
        // loaded.
        try {
            if (mStationInfosMap != null) {
                this.mAMapFragment.setData(mArr2List);
                this.mGoogleFragment.setData(mArr2List);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse StationInfoList error", e);
        }
        // Gives the search helper the sorted list; onResume clears it before each new request.
        ContactsHelper.getInstance().startLoadContacts(mArr2List);
    }

    //提示栏高度与总功率信息栏一致
    private void setTipHeight() {
        // Uses the measured height of the totals bar, which is 0 if it has not been laid out yet.
        int height = findViewById(R.id.total_power_info).getHeight();
        ViewGroup.LayoutParams lp = llytTip.getLayoutParams();
        lp.height = height;
        llytTip.setLayoutParams(lp);
    }

    private Handler mColseTipHandler = new NewOverViewTipHandler(this);

    final void setToastShow() {
        mIsToastShow = true;
    }

    private void shrinkList() {
        // Collapses only when expanded, so the saved sizes are not overwritten by a needless
        // restore.
        if (mIsScreenList) {
            switchScreenList(false);
        }
    }

    private void switchMapMode() {
        // Showing the list hides the map switch button and closes any tip; hiding it uses
        // INVISIBLE, which keeps its layout space, shows the map switch again and collapses an
        // expanded list.
        if (!mMapGridList.isShown()) {
            mMapGridList.setVisibility(View.VISIBLE);
            mChangeMap.setVisibility(View.GONE);
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            closeTip();
        } else {
            mMapGridList.setVisibility(View.INVISIBLE);
            mChangeMap.setVisibility(View.VISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            shrinkList();
        }
    }

    private void switchScreenList() {
        // Flips between the expanded and normal list layout.
        switchScreenList(!mIsScreenList);
    }

    private void switchScreenList(boolean isScreenList) {
        mIsScreenList = isScreenList;

        ViewGroup.LayoutParams listLp = mMapGridList.getLayoutParams();
        ViewGroup.LayoutParams screenLp = mIvScreen.getLayoutParams();
        if (isScreenList) {
            // The current sizes are stored before they are overridden so the collapse branch can
            // put them back exactly.
            mOldHeightOfList = listLp.height;
            mOldWidthOfScreen = screenLp.width;
            mOldHeightOfScreen = screenLp.height;
            listLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            screenLp.width = getResources().getDimensionPixelOffset(R.dimen.iv_screen_width);
            screenLp.height = getResources().getDimensionPixelOffset(R.dimen.iv_screen_height);
            mIvScreen.setImageResource(R.drawable.icon_arrow_up);
            // Expanding hides the soft keyboard opened from the search box.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }

        } else {
            listLp.height = mOldHeightOfList;
            screenLp.width = mOldWidthOfScreen;
            screenLp.height = mOldHeightOfScreen;
            mIvScreen.setImageResource(R.drawable.icon_arrow_down);
        }

        // New layout params must be set back on the views for the size change to take effect.
        mMapGridList.setLayoutParams(listLp);
        mIvScreen.setLayoutParams(screenLp);
    }

    private void switchTip(boolean isAMap) {
        setTipHeight();
        // The tip is hidden, given its new text and shown again, so it stays visible when one map
        // is switched to another.
        llytTip.setVisibility(View.INVISIBLE);
        tvTip.setText(getResources().getString(isAMap ? R.string.switched_amap : R.string.switched_gmap));
        llytTip.setVisibility(View.VISIBLE);

        // One Timer is created lazily and reused; the old task is cancelled so only the newest tip
        // schedules a close.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new NewOverViewCloseTipTask(this);

        // Closes the tip after 3000 ms from the Timer's own background thread.
        mTimer.schedule(mTimerTask, 3000);
    }

    List<StationInfoList.StationBean> getData() {
        return this.mArr2List;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; on API 21 and later it walks
     * getAllNetworks, on older versions getAllNetworkInfo, and returns false when nothing is
     * connected.
     */
    protected boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 注意这里:API LEVEL 要>=21
            Network[] networks = connectivity.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivity.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network", "NETWORKNAME: "
                                    + anInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_newoverview);

        //将服务器地址写入数据库
        AppDatabase.getInstance().saveServerInfo(new ServerInfo(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), LocalData.getInstance().getServerAddress()));


        // The installed version code picks which update manager checks for a new release.
        versioncode = MyUpdateManager.getInstance().getVersionCode(NewOverViewActivity.this);

        if (versioncode > 292) {
            MyUpdateManager.getInstance().update(NewOverViewActivity.this);
        } else {
            UpdateManager.getInstance().checkAndShow(NewOverViewActivity.this);
        }

        try {
            // If the comparison throws, the stack trace is printed and the flag keeps its default
            // false.
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "IEMSPV710V100R005") < 0) {
                isNewVision = false;
            } else {
                isNewVision = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV710V200R005C00SPC530") < 0) {
                isNewProductpower = false;
            } else {
                isNewProductpower = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mContext = this;
        mBuilder = new LatLngBounds.Builder();
        mOperationMgr = OperationMgr.getInstance();
        url = SvrVarietyLocalData.getInstance().getCenterIP();

        // Listeners are attached before any request below can send a reply through mHandler.
        initMsgListener();

        mapSwitch = (ImageView) findViewById(R.id.switch_maplist);
        mapSwitch.setOnClickListener(this);
        mChangeMap = (ImageView) findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        maplist = (GridView) findViewById(R.id.gv_yy_maplist);
        mMapGridList = (LinearLayout) findViewById(R.id.yy_group_maplist);
        mIvScreen = (ImageView) findViewById(R.id.iv_screen);
        mIvScreen.setOnClickListener(this);
        // title

        mPlantMenu = (ImageView) findViewById(R.id.head_menu);
        mPlantMenu.setVisibility(View.VISIBLE);
        mPlantMenu.setImageResource(R.drawable.icon_page_options);
        mPlantMenu.setOnClickListener(this);
        mPopupWindow = new MainMenuPopupWindow(this);
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText("");
        // 4 is View.INVISIBLE, so the back button keeps its space but is hidden on this top-level
        // screen.
        findViewById(R.id.back).setVisibility(4);

        mTotalPowerInfo = (LinearLayout) findViewById(R.id.total_power_info);
        // table header
        mDayPowerValue = (TextView) findViewById(R.id.tv_day_power_value);
        mMonthPowerValue = (TextView) findViewById(R.id.tv_month_power_value);
        mYearPowerValue = (TextView) findViewById(R.id.tv_year_power_value);
        initReceiver();
        // Initial map choice follows the device language; onResume sets it again before showing a
        // fragment.
        isAMapShow = Utils.isZh(this);
        // grid view
        gridView = (GridView) findViewById(R.id.gv_group_function);
        gridView.setNumColumns(GRIDVIEW_NUMCOLUMNS);
        gridView.setOnItemClickListener(this);
        initGridView();

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The progress dialog counts pending requests; NewOverViewToastCloseListener is called
        // when the dialog behind closes.
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new NewOverViewToastCloseListener(
                        this));

        SvrVarietyLocalData.getInstance();
        mInstance = LocalData.getInstance();

        //LogUlpload
        LogUploadHelper mLogUploadHelper = new LogUploadHelper(this, mInstance, mHandler);

        // The log upload reports through mHandler, where mLogUploadListener handles its reply.
        mLogUploadHelper.logUploadExec();

        mSearchView = (SearchView) findViewById(R.id.yy_station_search);

        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();
        // The search text field has no public accessor, so its platform id is looked up by name.
        int textViewID = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(textViewID);
        //SearchView输入框内字体属性
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        textView.setTextSize(15);
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));

        //修改输入框横线，设置搜索图标，设置清理按钮图标
        try {
            // Private SearchView fields are changed by reflection; if a field is missing the
            // exception is logged and the changes after that point are skipped.
            Class<?> argClass = mSearchView.getClass();
            // 搜索图标
            Field ownField = argClass.getDeclaredField("mSearchHintIcon");
            ownField.setAccessible(true);
            Object ownObject = ownField.get(mSearchView);
            if (ownObject instanceof BitmapDrawable) {
                ownField.set(mSearchView,
                        (BitmapDrawable) getResources().getDrawable(
                                R.drawable.icon_search));
            } else {
                ((ImageView) ownObject).setImageResource(R.drawable.icon_search);
            }
            //输入框背景
            Field mSearchPlate = argClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            LinearLayout mSearchPlateView = (LinearLayout) mSearchPlate
                    .get(mSearchView);
            // TableLayout.LayoutParams is a subclass of LinearLayout.LayoutParams, so it fits the
            // plate's LinearLayout.
            LinearLayout.LayoutParams lp = new TableLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            mSearchPlateView.setLayoutParams(lp);
            mSearchPlateView.setBackground(getResources().getDrawable(
                    R.drawable.search_bordershape));// 背景框
            // 清理按钮
            Field ImageField = argClass.getDeclaredField("mCloseButton");
            ImageField.setAccessible(true);
            ImageView v = (ImageView) ImageField.get(mSearchView);
            v.setImageResource(R.drawable.icon_clear);
        } catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }

        // Focus is cleared so the keyboard does not open when the screen first appears.
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();

        mSearchView.setOnQueryTextListener(new NewOverViewSearchListener(
                this));

        // 地图切换提示
        llytTip = (LinearLayout) findViewById(R.id.llyt_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        mChangeMap = (ImageView) findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        ivTipClose = (ImageView) findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);

        // Must be set before onResume calls initFragment and setDefaultFragment.
        mFragmentManager = this.getSupportFragmentManager();

        // Checks location permissions, which the map screens use.
        PermissionUtils.checkPermissions(this, PermissionUtils.locationPermissions);
    }


    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing so it is not leaked past the activity.
        if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        unregisterReceiver(mAppExitBroadcastReceiver);
        mHandler.removeAllListener();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Cancels pending requests and removes listeners so no reply reaches this destroyed
        // activity.
        OperationMgr.getInstance().cancelAllTask();
        super.onDestroy();
    }

    //handle the item of gridView
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Both grids share this listener, so the clicked view's parent id tells which one was
        // tapped.
        switch (((GridView) view.getParent()).getId()) {
            case R.id.gv_group_function:
                GridContentItem item = (GridContentItem) gridView
                        .getItemAtPosition(i);
                Class<?> clazz = item.getActivityClass();
                // Padding cells have no activity class and do nothing when tapped.
                if (clazz != null) {
                    Intent intent = new Intent(this, clazz);
                    intent.putExtra("OPERATION_STATION_INFO_LIST", this.mStationInfoList);
                    this.startActivity(intent);
                }
                break;
            case R.id.gv_yy_maplist:
                // List entries are the copied beans from setMapMaker, so only the copied fields
                // are sent on.
                StationInfoList.StationBean bean = (StationInfoList.StationBean) parent.getItemAtPosition(i);
                Log.d("NewOverViewActivity", bean.toString());
                onclickStationJump(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed; the exit dialog opens only while this window has focus, so a
        // press while the dialog is up does not open a second one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSearchView.clearFocus();
            if (hasWindowFocus()) {
                createExitDialog();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        Log.i(TAG, "on pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Fragments are looked up before the map choice is applied, since setDefaultFragment needs
        // both instances.
        this.initFragment();
        this.isAMapShow = Utils.isZh(this);
        setDefaultFragment();
        mHandler.addMessageListener(mStationDayReportRetMsgListener);
        mHandler.addMessageListener(mOldStationDayReportRetMsgListener);
        // 显示ProgressBar，请求新数据
        mIsToastShow = false;
        // Totals and flags are reset so replies to this resume's requests start from zero.
        count = 0;
        mDayPower = 0;
        mMonthPower = 0;
        mYearPower = 0;
        haveNewPort = false;
        // The dialog opens before the network check so the failure branch can dismiss it.
        mCustomProgressDialogManager.show();
        mIsNotStationLatlng = true;
        ismovedMarkerShower = false;
        ContactsHelper.getInstance().clearContacts();
        // 清除搜索状态
        mSearchView.clearFocus();
        // Clears any query left from a previous visit to the screen.
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setText("");

        // Without a connected network nothing is requested and the dialog is closed at once.
        if (!isNetworkAvailable(getApplicationContext())) {
            mCustomProgressDialogManager.dismiss();
        } else {

            initMapData();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false after performClick lets the touched view still handle the touch, such as
        // scrolling the list.
        v.performClick();
        if (v.getId() == R.id.gv_yy_maplist) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
        return false;
    }

    //单个电站的跳转
    public void onclickStationJump(StationInfoList.StationBean stationname) {
        // Pending requests are cancelled before opening the station screen so their replies do not
        // arrive here.
        OperationMgr.getInstance().cancelAllTask();
        Intent intent = new Intent();
        intent.setClass(mContext, SwitchOverActivity.class);
        intent.putExtra("OPERATION_ID", stationname.getsId());
        intent.putExtra("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
        intent.putExtra("type", stationname.getStationType());
        intent.putExtra("isCenter", true);
        mContext.startActivity(intent);
    }

}
