/*
 * Lets the user search the stations under one domain node, page through them with pull-down
 * refresh and pull-up load-more, tick stations, and hand the ticked ids and names back. Every
 * fetch goes through requestData, which builds the query from page, pageSize, queryKey and
 * queryDomainId and passes mHandler to GroupKpiProvider. The reply arrives in handleMessage, which
 * calls loadData to replace or extend mDataList depending on isRefresh and then pushes the list
 * into SearchStationAdapter. Stations named in the checkStationId extra are ticked again on every
 * page that arrives. On confirm the ticked rows are joined with commas, returned as the activity
 * result and also broadcast.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.DomainStationListBean;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:搜索电站页面
 *
 */
public class SearchStationActivity extends CommonBaseActivity implements View.OnClickListener{

    /**
     * 传递key
     */
    public static final String CHECK_NAME = "check_name";
    /**
     * Extra keys for the result and the broadcast: CHECK_NAME holds the comma-joined station names
     * and CHECK_ID the matching comma-joined ids, both in list order.
     */
    public static final String CHECK_ID = "check_id";
    private static final  String TAG = "SearchStationActivity";
    /**
     * 分页查询
     */
    private int page = 1;
    /**
     * Sent as pageCount, and also the threshold in onLoadMoreBegin, where a list shorter than one
     * page means nothing more can be fetched; page is 1-based and goes back to 1 on pull-down
     * refresh.
     */
    private int pageSize = 20;
    /**
     * 数据列表
     */
    private List<DomainStationListBean.Station> mDataList = new ArrayList<>();
    /**
     * 上下拉刷新的标记
     */
    private boolean isRefresh = true;
    /**
     * 查询的关键
     */
    private String queryKey ="";
    /**
     * 树结构节点id
     */
    private String queryDomainId = "";

    /**
     * 默认勾选的电站id, 由activity传递过来
     */
    private List<String> mCheckStationIdArray = new ArrayList<>();


    private TextView tvCancle;
    private TextView tvConfirm;
    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private SearchView mSearchView;
    private SearchStationAdapter mAdapter;
    private  PtrClassicFrameLayout ptrFrameLayout;

    /*****下拉刷新*****/
    private PtrClassicDefaultHeader mPtrClassicHeader;

    /*****上拉加载更多*****/
    private PtrClassicDefaultFooter mPtrClassicFooter;

    /**
     * 返回数据码
     */
    public static final int RESULT_SEARCH_CODE = 4;

    /**
     * Shown when the list is empty or the network is down; tapping it repeats the request with
     * whatever page and isRefresh the last gesture left.
     */
    private LinearLayout llTableEmpty;
    /**
     * 加载进度条
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    private GroupKpiProvider mGroupKpiProvider;

    private int lastVisibleItem;
    /**
     * Read in onLoadMoreBegin to end a pull-up without sending a new request; loadData sets it
     * from each reply.
     */
    private boolean noMoreData = false;

