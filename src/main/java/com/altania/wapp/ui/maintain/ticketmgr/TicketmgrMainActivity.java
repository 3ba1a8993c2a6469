/*
 * Shows the ticket-management home screen: a three-column grid of ticket types inside a
 * pull-to-refresh frame, with counts that come from a to-do ticket request. Each resume and each
 * pull-down calls getElec2TypeTicketTodoList, which asks the shared Elec2TypeTicketMgrImpl for the
 * to-do list. The reply comes back through mHandler to parseElec2TypeTicketTodoRet, which stores
 * the count, rebuilds mElectricityTypeList and hands it to the adapter. The count and the grid
 * list are shared by these steps, so the count has to be set before the list is rebuilt. Pausing
 * cancels the manager's pending tasks, and tapping a cell opens the activity class stored in that
 * cell, if it has one.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for grid taps and for the back button, so both routes end in
 * onItemClick and onClick.
 */
public class TicketmgrMainActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener{

    /**TAG*/
    private static final String TAG = "TicketmgrMainActivity";
    
    /**电站期号Grid列数*/
    private static final int GRIDVIEW_NUMCOLUMNS = 3;
    
    /**ImageView返回*/
    private ImageView mBack;
    
    /**TextView标题*/
    private TextView mTitle;
    
    /**GridView电站期号类型*/
    GridView mElectricityTypeGridView;
    /**
     * Grid cells in display order, one per ticket type followed by blank cells up to a full row;
     * initElecTypeGridData clears and refills it, and mTMETAdapter shows it.
     */
    private ArrayList<GridContentItem> mElectricityTypeList;
    private TicketmgrGridAdapter mTMETAdapter;
    
    private LocalData mLocalData;
    private Context mContext;
    
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;
    /**
     * Number of to-do tickets from the last successful reply. It starts at 0, so the grid built in
     * onCreate shows zero before any reply arrives, and the value is copied into every cell,
     * padding included.
     */
    private int mElec2TypeToDoCount = 0;
    
    /**刷新库对象*/
    private PtrClassicFrameLayout ptrFrameLayout;

    /** 默认的刷新头*/
    private PtrClassicDefaultHeader mPtrClassicHeader;
    
