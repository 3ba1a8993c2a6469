/*
 * Shows a paged table of station rows from the group server, split into a fixed name list and a
 * horizontally scrolled list of figures, with both lists fed the same row list. Each fetch goes
 * through requestData, which sends the current filter ids and page to GroupKpiProvider with
 * mHandler as the reply target; the handler passes good replies to loadData and ends the pull
 * animation. Pull-down, a tap on the empty view, a new province or station choice and the
 * broadcast all call resetRefreshStatus before requestData, so they start again at page one.
 * Pull-up advances the page and appends.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.ConnectedScheduleBean;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectedScheduleActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView tvHeadTitle;
    private ImageView ivBack;
    private NoScrollListView mListView;
    private NoScrollListView mListViewName;
    private LinearLayout llTableEmpty;
    private TextView mTvProvince;
    private TextView mTvStation;
    private MyHorizontalScrollView mhsvContent;
    private MyHorizontalScrollView mHsvTitle;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private ScrollView pullToRefreshScrollView;

    /**
     * Page number sent with each request; it starts at 1, pull-up raises it, and a failed
     * load-more lowers it again by one.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as pageCount.
     */
    private int pageSize = 20;
    /**
     * Selected station filter; it stays empty until a station is chosen and is emptied again
     * whenever the province changes.
     */
    private String mCheckStationId = "";
    private String mCheckStationName = "";
    /**
     * Request codes that let onActivityResult tell the province picker's result from the station
     * picker's.
     */
    public static final int REQUEST_PROVINCE = 1;
    public static final int REQUEST_STATION = 2;
    private String mCheckProvinceName = "";
    private String mCheckProvinceId = "";
    /**
     * Rows shared by both adapters; a refresh replaces them and a load-more appends to them.
     */
    private List<ConnectedScheduleBean.StationList> mDataList = new ArrayList<>();
    /**
     * True when the next reply should replace the rows, false when it should be appended; it also
     * decides whether a failure lowers page.
     */
    private boolean isRefresh = true;

    /**
     * Server address, read once when the activity is built and passed with every request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    private ConnectedScheduleAdapter mAdapter;
    private ConnectedScheduleNameAdapter mAdapterName;
    private GroupKpiProvider mGroupKpiProvider;

    private CustomProgressDialogManager mCustomProgressDialogManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_schedule);
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        findView();
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired in these lifecycle methods.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SearchTreeProvinceActivity");
        registerReceiver(mReceiver, intentFilter);
    }

    private void findView(){
        tvHeadTitle = (TextView) this.findViewById(R.id.tv_head_title);
        llTableEmpty = (LinearLayout) findViewById(R.id.ll_table_empty);
        tvHeadTitle.setText("\u5e76\u7f51\u8fdb\u5ea6\u67e5\u8be2\u62a5\u8868");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mListView = (NoScrollListView) findViewById(R.id.listview_connected_schedule);
        mListViewName = (NoScrollListView) findViewById(R.id.listview_connected_schedule_name);
        // Tapping the empty view retries from page one with the current filters.
        llTableEmpty.setOnClickListener((v) -> {
            resetRefreshStatus();
            requestData();
        });
        mTvProvince = (TextView) findViewById(R.id.tv_province);
        mTvStation = (TextView) findViewById(R.id.tv_station);
        mTvProvince.setOnClickListener(this);
        mTvStation.setOnClickListener(this);
        // The province filter is shown only when the stored group type is 2; otherwise it is
        // hidden and mCheckProvinceId stays empty unless the broadcast sets it.
        if(LocalData.getInstance().getGroupType() != 2){
            mTvProvince.setVisibility(View.GONE);
        }
        mhsvContent = (MyHorizontalScrollView) findViewById(R.id.mhsv_content);
        mHsvTitle = (MyHorizontalScrollView) findViewById(R.id.mhsv_title);
        // Each horizontal scroller is given the other, which links the title row and the body so
        // they scroll together sideways.
        mhsvContent.setScrollView(mHsvTitle);
        mHsvTitle.setScrollView(mhsvContent);

        pullToRefreshScrollView = (ScrollView) findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) findViewById(R.id.ptr_frame);

        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // The pull frame ignores horizontal drags, so they scroll the table instead of starting a
        // refresh; Mode.BOTH turns on both pull-down refresh and pull-up load-more.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, pullToRefreshScrollView, header);
            }


            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more moves to the next page and clears isRefresh so loadData appends; for
                // example, after the first load the request asks for page 2 with 20 rows.
                page++;
                isRefresh = false;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetRefreshStatus();
                requestData();
            }
        });

        // First load, run after the views and the pull handler are set up, with page 1 and empty
        // filters.
        requestData();
    }

    /**
     * Applies a good reply. With isRefresh set, the reply's list becomes mDataList; otherwise its
     * rows are added after the current ones. Both adapters then get the same list, so name rows
     * and figure rows line up. If the reply has no station list, the rows and the empty view stay
     * as they were.
     */
    private void loadData(ConnectedScheduleBean connectedScheduleBean) {
        if(null != connectedScheduleBean.getStationList()){
            if(isRefresh){
                mDataList.clear();
                mDataList = connectedScheduleBean.getStationList();
            }else{
                mDataList.addAll(connectedScheduleBean.getStationList());
            }

            // The empty view follows the total row count, so a load-more page with no rows still
            // leaves earlier rows on screen.
            if(mDataList.size() == 0){
                llTableEmpty.setVisibility(View.VISIBLE);
            }else{
                llTableEmpty.setVisibility(View.GONE);
            }
            if(null == mAdapter){
                mAdapter = new ConnectedScheduleAdapter(null,ConnectedScheduleActivity.this);
                mListView.setAdapter(mAdapter);
                mAdapter.setList(mDataList);
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.setList(mDataList);
                mAdapter.notifyDataSetChanged();
            }
            if(null == mAdapterName){
                mAdapterName = new ConnectedScheduleNameAdapter(null,ConnectedScheduleActivity.this);
                mListViewName.setAdapter(mAdapterName);
                mAdapterName.setList(mDataList);
                mAdapterName.notifyDataSetChanged();
            }else{
                mAdapterName.setList(mDataList);
                mAdapterName.notifyDataSetChanged();
            }
        }
        // The lists sit inside a ScrollView, so each list's height is worked out again from its
        // rows after every load, even when the reply had no list.
        UtilTools.setListViewHeightBasedOnChildren(mListView);//高度适配
        UtilTools.setListViewHeightBasedOnChildren(mListViewName);//高度适配
    }

    /**
     * Receives provider replies on the thread that created the activity. Only what 2644 is
     * handled: an OK code loads the rows, and any other code shows the empty view and undoes a
     * load-more page step. The pull animation ends for every 2644 message, and the progress count
     * drops for every message, matching the show call in requestData.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2644:
                    if(msg.obj instanceof ConnectedScheduleBean){
                        ConnectedScheduleBean connectedScheduleBean = (ConnectedScheduleBean)msg.obj;
                        if(ServerRet.OK == connectedScheduleBean.getRetCode()){
                            loadData(connectedScheduleBean);
                        }else{
                            llTableEmpty.setVisibility(View.VISIBLE);
                            if(!isRefresh){
                                page--;
                            }
                        }
                    }
                    ptrFrameLayout.refreshComplete();
                    break;
                default:
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Sends one query with the current province and station ids and the page values as strings.
     * Each call shows the progress dialog once, and either the handler or the branch below lowers
     * that count once.
     */
    private void requestData(){
        HashMap params = new HashMap<>();
        params.put("domainIds",mCheckProvinceId);
        params.put("stationIds",mCheckStationId);
        params.put("page",page+"");
        params.put("pageCount",pageSize+"");
        mCustomProgressDialogManager.show();
        boolean ret = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_CONNECTED_SCHEDULE, mHandler, url, params);
        // With no network the empty view is shown, but the request's result is still handled
        // below.
        if (!Utils.isNetworkAvailable(this)) {
            llTableEmpty.setVisibility(View.VISIBLE);
        }
        // When requestGroupKpi returns false, this branch does the handler's cleanup itself: it
        // undoes a load-more page step, lowers the progress count and ends the pull animation.
        if(!ret){
            llTableEmpty.setVisibility(View.VISIBLE);
            if(!isRefresh){
                page--;
            }
            mCustomProgressDialogManager.decrease();
            ptrFrameLayout.refreshComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new province also clears the station id, name and label, then reloads from page one.
        if(requestCode == REQUEST_PROVINCE){
            if(resultCode == SearchTreeActivity.RESULT_SEARCH_TREE_CODE){//从片区列表中返回
                Bundle bundle = data.getExtras();
                mCheckProvinceId = bundle.getString("checked_id");
                mCheckProvinceName = bundle.getString("checked_name");
                mTvProvince.setText(mCheckProvinceName);
                mCheckStationId = "";
                mCheckStationName = "";
                mTvStation.setText("");
                resetRefreshStatus();
                requestData();
            }
        }else if(requestCode == REQUEST_STATION){
            // A station choice keeps the province and reloads from page one; its extras use the
            // keys check_id and check_name, while the province result uses checked_id and
            // checked_name.
            if(resultCode == SearchStationActivity.RESULT_SEARCH_CODE){//从电站列表中返回
                mCheckStationId = data.getStringExtra("check_id");
                mCheckStationName = data.getStringExtra("check_name");
                mTvStation.setText(mCheckStationName);
                resetRefreshStatus();
                requestData();
            }
        }
    }

    /**
     * Handles the SearchTreeProvinceActivity action in the same way as the province result in
     * onActivityResult: it reads the province from the extras, clears the station and reloads from
     * page one.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored and leaves the filters unchanged.
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            mCheckProvinceId = bundle.getString("checked_id");
            mCheckProvinceName = bundle.getString("checked_name");
            mTvProvince.setText(mCheckProvinceName);
            mCheckStationId = "";
            mCheckStationName = "";
            mTvStation.setText("");
            resetRefreshStatus();
            requestData();

        }
    };

    /**
     * Goes back to page one in replace mode and empties the shared rows; every caller here follows
     * it with requestData.
     */
    private void resetRefreshStatus() {
        page = 1;
        isRefresh = true;
        mDataList.clear();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle ;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // The province picker gets a treeLeave of "3" and the current province id, and its
            // result comes back under REQUEST_PROVINCE.
            case R.id.tv_province://选电站分区
                 bundle = new Bundle();
                bundle.putString("treeLeave","3");
                bundle.putString("checkProvinceId",mCheckProvinceId);
                intent = new Intent(this,SearchTreeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_PROVINCE);
                break;
            // The station picker gets the current province id as domainId and the current station
            // id, and its result comes back under REQUEST_STATION.
            case R.id.tv_station://选电站
                 bundle = new Bundle();
                bundle.putString("domainId",mCheckProvinceId);
                bundle.putString("checkStationId",mCheckStationId);
                intent = new Intent(this,SearchStationActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_STATION);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
