/*
 * Home screen for ticket management: a grid of ticket types whose first cell opens
 * Electricity2TypeActivity and shows the number of pending tickets. onResume and a pull-down both
 * request the pending list from the shared manager. The reply arrives on mHandler as message 601,
 * and parseElec2TypeTicketTodoRet stores the count, rebuilds the grid items and hands them to the
 * adapter. A pull-up is accepted but loads nothing, and onPause cancels the manager's tasks.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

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
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.maintain2_0.GridContentItem;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class TicketmgrMainActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener,
    View.OnClickListener
{
    private static final String TAG = "TicketmgrMainActivity";
    
    /**
     * initElecTypeGridData pads the item list up to a multiple of this value.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3; // 表格的列数
    
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr; // 二类电气票流程管理
    
    GridView mElectricityTypeGridView; // 三种缺陷流程gridview
    
    private ImageView mBack; // 标题栏返回按钮
    
    private TextView mTitle; // 标题栏文字
    
    private Context mContext;
    
    private ArrayList<GridContentItem> mElectricityTypeList; // 三种缺陷流程队列
    
    private TicketmgrGridAdapter mTMETAdapter; // 三种缺陷流程gridview展示adapter
    
    /**
     * Pending-ticket count from the last reply that had a list. It starts at 0, so the first grid
     * build shows no badge.
     */
    private int mElec2TypeToDoCount = 0;
    
    // ptr下拉刷新组件
    private PtrClassicDefaultHeader mPtrClassicHeader;
    
    private PtrClassicDefaultFooter mPtrClassicFooter;
    
    private PtrClassicFrameLayout ptrFrameLayout;
    
    private LocalData mLocalData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketmgr_main);
        mContext = this;
        
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        // 初始化三种缺陷流程gridview
        mElectricityTypeGridView = (GridView)findViewById(R.id.ticketmgr_type_grid_view);
        mElectricityTypeGridView.setOnItemClickListener(this);
        
        // ptr下拉刷新
        this.ptrFrameLayout = (PtrClassicFrameLayout)this.findViewById(R.id.ptr_frame);
        // 定制头部样式
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        // Header and footer are each registered as UI handlers so they receive the frame's pull
        // state changes.
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        // 定制尾部样式
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // 设置为同时准许头部和尾部均可以进行下拉刷新和上拉刷新
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        // 设置下拉和上拉的监听回调
        ptrFrameLayout.setPtrHandler(new PtrHandler2()
        {
            // Both checks test the grid rather than the passed content view.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
            {
                // 仅对表格进行下拉刷新检测
                return PtrDefaultHandler.checkContentCanBePulledDown(paramPtrFrameLayout,
                    mElectricityTypeGridView,
                    paramView2);
            }
            
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
            {
                return PtrDefaultHandler2.checkContentCanBePulledUp(paramPtrFrameLayout,
                    mElectricityTypeGridView,
                    paramView2);
            }
            
            // The header stays in its refreshing state until parseElec2TypeTicketTodoRet or a
            // failed request calls refreshComplete.
            @Override
            public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout)
            {
                // 刷新流程
                getElec2TypeTicketTodoList();
            }
            
            // Nothing is loaded on pull-up, so the footer is released at once.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout paramPtrFrameLayout)
            {
                paramPtrFrameLayout.refreshComplete();
            }
        });
        
        // 二类电气票操作管理类对象
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        mLocalData = LocalData.getInstance();
        mElectricityTypeList = new ArrayList<GridContentItem>();
        // The grid is built once with a zero count so it shows before any reply. The adapter holds
        // this same list object, which later rebuilds fill in place.
        initElecTypeGridData();
        mTMETAdapter = new TicketmgrGridAdapter(mContext, mElectricityTypeList);
        mElectricityTypeGridView.setAdapter(mTMETAdapter);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // Requests again on every return to the screen, which pairs with the cancel in onPause.
        getElec2TypeTicketTodoList();
    }
    
    /**
     * 获取待办的二类电气票单据
     */
    void getElec2TypeTicketTodoList()
    {
        Log.i(TAG, "getElec2TypeTicketTodoList start:" + System.currentTimeMillis());
        String userName = mLocalData.getLoginUserName();
        // The server address is looked up by the ticket-management right type.
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_TICKET_MAN);
        Log.i(TAG, "getElec2TypeTicketTodoList url:" + url);
        Elec2TypeTicketTodoReq mElec2TypeTicketTodoReq = new Elec2TypeTicketTodoReq(userName,
            null,
            null,
            0,
            0,
            null,
            null,
            null);
        // The result comes back through mHandler as message 601. A false return is logged,
        // and the header is closed then.
        boolean ret = mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler,
            url,
            mElec2TypeTicketTodoReq,
            null);
        if (!ret)
        {
            Log.i(TAG, "getElec2TypeTicketTodoObjList request failed!");
            ptrFrameLayout.refreshComplete();
        }
    }
    
    /**
     * 获取二类电气票请求结果
     * 
     * @param pRet
     *     结果对象
     */
    void parseElec2TypeTicketTodoRet(Elec2TypeTicketTodoRet pRet)
    {
        Log.i(TAG, "getElec2TypeTicketTodoList end:" + System.currentTimeMillis());
        // The refresh header is closed first, whatever the result, so a server error still ends
        // the pull.
        ptrFrameLayout.refreshComplete();
        
        if (ServerRet.OK == pRet.getmServerRet())
        {
            // 解析待办单据返回列表
            List<Elec2TypeTicketTodoObj> mElec2TypeTicketTodoObjList = pRet.getmListTicketTodoRet();
            if (null != mElec2TypeTicketTodoObjList)
            {
                mElec2TypeToDoCount = mElec2TypeTicketTodoObjList.size();
                if (mElec2TypeToDoCount == 0)
                {
                    Toast.makeText(mContext, getResources().getString(R.string.no_todo), Toast.LENGTH_SHORT).show();
                }
                // 刷新三种缺陷流程队列
                initElecTypeGridData();
                mTMETAdapter.setData(mElectricityTypeList);
            }
        }
        else
        {
            // Only the error message is logged, and the grid keeps its previous count.
            Log.i(TAG, pRet.getmServerRet().getMessage());
        }
    }
    
    /**
     * 初始化二类电气票等缺陷流程图标
     */
    private void initElecTypeGridData()
    {
        // 流程图标名称
        String[] descStrings = getResources().getStringArray(R.array.task_ticket);
        // The background and class arrays hold four entries each, so task_ticket must have at most
        // four strings or the loop indexes past them. Only the first entry has a target activity,
        // and the third uses the gray background.
        int length = descStrings.length;
        // 流程图标背景
        int backgroundImages[] = {R.drawable.electricity_type_normal, R.drawable.electricity_type_normal,
            R.drawable.electricity_type_gray, R.drawable.electricity_type_normal,};
        // 点击图标后，跳转的页面
        @SuppressWarnings("rawtypes")
        Class classArray[] =
            {Electricity2TypeActivity.class, null, null, null};
        // Clearing first keeps repeated rebuilds from stacking items, and the list instance stays
        // the one the adapter holds.
        mElectricityTypeList.clear();
        for (int i = 0; i < length; i++)
        {
            // Every item carries the same pending count, but the adapter shows it only on the
            // first cell.
            mElectricityTypeList.add(new GridContentItem(backgroundImages[i],
                descStrings[i],
                mElec2TypeToDoCount,
                classArray[i]));
        }
        // 因为定制表格列数为3，如果不足3的倍数，则在末尾对数组进行补位
        int residue = length % GRIDVIEW_NUMCOLUMNS;
        // Example: four names give a residue of 1, so two padding items are added for six cells.
        // Three names give 0 and no padding.
        if (residue != 0)
        {
            // 补位的图标设置成不可点击
            for (int i = 0; i < (GRIDVIEW_NUMCOLUMNS - residue); i++)
            {
                mElectricityTypeList.add(new GridContentItem(R.drawable.empty_small,
                    "&nbsp;<br></br>&nbsp;",
                    mElec2TypeToDoCount,
                    null));
            }
        }
    }
    
    /**
     * 生成Handler对象
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message pMsg)
        {
            // Created with no Looper argument during activity construction, so it runs on the UI
            // thread. Other message codes, or a 601 whose obj is not an Elec2TypeTicketTodoRet,
            // are ignored.
            switch (pMsg.what)
            {
                case 601:// 二类电气票待办单据响应
                {
                    if (pMsg.obj instanceof Elec2TypeTicketTodoRet)
                    {
                        Elec2TypeTicketTodoRet mElec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet)pMsg.obj;
                        parseElec2TypeTicketTodoRet(mElec2TypeTicketTodoRet);
                        
                    }
                    break;
                }
            }
        }
    };
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // This is the same singleton instance that mElec2TypeTicketMgr holds.
        Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        mElec2TypeTicketMgr.cancelAllTask();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        GridContentItem mContentItem = (GridContentItem)mElectricityTypeGridView.getItemAtPosition(position);
        // Padding cells and entries without an activity class do nothing when tapped, and only the
        // first entry has one.
        Class classActivity = mContentItem.getActivityClass();
        // 如果对应图标点击时，有要跳转的页面，则跳转该页面
        if (null != classActivity)
        {
            Intent intent = new Intent(this, classActivity);
            startActivity(intent);
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // Only the title-bar back icon is wired to this listener.
        if (view.getId() == R.id.iv_ticketmgr_back)
        {
            TicketmgrMainActivity.this.finish();
        }
    }
}
