/*
 * Drives a patrol screen that shows the user's maintained stations on an AMap or Google Map
 * fragment and in a list, and lets the user pick stations for a patrol task, work through them and
 * complete the task. On start, the station-management list is requested (code 510), then the
 * patrol objects (801), which are filtered against that list; then the open task is fetched from
 * the server (810) or, for older servers, from the local database (806, then 807). Every
 * asynchronous result comes back through mHandler on the main thread, which updates shared state:
 * mAllPatrolObjs, mMyPatrolObjs, mCheckedObj, mTaskId, isAllView and isSelect. The progress dialog
 * is reference-counted with plus and decrease around each request.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.AssetDataDownloader;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.IPatrolMgr;
import com.altania.wapp.business.patrol.PatrolCompleteRetMsg;
import com.altania.wapp.business.patrol.PatrolMgrImpl;
import com.altania.wapp.business.patrol.PatrolObjList;
import com.altania.wapp.business.patrol.PatrolTaskRetMsg;
import com.altania.wapp.business.patrol.PatrolUnfinishedTask;
import com.altania.wapp.business.patrol.PatrolUpdateRetMsg;
import com.altania.wapp.business.patrol.database.IPatrolDatabase;
import com.altania.wapp.business.patrol.database.PatrolDatabaseImpl;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolReport;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StartCustomTextView;
import com.altania.wapp.ui.maintain.newPatrol.PatrolPlantListFragment;
import com.altania.wapp.ui.maintain.newPatrol.adapter.PatrolPlantDelAdapter;
import com.altania.wapp.ui.maintain.plant.MonitorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity : 维护-巡检电站列表
 *
 *
 */

public class PatrolObjViewActivity extends FragmentActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMapLocationListener
{
    protected static final String TAG = "PatrolObjViewActivity";
    private Context mContext;
    /**
     * Patrol objects from the server, filtered by getShowPatrolObj down to stations in
     * mMaintainPlants. It is null until the first successful object list arrives, and again
     * whenever the maintained-station list is missing. handleObjList replaces the whole reference
     * rather than changing its contents.
     */
    public List<PatrolObj> mAllPatrolObjs;
    /**
     * Objects in the current task and the data behind PatrolAdapter. Codes 807 and 810 clear and
     * refill it, confirmSelect appends the checked stations, and handleComplete removes deleted
     * ones.
     */
    private List<PatrolObj> mMyPatrolObjs = new ArrayList<PatrolObj>();
    /**
     * Candidates for a new task, rebuilt by getPatrolObj from mAllPatrolObjs. Only objects whose
     * status is 1 or 3 are kept.
     */
    private List<PatrolObj> mPatrolToBeObjs = new ArrayList<PatrolObj>();
    /**
     * Location polling period in milliseconds (5 * 1000 = 5000), passed to the location option in
     * initLocation.
     */
    public static final long INTERVAL = 5 * 1000;

    /**
     * Stations currently checked for a new task, keyed by annexObjId; the delete handler removes
     * entries with that same key. It is cleared on resume, on confirm, on a map switch and when a
     * new selection starts.
     */
    public Map<String, PatrolObj> mCheckedObj = new HashMap<String, PatrolObj>();
    /**
     * True while the "all stations" view is active. It decides which markers are drawn, and
     * whether task responses may touch the task list and its layout.
     */
    public boolean isAllView = false;
    public boolean isSelect = false;
    /**
     * Whether the map/list tab bar may be shown. onCreate sets it from a server version check, and
     * the handlers read it again when a task is created or completed.
     */
    private boolean showTab= true;
    RecyclerView rvSeleted;
    /**
     * Built from mCheckedObj while that map is still empty, so it starts with no rows;
     * updateStationNumsShow later pushes a fresh copy of the checked values into it.
     */
    PatrolPlantDelAdapter palntDelAdapter=new PatrolPlantDelAdapter(new ArrayList<>(mCheckedObj.values()));

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mMenu;
    private LinearLayout llChangeMap;
    private TextView mMyStation;
    private TextView mAllStation;
    public PatrolAdapter patrolAdapter;
    private ListView mObjListView;
    LinearLayout llRvContain;
    public Button mComTask;
    public TextView mConfirm;
    public RelativeLayout llConfirm;
    public LinearLayout mLayoutObj;
    private TextView stationLoading;
    private Button refresh;
    private ImageView mChangeMap;
    CheckBox cbSelectedTip;
    private FragmentManager mFragmentManager;
    private GoogleMapFragment mGoogleFragment;
    private AMapFragment mAMapFragment;
    private LinearLayout llytTip;
    private TextView tvTip;
    private ImageView ivTipClose;
    /**
     * Set by againLoadData; the 810 handler only adds the no-site marker once this is true.
     */
    public boolean isMapLoad;

    private IPatrolDatabase mPatrolDatabase;

    /**
     * A non-null value means an unfinished task exists. selectStation and showStation then refuse
     * to run, setNoSiteMarker stays quiet, and completion and deletion reports are tagged with
     * this id.
     */
    public String mTaskId;
    private IPatrolMgr mPatrolMgr;

    /**
     * Stays null unless a patrol server IP is configured; every patrol request passes it as-is.
     */
    private String mUrl;

    public PatrolObjViewActivity()
    {

    }

    private boolean mIsToastShow = false;

    private SvrVarietyLocalData mSvrVarietyLocalData;
    /**
     * Chooses the AMap fragment (true) or the Google Map fragment (false). It starts from the
     * Chinese-locale check, is reset in resumeOperation and is flipped by the map-switch button.
     */
    private boolean isAMapShow = true;
    /**
     * Server address, passed to every patrol database call.
     */
    private String loginIp = null;

    /**
     * Fragment tags that let initFragment find map fragments the FragmentManager already holds, so
     * none are added twice.
     */
    private String mAMapTag = "amapTag";
    private String mGMapTag = "gmapTag";
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Progress of the asset download used before opening the monitor page. While it is DOWNLOAD,
     * startStationMsg only shows a toast; message 55 or a failed download sets it to DONE.
     */
    private enum UpdateState
    {
        QUERY, DOWNLOAD, DONE
    };

    private UpdateState status = UpdateState.QUERY;
    /**
     * Chooses what the refresh button retries. After confirmSelect it reloads only the patrol
     * objects; otherwise it restarts from the maintained-station list.
     */
    private boolean isCreateTask;

    /**
     * True: the open task is fetched from the server with requestPatrolTask. False: it is loaded
     * from the local database.
     */
    private boolean isHighVersion = true;

