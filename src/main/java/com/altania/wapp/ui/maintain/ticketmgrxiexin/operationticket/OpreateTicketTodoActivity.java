package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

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
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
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
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpreateTicketTodoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page currently requested, starting at 1; load-more raises it and a failed request rolls it
     * back.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Page count from the last response, used by load-more to stop past the last page.
     */
    private int totalPage;
    /**
     * Milliseconds before the pull header or footer is told the refresh is done.
     */
    private static final long DELAY_TIME = 400;
    private String mQueryNum = "";
    private TodoSwitcherPopupWindow mTodoSwitcher;
    private TextView tvTicketTodo;
    /**
     * 1 asks for to-do tickets and 2 for done ones. The popup switches it, and item taps are
     * ignored while it is 2.
     */
    private int reqType;
    private int ticketType;
    private List<TodoOrDoneListBean.TodoOrDoneList> todoOrDoneLists = new ArrayList<>();
    private CustomSearchview mSearchView;
    /**
     * When true, the next successful response replaces the list instead of appending to it. Reset
     * sets it and that response clears it.
     */
    private boolean isRefreshData;
    private RecyclerView lvTodoList;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private OpreateTodoListAdapter mAdapter;
    private PtrFrameLayout ptrFrameLayout;
    private LinearLayout llEmpty;
    private static final String TAG = "OpreateTicketTodoActivity";
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Listens for the ticket broadcast and deletes a row when its "type" extra equals the
     * item-delete refresh value. A missing extra reads as -1 and is ignored.
     */
    public class MyBroadcastReceiver  extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", -1) == RefreshType.ITEM_DELETE.getValue()) {
                // The row removed is the one held in OpreateTodoListAdapter.position at the moment
                // the broadcast arrives.
                removeItem(OpreateTodoListAdapter.position);
            }
        }
    }
    private IntentFilter intentFilter;

    /**
     * Starts on the first page with a page size of 1000, showing to-do tickets of ticket type 1.
     */
    public OpreateTicketTodoActivity() {
        pageNo = 1;
        pageSize = 1000;
        totalPage = 1;
        reqType = 1;
        ticketType = 1;
        isRefreshData = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_opreate_list);
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView) {
        workTicketScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
    }

    @Override
    protected void findView(View rootView) {
        setTvSaveVisible(View.GONE);
        setTitleMid("操作票列表");
                /*注册广播*/
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.altania.wapp.ticket.BroadcastReceiver");
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(myBroadcastReceiver, intentFilter);

        tvTicketTodo = (TextView) findViewById(R.id.tv_ticket_todo);//待办/已办
        mSearchView = (CustomSearchview) findViewById(R.id.search_view);//搜索框

        tvTicketTodo.setOnClickListener(this);
        initWorkTicketList(rootView);

        // Hides the keyboard on any touch of the list. Returning false leaves the touch to the
        // list, so scrolling still works.
        lvTodoList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        initData();

        initSearchView();

        // The first load starts only after the list, popup and search box exist, because
        // requestData reads the search text and its callbacks use the list views.
        showLoading();
        resetRequestData();
    }

    private void initWorkTicketList(View rootView) {
        mAdapter = new OpreateTodoListAdapter(this);
        lvTodoList = (RecyclerView) findViewById(R.id.lv_ticket_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lvTodoList.setLayoutManager(linearLayoutManager);
        ptrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.fragment_ptr_home_ptr_frame);
        llEmpty = (LinearLayout) rootView.findViewById(R.id.llEmpty);
        lvTodoList.setAdapter(mAdapter);

        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // Pull-down is allowed only when the content is at its top, and pull-up only when it is at
        // its bottom.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mSearchView.hideKeyboard(OpreateTicketTodoActivity.this);
                // Moves to the next page first and steps back if that passes totalPage. For
                // example, with totalPage 1, pageNo 2 is undone, a no-more-data toast shows and
                // the footer is closed without a request.
                pageNo++;
                if (pageNo > totalPage) {
                    pageNo--;
                    showShortToast(getResources().getString(R.string.no_more_data));
                    mPostDelayRefreshComplete();
                } else {
                    requestData();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSearchView.hideKeyboard(OpreateTicketTodoActivity.this);
                // A pull-down always starts again from page 1 and replaces the list.
                resetRequestData();
            }
        });
        // Tapping the empty view retries from page 1 with the loading indicator shown.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.hideKeyboard(OpreateTicketTodoActivity.this);
                showLoading();
                llEmpty.setVisibility(View.GONE);
                resetRequestData();
            }
        });
        mAdapter.setOnItemClickListener(new OpreateTodoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<?> data, View view, int position) {
                // Done tickets (reqType 2) are not opened, and taps are also dropped while
                // TimeFormatUtils.isAllowClick returns false.
                if (reqType == 2) {
                    return;
                }
                if (!TimeFormatUtils.isAllowClick()) {
                    return;
                }

                TodoOrDoneListBean.TodoOrDoneList todoList = (TodoOrDoneListBean.TodoOrDoneList) data.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("taskId", todoList.getTaskId());
                bundle.putString("businessKey", todoList.getBusinessKey());
                bundle.putString("code", todoList.getCode());
                bundle.putString("sId", todoList.getsId());
                bundle.putString("stationName", todoList.getsName());
                intent.putExtras(bundle);
                // The process state picks the screen; states not listed here open nothing. The
                // bundle carries the task id, business key, code, station id and station name to
                // whichever screen is chosen.
                switch (todoList.getProcInsState()) {
                    case "watchResponsiblePersonExamine"://带班负责人待审核
                        intent.setClass(OpreateTicketTodoActivity.this, OpreationTicketWatchActivity.class);
                        startActivity(intent);
                        break;
                    case "guardianExamine"://值班负责人待审核
                        intent.setClass(OpreateTicketTodoActivity.this, OpreationTicketGuardianActivity.class);
                        startActivity(intent);
                        break;
                    case "ssoExamine": //安全第一责任人待审核
                        intent.setClass(OpreateTicketTodoActivity.this, OpreationTicketOperatorActivity.class);
                        startActivity(intent);
                        break;
                    case "operatePersonEnd": //操作完毕
                        intent.setClass(OpreateTicketTodoActivity.this, OpreationTicketFinalityActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    // 待办/已办切换弹窗
    private void initData() {
        mTodoSwitcher = new TodoSwitcherPopupWindow(this, "操作票显示");
        mTodoSwitcher.setITodoSwitcherListener(new ITodoSwitcherListener() {

            @Override
            public void onTodoSwitcher(int flag) {
                // Switching clears the search text and the shown list before reloading. Because
                // the request answers later, the setData calls after resetRequestData show the
                // emptied list until the response fills it.
                mSearchView.setText("");
                todoOrDoneLists.clear();
                mAdapter.setData(todoOrDoneLists);
                switch (flag) {
                    // 切换 待办工单
                    case 1:
                        tvTicketTodo.setText("待办");
                        reqType = 1;
                        resetRequestData();
                        mAdapter.setData(todoOrDoneLists);
                        break;
                    // 切换 已办工单
                    case 2:
                        tvTicketTodo.setText("已办");
                        reqType = 2;
                        resetRequestData();
                        mAdapter.setData(todoOrDoneLists);
                        break;
                    default:
                        break;
                }
                // Returns to the top so the new list starts at its first row.
                lvTodoList.scrollToPosition(0);
            }
        });
    }

    // 搜索业务
    private void initSearchView() {
        mSearchView.setHint(getString(R.string.search_hint_number));
        mSearchView.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener() {

            @Override
            public void onSearch(String edit) {
                // The entered text is not used here; requestData reads the query from the search
                // view itself.
                resetRequestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 待办和已办选择
            case R.id.tv_ticket_todo:
                hideKeyboard();
                // The popup opens under the to-do/done label, shifted 10 pixels up.
                mTodoSwitcher.showAsDropDown(v, 0, -10);
                break;

            default:
                break;
        }
    }

    @Override
    protected void saveData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重置请求数据
     */
    private void resetRequestData() {
        // Going back to page 1 and setting isRefreshData makes the next successful response
        // replace the list rather than append to it.
        pageNo = 1;
        totalPage = 1;
        isRefreshData = true;
        mSearchView.hideKeyboard(this);
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // All values are sent as strings. queryNum is the current search text, and an empty sId
        // asks for all stations.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("reqType", String.valueOf(reqType)); // 1 待办，2 已办
        params.put("ticketType", String.valueOf(ticketType)); // 1 操作票
        params.put("queryNum", mSearchView.getText());
        params.put("sId", ""); //空：选中所有场站 值:选中某一具体场站
        params.put("token", LocalData.getInstance().getLoginToken());
        OkHttpManager.getInstance().ticketPagePost("appTicket/getTodoOrDoneList", params, new BaseCallBack() {


            @Override
            protected void onFailure(String response, final String msg) {
                // Undoes the load-more increment, so pulling up again retries the same page; page
                // 1 stays unchanged.
                if (pageNo > 1) {
                    pageNo--;
                }
                dismissLoadingDelay();
                showShortToast(msg);
                mPostDelayRefreshComplete();
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                // Any failure hides the list and shows the empty view, which the user can tap to
                // reload from page 1.
                ptrFrameLayout.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onSuccess(String response) {

                dismissLoadingDelay();
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                // The pull header or footer is closed before parsing, so it also closes when the
                // response cannot be parsed.
                mPostDelayRefreshComplete();
                try {
                    BaseDataBean.DataBeanX dataBean = GsonUtil.gsonToBean(response, BaseDataBean.DataBeanX.class);
                    if (dataBean == null) {
                        // A null parse leaves the list as it was, with isRefreshData still set.
                        return;
                    }
                    // totalPage is the ceiling of total over pageSize. A total of 2500 gives 2
                    // full pages plus a remainder, so 3; 2000 gives exactly 2; and 0 gives 0,
                    // which makes any load-more stop at once.
                    int total = ((Double) dataBean.getTotal()).intValue();
                    if (total % pageSize == 0) {
                        totalPage = total / pageSize;
                    } else {
                        totalPage = total / pageSize + 1;
                    }
                    // The data part is written back to JSON and parsed again to obtain the typed
                    // ticket list.
                    TodoOrDoneListBean bean = GsonUtil.gsonToBean(GsonUtil.gsonString(dataBean.getData()), TodoOrDoneListBean.class);
                    if (isRefreshData) {
                        todoOrDoneLists.clear();
                        isRefreshData = false;
                    }
                    if (bean != null && bean.getTodoList() != null) {
                        ptrFrameLayout.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        todoOrDoneLists.addAll(bean.getTodoList());
                        mAdapter.setData(todoOrDoneLists);

                    }
                    // Checked after the append, so a refresh that returns no tickets, or no list
                    // at all after clearing, ends on the empty view.
                    if (todoOrDoneLists.size() == 0) {
                        mAdapter.setData(todoOrDoneLists);
                        ptrFrameLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse errors are logged, pageNo is stepped back as in onFailure and a message
                    // is shown; the list keeps whatever state it reached.
                    Log.e(TAG, e.toString());
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    showShortToast("数据解析失败");
                }
            }
        });
    }

    /**
     * 前端UI刷新
     */
    private void mPostDelayRefreshComplete() {
        // refreshComplete runs DELAY_TIME milliseconds later, posted on the main thread through
        // the list view, so the header or footer closes after a short pause.
        lvTodoList.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, DELAY_TIME);
    }

    /**
     * Removes the item from the adapter's own data list and animates only that row. The empty view
     * appears when the last row goes.
     */
    public void removeItem(int position) {
        mAdapter.getData().remove(position);
        mAdapter.notifyItemRemoved(position);
        if (mAdapter.getData().size() == 0) {
            ptrFrameLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in findView.
        unregisterReceiver(myBroadcastReceiver);
    }
}