    /**
     * Read once when the activity object is built, then passed with every request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station);
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // Dismissed right after creation so that no dialog shows until requestData calls show.
        mCustomProgressDialogManager.dismiss();
        findView();

    }

    /**
     * Wires up the list, the pull-to-refresh frame and the buttons, reads the launch extras, and
     * then sends the first request; the domain id extra has to be read before requestData so the
     * first query already carries it.
     */
    private void findView(){
        llTableEmpty = (LinearLayout) findViewById(R.id.ll_table_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_search_station);
        mAdapter = new SearchStationAdapter(mDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // At first the adapter holds the same list object as mDataList; after that, loadData hands
        // it each new list through setData.
        mRecyclerView.setAdapter(mAdapter);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // BOTH turns on the header for refresh and the footer for load-more.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both checks test mRecyclerView itself, so a gesture only starts once the list is
                // scrolled to its top or bottom.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                // Example: a first page of 12 stations is under pageSize 20, so no second page
                // exists and the footer is closed without a request.
                if(mDataList.size() < pageSize){//第一页数据的时候马上执行完成
                    ptrFrameLayout.refreshComplete();
                    return;
                }

                if(noMoreData){//若数据加载没有更多数据，只请求一次且马上执行完成
                    ptrFrameLayout.refreshComplete();
                    return;
                }

                // Append mode: page 1 becomes page 2, and loadData adds the reply to the end of
                // mDataList.
                isRefresh = false;
                page++;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                hideKeyboard();
                // Replace mode from page 1: loadData swaps in the reply rather than appending it.
                isRefresh = true;
                page = 1;
                requestData();
            }
        });

        /**
         * 点击空布局重新请求数据
         */
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                requestData();
            }
        });

        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mSearchView = (SearchView) findViewById(R.id.search_station);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvConfirm.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // The domain id goes out as domainIds with isContainChilds true; when the extra is
        // missing, the empty default is sent.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("domainId"))){
            queryDomainId = getIntent().getStringExtra("domainId");
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("checkStationId"))){
            String idArray = getIntent().getStringExtra("checkStationId");
            // The extra is a comma-separated id list, so "5,9" becomes ["5","9"]; Arrays.asList
            // returns a fixed-size list, which is enough here because the list is only read.
            mCheckStationIdArray = Arrays.asList(idArray.split(","));
        }

        // This first request runs before initSearch, so it uses the empty queryKey and lists every
        // station of the domain.
        requestData();
        initSearch();
    }
    /**
     * 初始化SearchView样式
     */
    private void initSearch() {
        // Reflection reads SearchView's private mSearchPlate field to clear its background; if the
        // field is missing, the exception is printed and the styling is skipped, but the query
        // listener below is still installed.
        try {
            Field field = mSearchView.getClass()
                    .getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View searchPlate = (View) field.get(mSearchView);
            // 背景
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
            // 中间文字居中
            int searchSrcTextId = mSearchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            // search_src_text is the platform id of SearchView's inner text field; its
            // LinearLayout params are set to centre it vertically.
            TextView mSearchSrcTextView = (TextView) mSearchView
                    .findViewById(searchSrcTextId);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchSrcTextView
                    .getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mSearchSrcTextView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taking focus away at the start keeps the keyboard closed until the user taps the box.
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches. Only when the box becomes empty after trimming,
                // which makes spaces count as empty, is queryKey reset and the unfiltered list
                // reloaded. Returning false leaves SearchView's default handling in place.
                newText = newText.trim();
                if(TextUtils.isEmpty(newText)) {
                    isRefresh = true;
                    page = 1;
                    mDataList.clear();
                    queryKey = newText;
                    requestData();
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting replaces the list with the results for the trimmed query; returning
                // true tells SearchView the submit was handled here.
                queryKey = query.trim();
                isRefresh = true;
                page = 1;
                mDataList.clear();
                requestData();
                if (mSearchView != null) {
                    hideKeyboard();
                    mSearchView.clearFocus();
                }
                return true;
            }
        });
    }

    /**
     * 渲染数据
     * @param dataBean
     */
    private void loadData(DomainStationListBean dataBean){
        // Runs on the main thread from mHandler. Preselected ids are ticked on the new page before
        // it is merged, so ticks survive both refresh and load-more. In refresh mode mDataList
        // becomes the reply's own list; otherwise the page is appended. The empty view then
        // follows the resulting size.
        hideKeyboard();
        if(dataBean == null || dataBean.getStationList() == null){
            noMoreData = true;
            return;
        }
        if(dataBean.getStationList().size() == 0){
            noMoreData = true;
        }else{
            noMoreData = false;
        }
        setDataCheck(dataBean.getStationList());

        if(isRefresh){
            mDataList = dataBean.getStationList();
        }else{
            mDataList.addAll(dataBean.getStationList());
        }
        if(mDataList.size() == 0){
            llTableEmpty.setVisibility(View.VISIBLE);
        }else{
            llTableEmpty.setVisibility(View.GONE);
        }
        // setData copies the items into the adapter's own list, but the Station objects stay
        // shared, so ticks made in the adapter are read back through mDataList by
        // getCheckedStation.
        mAdapter.setData(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For each preselected id, ticks the first station in this page that has that id and ignores
     * ids not on the page; it only ever sets ticks and never clears them.
     */
    private void setDataCheck(List<DomainStationListBean.Station> data){
        for(int i = 0; i < mCheckStationIdArray.size(); i++){
            for(int j= 0; j < data.size(); j++){
                DomainStationListBean.Station mStation = data.get(j);
                if(mStation.getStationId().equals(mCheckStationIdArray.get(i))){
                    mStation.setChcked(true);
                    break;
                }
            }
        }
    }

    /**
     * 请求电站列表数据
     */
    private void requestData() {

        // Query parameters: child domains are included, user resources are not, and paging is sent
        // as strings, for example pageCount "20" and page "2".
        final HashMap<String,String> params = new HashMap<>();
        params.put("domainIds", queryDomainId);
        params.put("isContainChilds", "true");
        params.put("isContainUsersResource", "false");
        params.put("queryKey", queryKey);
        params.put("pageCount", pageSize + "");
        params.put("page", page + "");

        // Each show is matched by one decrease, either in mHandler when a reply arrives or just
        // below when the request was not sent.
        mCustomProgressDialogManager.show();

        boolean isTrue = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_DOMAIN_STATION_LIST, mHandler, url, params);

        // When offline, the empty view appears at once so the user has something to tap to retry.
        if(!Utils.isNetworkAvailable(this)){
            llTableEmpty.setVisibility(View.VISIBLE);
        }
        // A false return means no reply will reach mHandler, so the dialog count is lowered here
        // and the empty view is shown if nothing is listed yet.
        if (!isTrue) {
            mCustomProgressDialogManager.decrease();
            ptrFrameLayout.refreshComplete();
            if(page > 1){
                page--;
            }
            if(mDataList.size() == 0){
                llTableEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }

    }
    /**
     * Receives the provider's replies on the main thread. Only the station list reply code is
     * handled: a bean with an OK return code is rendered, and the refresh header or footer is
     * closed either way. Every message lowers the dialog count once.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2643) {
                if(msg.obj instanceof DomainStationListBean){
                    DomainStationListBean dataBean = (DomainStationListBean)msg.obj;
                    if (ServerRet.OK == ((DomainStationListBean) msg.obj).getRetCode()) {
                        loadData(dataBean);
                    }
                }

                ptrFrameLayout.refreshComplete();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Filled by getCheckedStation with comma-joined ids and names in list order.
     */
    String mCheckedStationId="";
    String mCheckedStationName="";
    /**
     * Example: if rows A (id 1), B (id 2) and C (id 3) have A and C ticked, the ids become "1,3"
     * and the names "A,C". The method appends to whatever the fields already hold; onClick calls
     * it once, just before finishing.
     */
    private void getCheckedStation(){
        if(mDataList == null){
            return;
        }
        for(int i = 0; i < mDataList.size(); i++){
            if(mDataList.get(i).isChcked()){
               if(TextUtils.isEmpty(mCheckedStationId)){
                   mCheckedStationId = mDataList.get(i).getStationId();
                   mCheckedStationName = mDataList.get(i).getStationName();
               }else{
                   mCheckedStationId = mCheckedStationId+","+mDataList.get(i).getStationId();
                   mCheckedStationName = mCheckedStationName+","+mDataList.get(i).getStationName();
               }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancle:
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_confirm:
                // Confirm also closes an open SearchTreeActivity instance, so both screens return
                // together.
                if(SearchTreeActivity.instance != null){
                    SearchTreeActivity.instance.finish();
                }
                Intent intent = new Intent();
                getCheckedStation();
                intent.putExtra(CHECK_NAME, mCheckedStationName );
                intent.putExtra(CHECK_ID, mCheckedStationId);
                // The same intent serves as the activity result under RESULT_SEARCH_CODE and, with
                // its action set to TAG, as a broadcast, so receivers listening for that action
                // also get the selection.
                setResult(RESULT_SEARCH_CODE, intent);
                intent.setAction(TAG);
                sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard so it does not stay up after the screen is left.
        hideKeyboard();
    }
}
