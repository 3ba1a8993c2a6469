/*
 * Shows a server-paged list of work tickets in to-do or done mode, with pull-down refresh, pull-up
 * load-more, search by number, and a jump to a handling screen chosen from each row's process
 * state. Every full reload goes through resetRequestData, which resets paging and calls
 * requestTodoList. Load-more instead increments pageNo, sets isMoreData and calls requestTodoList,
 * so the callback appends rows instead of replacing them. pageNo, totalPage, isMoreData and
 * reqType are shared between the UI handlers and the network callback. A broadcast receiver
 * registered in findView and unregistered in onDestroy drops deleted rows.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreateTodoListAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseDataBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ITodoSwitcherListener;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.TodoSwitcherPopupWindow;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.HashMap;
import java.util.List;

public class WorkTicketOneListActivity extends BaseActivity {
    private static final String TAG = "WorkTicketOneListActivity";

    /**
     * Milliseconds to wait before ptrFrameLayout.refreshComplete() runs in
     * mPostDelayRefreshComplete, so the header or footer stays visible briefly after each
     * response.
     */
    private static final long DELAY_TIME = 400;

    private RelativeLayout searchLayout; // 搜索布局
    private LinearLayout pendingLayout;  // 布局查看待办或已办
    private TextView todoButton;
    private RecyclerView workTicketList; // 工作票待办列表
    private OpreateTodoListAdapter adapter;
    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter intentFilter;

    private TodoSwitcherPopupWindow mTodoSwitcher; // 下拉控件
    /**
     * Also decides whether tapping a row does anything: only rows loaded with reqType 1 are routed
     * to a screen.
     */
    private int reqType = 1; // 传入请求参数，type=1 待办， type=2； 已办
    /**
     * Sent as the ticketType parameter on every list request; nothing in this class changes it.
     */
    private int ticketType = 2; // 传入请求参数：票类型
    private CustomSearchview mSearchView; // 自定义搜索控件
    private String mQueryNum = "";
    /**
     * One-based page index sent as pageNo; onLoadMoreBegin increments it and onFailure rolls it
     * back.
     */
    private int pageNo = 1; // 默认 1
    /**
     * With 1000 rows per page and totalPage derived from the server total, load-more only fetches
     * a second page when the server reports more than 1000 rows.
     */
    private int pageSize = 1000;
    /**
     * Recomputed on each successful response; starting at 1 means a pull-up before any response is
     * refused, because pageNo 2 exceeds it.
     */
    private int totalPage = 1; // 默认 1

    /**
     * Set by a load-more and cleared only in resetRequestData; the callbacks read it to append
     * rather than replace rows, and to keep existing rows when a request fails.
     */
    private boolean isMoreData = false;  // 底部加载更多
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    private PtrClassicFrameLayout ptrFrameLayout; //大的下拉刷新
    /**
     * Both role values are compared against getAssigneeRole() in the countersign case of the row
     * click handler.
     */
    private static final String PERMIT_MAN = "permitMan"; // 签发人
    private static final String CHARGE_MAN = "chargeMan"; // 负责人
    /**
     * Shown in place of ptrFrameLayout when a reload fails or returns no rows; tapping it retries.
     */
    LinearLayout llEmpty; // 列表数据为空时，布局展开
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ticket_one_list);
        setTitleMid(getResources().getString(R.string.workticket1_title));
        setTvSaveVisible(View.GONE);
        showLoading();
        // First load; requestTodoList dereferences mSearchView, ptrFrameLayout and the adapter, so
        // findView must already have set them.
        resetRequestData();
    }

    private void requestTodoList(){
        // 请求网络数据，待办
        mSearchView.hideKeyboard(this);
        final HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("reqType", String.valueOf(reqType));
        params.put("ticketType",String.valueOf(ticketType));
        // The filter is read from the search box when the request is sent, so refresh, load-more
        // and retry all keep the current search text.
        params.put("queryNum", mSearchView.getText());
        params.put("sId", "");
        params.put("token", LocalData.getInstance().getLoginToken());
        OkHttpManager.getInstance().ticketPagePost("appTicket/getTodoOrDoneList", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errMsg) {
                // Undoes the increment onLoadMoreBegin made before this request, so the next
                // pull-up asks for the same page again; page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
                // A failed first load or refresh hides the list and shows the empty layout; tapping
                // that layout retries through resetRequestData. A failed load-more keeps the rows.
                mSearchView.clearFocus();
                // A failed first load or refresh replaces the list with the empty layout; a failed
                // load-more leaves the rows already shown.
                if (!isMoreData) {
                    ptrFrameLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                mSearchView.setFocusable(false);
                dismissLoadingDelay();
                showShortToast(errMsg);
                // Runs on failure as well, otherwise the refresh header or load-more footer would
                // keep spinning.
                mPostDelayRefreshComplete();
            }

            @Override
            protected void onSuccess(String s) {
                dismissLoadingDelay();
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                mPostDelayRefreshComplete();
                BaseDataBean.DataBeanX dataX = GsonUtil.gsonToBean(s, BaseDataBean.DataBeanX.class);
                // If the response cannot be parsed or has no total, neither the rows nor totalPage
                // change; only the loading and refresh indicators end.
                if (dataX != null && dataX.getTotal() != null) {
                    // The total arrives as a Double and is truncated to an int before the page
                    // count is derived.
                    int total = ((Double) dataX.getTotal()).intValue();
                    // Ceiling division. For example, total 2500 gives 2500 / 1000 = 2 with
                    // remainder 500, so totalPage is 3. Total 2000 gives 2, and total 0 gives 0,
                    // so the next pull-up is refused.
                    if (total % pageSize == 0) {
                        totalPage = total / pageSize;
                    } else {
                        totalPage = total / pageSize + 1;
                    }
                    String gsonString = GsonUtil.gsonString(dataX.getData());
                    TodoOrDoneListBean gsonToBean = GsonUtil.gsonToBean(gsonString, TodoOrDoneListBean.class);
                    if (gsonToBean != null && gsonToBean.getTodoList() != null) {
                        // A load-more appends this page to the adapter's rows; any other request
                        // replaces them.
                        if (isMoreData) {
                            adapter.setMoreData(gsonToBean.getTodoList());
                        } else {
                            adapter.setData(gsonToBean.getTodoList());
                        }
                        // Visibility follows the size of the list in this response alone.
                        if (gsonToBean.getTodoList().size() == 0) {
                            ptrFrameLayout.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                        }
                    }else{
                        // A response without a to-do list is shown like an empty one.
                        ptrFrameLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Left empty; loading starts from onCreate through resetRequestData instead.
     */
    @Override
    protected void requestData(Bundle savedInstanceState){

    }
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView){
        // The base activity may pass null, in which case there is nothing to hide.
        if (workTicketScrollView == null) {
            return;
        }
        workTicketScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void findView(View rootView){
        pendingLayout = rootView.findViewById(R.id.pending_Layout);

        mSearchView = rootView.findViewById(R.id.search_view);
        todoButton = rootView.findViewById(R.id.workticket_todo_button);
        // 初始化下拉控件
        mTodoSwitcher = new TodoSwitcherPopupWindow(WorkTicketOneListActivity.this, "电气一种工作票显示");
        // Clicks on the search view reach onClick below, which acts only on pending_Layout.
        mSearchView.setOnClickListener(this);
        // 创建IntentFilter对象
        intentFilter = new IntentFilter();
        // 添加一个希望监听的Action
        intentFilter.addAction("com.altania.wapp.ticket.BroadcastReceiver");
        // 创建一个广播接收者的对象
        myBroadcastReceiver = new MyBroadcastReceiver();
        // 动态注册
        registerReceiver(myBroadcastReceiver, intentFilter);
        // 初始化工作票列表
        initWorkTicketList(rootView);
        // 设置监听
        setListeners();
        initSearchView();
    }

    /**
     * 初始化列表控件，数据源从服务器获取
     */
    private void initWorkTicketList(View rootView){
         adapter = new OpreateTodoListAdapter(WorkTicketOneListActivity.this);
        workTicketList = rootView.findViewById(R.id.workticket2_3_list);
        workTicketList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ptrFrameLayout = rootView.findViewById(R.id.fragment_ptr_home_ptr_frame);
        llEmpty = rootView.findViewById(R.id.llEmpty); // 无数据加载时，控件显示
        // The adapter is set once here; later loads change only its data through setData and
        // setMoreData.
        workTicketList.setAdapter(adapter);
        //下拉刷新
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        // The default header and footer each get this activity as the object their last-update
        // time is tracked under.
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        //底部加载更多数据
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        //上拉加载、下拉刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler2(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests workTicketList instead of the content view passed in, so a pull-down
                // starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, workTicketList, header);
            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Likewise, a pull-up starts a load-more only when workTicketList is scrolled to
                // its bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, workTicketList, header);
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                hideKeyboard();
                // Increment first, then compare. For example, with totalPage 3 and pageNo 3 it
                // becomes 4, which is greater than 3, so it goes back to 3 and no request is sent.
                pageNo++;
                if (pageNo > totalPage) {
                    pageNo--;
                    mPostDelayRefreshComplete();
                    // Network state only picks which message to show; no request is made in either
                    // case.
                    if (!isNetworkAvailable(WorkTicketOneListActivity.this)) {
                        showShortToast(getString(R.string.network_request_fail));
                    } else {
                        showShortToast(getString(R.string.no_more_data));
                    }
                } else {
                    // Set before the request so that onSuccess appends the page and onFailure
                    // keeps the current rows.
                    isMoreData = true;
                    requestTodoList();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideKeyboard();
                // A pull-down drops any load-more state and reloads from page 1.
                resetRequestData();
            }
        });

        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showLoading();
                // Hidden at once; the request's callback sets the list and empty-layout visibility
                // again.
                llEmpty.setVisibility(View.GONE);
                resetRequestData();
            }
        });

    }


            /**
             * 初始化搜索框
             */
            private void initSearchView () {
                mSearchView.setHint (getString (R.string.search_hint_number));
                // The searched text passed to onSearch is unused; requestTodoList reads the box
                // itself through mSearchView.getText().
                mSearchView.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener() {
                    @Override
                    public void onSearch(String name) {
                        showLoading();
                        resetRequestData();
                    }
                });
            }

            /**
             * 本界面的所有监听事件 (下拉,点击监听)
             */
            private void setListeners () {
                // The to-do/done switcher opens from onClick when this layout is tapped.
                pendingLayout.setOnClickListener(this);

                adapter.setOnItemClickListener(new OpreateTodoListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(List<?> datas, View view, int position) {
                        // When isAllowClick() returns false, the tap is dropped and no screen
                        // opens.
                        if (!TimeFormatUtils.isAllowClick()) {
                            return;
                        }
                        // Only to-do rows open a screen; taps in done mode do nothing.
                        if (reqType == 1) {
                            TodoOrDoneListBean.TodoOrDoneList todoList = (TodoOrDoneListBean.TodoOrDoneList) datas.get(position);
                            Intent intent = new Intent();
                            // 传递数据
                            Bundle bundle = new Bundle();
                            // Every target screen receives the same six extras.
                            bundle.putString("taskId", todoList.getTaskId());
                            bundle.putString("businessKey", todoList.getBusinessKey());
                            bundle.putString("code", todoList.getCode());
                            bundle.putString("stationName", todoList.getsName());
                            bundle.putString("sId", todoList.getsId());
                            bundle.putString("procInSd", todoList.getProcInSd());
                            intent.putExtras(bundle);
                            // 按流程状态选择处理界面
                            int procInsCode;
                            // A Java switch on a String throws NullPointerException when the value
                            // is null, so every row needs a process state.
                            String procInsState = todoList.getProcInsState();
                            // Two-step mapping: state name to code, then code to screen. For
                            // example, "leadManApproval" gives 4, which opens
                            // WorkTicketOneActivity7. Unknown states get -1, and no screen class
                            // is set.
                            switch (procInsState) {
                                case "signPersonExamine":
                                    procInsCode = 0;
                                    break;
                                case "ticketReceivingConfirm":
                                    procInsCode = 1;
                                    break;
                                case "replenishSafeItem":
                                    procInsCode = 2;
                                    break;
                                case "watchResponsiblePersonExamine":
                                    procInsCode = 3;
                                    break;
                                case "leadManApproval":
                                    procInsCode = 4;
                                    break;
                                case "examineCountersign":
                                    procInsCode = 5;
                                    break;
                                case "classStaffConfirm":
                                    procInsCode = 6;
                                    break;
                                case "delayAndChangeExamine":
                                    procInsCode = 7;
                                    break;
                                case "delayChargeConfirm":
                                    procInsCode = 8;
                                    break;
                                case "signPersonConfirm":
                                    procInsCode = 9;
                                    break;
                                case "permitPersonSign":
                                    procInsCode = 10;
                                    break;
                                case "endChargeConfirm":
                                    procInsCode = 11;
                                    break;
                                case "chargeManConfirm":
                                    procInsCode = 12;
                                    break;
                                case "endPermitPersonTicket":
                                    procInsCode = 13;
                                    break;
                                default:
                                    procInsCode = -1;
                                    break;
                            }
                            switch (procInsCode) {
                                case 0:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity3.class);
                                    break;
                                case 1:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity4.class);
                                    break;
                                case 2:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity5.class);
                                    break;
                                case 3:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity6.class);
                                    break;
                                case 4:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity7.class);
                                    break;
                                // 会签：打开签发人/负责人会签界面
                                case 5:
                                    // The assignee role picks the screen: chargeMan opens
                                    // WorkTicketOneActivity8 and permitMan opens
                                    // WorkTicketOneActivity9. Any other role leaves the intent
                                    // without a class.
                                    String chargeMan = todoList.getAssigneeRole();
                                    if (CHARGE_MAN.equals(chargeMan)) {
                                        intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity8.class);
                                    } else if (PERMIT_MAN.equals(chargeMan)) {
                                        intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity9.class);
                                    }
                                    break;
                                case 6:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity10.class);
                                    break;
                                case 7:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity11.class);
                                    break;
                                case 8:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity12.class);
                                    break;
                                case 9:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity13.class);
                                    break;
                                case 10:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity14.class);
                                    break;
                                case 11:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity15.class);
                                    break;
                                case 12:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity16.class);
                                    break;
                                case 13:
                                    intent.setClass(WorkTicketOneListActivity.this, WorkTicketOneActivity17.class);
                                    break;
                                // Code -1 lands here without setting a class, so the availability
                                // check below decides what happens.
                                default:
                                    break;
                            }
                            // startActivity throws ActivityNotFoundException when nothing resolves
                            // the intent; checking first shows a toast instead.
                            if (isIntentAvailable(intent)) {
                                startActivity(intent);
                            } else {
                                showShortToast("操作异常");
                            }
                        }
                    }

                });

                // 待办/已办切换监听，重新请求数据
                mTodoSwitcher.setITodoSwitcherListener(new ITodoSwitcherListener() {
                    @Override
                    public void onTodoSwitcher(int type) {
                        // Values 1 and 2 switch the mode and the button text. Any other value
                        // keeps reqType but still clears the list and reloads.
                        switch (type) {
                            case 1:
                                todoButton.setText(getResources().getString(R.string.todo_undone));
                                reqType = 1;
                                break;
                            case 2:
                                todoButton.setText(getResources().getString(R.string.todo_done));
                                reqType = 2;
                                break;
                            default:
                                break;
                        }
                        // Clears the filter so the new mode loads unfiltered, and clears the rows
                        // so the old mode's data is not shown while the request runs.
                        mSearchView.setText("");
                        adapter.setData(null);
                        hideKeyboard();
                        // Scrolls back to the first row so the reloaded list starts at the top.
                        workTicketList.scrollToPosition(0);
                        resetRequestData();
                    }
                });
                workTicketList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideKeyboard();
                        // Returning false lets the RecyclerView handle the touch as well, so
                        // scrolling still works after the keyboard is hidden.
                        return false;
                    }
                });
            }

            /**
             * 用于删除 当前界面选中位置的数据
             */
            public void removeItem (int pos){
                // pos must be a valid index into the adapter's list, since List.remove(int) throws
                // IndexOutOfBoundsException otherwise. notifyItemRemoved updates only that row.
                adapter.getData().remove(pos);
                adapter.notifyItemRemoved(pos);
                // Removing the last row switches to the empty layout, matching the visibility rule
                // used for responses.
                if(adapter.getData().size() == 0){
                    ptrFrameLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

                /**
                * 判断Intent是否可达
                */
                public boolean isIntentAvailable (Intent intent){
                    // resolveActivity returns null when no activity matches the intent.
                    return intent.resolveActivity(getPackageManager()) != null;
                }
            private void resetRequestData () {
                // This single reset is shared by onCreate, pull-down, empty-layout taps, search
                // and the mode switch, so each of them reloads from page 1 in replace mode.
                pageNo = 1;
                isMoreData = false;
                requestTodoList();
            }

            @Override
            protected void onResume () {
                super.onResume();
            }

            @Override
            public void onClick (View v){
                // This is the only view handled here; the search view's clicks arrive too but
                // cause nothing.
                if (v.getId() == R.id.pending_Layout) {
                    hideKeyboard();
                    mTodoSwitcher.showAsDropDown(todoButton);
                }
            }

            /**
             * 广播接收
             * 工票操作类广播接受，用于更新本页面。
             */
            public class MyBroadcastReceiver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 收到删除广播时移除当前选中项
                    if (intent.getIntExtra("type", -1) == RefreshType.ITEM_DELETE.getValue()) {
                        // The row to drop is read from the static position field of
                        // OpreateTodoListAdapter. Broadcasts with any other type value, or none,
                        // are ignored.
                        removeItem(OpreateTodoListAdapter.position);
                    }
                }
            }

            @Override
            protected void saveData() {
                //do nothing
            }

            private void mPostDelayRefreshComplete () {
                // 延迟完成下拉刷新
                workTicketList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshComplete ends whichever of the header or footer is active.
                        // Posting it through the list's queue runs it on the UI thread after
                        // DELAY_TIME.
                        ptrFrameLayout.refreshComplete();
                    }
                }, DELAY_TIME);
            }
            @Override
            protected void onDestroy () {
                // The receiver registered in findView is unregistered here, after the base class
                // has finished its own teardown.
                super.onDestroy();
                // 取消广播注册
                unregisterReceiver(myBroadcastReceiver);
            }
}
