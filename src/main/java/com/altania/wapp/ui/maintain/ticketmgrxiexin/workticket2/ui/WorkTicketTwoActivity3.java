/*
 * Shows a paged list of type-3 tickets in either to-do or done mode, with pull-to-refresh, pull-up
 * paging, search by number, a mode switcher and item removal triggered by a broadcast. Every load
 * goes through requestTodoList, which posts pageNo, pageSize, reqType and the search text, then
 * replaces or appends adapter rows and toggles between the list and the empty layout. pageNo,
 * totalPage and reqType are shared state: refreshData and search reset pageNo to 1, getMoreData
 * advances it, and a failed request steps it back. findView must assign the views and adapter
 * before any response arrives, because the callbacks use them without null checks.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.HashMap;
import java.util.List;

public class WorkTicketTwoActivity3  extends BaseActivity {
    private static final String TAG = "WorkTicketTwoActivity3";
    private RecyclerView workTicket2List;
    private CustomSearchview mSearchView;
    private PtrFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    /**
     * Delay in milliseconds before mPostDelayRefreshComplete ends the pull-to-refresh indicator.
     */
    private static final long DELAY_TIME = 400;
    // 延迟时长
    private static final int TICKET_TYPE = 3;
    // 票据类型
    private OpreateTodoListAdapter adapter;
    /**
     * The page number starts at 1. It is reset by refreshData and search, and moved only by getMoreData and
     * the failure rollback.
     */
    private int pageNo = 1;
    /**
     * Used both as the request page size and as the divisor when totalPage is worked out from the
     * server total.
     */
    private int pageSize = 1000;
    /**
     * 1 selects the to-do list and 2 selects the done list. The switcher sets it, and item taps
     * only open a detail screen while it is 1.
     */
    private int reqType = 1;
    /**
     * Derived from the server total on each successful response and checked by getMoreData before
     * it asks for another page.
     */
    private int totalPage = 1;
    private TextView todoButton;
    private TodoSwitcherPopupWindow mTodoSwitcher;
    private LinearLayout llEmpty;
    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_ticket_two3);

        setTitleMid(getResources().getString(R.string.workticket2_3_title));
        setTvSaveVisible(View.GONE);

        // The loading dialog stays up until either callback calls dismissLoadingDelay.
        showLoading();

        // The first load is a full load, so its result replaces the adapter data instead of
        // appending to it.
        requestTodoList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 请求待办列表
     *
     * @param isForMore 是否加载更多
     */
    private void requestTodoList(final boolean isForMore) {

        // This is the only null check on mSearchView. The queryNum line below calls it directly.
        if (null != mSearchView) {
            mSearchView.hideKeyboard(this);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));

        params.put("pageSize", String.valueOf(pageSize));

        params.put("reqType", String.valueOf(reqType));

        params.put("ticketType", String.valueOf(TICKET_TYPE));

        // The current search box text filters the list by number. Both the switcher and the search
        // callback rely on this value.
        params.put("queryNum", mSearchView.getText());

        params.put("sId", "");

        params.put("token", LocalData.getInstance().getLoginToken());

        // Both callbacks end the loading dialog and the pull indicator first, so neither stays on
        // screen whatever the outcome.
        OkHttpManager.getInstance().ticketPagePost("appTicket/getTodoOrDoneList", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorcode, String msg) {

                dismissLoadingDelay();
                mPostDelayRefreshComplete();
                showShortToast(msg);
                // On a failed full load the list is hidden and the empty layout appears; tapping
                // it retries. A failed load-more keeps the rows already shown.
                if (!isForMore) {
                    ptrFrameLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                // getMoreData increments pageNo before it requests, so a failed page is stepped
                // back. For example, a failed request for page 2 returns pageNo to 1. A refresh is
                // already on page 1 and is left alone.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            protected void onSuccess(String jObj) {
                dismissLoadingDelay();
                mPostDelayRefreshComplete();
                try {
                    BaseDataBean.DataBeanX dataBeanX = GsonUtil.gsonToBean(jObj, BaseDataBean.DataBeanX.class);
                    if (dataBeanX != null) {
                        // The total is cast to Double. Any other runtime type throws a
                        // ClassCastException, which the catch below logs.
                        int total = ((Double) dataBeanX.getTotal()).intValue();
                        // This rounds the page count up. A total of 2500 with pageSize 1000 gives
                        // 2 with a remainder, so 3 pages; 2000 gives exactly 2; 0 gives 0, so
                        // every load-more is refused.
                        if (total % pageSize == 0) {
                            totalPage = total / pageSize;
                        } else {
                            totalPage = total / pageSize + 1;
                        }
                        TodoOrDoneListBean todo = GsonUtil.gsonToBean(GsonUtil.gsonString(dataBeanX.getData()), TodoOrDoneListBean.class);
                        if (todo != null && todo.getTodoList() != null) {
                            // A load-more appends to the rows already shown. A full load replaces
                            // them and decides from the new list whether the list or the empty
                            // layout is visible.
                            if (isForMore) {
                                adapter.setMoreData(todo.getTodoList());
                            } else {
                                adapter.setData(todo.getTodoList());
                                if (todo.getTodoList().isEmpty()) {
                                    ptrFrameLayout.setVisibility(View.GONE);
                                    llEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    ptrFrameLayout.setVisibility(View.VISIBLE);
                                    llEmpty.setVisibility(View.GONE);
                                }
                            }
                        } else if (!isForMore) {
                            // A missing list on a full load hides the list and shows the empty
                            // layout; a load-more keeps the rows already shown.
                            ptrFrameLayout.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged. The loading dialog and indicator were already
                    // dismissed, so the screen keeps its previous rows.
                    Log.e(TAG, " : " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        // This screen never shows the base class scroller, so it is simply hidden when one is
        // supplied.
        if (null == workTicketScrollerView) {
            return;
        }

        workTicketScrollerView.setVisibility(View.GONE);
    }

    /**
     * Loading does not go through this hook. onCreate and the refresh paths call requestTodoList
     * directly.
     */
    @Override
    protected void requestData(Bundle bundle) {
    }

    @Override
    protected void findView(View contentView) {
        mSearchView = (CustomSearchview) contentView.findViewById(R.id.workticket2_search_button);
        todoButton = contentView.findViewById(R.id.workticket2_todo_button);
        mTodoSwitcher = new TodoSwitcherPopupWindow(this, getResources().getString(R.string.todo_dialog_title));
        // Clicks on the search view reach onClick, whose switch only acts on the to-do button id.
        mSearchView.setOnClickListener(this);
        //注册广播
        intentFilter = new IntentFilter();
        // The receiver registered here is unregistered in onDestroy. It only reacts to broadcasts
        // carrying this action.
        intentFilter.addAction("com.altania.wapp.ticket.BroadcastReceiver");
        myBroadcastReceiver = new MyBroadcastReceiver();
        this.registerReceiver(myBroadcastReceiver, intentFilter);
        // The list must be set up before setListeners, which attaches listeners to the adapter and
        // to workTicket2List created there.
        initWorkTicket2List(contentView);
        initSearchView();
        setListeners();
    }

    /**
     * 初始化列表
     *
     * @param contentView contentView
     */
    private void initWorkTicket2List(View contentView) {
        adapter = new OpreateTodoListAdapter(this);
        workTicket2List = contentView.findViewById(R.id.workticket2_3_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        workTicket2List.setLayoutManager(llm);
        ptrFrameLayout = contentView.findViewById(R.id.fragment_ptr_home_ptr_frame);
        llEmpty = contentView.findViewById(R.id.llEmpty);
        workTicket2List.setAdapter(adapter);
        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        // This links the header's last-updated time to this activity. The footer below does the
        // same.
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // The handler covers both directions: pulling down starts a full refresh from page 1, and
        // pulling up requests the next page.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                hideKeyboard();
                getMoreData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideKeyboard();
                refreshData();
            }
        });

        // The empty layout also works as a retry button. It hides itself and runs a full reload
        // with the loading dialog shown.
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showLoading();
                llEmpty.setVisibility(View.GONE);
                refreshData();
            }
        });
    }

    /**
     * 加载更多
     */
    private void getMoreData() {
        // pageNo is moved forward first and rolled back if it passes totalPage. With totalPage 1,
        // page 2 is refused and pageNo returns to 1.
        pageNo += 1;
        if (pageNo > totalPage) {
            pageNo -= 1;
            // No request is sent in this branch, so the indicator has to be ended here.
            mPostDelayRefreshComplete();
            showShortToast(getString(R.string.no_more_data));
        } else {
            requestTodoList(true);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clearing the search focus does not clear its text, so a refresh keeps the current query.
        pageNo = 1;
        mSearchView.clearSearchViewFocus();
        requestTodoList(false);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        todoButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new OpreateTodoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<?> mData, View view, int position) {
                // Taps that arrive too soon after the previous allowed click are dropped.
                if (!TimeFormatUtils.isAllowClick()) {
                    return;
                }
                // Taps in the done list (reqType 2) are ignored.
                if (reqType == 1) {//待办列表
                    TodoOrDoneListBean.TodoOrDoneList todoOrDoneList = (TodoOrDoneListBean.TodoOrDoneList) mData.get(position);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", todoOrDoneList.getTaskId());
                    bundle.putString("businessKey", todoOrDoneList.getBusinessKey());
                    bundle.putString("code", todoOrDoneList.getCode());
                    bundle.putString("sId", todoOrDoneList.getsId());
                    bundle.putString("stationName", todoOrDoneList.getsName());
                    bundle.putString("procInSd", todoOrDoneList.getProcInSd());

                    intent.putExtras(bundle);

                    // Three review states are mapped to a role index. For example,
                    // "ondutyManVeritify" gives 1, which opens WorkTicketTwoActivity5. Any other
                    // state leaves it at -1.
                    String procInsState = todoOrDoneList.getProcInsState();
                    int roleType = -1;
                    switch (procInsState) {
                        case "signPersonExamine":
                            roleType = 0;
                            break;
                        case "ondutyManVeritify":
                            roleType = 1;
                            break;
                        case "PermitPersonExamine":
                            roleType = 2;
                            break;
                        default:
                            break;
                    }
                    switch (roleType) {
                        //签发人审核
                        case 0:
                            intent.setClass(WorkTicketTwoActivity3.this, WorkTicketTwoActivity4.class);

                            break;
                        //值班负责人核实
                        case 1:
                            intent.setClass(WorkTicketTwoActivity3.this, WorkTicketTwoActivity5.class);

                            break;
                        //许可人审核
                        case 2:
                            intent.setClass(WorkTicketTwoActivity3.this, WorkTicketTwoActivity6.class);

                            break;
                        default:

                            // For role -1 the two ending states are checked. Any other state
                            // returns without starting an activity.
                            String state = todoOrDoneList.getProcInsState();

                            switch (state) {
                                //终结：负责人确认
                                case "endChargeConfirm":
                                    intent.setClass(WorkTicketTwoActivity3.this, WorkTicketTwoActivity7.class);
                                    break;
                                //终结：许可人确认
                                case "endPermitPersonConfirm":
                                    intent.setClass(WorkTicketTwoActivity3.this, WorkTicketTwoActivity8.class);
                                    break;
                                default:
                                    return;
                            }
                            break;
                    }
                    startActivity(intent);


                }
            }
        });
        // Returning false lets the list still handle the touch for scrolling. The keyboard is only
        // hidden as a side effect.
        workTicket2List.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        mTodoSwitcher.setITodoSwitcherListener(new ITodoSwitcherListener() {
            @Override
            public void onTodoSwitcher(int index) {
                // The old mode's rows are cleared at once, so they never show while the other list
                // loads.
                adapter.setData(null);
                switch (index) {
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

                // The search text is emptied so the new mode loads without the previous query.
                mSearchView.setText("");
                hideKeyboard();
                workTicket2List.scrollToPosition(0);
                refreshData();
            }
        });
    }

    /**
     * Removes the row at position from the adapter's own list and animates its removal. The
     * position must be inside the current data, otherwise remove throws. If the last row goes, the
     * empty layout is shown.
     */
    public void removeItem(int position) {
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        if (adapter.getData().size() == 0) {
            ptrFrameLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchView() {
        mSearchView.setHint(getString(R.string.search_hint_number));
        mSearchView.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener() {
            @Override
            public void onSearch(String text) {

                // A search always restarts at page 1 as a full load, so its results replace the
                // rows already shown.
                pageNo = 1;
                showLoading();
                requestTodoList(false);
            }
        });
    }

    @Override
    protected void saveData() {

    }

    @Override
    public void onClick(View v) {
        // Only the to-do button is handled. It opens the mode switcher below the button.
        switch (v.getId()) {
            case R.id.workticket2_todo_button:
                hideKeyboard();
                mTodoSwitcher.showAsDropDown(todoButton);
                break;
            default:
                break;
        }
    }

    private void mPostDelayRefreshComplete() {
        // The indicator is closed from a task posted on the list view after DELAY_TIME, not at
        // once.
        workTicket2List.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, DELAY_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in findView.
        this.unregisterReceiver(myBroadcastReceiver);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1. Only the ITEM_DELETE value acts, removing the row at the
            // adapter's static position field.
            int type = intent.getIntExtra("type", -1);
            if (type == RefreshType.ITEM_DELETE.getValue()) {
                removeItem(OpreateTodoListAdapter.position);
            }
        }
    }
}