    /**
     * Binds the views and listeners and decides whether tabs and location tracking are needed;
     * onResume then starts loading through resumeOperation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_view);
        //添加权限
        PermissionUtils.checkPermissions(this,PermissionUtils.permissions);

        mContext = this;
        mChangeMap = (ImageView)findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        llChangeMap = (LinearLayout)findViewById(R.id.ll_change_map);
        mFragmentManager = getSupportFragmentManager();

        tabLayout = (TabLayout) findViewById(R.id.castTabLayout);

        try
        {
            // Tabs are shown only when both stored server versions compare at or above the fixed
            // version strings. If the comparison throws, showTab keeps its default of true.
            if (Utils.versionCompare(SvrVersionLocalData.getInstance().getVersion710(), "PVMS710V200R005C00SPC871") >= 0
                    && Utils.versionCompare(SvrVarietyLocalData.getInstance().get910Version(), "PVMS910V200R005C00SPC871") >= 0){
                showTab=true;
            }else {
                showTab=false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        tabLayout.setVisibility(showTab?View.VISIBLE:View.GONE);

        // The tab listener refuses to switch while any station is checked. Tab 0 brings back the
        // map fragment. Tab 1 puts the plant list fragment into the same container and hides both
        // maps.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mCheckedObj.size()>0){
                    ToastUtils.showLong("当前已选择部分巡检电站，请先删除巡检电站或者完成巡检任务");
                }else {
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    if (tab.getPosition() == 0) {
                        llChangeMap.setVisibility(View.VISIBLE);
                        mChangeMap.setVisibility(View.VISIBLE);
                        if (patrolPlantListFragment != null && patrolPlantListFragment.isAdded()) {
                            fragmentTransaction.hide(patrolPlantListFragment);
                        }

                        // Clicking "all" and then "my" forces a full redraw of the patrol markers:
                        // the tv_my_station branch of onClick returns at once unless isAllView is
                        // already true.
                        setDefaultFragment();
                        mAllStation.performClick();
                        mMyStation.performClick();
                    } else {
                        llChangeMap.setVisibility(View.GONE);
                        mChangeMap.setVisibility(View.GONE);
                        // The list fragment is created lazily the first time tab 1 is chosen and
                        // kept afterwards. Both map fragments already exist because
                        // resumeOperation ran initFragment during onResume.
                        if (patrolPlantListFragment == null) {
                            patrolPlantListFragment = new PatrolPlantListFragment();
                        }

                        if (!patrolPlantListFragment.isAdded()) {
                            fragmentTransaction.add(R.id.flyt_map, patrolPlantListFragment,"").show(patrolPlantListFragment);
                        } else {
                            fragmentTransaction.show(patrolPlantListFragment);
                        }
                        if (mGoogleFragment.isAdded()) {
                            fragmentTransaction.hide(mGoogleFragment);
                        }
                        if (mAMapFragment.isAdded()) {
                            fragmentTransaction.hide(mAMapFragment);
                        }

                    }
                    // commitAllowingStateLoss is used so a tab switch after onSaveInstanceState
                    // does not throw IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        mObjListView = (ListView)findViewById(R.id.lv_obj_list);
        mConfirm = (TextView)findViewById(R.id.btn_confirm);
        llConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        mLayoutObj = (LinearLayout)findViewById(R.id.ll_obj_list);
        stationLoading = (TextView)findViewById(R.id.tv_station_loading);
        refresh = (Button)findViewById(R.id.bt_click_refresh);
        refresh.setOnClickListener(this);
        mComTask = (Button)findViewById(R.id.btn_com_task);
        mComTask.setOnClickListener(this);

        mBack = (ImageView)findViewById(R.id.tv_title_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.tv_title_text);
        mTitle.setText(getResources().getString(R.string.patrol_title));
        mMenu = (ImageView)findViewById(R.id.tv_title_menu);
        mMenu.setVisibility(View.GONE);

        llRvContain= (LinearLayout) findViewById(R.id.ll_rv_contain);

        cbSelectedTip= (CheckBox) findViewById(R.id.cb_selecteds);
        cbSelectedTip.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.household_down), null);

        // Shows or hides the panel listing the selected stations, and swaps the arrow drawable to
        // match the checked state.
        cbSelectedTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    llRvContain.setVisibility(View.VISIBLE);
                    compoundButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.household_up), null);
                }else {
                    llRvContain.setVisibility(View.GONE);
                    compoundButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.household_down), null);
                }
            }
        });

        rvSeleted=(RecyclerView) findViewById(R.id.rv_selected);

        palntDelAdapter.bindToRecyclerView(rvSeleted);
        // Handles taps inside rows of the selected-stations list: the warning icon opens alarms,
        // the delete icon unchecks the station, and the message icon opens the station monitor.
        palntDelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PatrolObj obj = palntDelAdapter.getItem(position);
                //点击消息图标
                if(view.getId()== R.id.stv_warn){
                    startAlarm(obj);
                }else if(view.getId()==R.id.iv_del_patrol){
                    // Unchecking returns the station to mAllPatrolObjs if no entry with the same
                    // annexObjId is there, so it shows up again as a candidate. The markers, the
                    // counter and the list fragment are then refreshed.
                    mCheckedObj.remove(obj.getAnnexObjId());
                    Boolean isCher=false;

                    for (PatrolObj mAllPatrolObj : mAllPatrolObjs) {
                        if (mAllPatrolObj.getAnnexObjId().equals(obj.getAnnexObjId())){
                            isCher=true;
                            break;
                        }
                    }
                    if (!isCher){
                        mAllPatrolObjs.add(obj);
                    }

                    setMapPatrolMarker();
                    updateStationNumsShow();
                    if (patrolPlantListFragment !=null ){
                        patrolPlantListFragment.updatemAllPatrolObjs();
                    }
                }else if(view.getId()== R.id.iv_sta_msg){
                    startStationMsg(obj);
                }
            }
        });

        llytTip = (LinearLayout)findViewById(R.id.llyt_tip);
        tvTip = (TextView)findViewById(R.id.tv_tip);
        ivTipClose = (ImageView)findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);

        // AMap is the default for a Chinese locale and Google Map for any other.
        isAMapShow = Utils.isZh(PatrolObjViewActivity.this);


        mPatrolMgr = PatrolMgrImpl.getInstance();
        mSvrVarietyLocalData = SvrVarietyLocalData.getInstance();
        // The patrol URL is set only when a patrol server IP is configured, and it is parsed from
        // a separate stored KPI address.
        if (!TextUtils.isEmpty(mSvrVarietyLocalData.getIP(AuthRightType.APP_PATROL)))
        {
            mUrl = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        }

        mMyStation = (TextView)findViewById(R.id.tv_my_station);
        mAllStation = (TextView)findViewById(R.id.tv_all_station);
        mMyStation.setOnClickListener(this);
        mAllStation.setOnClickListener(this);

        mConfirm.setOnClickListener(this);

        patrolAdapter = new PatrolAdapter();
        mObjListView.setAdapter(patrolAdapter);

        mPatrolDatabase = PatrolDatabaseImpl.getInstance();

        loginIp = LocalData.getInstance().getServerAddress();

        // Saves the current station id. startStationMsg overwrites it, and onRestart, onDestroy
        // and the back button put this saved value back.
        LocalData.getInstance().setKeyPatrolOldStationId(LocalData.getInstance().getStationId());

        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);

        // The AMap location client runs only when the Google map is shown. Its fixes supply
        // mLatLng for the distance columns.
        if (!isAMapShow){
            initLocation();
            mLocationClient.startLocation();
        }
        //判断电站巡检版本
        try{
            // Servers at or above the fixed version string count as high version; if parsing fails
            // the code also assumes high version.
            isHighVersion = (Utils.versionCompare(SvrVersionLocalData.getInstance().getVersion710(), "ePMS710V100R003C00SPC100") >= 0);
        }catch (Exception e){
            Log.i(TAG, e.toString());
            isHighVersion = true;
        }



    }

    /**
     * Puts back the station id saved in onCreate, undoing the change startStationMsg makes before
     * it opens another page.
     */
    protected void onRestart(){

        LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());