    /** 默认的加载头*/
    private PtrClassicDefaultFooter mPtrClassicFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketmgr_main);
        
        mContext = this;
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        
        //初始化电站期号GridView
        mElectricityTypeGridView = (GridView)findViewById(R.id.ticketmgr_type_grid_view);
        mElectricityTypeGridView.setOnItemClickListener(this);
        
        ///////////////////////////////////////下拉上提初始化开始///////////////////////////////////////
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        // The header is registered both as the header view and as a UI handler, so it follows the
        // pull state; the footer below is wired the same way.
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        
        // BOTH enables pull-down and pull-up. Only pull-down sends a request; pull-up is closed at
        // once in onLoadMoreBegin.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        
        //下拉上提
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            
            /**
             * 支持下拉检查
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is decided from the grid's scroll position, not from
                // the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mElectricityTypeGridView, header);
            }
            
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Nothing is loaded on pull-up, so the footer is released at once.
                frame.refreshComplete();
            }
            
            /**
             * 支持上拉检查
             */
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mElectricityTypeGridView, footer);
            }
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down sends the same request as onResume. The refresh indicator closes
                // either when the request is refused or when the reply is parsed.
                getElec2TypeTicketTodoList();
            }
        });
        ///////////////////////////////////////下拉上提初始化结束///////////////////////////////////////
        
        //初始化电子工单管理对象
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        
        //获取存储的用户登录名和电站ID
        mLocalData = LocalData.getInstance();
        
        // Created before initElecTypeGridData is called, because that method clears and fills this
        // list in place.
        mElectricityTypeList = new ArrayList<GridContentItem>();
        
        //初始化电站期号Grid数据
        initElecTypeGridData();
        
        // The adapter receives this list reference, and parseElec2TypeTicketTodoRet still calls
        // setData after each rebuild.
        mTMETAdapter = new TicketmgrGridAdapter(mContext,mElectricityTypeList);        
        mElectricityTypeGridView.setAdapter(mTMETAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);

        // Requesting on every resume refreshes the counts when the user comes back from a screen
        // opened by onItemClick; onPause cancels pending manager tasks.
        getElec2TypeTicketTodoList();
    }
    
    /**
     * 向服务器请求待办电子工单
     */
    void getElec2TypeTicketTodoList(){
        Log.i(TAG, "getElec2TypeTicketTodoList start:" + System.currentTimeMillis());
        
        String userName = mLocalData.getLoginUserName();
        
        // 拼接Web URL
        String key=LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        // The base URL is built by the common ui Utils.parseUrl from a key read from LocalData,
        // not by the platform Utils imported above.
        String baseUrl = com.altania.wapp.ui.common.Utils.parseUrl(key);
        Log.i(TAG, "getElec2TypeTicketTodoList url:"+baseUrl);
        
        // Together with userName, the station id is the only data the request carries; its other
        // arguments are passed as null or 0.
        String stationId = LocalData.getInstance().getStationId();
        
        //获取任务数量
        Elec2TypeTicketTodoReq data = new Elec2TypeTicketTodoReq(userName,null,
                                                                null,0,0,
                                                                stationId,
                                                                null,null); 
        
        // The reply is posted to mHandler as message 601. A refused request is logged and ends
        // the refresh animation.
        if (!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler,baseUrl,data,null)) {
            Log.i(TAG, "getElec2TypeTicketTodoObjList request failed!");
            ptrFrameLayout.refreshComplete();
        }
        
    }
    
    /**
     * 解析服务器响应的待办电子工单信息
     * @param ticketTodoRet
     */
    void parseElec2TypeTicketTodoRet(Elec2TypeTicketTodoRet ticketTodoRet){
        
        // Paired with the start log in getElec2TypeTicketTodoList, so the two timestamps give the
        // time a round trip took.
        Log.i(TAG, "getElec2TypeTicketTodoList end:" + System.currentTimeMillis());
        
        //停止刷新
        ptrFrameLayout.refreshComplete();

        // Only an OK status with a non-null list changes the count and the grid. Any other status
        // is just logged, and the grid keeps its previous counts.
        if(ServerRet.OK == ticketTodoRet.getmServerRet()) {
            List<Elec2TypeTicketTodoObj> elec2TypeTicketTodo = ticketTodoRet.getmListTicketTodoRet();
            if(null != elec2TypeTicketTodo) {
                // Stored before the grid is rebuilt because initElecTypeGridData reads it for
                // every cell; for example, a list of 3 tickets puts 3 into each cell.
                mElec2TypeToDoCount = elec2TypeTicketTodo.size();
                if(mElec2TypeToDoCount == 0){
                    // An empty list still rebuilds the grid, which now shows 0, after telling the
                    // user there is nothing to do.
                    Toast.makeText(mContext, getResources().getString(R.string.no_todo),
                            Toast.LENGTH_SHORT).show();
                }
                
                //初始化电站期号Grid数据
                initElecTypeGridData();
                
                //更新数据
                mTMETAdapter.setData(mElectricityTypeList); 
            }
            
        } else {
            Log.i(TAG, ticketTodoRet.getmServerRet().getMessage());
        }
    }
    
    /**
     * 初始化电站期号类型Grid内容
     */
    private void initElecTypeGridData() {
        // The task_ticket resource array gives the visible names, and its length sets how many
        // cells are built, so it must not be longer than the four-entry image and activity arrays
        // below.
        String[] ticket_name_array = getResources().getStringArray(R.array.task_ticket);

        int elec_type_num = ticket_name_array.length;
        
        // Images are matched to names by index; the third type gets the gray drawable.
        int[] ticket_img_array = new int[]{R.drawable.electricity_type_normal,
                                           R.drawable.electricity_type_normal,
                                           R.drawable.electricity_type_gray,
                                           R.drawable.electricity_type_normal};
        
        // Only the first type has a target screen. A null entry makes its cell do nothing in
        // onItemClick.
        Class[] ticket_activity_array = new Class[]{Electricity2TypeActivity.class,
                                                     null,
                                                     null,
                                                     null};
        
        // Clearing first lets this method run again after each reply without adding duplicate
        // cells.
        mElectricityTypeList.clear();
        
        for (int i = 0; i < elec_type_num; i++) {
            
            GridContentItem item = new GridContentItem(ticket_img_array[i],
                                                       ticket_name_array[i],
                                                       mElec2TypeToDoCount,
                                                       ticket_activity_array[i]);
            mElectricityTypeList.add(item);
        }
        
        // Pads the last row. With 4 names, 4 % 3 = 1, so 3 - 1 = 2 blank cells are added, giving 6
        // cells in two full rows; with 3 or 6 names, nothing is added.
        int last = elec_type_num % GRIDVIEW_NUMCOLUMNS;
        
        if (last != 0) {
            
            for (int i = 0; i < GRIDVIEW_NUMCOLUMNS -last; i++) {
                // Blank cells get a placeholder image, an HTML-like blank label and no activity,
                // so tapping them does nothing.
                GridContentItem item = new GridContentItem(R.drawable.empty_small, "&nbsp;<br></br>&nbsp;", mElec2TypeToDoCount, null);
                mElectricityTypeList.add(item);
            }
        }
    }

    /**
     * Pairs with onResume: pending tasks of the shared Elec2TypeTicketMgrImpl are cancelled here,
     * and onResume sends a new to-do request.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        
        //取消所有任务
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell is read back from the grid by position, and its stored activity class decides
        // where to go; padding cells and types without a screen hold null and are ignored.
        Class activityClass = ((GridContentItem)mElectricityTypeGridView.getItemAtPosition(position)).getActivityClass();
        
        if (null != activityClass) {
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        
        // The back image is the only view registered with this listener, so finishing returns the
        // user to the previous screen.
        switch (view.getId()) {
         
         //ImageView返回
         case R.id.iv_ticketmgr_back:
             finish();
             break;
             
         default:
             break;
        }
    }
    
    /** 处理待办工单请求的结果*/
    private Handler mHandler = new Handler() {
        // Created as a field while the activity is built, so it is bound to the main thread's
        // looper and parseElec2TypeTicketTodoRet runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
                case 601:
                    // The instanceof check ignores a 601 message whose object is missing or of
                    // another type; other message codes fall to default and are ignored too.
                    if(msg.obj instanceof Elec2TypeTicketTodoRet){
                        Elec2TypeTicketTodoRet ticketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
                        parseElec2TypeTicketTodoRet(ticketTodoRet);
                    }
                    break;
                    
                default:
                    break;
            }
        }
    };
}
