/*
 * Shows a paged, searchable staff list loaded from the "staff/staffList" endpoint, lets the user
 * highlight one row and returns that person's details to the calling screen. requestData restores
 * the station, ticket type and task keys and loads page 1. Pull-down, search and tapping the empty
 * view restart at page 1 through resetRequestData, and pull-up asks for the next page.
 * requestPersonData reads mCustomSearchview, adapter, llEmpty and ptrFrameLayout, so findView must
 * have created them before any request is sent. Row taps record pos, and the confirm button turns
 * the row at pos into the result Intent.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.PersonChooseAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PersonChooseBean;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.HashMap;
import java.util.List;

public class PersonChooseActivity extends BaseActivity {
    /**
     * Static and assigned in findView; setSeletion and scrollBy post their delayed scrolls to this
     * list.
     */
    public static ListView personChooseListView;
    private static final String TAG = "PersonChooseActivity";
    /**
     * Result code passed to setResult when a person is confirmed.
     */
    public static final int RESULT_CODE = 123;
    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    /**
     * page is 1-based and sent as "page", pageSize is sent as "rp", and totalPage is the page
     * count derived from the server's total in onSuccess.
     */
    private int page = 1, pageSize = 20, totalPage;
    private String mTaskDefKey, mStationId, mTicketType, mQueryUserName;
    private PersonChooseAdapter adapter;
    private CustomSearchview mCustomSearchview;
    private LinearLayout llEmpty;
    /**
     * Adapter index of the highlighted row: -1 at start, -2 after a reset, and the confirm button
     * accepts only values of 0 or more.
     */
    private int pos = -1;
    private TextView tvCancelSearch;
    /**
     * Confirm gate: set by a row tap or by a preselection in onSuccess, and cleared when a refresh
     * finishes.
     */
    private boolean isConfirmAfterChoose = false;
    private boolean isRefresh = false;
    /**
     * Row index read from the saved bundle's "position" key, -1 if absent; it is preselected after
     * every successful load and returned unchanged in the result.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_choose);
        setTitleMid(getResources().getString(R.string.select_staff));
        setTvSaveVisible(View.GONE);
    }

    @Override
    protected void saveData() {

    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The keys are restored only when a bundle is given; otherwise they stay null and are sent
        // that way.
        if (savedInstanceState != null) {
            mStationId = savedInstanceState.getString("sId");
            mTicketType = savedInstanceState.getString("ticketType");
            mTaskDefKey = savedInstanceState.getString("taskDefKey");
            if (savedInstanceState.containsKey("position")) {
                position = savedInstanceState.getInt("position");
            }
        }
        showLoading();
        requestPersonData(false);
    }

    private void resetRequestData() {
        // -2 makes confirm refuse until the user taps a row in the new results; isRefresh lets
        // onSuccess clear the confirm flag as well.
        pos = -2;
        page = 1;
        isRefresh = true;
        requestPersonData(false);
    }

    /**
     * 请求人员列表
     *
     * @param isForeMore 是否是上拉加载更多
     */
    protected void requestPersonData(final boolean isForeMore) {
        HashMap params = new HashMap<>();
        params.put("sId", mStationId);
        params.put("isPass", "true");
        params.put("ticketType", mTicketType);
        params.put("taskDefKey", mTaskDefKey);
        params.put("currentTask", "true");
        params.put("isApp", "app");
        params.put("page", String.valueOf(page));
        params.put("rp", String.valueOf(pageSize));
        params.put("registSite", "");
        params.put("isCheck", "true");
        // 转义用户输入，避免破坏 JSON 结构
        String userName = mCustomSearchview.getText().toString().trim()
                .replace("\\", "\\\\").replace("\"", "\\\"");
        // The search text goes into a JSON string, so typing a"b sends {"userName":"a\"b"}, and an
        // empty box sends {"userName":""}.
        params.put("query", "{\"userName\":\"" + userName + "\"}");

        OkHttpManager.getInstance().ticketPost("staff/staffList", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                showShortToast(errorMsg);
                dismissLoadingDelay();
                llEmpty.setVisibility(View.VISIBLE);
                ptrFrameLayout.refreshComplete();
                // Rolls back the increment made in onLoadMoreBegin, so a failed page 3 leaves page
                // at 2 and the next pull-up asks for page 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            protected void onSuccess(String t) {
                dismissLoadingDelay();
                ptrFrameLayout.refreshComplete();

                try {
                    // The payload is parsed twice: the generic data field is turned back into JSON
                    // and then read as PersonChooseBean.
                    BaseTicketBean info = GsonUtil.gsonToBean(t, BaseTicketBean.class);
                    String data = GsonUtil.gsonString(info.getData());
                    PersonChooseBean bsb = GsonUtil.gsonToBean(data, PersonChooseBean.class);
                    if (bsb.getList() != null) {
                        int total = bsb.getTotal();
                        // Ceiling division: a total of 45 with pageSize 20 gives 3 pages, and a
                        // total of 40 gives 2.
                        if (total % pageSize == 0) {
                            totalPage = total / pageSize;
                        } else {
                            totalPage = (total / pageSize) + 1;
                        }
                        List<PersonChooseBean.PersonChooseEntity> operationEntityList = bsb.getList();
                        if (operationEntityList != null) {
                            if (isForeMore) {
                                // The old row count is kept so the list can scroll to the first
                                // appended row, for example row 20 after a second page of 20 is
                                // added.
                                int pos = adapter.getCount();
                                adapter.setMoreData(operationEntityList);
                                setSeletion(pos);
                                llEmpty.setVisibility(View.GONE);
                            } else {
                                // A fresh load replaces the rows, and the empty view shows only if
                                // the page came back with none.
                                adapter.setData(operationEntityList);
                                llEmpty.setVisibility(operationEntityList.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        } else if (!isForeMore) {
                            adapter.setData(operationEntityList);
                            llEmpty.setVisibility(View.VISIBLE);
                        }

                        // Runs on every successful load, so the preselected row is highlighted
                        // again and confirm is enabled without a tap.
                        if (position != -1) {
                            isConfirmAfterChoose = true;
                            pos = position;
                            adapter.setClickNum(position);
                        }
                        // After a reset this runs after the block above. With position 3, pos ends
                        // at 3 and stays highlighted, but confirm needs a new tap. With position
                        // -1, the adapter gets pos -2.
                        if (isRefresh) {
                            isRefresh = false;
                            isConfirmAfterChoose = false;
                            adapter.setClickNum(pos);
                        }

                    }
                } catch (Exception e) {
                    // A parse failure is only logged; the spinner and pull indicator were already
                    // stopped, and the rows stay as they were.
                    Log.e(TAG, e.toString());
                }

            }
        });
    }

    private void setSeletion(final int pos) {
        // The 100 ms delay lets the appended rows lay out before the smooth scroll starts.
        personChooseListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                personChooseListView.smoothScrollToPosition(pos);
            }
        }, 100);
    }

    @Override
    protected void findView(View view) {
        mCustomSearchview = (CustomSearchview) findViewById(R.id.search_view);
        mCustomSearchview.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener() {
            @Override
            public void onSearch(String text) {
                showLoading();
                resetRequestData();
            }
        });
        mCustomSearchview.setHint("请输入用户姓名");
        tvCancelSearch = (TextView) findViewById(R.id.tv_cancel_search);
        tvCancelSearch.setOnClickListener(this);
        personChooseListView = (ListView) view.findViewById(R.id.person_choose_listView);
        // Inflated without a parent; its visibility is switched by the request callbacks, and
        // tapping it reloads page 1.
        llEmpty = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_empty_data, null, false);
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                resetRequestData();
            }
        });
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // BOTH enables pull-down refresh and pull-up load-more. The checks below test the list
        // view rather than the frame's content view.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, personChooseListView, footer);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, personChooseListView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                hideKeyboard();
                // Increments first and then checks. Before any successful load totalPage is 0, so
                // page 2 > 0 rolls back to 1, shows the no-more-data toast and closes the footer
                // after 200 ms.
                page++;
                if (page > totalPage) {
                    page--;
                    showShortToast(getString(R.string.no_more_data));
                    personChooseListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrameLayout.refreshComplete();
                        }
                    }, 200);
                } else {
                    requestPersonData(true);
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideKeyboard();
                // A pull-down discards the loaded pages and the current highlight, and starts
                // again from page 1.
                resetRequestData();
            }
        });
        view.findViewById(R.id.btn_person_confirm).setOnClickListener(this);
        // The adapter must exist before any request completes, because onSuccess writes into it.
        initPersonData();
        setListeners();
    }


    private void setListeners() {
        personChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This ListView gets no header views, so the clicked position equals the adapter
                // index that onClick passes to getItem.
                isConfirmAfterChoose = true;
                adapter.setClickNum(position);
                pos = position;
            }
        });
        personChooseListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false hides the keyboard without consuming the touch, so scrolling and
                // row clicks still work.
                return false;
            }
        });
        personChooseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mCustomSearchview.hideKeyboard(PersonChooseActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initPersonData() {
        adapter = new PersonChooseAdapter(this);
        personChooseListView.setAdapter(adapter);

    }

    /**
     * Brings a row view fully into view after 100 ms. A negative top scrolls up by that amount. A
     * bottom of 950 in an 800-high list scrolls down 150, then rebinds the adapter 310 ms later,
     * after the 300 ms scroll has finished.
     */
    public void scrollBy(final int position, final View view) {
        personChooseListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = personChooseListView.getHeight();
                int top = view.getTop();
                int bottom = view.getBottom();
                if (top < 0) {
                    personChooseListView.smoothScrollBy(top, 300);
                } else if (bottom > height) {
                    personChooseListView.smoothScrollBy(bottom - height, 300);
                    personChooseListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 310);
                }
            }
        }, 100);

    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView layoutView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_confirm:
                // Both checks are needed: pos is -1 or -2 until a row is chosen, and the flag is
                // false right after a refresh.
                if (isConfirmAfterChoose && pos >= 0) {
                    PersonChooseBean.PersonChooseEntity item = (PersonChooseBean.PersonChooseEntity) adapter.getItem(pos);
                    if (item != null) {
                        Intent intents = new Intent();
                        // Result extras: "person" holds the display name and "name" holds the
                        // username; the keys below carry the unit, the user id and the staff
                        // record id.
                        intents.putExtra("person", item.getName());
                        intents.putExtra("name", item.getUsername());
                        //单位名称
                        intents.putExtra("userregistesite", item.getUserregistesite());
                        //用户Id
                        intents.putExtra("userId", item.getUserid());
                        //人员的Id
                        intents.putExtra("id", item.getId());
                        // Returns the position value this screen received, or -1 if it received
                        // none.
                        intents.putExtra("position", position);

                        setResult(RESULT_CODE, intents);

                        finish();
                    } else {
                        showShortToast("请选择人员后提交");
                    }
                } else {
                    showShortToast("请选择人员后提交");
                }
                break;
            case R.id.tv_cancel_search:
                // Only resets the search view; this branch does not request the list again.
                mCustomSearchview.reset(this);
                break;
            default:
                break;
        }
    }
}