        super.onRestart();
    }

    protected void onResume(){

        super.onResume();
        resumeOperation();

    }

    /**
     * Resets the screen and starts the loading chain. If the task list is visible, it is emptied
     * and shows the loading text. The map fragments are then reattached, the "my stations" colours
     * are applied, the station list is requested, and selection and info-window state are cleared.
     */
    private void resumeOperation(){

        Utils.umengOnResume(PatrolObjViewActivity.this);

        isCreateTask = false;
        if (mLayoutObj.getVisibility() == View.VISIBLE){
            mMyPatrolObjs.clear();
            patrolAdapter.notifyDataSetChanged();
            stationLoading.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            stationLoading.setText(getString(R.string.stations_loading));
        }

        isAMapShow = Utils.isZh(PatrolObjViewActivity.this);

        initFragment();

        setDefaultFragment();

        if (isAllView == false){
            mMyStation.setTextColor(Color.parseColor("#ffffff"));
            mMyStation.setBackgroundColor(Color.parseColor("#00aaff"));
            mAllStation.setTextColor(Color.parseColor("#333333"));
            mAllStation.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        requestMaintainStationList();

        // Closing the Google info window and clearing isWindowShow lets setNoSiteMarker show its
        // prompt again later.
        mGoogleFragment.dismissInfoWindowDialog();
        isWindowShow = false;
        mCheckedObj.clear();
        updateFragmentListData();
    }

    /**
     * Stops and destroys the location client and sets it to null. In the code shown, only onCreate
     * starts location, so no fixes arrive after the activity has been stopped.
     */
    protected void onStop()
    {
        super.onStop();
        //销毁定位客户端。
        if (null != mLocationClient){
            if (mLocationClient.isStarted()){
                mLocationClient.stopLocation();
            }
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Reuses the map fragments the FragmentManager already holds under their tags, for example
     * after recreation, and creates new ones only when none are found.
     */
    private void initFragment(){
        Fragment fragment = mFragmentManager.findFragmentByTag(mAMapTag);
        if(fragment != null){
            mAMapFragment = (AMapFragment)fragment;
        }
        else{
            mAMapFragment = new AMapFragment();
        }

        Fragment fragment1 = mFragmentManager.findFragmentByTag(mGMapTag);
        if(fragment1 != null){
            mGoogleFragment = (GoogleMapFragment)fragment1;
        }
        else{
            mGoogleFragment = new GoogleMapFragment();
        }
    }


    /**
     * Adds the chosen map fragment the first time and shows it on later calls, hides the other
     * map, and sets the switch icon to the map you would switch to. Everything goes into one
     * transaction.
     */
    private void setDefaultFragment(){
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if(isAMapShow){
            if(!mAMapFragment.isAdded()){
                fragmentTransaction.add(R.id.flyt_map, mAMapFragment, mAMapTag).show(mAMapFragment);
            }else{
                fragmentTransaction.show(mAMapFragment);
            }

            if(mGoogleFragment.isAdded()){
                fragmentTransaction.hide(mGoogleFragment);
            }
            mChangeMap.setImageResource(R.drawable.switch_gmap);
            fragmentTransaction.commitAllowingStateLoss();
        }else{
            if(!mGoogleFragment.isAdded()){
                fragmentTransaction.add(R.id.flyt_map, mGoogleFragment, mGMapTag).show(mGoogleFragment);
            }else{
                fragmentTransaction.show(mGoogleFragment);
            }

            if(mAMapFragment.isAdded()){
                fragmentTransaction.hide(mAMapFragment);
            }
            mChangeMap.setImageResource(R.drawable.switch_amap);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * First step of loading. The result arrives as code 510. The dialog is shown and plussed
     * before the call; if the request cannot even be sent, the failure text and the refresh button
     * appear and the dialog is dismissed.
     */
    private void requestMaintainStationList(){
        PlantInfoProviderImpl provider = PlantInfoProviderImpl.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        boolean result = provider.requestPlantList(mHandler, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN), null,map);
        if(!result)
        {
            stationLoading.setText(getString(R.string.load_failed));
            refresh.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.dismiss();
        }
    }

    /**
     * Asks for all patrol objects of the login user; the reply comes as code 801. The plus is done
     * after the call, and an immediate failure undoes it with decrease and shows the refresh
     * button.
     */
    private void requestPatrolObj()
    {
        boolean result =  mPatrolMgr.requestPatrolObject(mHandler, mUrl, LocalData.getInstance().getLoginUserName(), null);
        mCustomProgressDialogManager.plus();
        if(!result)
        {
            stationLoading.setText(getString(R.string.load_failed));
            refresh.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "mPatrolMgr.requestPatrolObject failed");
        }
    }

    /**
     * Asks the server for the user's unfinished task, answered by code 810. The counting works the
     * same way as in requestPatrolObj.
     */
    private void requestPatrolTask()
    {
        boolean result =  mPatrolMgr.getAnnexTaskReport(mHandler, mUrl,LocalData.getInstance().getLoginUserName());
        mCustomProgressDialogManager.plus();
        if(!result)
        {
            stationLoading.setText(getString(R.string.load_failed));
            refresh.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "mPatrolMgr.requestPatrolObject failed");
        }
    }

    /**
     * Adds a type-3 marker for every object on both map fragments, then fits the camera of each
     * map to the same list.
     */
    private void setMapAllMarker()
    {
        if (null == mAllPatrolObjs)
        {
            return;
        }

        for (PatrolObj obj : mAllPatrolObjs)
        {
            mAMapFragment.addMarker(obj, 3);
            mGoogleFragment.addMarker(obj, 3);
        }

        mAMapFragment.fitBestBounds(mAllPatrolObjs);
        mGoogleFragment.fitBestBounds(mAllPatrolObjs);
    }

    /**
     * Draws the current task's objects with type-3 markers and fits both maps to them; an empty
     * task list adds no markers.
     */
    private void setMapPatrolMarker()
    {
        if (null == mMyPatrolObjs)
        {
            return;
        }

        for (PatrolObj obj : mMyPatrolObjs)
        {
            mAMapFragment.addMarker(obj, 3);
            mGoogleFragment.addMarker(obj, 3);
        }

        mAMapFragment.fitBestBounds(mMyPatrolObjs);
        mGoogleFragment.fitBestBounds(mMyPatrolObjs);
    }

    /**
     * Draws the selection candidates with type-2 markers, so they look different from the type-3
     * markers used for task and all-station objects.
     */
    public void setMapToBeMarker()
    {
        if (null == mPatrolToBeObjs)
        {
            return;
        }

        for (PatrolObj obj : mPatrolToBeObjs)
        {
            mAMapFragment.addMarker(obj, 2);
            mGoogleFragment.addMarker(obj, 2);
        }

        mAMapFragment.fitBestBounds(mPatrolToBeObjs);
        mGoogleFragment.fitBestBounds(mPatrolToBeObjs);
    }

    /**
     * Keeps setNoSiteMarker from placing its info view more than once. Map switches, "all" clicks,
     * resumes and task completion reset it.
     */
    public boolean isWindowShow = false;

    /**
     * The no-task prompt appears only when there is no task, no selection is running and it is not
     * already showing. The same inflated view goes to both map fragments.
     */
    @SuppressLint("InflateParams")
    private void setNoSiteMarker(){
        try{
            if(mTaskId == null && !isSelect && isWindowShow == false) {
                isWindowShow = true;
                View infoView = View.inflate(mContext, R.layout.patrol_amap_infowindow_no, null);
                mAMapFragment.setNoSiteMarkerView(infoView);
                mGoogleFragment.setNoSiteMarkerView(infoView);
            }
        } catch (Exception e) {
            Log.e(TAG, "getcameraposition failed", e);
        }
    }

    public static final float MAX_DISTANCE =200;
    private  AMapLocationClient mLocationClient;
    private  AMapLocationClientOption mLocationOption;
    private  Marker mNoTaskMarker;
    private TimerTask mTimerTask;
    private MarkerInfo tempMarkerInfo;

    /**
     * The station list from the station-management server. getShowPatrolObj filters patrol objects
     * against it, and it stays null until code 510 succeeds.
     */
    private PlantList.MaintainStationBean[] mMaintainPlants;

    /**
     * A non-OK return code shows the failure text and stops the chain. A null list also stops it,
     * without a message. Otherwise the plants are stored and the patrol objects are requested.
     */
    private void handleMaintainStationList(PlantList stationBeans){
        if(stationBeans.getmRetCode() != ServerRet.OK){
            stationLoading.setText(getString(R.string.load_failed));
            refresh.setVisibility(View.VISIBLE);
            return;
        }
        PlantList.MaintainStationBean[] maintainStations = stationBeans.getStationList();
        if(maintainStations == null){
            return;
        }
        mMaintainPlants = maintainStations;
        mCustomProgressDialogManager.show();
        requestPatrolObj();
    }

    /**
     * Asks both managers to cancel their pending requests when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Utils.umengOnPause(PatrolObjViewActivity.this);

        PatrolMgrImpl.getInstance().cancelAllTask();
        PlantInfoProviderImpl.getInstance().cancelAllTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the saved station id before the activity goes away, as onRestart does.
     */
    @Override
    protected void onDestroy() {

        LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();

    }

    /**
     * The tip is closed from a Timer thread, so the visibility change is posted to this
     * main-thread handler.
     */
    private Handler mColseTipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            llytTip.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Receives the result of every request and database load, chosen by what. Each branch checks
     * the type of msg.obj before it casts, so an unexpected payload is ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
                // Code 801 carries the patrol object list for the user.
                case 801:
                    if (msg.obj instanceof PatrolObjList)
                    {
                        handleObjList((PatrolObjList)msg.obj);
                    }
                    break;
                // Code 802 carries the result of creating a task from confirmSelect.
                case 802:
                    if (msg.obj instanceof PatrolTaskRetMsg)
                    {
                        handleCreateTask(msg);
                    }
                    break;
                // Code 805 carries the result of setting the task status from completeTask or
                // finalCompleteTask.
                case 805:
                    if (msg.obj instanceof PatrolUpdateRetMsg)
                    {
                        handleUpdateTask(msg);
                    }
                    break;
                // Code 804 carries the result of one postPatrolComplete, sent when a station is
                // deleted.
                case 804:
                    if (msg.obj instanceof PatrolCompleteRetMsg)
                    {
                        handleComplete(msg);
                    }
                    break;
                // Code 810 is the server's unfinished-task reply; it balances the plus in
                // requestPatrolTask.
                case 810:
                    mCustomProgressDialogManager.decrease();
                    if (msg.obj != null && msg.obj instanceof PatrolUnfinishedTask) {
                        PatrolUnfinishedTask mPatrolUnfinishedTask = (PatrolUnfinishedTask) msg.obj;
                        if (mPatrolUnfinishedTask.getRetCode().equals(ServerRet.OK)) {
                            PatrolTask mPatrolTask = mPatrolUnfinishedTask.getPatrolTask();
                            if (mPatrolTask != null) {
                                // Copies names and coordinates from the filtered list onto the
                                // task's objects. An object whose annexObjId is not found keeps a
                                // null name and is then treated as a no-right object.
                                matchAnnexObjName(mAllPatrolObjs,mPatrolUnfinishedTask.getmPatrolObjs());
                                mMyPatrolObjs.clear();
                                mMyPatrolObjs.addAll(Arrays.asList(mPatrolUnfinishedTask.getmPatrolObjs()));
                                noRightPatrolObjs.clear();
                                for (PatrolObj p : mPatrolUnfinishedTask.getmPatrolObjs()) {
                                    if (p.getAnnexObjName() == null) {
                                        noRightPatrolObjs.add(p);
                                    }
                                    // Objects with status 0 are set aside in abortPatrolObjs and
                                    // removed from the visible task list together with the
                                    // no-right ones.
                                    if (p.getAnnexStatus () == 0){
                                        abortPatrolObjs.add(p);
                                    }
                                }
                                mMyPatrolObjs.removeAll(noRightPatrolObjs);
                                mMyPatrolObjs.removeAll(abortPatrolObjs);
                                if (!isAllView) {
                                    stationLoading.setVisibility(View.GONE);
                                    refresh.setVisibility(View.GONE);
                                    mObjListView.setVisibility(View.VISIBLE);
                                    // The tab bar is hidden while a task is open, which keeps the
                                    // user from switching to the plant list in the middle of a
                                    // task.
                                    tabLayout.setVisibility(View.GONE);
                                    patrolAdapter.notifyDataSetChanged();
                                    toastNoRightPatrolObj();
                                    clearMapExcludeLocation();
                                    setMapPatrolMarker();
                                    mLayoutObj.setVisibility(View.VISIBLE);
                                }

                                mTaskId = mPatrolTask.getTaskId();
                            } else {
                                // With no open task, the task panel is hidden and the no-site
                                // prompt is shown, but only once the map has reported that it
                                // finished loading.
                                if (isAllView == false) {
                                    mLayoutObj.setVisibility(View.GONE);
                                    if(isMapLoad){
                                        setNoSiteMarker();
                                    }
                                }
                            }
                            Log.i(TAG, "taskId ：" + mTaskId);
                        } else {
                            stationLoading.setText(getString(R.string.load_failed));
                            refresh.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Code 812 answers queryObj from startStation. msg.obj holds the stored object,
                // and its user-defined message holds the object that was tapped. If the tapped one
                // has status 2 and the stored one status 4, the stored status and remark are
                // copied over before PatrolStationGis opens.
                case 812:
                    mCustomProgressDialogManager.decrease();
                    if (msg.obj != null && msg.obj instanceof PatrolObj) {
                        PatrolObj mPatrolObj = (PatrolObj) msg.obj;
                        int status = mPatrolObj.getAnnexStatus();
                        String remark = mPatrolObj.getRemark();
                        PatrolObj p = (PatrolObj) mPatrolObj.getUserDefinedMessage().obj;
                        //将mPatrolObj中的状态和备注赋值给p，然后传给下个页面
                        if (p.getAnnexStatus() == 2 && status == 4){
                            p.setAnnexStatus(status);
                            p.setRemark(remark);
                        }
                        Intent stationMsgIntent = new Intent(PatrolObjViewActivity.this, PatrolStationGis.class);
                        stationMsgIntent.putExtra("taskId", mTaskId);
                        stationMsgIntent.putExtra("patrolObj", p);
                        startActivity(stationMsgIntent);
                        isAllView = false;
                    }
                    break;
                // Code 806 is the task loaded from the local database on older servers. When a
                // task is found, its objects are loaded next and arrive as 807. When none is
                // found, the panel is hidden, or kept visible in the all-stations view.
                case 806:
                    if (msg.obj instanceof PatrolTask)
                    {
                        PatrolTask patrolTask = (PatrolTask) msg.obj;
                        mTaskId = patrolTask.getTaskId();
                        Log.i(TAG, "taskId ：" + mTaskId);
                        mPatrolDatabase.loadObjInfos(mContext, mTaskId, mHandler, loginIp);
                    }
                    else if (!isAllView)
                    {
                        mLayoutObj.setVisibility(View.GONE);
                        setNoSiteMarker();
                    }
                    else
                    {
                        mLayoutObj.setVisibility(View.VISIBLE);
                    }
                    break;
                // Code 807 brings the local task's objects. They replace mMyPatrolObjs, and the
                // list and markers are redrawn only in the "my stations" view.
                case 807:
                    if (msg.obj instanceof List)
                    {
                        mMyPatrolObjs.clear();
                        mMyPatrolObjs.addAll((List<PatrolObj>) msg.obj);
                        if (!isAllView)
                        {
                            patrolAdapter.notifyDataSetChanged();
                            clearMapExcludeLocation();
                            setMapPatrolMarker();
                            mLayoutObj.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Code 510 is the maintained-station list. handleMaintainStationList may plus
                // again through requestPatrolObj before this decrease runs, so the dialog stays
                // open between the two requests.
                case 510:
                    if (msg.obj instanceof PlantList)
                    {
                        PlantList stationBeans = (PlantList)msg.obj;
                        handleMaintainStationList(stationBeans);
                    }
                    mCustomProgressDialogManager.decrease();
                    break;

                default:
                    break;

                // Code 57 gives the server's asset update time for the current station. If it
                // differs from the locally stored blueprint time (for example, server 200 and
                // local 100), assets are downloaded first. Equal times, or a failed query, open
                // the monitor at once.
                case 57:
                    if (msg.obj instanceof AssetUpdatetimeInfo)
                    {
                        AssetUpdatetimeInfo updatetimeInfo = (AssetUpdatetimeInfo)msg.obj;
                        if (updatetimeInfo == null || !updatetimeInfo.getRetCode().equals(ServerRet.OK))
                        {
                            jumpNextPage();
                        }
                        else
                        {
                            long mUpdatetime = updatetimeInfo.getUpdateTime();
                            long lastTime = AssetDatabase.getLastBlueprintUpdatetime(LocalData.getInstance().getStationId());
                            Log.i(TAG,"mmm query mUpdatetime :"+mUpdatetime);
                            Log.i(TAG,"mmm database Updatetime :"+lastTime);
                            if (lastTime != mUpdatetime)
                            {
                                AssetDataDownloader assetDataDownloader = new AssetDataDownloader();
                                assetDataDownloader.startDownload(mDownLoadProgress);
                                status=UpdateState.DOWNLOAD;
                            }
                            else
                            {
                                jumpNextPage();
                            }
                        }
                    }
                    break;
                // Code 55 arrives once the downloaded station has been saved. The download is
                // marked DONE and the monitor opens.
                case 55 :
                {
                    Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
                    status=UpdateState.DONE;
                    jumpNextPage();
                }
            }
        }
    };

    /**
     * Task objects that received no name from matchAnnexObjName. They are left out of the visible
     * list and deleted one at a time before a task is completed.
     */
    private List<PatrolObj> noRightPatrolObjs = new ArrayList<>();
    private List<PatrolObj> abortPatrolObjs = new ArrayList<>();
    /**
     * The what value put on deletion messages sent during completion, so handleComplete knows to
     * carry on with the next no-right object.
     */
    private final int NO_RIGHT_PATROL_OBJ = 256;

    /**
     * A coordinate counts as unset when Utils.isDoubleMinValue reports it for the latitude or the
     * longitude.
     */
    public  boolean judgeLatlngIsNull(double lat,double lon){

        if (Utils.isDoubleMinValue(lat) || Utils.isDoubleMinValue(lon)){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Returns true as soon as one object has both coordinates set, and false for an empty list or
     * when none do.
     */
    public boolean judgeLatlngIsNullFromList(List<PatrolObj> pl){

        for(PatrolObj po : pl){
            if (!judgeLatlngIsNull(po.getLatitude(),po.getLongitude())){
                return true;
            }
        }
        return false;

    }

    /**
     * Once the AMap reports it has loaded, the no-task prompt is shown, provided no task is open.
     */
    @Override
    public void onMapLoaded() {

        if(mTaskId != null){
            return;
        }else {
            setNoSiteMarker();
        }
    }

    /**
     * Fills an AMap marker's info window from the MarkerInfo held in the marker. Status 1 or 2
     * shows start and delete; status 3 shows only the check-report action; other statuses leave
     * the layout's defaults.
     */
    public void initMyInfoWin(Marker marker,View infoView){
        StartCustomTextView wintvMyStationName = (StartCustomTextView) infoView.findViewById(R.id.tv_obj_name);
        wintvMyStationName.setMText(((MarkerInfo) marker.getObject()).getPatrolObj().getAnnexObjName());
        wintvMyStationName.setTextColor(getResources().getColor(R.color.common_white));

        final PatrolObj po = ((MarkerInfo) marker.getObject()).getPatrolObj();

        TextView tvStart = (TextView) infoView.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStation(po);
            }
        });

        TextView infowDel = (TextView) infoView.findViewById(R.id.tv_del);
        infowDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delStation(po);
            }
        });

        TextView tvAlarm = (TextView) infoView.findViewById(R.id.tv_infow_alarm);
        tvAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarm(po);
            }
        });

        TextView tvStationMsg = (TextView) infoView.findViewById(R.id.tv_infow_monitor);
        tvStationMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStationMsg(po);
            }
        });

        TextView tvCheckReport = (TextView) infoView.findViewById(R.id.tv_check_report);
        tvCheckReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStation(po);
            }
        });

        int status = po.getAnnexStatus();
        switch (status){
            case 1:
            case 2:
                tvStart.setVisibility(View.VISIBLE);
                tvCheckReport.setVisibility(View.GONE);
                infowDel.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvStart.setVisibility(View.GONE);
                tvCheckReport.setVisibility(View.VISIBLE);
                infowDel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Google markers hold no object, so the MarkerInfo is found by comparing station names with
     * the marker title. The first match wins, so two stations with the same name would both
     * resolve to the first one.
     */
    public void initMyInfoWin(com.google.android.gms.maps.model.Marker marker,View infoView){
        StartCustomTextView wintvMyStationName = (StartCustomTextView) infoView.findViewById(R.id.tv_obj_name);

        MarkerInfo targetMarkerInfo = null;
        for(MarkerInfo mi : mGoogleFragment.markerInfoList){
            if(mi.getPatrolObj().getStationName().equals(marker.getTitle())){
                targetMarkerInfo = mi;
                break;
            }
        }
        wintvMyStationName.setMText(targetMarkerInfo.getPatrolObj().getAnnexObjName());
        wintvMyStationName.setTextColor(getResources().getColor(R.color.common_white));

        final PatrolObj po = targetMarkerInfo.getPatrolObj();

        TextView tvStart = (TextView) infoView.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStation(po);
            }
        });

        TextView infowDel = (TextView) infoView.findViewById(R.id.tv_del);
        infowDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delStation(po);
            }
        });

        TextView tvAlarm = (TextView) infoView.findViewById(R.id.tv_infow_alarm);
        tvAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarm(po);
            }
        });

        TextView tvStationMsg = (TextView) infoView.findViewById(R.id.tv_infow_monitor);
        tvStationMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStationMsg(po);
            }
        });

        TextView tvCheckReport = (TextView) infoView.findViewById(R.id.tv_check_report);
        tvCheckReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStation(po);
            }
        });


        int status = po.getAnnexStatus();
        switch (status){
            case 1:
            case 2:
                tvStart.setVisibility(View.VISIBLE);
                tvCheckReport.setVisibility(View.GONE);
                infowDel.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvStart.setVisibility(View.GONE);
                tvCheckReport.setVisibility(View.VISIBLE);
                infowDel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * The all-stations info window only offers alarms and the station monitor for the tapped
     * object, with no task actions.
     */
    public void initAllInfoWin(final Marker marker, View infoView)
    {
        StartCustomTextView wintvMyStationName = (StartCustomTextView) infoView.findViewById(R.id.tv_obj_name);
        wintvMyStationName.setMText(((MarkerInfo)marker.getObject()).getPatrolObj().getAnnexObjName());
        wintvMyStationName.setTextColor(getResources().getColor(R.color.common_white));

        TextView infowAlarm = (TextView) infoView.findViewById(R.id.tv_alarm);
        infowAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarm(((MarkerInfo)marker.getObject()).getPatrolObj());
            }
        });

        TextView infwStationMsg = (TextView) infoView.findViewById(R.id.tv_station_msg);
        infwStationMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStationMsg(((MarkerInfo)marker.getObject()).getPatrolObj());
            }
        });
    }

    /**
     * The match is stored in tempMarkerInfo, and the listeners read that field when tapped. They
     * therefore act on whichever marker was matched most recently.
     */
    public void initAllInfoWin(com.google.android.gms.maps.model.Marker marker, View infoView)
    {
        StartCustomTextView wintvMyStationName = (StartCustomTextView) infoView.findViewById(R.id.tv_obj_name);

        for(MarkerInfo mi : mGoogleFragment.markerInfoList){
            if(mi.getPatrolObj().getStationName().equals(marker.getTitle())){
                tempMarkerInfo = mi;
                break;
            }
        }

        wintvMyStationName.setMText(tempMarkerInfo.getPatrolObj().getAnnexObjName());
        wintvMyStationName.setTextColor(getResources().getColor(R.color.common_white));

        TextView infowAlarm = (TextView) infoView.findViewById(R.id.tv_alarm);
        infowAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlarm(tempMarkerInfo.getPatrolObj());
            }
        });

        TextView infwStationMsg = (TextView) infoView.findViewById(R.id.tv_station_msg);
        infwStationMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStationMsg(tempMarkerInfo.getPatrolObj());
            }
        });
    }

    /**
     * Routes every click registered on this activity: the view toggles, confirm, back, refresh,
     * complete, map switch and tip close.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Switches to "my stations" only when "all" is active. The panel shows only when a
            // task exists, and the map is cleared before the prompt and the task markers are
            // redrawn.
            case R.id.tv_my_station:
                if(!isAllView)
                {
                    return;
                }
                isAllView = false;
                mMyStation.setTextColor(Color.parseColor("#ffffff"));
                mMyStation.setBackgroundColor(Color.parseColor("#00aaff"));
                mAllStation.setTextColor(Color.parseColor("#333333"));
                mAllStation.setBackgroundColor(Color.parseColor("#ffffff"));
                clearMapExcludeLocation();
                if (mTaskId == null){
                    mLayoutObj.setVisibility(View.GONE);
                }else{
                    mLayoutObj.setVisibility(View.VISIBLE);
                }
                clearMapExcludeLocation();
                setNoSiteMarker();
                setMapPatrolMarker();
                isSelect = false;
                break;
            // Switches to "all stations" only when it is not already active. Selection panels are
            // hidden, every filtered object is drawn, and isWindowShow is reset after
            // setNoSiteMarker so the prompt can appear again later.
            case R.id.tv_all_station:
                if(isAllView)
                {
                    return;
                }
                isAllView = true;
                mAllStation.setTextColor(Color.parseColor("#ffffff"));
                mAllStation.setBackgroundColor(Color.parseColor("#00aaff"));
                mMyStation.setTextColor(Color.parseColor("#333333"));
                mMyStation.setBackgroundColor(Color.parseColor("#ffffff"));
                mLayoutObj.setVisibility(View.GONE);
                llConfirm.setVisibility(View.GONE);
                llRvContain.setVisibility(View.GONE);
                clearMapExcludeLocation();
                setMapAllMarker();
                setNoSiteMarker();
                isWindowShow = false;
                isSelect = false;
                break;
            case R.id.btn_confirm:
                confirmSelect();
                break;
            case R.id.tv_title_back:
                LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());

                finish();
                break;
            // Retries whichever step the last load was in: only the patrol objects after a task
            // was confirmed, otherwise the whole chain from the station list.
            case R.id.bt_click_refresh:
                refresh.setVisibility(View.GONE);
                stationLoading.setText(getString(R.string.stations_loading));
                if(isCreateTask){
                    requestPatrolObj();
                }else{
                    requestMaintainStationList();
                }
                break;
            // Completion is offered only after loading is done, that is, when the loading text is
            // hidden.
            case R.id.btn_com_task:
                if (stationLoading.getVisibility() != View.VISIBLE) {
                    String complete = mContext.getResources().getString(R.string.complete_yes);
                    createCompleteDialog(complete);
                }
                break;

            // Switching maps stops location tracking for good and throws away any selection in
            // progress, then shows the other map and a tip.
            case R.id.iv_change_map:
                if (mLocationClient != null){
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }

                if(isSelect){
                    mCheckedObj.clear();
                    updateStationNumsShow();
                    llConfirm.setVisibility(View.GONE);
                    llRvContain.setVisibility(View.GONE);
                    isSelect = false;
                    clearMapExcludeLocation();
                    setNoSiteMarker();
                }

                isAMapShow = !isAMapShow;
                setDefaultFragment();
                switchTip(isAMapShow);
                break;
            case R.id.iv_tip_close:
                closeTip();
                break;
            default:
                break;
        }
    }

    /**
     * AMap's clear also removes the location marker, so it is added again from its stored options.
     * Clearing Google also empties markerInfoList, which the Google info-window lookups search.
     */
    void clearMapExcludeLocation()
    {
        if (mAMapFragment.mAMap != null){
            mAMapFragment.mAMap.clear();
            if(mAMapFragment.mLocationMarker != null){
                mAMapFragment.mAMap.addMarker(mAMapFragment.mLocationMarkerOptions);
            }
        }
        if (mGoogleFragment.mGoogleMap != null){
            mGoogleFragment.mGoogleMap.clear();
            mGoogleFragment.markerInfoList.clear();
        }

    }

    /**
     * Enters selection mode if no task exists. The candidates are drawn, earlier checks are
     * dropped and the confirm bar is shown. It returns false when a task already exists.
     */
    public boolean selectStation()
    {
        if(mTaskId != null)
        {
            Toast.makeText(mContext, R.string.existing_task, Toast.LENGTH_SHORT).show();
            return false;
        }
        clearMapExcludeLocation();
        getPatrolObj();
        setMapToBeMarker();
        mCheckedObj.clear();

        mConfirm.setBackgroundColor(Color.parseColor("#D6D6D6"));

        updateStationNumsShow();

        llConfirm.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Does the same as selectStation but keeps the existing checks and returns nothing.
     */
    public void showStation(){
        if(mTaskId != null)
        {
            Toast.makeText(mContext, R.string.existing_task, Toast.LENGTH_SHORT).show();
            return;
        }
        clearMapExcludeLocation();
        getPatrolObj();
        setMapToBeMarker();

        updateStationNumsShow();

        llConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * An open task whose visible list is empty is closed straight away with status 2. Otherwise
     * no-right objects are deleted first through a chain of 804 replies, and the remaining objects
     * are then checked by finalCompleteTask.
     */
    private void completeTask()
    {
        isWindowShow = false;
        isSelect = false;
        if (mTaskId != null && mMyPatrolObjs.size() == 0){
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            if(!mPatrolMgr.updateTaskStatus(mHandler, mUrl, mTaskId, 2))
            {
                mCustomProgressDialogManager.decrease();
                Toast.makeText(mContext, R.string.task_submit_failed, Toast.LENGTH_SHORT).show();
            }
        }else{
            //1. 如果有无权限单站，删除无权限单站，然后退出任务
            if (!noRightPatrolObjs.isEmpty()){
                finaldelPatrolObj(noRightPatrolObjs.get(0),true);
            }else {
                //2.无权限了才需要判断是否需要退出任务
                finalCompleteTask();
            }

        }
    }

    /**
     * Submits status 2 only when every visible object has status 3. With three objects of which
     * two have status 3, num is 2, not 3, so the user is told patrol is unfinished; an empty list
     * gives 0 == 0 and submits.
     */
    private void finalCompleteTask(){
        int num = 0;
        for (PatrolObj mPatrolObj :mMyPatrolObjs){
            if(mPatrolObj.getAnnexStatus() == 3){
                num ++;
            }
        }
        if(num == mMyPatrolObjs.size()){
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            if(!mPatrolMgr.updateTaskStatus(mHandler, mUrl, mTaskId, 2))
            {
                mCustomProgressDialogManager.decrease();
                Toast.makeText(mContext, R.string.task_submit_failed, Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(mContext, R.string.no_patrol_completed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Moves the checked stations into the task list and posts a new task; the reply is code 802.
     * isCreateTask is set even when nothing was checked.
     */
    private void confirmSelect()
    {

        isCreateTask = true;

        if (mCheckedObj.size() == 0)
        {
            Toast.makeText(mContext, R.string.please_select_stations, Toast.LENGTH_SHORT).show();
        }
        else
        {
            for(Map.Entry<String, PatrolObj> entry:mCheckedObj.entrySet()){
                mMyPatrolObjs.add(entry.getValue());
            }
            mCheckedObj.clear();
            mPatrolMgr.postPatrolTask(mHandler, mUrl, LocalData.getInstance().getLoginUserName(), mMyPatrolObjs);
        }
    }

    /**
     * Collects candidates with status 1 or 3. If the full list is null the result is left empty.
     */
    public void getPatrolObj()
    {
        mPatrolToBeObjs.clear();
        if (null == mAllPatrolObjs)
        {
            return;
        }
        for (PatrolObj obj : mAllPatrolObjs)
        {
            int status = obj.getAnnexStatus();
            if (status == 1 || status == 3)
            {
                mPatrolToBeObjs.add(obj);
            }
        }
    }

    /**
     * Error code 0 means a valid fix. mLatLng and the selected-list adapter are updated; the task
     * list shows new distances the next time getView runs.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                int locationType = location.getLocationType();
                float accuracy = location.getAccuracy();
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                palntDelAdapter.setLatLng(mLatLng);
                Log.i(TAG, "定位:" + mLatLng);
            } else {
                android.util.Log.e(TAG, "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }

    }

    public List<PatrolObj> getmAllPatrolObjs() {
        return mAllPatrolObjs;
    }

    public List<PatrolObj> getmMyPatrolObjs() {
        return mMyPatrolObjs;
    }

    /**
     * List adapter for mMyPatrolObjs. Each row's buttons call the same actions as the map info
     * windows.
     */
    public class PatrolAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mMyPatrolObjs.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mMyPatrolObjs.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag. Listeners are set again on
         * every call so that a recycled row acts on its current object.
         */
        @Override
        public View getView(int position, View v, ViewGroup root)
        {
            ViewHolder holder = null;
            if (v == null)
            {
                v = View.inflate(mContext, R.layout.listitem_patrolling_obj, null);
                holder = new ViewHolder();

                holder.name = (StartCustomTextView)v.findViewById(R.id.tv_obj_name);
                holder.distance = (TextView)v.findViewById(R.id.tv_distance);
                holder.startStation = (Button)v.findViewById(R.id.tv_start_patrol);
                holder.checkReport = (Button)v.findViewById(R.id.tv_check_report);
                holder.delStation = (Button)v.findViewById(R.id.tv_del_obj);
                holder.alarm = (Button)v.findViewById(R.id.btn_alarm);
                holder.stationMsg = (Button)v.findViewById(R.id.btn_msg);
                holder.icon = (ImageView)v.findViewById(R.id.iv_obj_status);
                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)v.getTag();
            }

            final PatrolObj patrolObj = mMyPatrolObjs.get(position);

            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            holder.name.setMText(patrolObj.getAnnexObjName() == null ? "" : patrolObj.getAnnexObjName());

            // Shows N/A until a location fix exists. After that it shows the straight-line
            // distance from the object to the device, with a unit chosen by
            // Utils.handleDistenceUnit.
            if (mLatLng == null) {
                holder.distance.setText("N/A");
            } else {
                LatLng  ll = new LatLng(patrolObj.getLatitude(),patrolObj.getLongitude());
                float  distance = AMapUtils.calculateLineDistance(ll,mLatLng);
                String[] distanceAndUnit = Utils.handleDistenceUnit(distance);
                holder.distance.setText(distanceAndUnit[0] +" "+distanceAndUnit[1]);
            }


            // Status 1 and status 2/4 differ only in icon. Status 3 hides start and shows check
            // report, and makes delete INVISIBLE so the row keeps its layout.
            int status = patrolObj.getAnnexStatus();
            switch (status)
            {
                case 1:
                    holder.icon.setImageResource(R.drawable.icon_distribution_unbuild);
                    holder.startStation.setVisibility(View.VISIBLE);
                    holder.checkReport.setVisibility(View.GONE);
                    holder.delStation.setVisibility(View.VISIBLE);

                    break;
                case 2:
                case 4:
                    holder.icon.setImageResource(R.drawable.icon_distribution_building);
                    holder.startStation.setVisibility(View.VISIBLE);
                    holder.checkReport.setVisibility(View.GONE);
                    holder.delStation.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.icon
                            .setImageResource(R.drawable.icon_distribution_online);
                    holder.startStation.setVisibility(View.GONE);
                    holder.checkReport.setVisibility(View.VISIBLE);
                    holder.delStation.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            // Start uses NoDoubleClickListener so a quick second tap does not start the station
            // twice; the other buttons use plain listeners.
            holder.startStation.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    Log.i(TAG, "holder startSation");
                    startStation(patrolObj);
                }
            });
            holder.checkReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Log.i(TAG, "holder checkReport");
                    startStation(patrolObj);
                }
            });
            holder.delStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Log.i(TAG, "holder delStation");
                    delStation(patrolObj);
                }
            });
            holder.alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Log.i(TAG, "holder startAlarm");
                    startAlarm(patrolObj);
                }
            });
            holder.stationMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Log.i(TAG, "holder startStation");
                    startStationMsg(patrolObj);
                }
            });

            return v;
        }

        /**
         * Caches a row's child views so findViewById runs only when the row is first inflated.
         */
        private class ViewHolder
        {
            StartCustomTextView name;
            TextView distance;
            Button startStation;
            Button checkReport;
            Button delStation;
            Button alarm;
            Button stationMsg;
            ImageView icon;
        }

    }

    /**
     * The first start moves status 1 to 2 and records the entry time. The stored copy is then
     * queried and answered by code 812, with this object in the user-defined message. The
     * in-memory changes are also written back, whether or not the query was sent.
     */
    private  void startStation(PatrolObj patrolObj){
        int status = patrolObj.getAnnexStatus();
        if (status == 1)
        {
            patrolObj.setAnnexStatus(2);
            patrolObj.setInTime(System.currentTimeMillis());
        }
        Message message = mHandler.obtainMessage();
        message.obj = patrolObj;

        boolean result = mPatrolDatabase.queryObj(mContext, mHandler, mTaskId, patrolObj.getAnnexObjId(),loginIp,message);
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        if (!(result))
        {
            mCustomProgressDialogManager.decrease();
            Toast.makeText(mContext, R.string.task_submit_failed, Toast.LENGTH_SHORT).show();
        }
        mPatrolDatabase.updateObjInfo(mContext, mTaskId, patrolObj,loginIp);
    }

    /**
     * Asks for the storage permission group before the delete dialog opens, because deleting a
     * station can remove its pictures.
     */
    private void delStation(final PatrolObj patrolObj)
    {
        com.blankj.utilcode.util.PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.STORAGE)
                .callback(new com.blankj.utilcode.util.PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        createDelDialog(patrolObj);
                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.showMissingPermissionDialog(PatrolObjViewActivity.this);
                    }
                }).request();

    }

    /**
     * A null alarm-service address means the user has no alarm right, so only a toast appears.
     */
    public void startAlarm(PatrolObj patrolObj){

        SvrVarietyLocalData svrVarietyLocalData = SvrVarietyLocalData.getInstance();
        String url = svrVarietyLocalData.getIP(AuthRightType.APP_ALARM_MAN);
        if (null == url)
        {
            Toast.makeText(mContext, R.string.no_alarm_authority, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent;
            intent = new Intent(PatrolObjViewActivity.this,
                    PatrolAlarmListActivity.class);
            intent.putExtra("patrolStationId", patrolObj.getsId());
            startActivity(intent);
        }

    }

    /**
     * Makes the station current and shows the dialog. During a download it only shows a toast. If
     * the station is missing from the asset database, a download starts. Otherwise the asset
     * update time is requested and answered by code 57.
     */
    public void startStationMsg(PatrolObj patrolObj){

        LocalData.getInstance().setStationId(patrolObj.getsId());
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        if (status == UpdateState.DOWNLOAD)
        {
            Toast.makeText(mContext, getResources().getString(R.string.data_is_updating), Toast.LENGTH_SHORT).show();
        }
        else
        {
            LocalData.getInstance().setStationId(patrolObj.getsId());
            if (!AssetDatabase.getInstance().hasStation(patrolObj.getsId()))
            {
                Toast.makeText(mContext, getResources().getString(R.string.data_is_updating), Toast.LENGTH_SHORT).show();
                AssetDataDownloader assetDataDownloader = new AssetDataDownloader();
                assetDataDownloader.startDownload(mDownLoadProgress);
                status=UpdateState.DOWNLOAD;
            }
            else
            {
                String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
                HashMap<String, String> param = new HashMap<>();
                param.put("stationId",LocalData.getInstance().getStationId());
                boolean result = AssetMgrImpl.getInstance().requestUpdateTime(mHandler, url, param);
                if(!result)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            }
        }
    }

    /**
     * On success the task id is stored. The task and its objects are saved locally with every
     * object set to status 2, the task markers are drawn and tab 0 is selected. On failure the
     * pending list is emptied.
     */
    private void handleCreateTask(Message msg)
    {
        PatrolTaskRetMsg taskRetMsg = (PatrolTaskRetMsg)msg.obj;
        ServerRet retCode = taskRetMsg.getRetCode();
        if (ServerRet.OK == retCode)
        {
            llConfirm.setVisibility(View.GONE);
            llRvContain.setVisibility(View.GONE);
            mObjListView.setVisibility(View.GONE);
            if(showTab){
                tabLayout.setVisibility(View.VISIBLE);
            }
            mLayoutObj.setVisibility(View.VISIBLE);
            stationLoading.setVisibility(View.VISIBLE);
            mTaskId = taskRetMsg.getTaskId();
            Log.i(TAG, "PatrolTaskRetMsg taskId == " + mTaskId);
            Toast.makeText(mContext, getResources().getString(R.string.create_task_success), Toast.LENGTH_SHORT).show();

            PatrolTask patrolTask = new PatrolTask(mTaskId, 1, LocalData.getInstance().getLoginUserName(), System.currentTimeMillis());
            mPatrolDatabase.saveTaskInfo(mContext, patrolTask,LocalData.getInstance().getServerAddress());

            for (PatrolObj patrolObj : mMyPatrolObjs)
            {
                patrolObj.setAnnexStatus(2);
            }

            mPatrolDatabase.saveObjInfo(mContext, mMyPatrolObjs, mTaskId,loginIp);
            clearMapExcludeLocation();
            setMapPatrolMarker();
            isSelect = false;
            tabLayout.getTabAt(0).select();
        }
        else
        {
            Log.i(TAG, "PatrolTaskRetMsg failed");
            Toast.makeText(mContext, getResources().getString(R.string.create_task_failed), Toast.LENGTH_SHORT).show();
            mMyPatrolObjs.clear();
        }
        // The patrol objects are reloaded after either outcome, and that reload leads on to the
        // task query again.
        requestPatrolObj();
    }

    /**
     * Matches the plus from requestPatrolObj. Whatever the result, it moves on to loading the
     * unfinished task, from the server or locally depending on isHighVersion.
     */
    private void handleObjList(PatrolObjList objList)
    {
        mCustomProgressDialogManager.decrease();
        ServerRet retCode = objList.getRetCode();
        if (ServerRet.OK == retCode)
        {
            handleObjList(objList.getPatrolObjs());
        }
        else
        {
            stationLoading.setText(getString(R.string.load_failed));
            refresh.setVisibility(View.VISIBLE);
            Log.i(TAG, "PatrolObjList failed");
        }
        //判断电站巡检版本
        if(isHighVersion){
            requestPatrolTask();
        }else {
            mPatrolDatabase.loadTaskInfoByName(mContext, LocalData.getInstance().getLoginUserName() , mHandler,loginIp);
        }
    }

    /**
     * Stores the filtered list, refreshes the plant list fragment, and redraws the map for the
     * view in use: all stations, or the candidates while a selection is running.
     */
    private void  handleObjList(PatrolObj[] patrolObjs)
    {
        Log.i(TAG, "PatrolObjList success");
        mAllPatrolObjs = Arrays.asList(patrolObjs);

        mAllPatrolObjs = getShowPatrolObj(mAllPatrolObjs);
        if(patrolPlantListFragment != null) {
            patrolPlantListFragment.updatemAllPatrolObjs();
        }

        if(isAllView)
        {
            clearMapExcludeLocation();
            setMapAllMarker();
        }
        if(isSelect){
            clearMapExcludeLocation();
            getPatrolObj();
            setMapToBeMarker();
            mCheckedObj.clear();
            updateStationNumsShow();
            llConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success every local record for the task, its item data and picture folders are deleted,
     * the screen returns to the no-task state, old patrol zips are removed and the objects are
     * reloaded. The plus is balanced in either case.
     */
    private void handleUpdateTask(Message msg)
    {
        PatrolUpdateRetMsg updateRetMsg = (PatrolUpdateRetMsg)msg.obj;
        ServerRet retCode = updateRetMsg.getRetCode();
        if (ServerRet.OK == retCode)
        {
            for (PatrolObj obj : mMyPatrolObjs)
            {
                mPatrolDatabase.delItemInfo(mContext, obj.getsId(),loginIp);
                String path = obj.getPicsPath();
                if(path != null)
                {
                    DelFileAsyncTask fileAsyncTask = new DelFileAsyncTask();
                    fileAsyncTask.execute(obj);
                }
            }
            mPatrolDatabase.delObjInfo(mContext, mTaskId,loginIp);
            mPatrolDatabase.delTaskInfo(mContext, mTaskId,loginIp);
            Log.i(TAG, "PatrolUpdateRetMsg success :" + mTaskId);
            clearMapExcludeLocation();

            mMyPatrolObjs.clear();
            patrolAdapter.notifyDataSetChanged();
            setMapPatrolMarker();

            mLayoutObj.setVisibility(View.GONE);
            if(showTab){
                tabLayout.setVisibility(View.VISIBLE);
            }
            llConfirm.setVisibility(View.VISIBLE);
            mTaskId = null;
            isSelect = false;
            isWindowShow = false;
            setNoSiteMarker();
            Toast.makeText(mContext, R.string.task_submit_success, Toast.LENGTH_SHORT).show();

            DelZipAsyncTask delZipTask = new DelZipAsyncTask();
            delZipTask.execute(Utils.getAttachZipPath());
            requestPatrolObj();
        }
        else
        {
            Log.i(TAG, "PatrolUpdateRetMsg failed");
            Toast.makeText(mContext, R.string.task_submit_failed, Toast.LENGTH_SHORT).show();
        }
        mCustomProgressDialogManager.decrease();
        updateStationNumsShow();
    }

    /**
     * On success the deleted object is removed by sId, its local records and pictures are deleted,
     * and the map and list are refreshed. An empty list then offers to complete the task, and a
     * NO_RIGHT reply moves on to the next no-right object or to finalCompleteTask.
     */
    private void handleComplete(Message msg)
    {
        PatrolCompleteRetMsg retMsg = (PatrolCompleteRetMsg)msg.obj;
        ServerRet retCode = retMsg.getRetCode();
        if (ServerRet.OK == retCode)
        {
            PatrolObj mPatrolObjNew = (PatrolObj) retMsg.getUserDefinedMessage().obj;
            Log.i(TAG, "PatrolCompleteRetMsg success");

            if (mMyPatrolObjs != null)
            {
                for (PatrolObj patrolObj : mMyPatrolObjs)
                {
                    if (patrolObj.getsId().equals(mPatrolObjNew.getsId()))
                    {
                        if (mMyPatrolObjs.remove(patrolObj))
                        {
                            Toast.makeText(mContext, getResources().getString(R.string.del_success), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
            }
            mPatrolDatabase.delObjInfo(mContext, mTaskId, mPatrolObjNew.getAnnexObjId(),loginIp);
            mPatrolDatabase.delItemInfo(mContext, mPatrolObjNew.getsId(),loginIp);
            String path = mPatrolObjNew.getPicsPath();

            if(path != null)
            {
                DelFileAsyncTask fileAsyncTask = new DelFileAsyncTask();
                fileAsyncTask.execute(mPatrolObjNew);
            }
            clearMapExcludeLocation();
            setMapPatrolMarker();

            patrolAdapter.notifyDataSetChanged();

            if (mMyPatrolObjs.size() == 0)
            {
                String completeNo = mContext.getResources().getString(R.string.deleted_all_complete_yes);
                createCompleteDialog(completeNo);
            }

            if (retMsg.getUserDefinedMessage().what == NO_RIGHT_PATROL_OBJ) {
                noRightPatrolObjs.remove(mPatrolObjNew);
                if (!noRightPatrolObjs.isEmpty())
                    finaldelPatrolObj(noRightPatrolObjs.get(0),true);
                else
                    finalCompleteTask();
            }
        }
        else
        {
            Toast.makeText(mContext, getResources().getString(R.string.del_failed), Toast.LENGTH_SHORT).show();
            Log.i(TAG, "PatrolCompleteRetMsg failed");
        }
        mCustomProgressDialogManager.decrease();
    }

    /**
     * Asks for confirmation before deleting. Touching outside does not close the dialog, and
     * cancel does nothing.
     */
    private void createDelDialog(final PatrolObj patrolObj)
    {
        String delYES = mContext.getResources().getString(R.string.del_yes);
        String determine = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener dil = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                delPatrolObj(patrolObj);
            }
        };

        String cancel = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelDil = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };

        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(delYES).setPositiveButton(determine, dil).setNegativeButton(cancel,cancelDil).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * A delete made by the user is sent without the NO_RIGHT marker, so the 804 reply does not
     * start the completion chain.
     */
    private  void delPatrolObj( PatrolObj patrolObj){

            finaldelPatrolObj(patrolObj,false);
    }

    /**
     * Deletes a station by reporting it complete with annexResult 2 and no steps, items or
     * attachments. The message travels with the request and comes back as the user-defined message
     * in handleComplete.
     */
    private  void finaldelPatrolObj( PatrolObj patrolObj , boolean isNoRight){
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        PatrolReport report = new PatrolReport();
        Map<String, String> baseInfo = new HashMap<String, String>();
        baseInfo.put("sId", patrolObj.getsId());
        baseInfo.put("taskId", mTaskId);
        baseInfo.put("annexObjId", patrolObj.getAnnexObjId());
        baseInfo.put("annexRemark", "");
        baseInfo.put("annexResult", String.valueOf(2));
        report.setBaseInfo(baseInfo);
        report.setSteps(new ArrayList<>());
        report.setItems(new ArrayList<>());
        report.setAttachsFile("");
        Message message = new Message();
        if (isNoRight){
            message.what = NO_RIGHT_PATROL_OBJ;
        }
        message.obj = patrolObj;
        boolean result = mPatrolMgr.postPatrolComplete(mHandler, mUrl, report, message);
        if (result == false)
        {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "delStation posetPatrolComplete failed");
            Toast.makeText(mContext, getResources().getString(R.string.del_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirmation dialog with the given text; confirming runs completeTask.
     */
    private void createCompleteDialog(String content)
    {
        String determine = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener dil = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                completeTask();
            }
        };

        String cancel = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelDil = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(content).setPositiveButton(determine, dil).setNegativeButton(cancel,cancelDil).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Deletes, on a background thread, the files directly inside the attachment folder whose names
     * end in patrol.zip. It stops at the first failed delete and returns false when the path is
     * not a directory.
     */
    private class DelZipAsyncTask extends AsyncTask<String, Object, Boolean> {

        @Override
        protected Boolean doInBackground(String... zipPath) {
            File zipDir = new File(zipPath[0]);
            if(zipDir.exists() && zipDir.isDirectory()){
                File[] files = zipDir.listFiles();
                for(int i = 0; i <files.length; ++i){
                    if(files[i].isFile()) {
                        String filePath = files[i].getAbsolutePath();
                        if(filePath.endsWith("patrol.zip")) {
                            boolean isSucc = (new File(filePath)).delete();
                            if(!isSucc) {
                                break;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Deletes the whole folder that holds the object's picture path, not only the file. A failure
     * is only logged, and true is always returned.
     */
    private class DelFileAsyncTask extends AsyncTask<PatrolObj, Object, Boolean> {

        @Override
        protected Boolean doInBackground(PatrolObj... params) {
            String path = params[0].getPicsPath();
            File file = new File(path);
            String parent = file.getParent();
            boolean isSucc = Utils.deleteDirectory(parent);
            if(!isSucc)
            {
                Log.i(TAG, "complete delete failed");
            }
            return true;
        }
    }


    /**
     * Called once the map is ready. It records that fact and redraws the markers for the view in
     * use, adding the no-task prompt in the "my stations" view.
     */
    public void againLoadData(){
        isMapLoad = true;
        if(isAllView){
            clearMapExcludeLocation();
            setMapAllMarker();
        }else {
            clearMapExcludeLocation();
            setNoSiteMarker();
            setMapPatrolMarker();
        }
    }

    private Timer mTimer;

    /**
     * Shows which map is now active and hides the tip after 3000 ms. A pending hide is cancelled
     * first, so quick switches restart the countdown.
     */
    private void switchTip(boolean isAMap){
        tvTip.setText(getResources().getString(isAMap ? R.string.switched_amap : R.string.switched_gmap));
        llytTip.setVisibility(View.VISIBLE);
        if(mTimer == null){
            mTimer = new Timer();
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeTip();
            }
        };

        mTimer.schedule(mTimerTask, 3000);
    }

    /**
     * Cancels any pending auto-close and hides the tip through the main-thread handler, so it
     * works from both the timer thread and a click.
     */
    private void closeTip(){
        if(mTimerTask != null){
            mTimerTask.cancel();
        }
        mColseTipHandler.sendEmptyMessage(0);
    }

    private TabLayout  tabLayout;
    private PatrolPlantListFragment patrolPlantListFragment;
    /**
     * 根据接口中返回的710电站列表信息从该手机用户显示所拥有的710电站信息
     * @param patrolObjs
     */
    private List<PatrolObj> getShowPatrolObj(List<PatrolObj> patrolObjs){
        // Keeps only objects whose sId matches a maintained plant, in the order of the plant list.
        // With plants [A, B] and objects [B, C, A] the result is [A, B]; if either input is null
        // the result is null.
        List<PatrolObj> patrolObjDatas = new ArrayList<PatrolObj>();
        if(mMaintainPlants == null){
            Log.i(TAG, "user own stationlist on 910 is null");
            patrolObjDatas = null;
            return patrolObjDatas;
        }
        if(patrolObjs == null){
            return null;
        }

        Log.i(TAG, "user own stationlist on 710:"+patrolObjs.toString());
        //数量没有910和710相等，全数量遍历
        for (PlantList.MaintainStationBean pMaintainPlant : mMaintainPlants) {
            for (PatrolObj mPatrol : patrolObjs) {
                if(mPatrol.getsId().equals(pMaintainPlant.getsId())){
                    patrolObjDatas.add(mPatrol);
                }
            }
        }
        return patrolObjDatas;
    }


    /**
     * Makes sure the no-right toast is shown at most once for the life of the activity.
     */
    private boolean isToastedNoRightPatrolObj = false;

    /**
     * Called when the asset download ends. If it succeeded, saving to the database answers on
     * mHandler with code 55. If it failed, the state is marked DONE and the dialog is closed.
     */
    private IDownLoadListener mDownLoadProgress = new IDownLoadListener()
    {
        @Override
        public void onDownloadFinished(AssetStationInfo stationInfo,ServerRet ret)
        {
            Log.i(TAG,"Asset download finished");
            AssetDatabase.getInstance().addStationInfo(stationInfo);

            if (ret == ServerRet.OK && stationInfo != null)
            {
                AssetDatabase.getInstance().saveStationToDB(mContext, stationInfo, mHandler);
            }
            else
            {
                Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
                status=UpdateState.DONE;
                Log.i(TAG,"result="+ret.getMessage());
                if (mCustomProgressDialogManager.isShowing())
                {
                    mCustomProgressDialogManager.dismiss();
                }
            }
        }

        @Override
        public void onProgressUpdate(int progress)
        {

        }
    };

    /**
     * Closes the dialog and opens the monitor page for the station that is current at that moment.
     */
    private void jumpNextPage()
    {
        mCustomProgressDialogManager.dismiss();
        Intent intent = new Intent(PatrolObjViewActivity.this, MonitorActivity.class);
        intent.putExtra("stationId", LocalData.getInstance().getStationId());
        startActivity(intent);
    }

    /**
     * For each task object, the first full-list entry with the same annexObjId supplies the name
     * and coordinates. If either input is null, nothing changes.
     */
    private void matchAnnexObjName(List<PatrolObj> mAllPatrolObjs,PatrolObj[] pm) {
        if (mAllPatrolObjs == null || pm == null){
            return;
        }

        for (int i = 0;i < pm.length;i++){
            for (int j = 0;j < mAllPatrolObjs.size();j++){
                if (pm[i].getAnnexObjId().equals(mAllPatrolObjs.get(j).getAnnexObjId())){
                    pm[i].setAnnexObjName(mAllPatrolObjs.get(j).getAnnexObjName());
                    pm[i].setLatitude(mAllPatrolObjs.get(j).getLatitude());
                    pm[i].setLongitude(mAllPatrolObjs.get(j).getLongitude());
                    break;
                }
            }
        }

    }

    /**
     * Counts the objects that cannot be handled and tells the user once.
     */
    private void toastNoRightPatrolObj() {
        if (noRightPatrolObjs.isEmpty() || isToastedNoRightPatrolObj) {
            return;
        }
        Toast.makeText(mContext,"你有"+noRightPatrolObjs.size()+"个异常单站无法操作",Toast.LENGTH_SHORT).show();
        isToastedNoRightPatrolObj = true;
    }

    /**
     * Lets the plant list fragment reload its data from this activity when it exists.
     */
    public void updateFragmentListData(){
        if(patrolPlantListFragment != null) {
            patrolPlantListFragment.updatemAllPatrolObjs();
        }
    }

    public LinearLayout getmLayoutObj() {
        return mLayoutObj;
    }

    /**
     * Refreshes the selected-list rows, the confirm background (grey when nothing is checked, blue
     * otherwise) and the count text from mCheckedObj.
     */
    public void updateStationNumsShow(){
        palntDelAdapter.setNewData(new ArrayList<>(mCheckedObj.values()));
        if (mCheckedObj.size() ==0){
            mConfirm.setBackground(getResources().getDrawable(R.drawable.patrol_text_background_gray));
        }else {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.patrol_text_background_blue));
        }

        cbSelectedTip.setText("已选择"+mCheckedObj.size()+"个巡检电站");
    }

    /**
     * Sets up continuous high-accuracy location without address lookup or mock locations, polling
     * every INTERVAL ms; onCreate starts it right after this call.
     */
    public  void initLocation() {

    mLocationClient = new AMapLocationClient(this);
    mLocationClient.setLocationListener(this);
    mLocationOption = new AMapLocationClientOption();
    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度定位模式
    mLocationOption.setNeedAddress(false); // 是否需要地址
    mLocationOption.setOnceLocation(false); // 是否单次定位
    mLocationOption.setWifiActiveScan(true); // 是否等待wifi刷新
    mLocationOption.setMockEnable(false); // 是否允许模拟位置
    mLocationOption.setInterval(INTERVAL); // 间隔时间

    mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Last device position from the AMap client. It stays null until the first successful fix, and
     * the list shows N/A for distances until then.
     */
    public LatLng mLatLng;

    /**
     * Passes the last known position to the selected-stations adapter so its rows can show
     * distances.
     */
    public void setAdapterLatLng(){
        palntDelAdapter.setLatLng(mLatLng);

    }


}
