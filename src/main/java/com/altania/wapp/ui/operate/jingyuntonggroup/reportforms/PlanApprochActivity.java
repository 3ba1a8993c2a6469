/*
 * Shows a paged table of completion rates for one domain, with a fixed name column and a
 * horizontally scrollable value column, and lets the user drill into child domains. requestData
 * sends the current domain, page, date type, date and sort to GroupKpiProvider, which replies
 * through mHandler. The handler appends each page to completionRateList through loadData, and both
 * adapters copy that shared list, so name rows and value rows line up by position. Changing the
 * date, the date type or the sort, tapping a name, or pulling down all go through
 * resetRefreshState, which clears the list and reloads from page 1. domainIdHistory works as a
 * stack, so back steps up one domain before the screen closes.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCompletionRateBean;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport.ScrollLinearLayoutManager;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PlanApprochActivity extends Activity implements View.OnClickListener, OnDateCheckListner {
    private static final String TAG = "PlanApprochActivity";
    private ImageView headBack;
    private TextView headTitle;
    private TextView tvDateChecked;
    private GroupKpiProvider mGroupKpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private DateSelectedWindowNew mDateWindowYear;
    private DateSelectedWindowNew mDateWindowMonth;

    /**
     * Sent as queryDateType; mDateType starts at 2, so the screen opens on MONTH.
     */
    private final int YEAR = 1;
    private final int MONTH = 2;
    private final String ASC = "ASC";
    private final String DESC = "DESC";

    /**
     * Year is kept as "yyyy" and month as "yyyyMM", each in its own field, so switching tabs
     * restores the date last picked for that type.
     */
    private String currentYearDate;
    private String currentMonthDate;

    private int mDateType = 2;

    private ScrollView mPullToRefreshScrollView;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private OrderImageView orderRadio;
    private OrderImageView orderName;

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewName;
    private RadioGroup rgType;
    private LinearLayout llEmpty;
    /**
     * Pages are 1-based; totalPage is derived from the server's total count in loadData.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage;
    private String currentDomainId = "";
    /**
     * Stack of visited domain ids; the first entry comes from the intent and the last is always
     * currentDomainId.
     */
    private List<String> domainIdHistory = new ArrayList<>();
    /**
     * Sort field and direction go out with every request; the defaults sort by name ascending.
     */
    private String querySortNum = "sName";
    private String querySortType = "ASC";
    private PlanApprochAdapter mAdapter;
    private PlanApprochNameAdapter mAdapterName;
    private MyHorizontalScrollView mhsvTitle;
    private MyHorizontalScrollView mhsvContent;

    private List<GroupCompletionRateBean.CompletionRate> completionRateList = new ArrayList<GroupCompletionRateBean.CompletionRate>();
    /**
     * The server address is read once, when the activity is constructed.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_approch_jyt);
        // initData must run before findView, because findView shows currentMonthDate;
        // initViewListener needs the views; then the first page is requested.
        initData();
        findView();
        initViewListener();
        requestData();
    }

    private void initData() {
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        Calendar date = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1; a month below 10 gets a leading zero, so month 3
        // gives year + "03".
        int month = date.get(Calendar.MONTH) + 1;
        currentYearDate = date.get(Calendar.YEAR) + "";
        if (month < 10) {
            currentMonthDate = date.get(Calendar.YEAR) + "0" + month;
        } else {
            currentMonthDate = date.get(Calendar.YEAR) + "" + month;
        }
        // This id becomes the root of the history stack, which onBack never pops.
        currentDomainId = getIntent().getStringExtra("domainId");
        domainIdHistory.add(currentDomainId);
    }

    private void findView() {
        tvDateChecked = findViewById(R.id.tv_date_checked);
        tvDateChecked.setOnClickListener(this);
        setShowDate(currentMonthDate);
        // Both pickers report back to onDateChecked; onClick picks which one to show from
        // mDateType.
        mDateWindowYear = new DateSelectedWindowNew(this, false, false);
        mDateWindowYear.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindowNew(this, true, false);
        mDateWindowMonth.setOnDateCheckListener(this);

        RelativeLayout rlName = findViewById(R.id.rl_name);
        rlName.setOnClickListener(this);
        RelativeLayout rlRadio = findViewById(R.id.rl_product_power_ratio);
        rlRadio.setOnClickListener(this);

        headBack = findViewById(R.id.iv_head_middle_back);
        headBack.setOnClickListener(this);

        headTitle = findViewById(R.id.tv_head_middle_title);
        headTitle.setOnClickListener(this);
        headTitle.setText(R.string.power_complition_rate_report);

        orderName = findViewById(R.id.iv_name_order);
        orderName.setOrderType(false);
        orderRadio = findViewById(R.id.iv_radio_order);
        mRecyclerView = findViewById(R.id.rlv_plan_approch);
        mRecyclerViewName = findViewById(R.id.rlv_plan_approch_name);
        mPullToRefreshScrollView = findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = findViewById(R.id.ptr_frame);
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
        // intercept horizontal move event
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // set mode
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pull checks use the ScrollView rather than the frame's content view, since the
                // ScrollView is what scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPullToRefreshScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mPullToRefreshScrollView, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more moves to the next page; if it passes totalPage the step is undone and
                // only the footer is closed. Example: totalPage 2, page 2 → 3 > 2, back to 2, no
                // request.
                page++;
                if (page > totalPage) {
                    postDelayedRefreshComplete();
                    page--;
                } else {
                    requestData();
                }
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Pull-down refresh discards loaded pages and reloads page 1.
                resetRefreshState();
            }
        });

        rgType = findViewById(R.id.rg_type);
        llEmpty = findViewById(R.id.ll_empty);
        llEmpty.setOnClickListener(this);
        mhsvContent = findViewById(R.id.mhsv_content);
        mhsvTitle = findViewById(R.id.mhsv_title);
        // Each horizontal scroll view is given the other, linking the title row and the content
        // columns.
        mhsvTitle.setScrollView(mhsvContent);
        mhsvContent.setScrollView(mhsvTitle);

    }

    private void initViewListener() {
        mAdapter = new PlanApprochAdapter();
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        // Both lists use layout managers with scrolling turned off, and both sit under the outer
        // ScrollView.
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapterName = new PlanApprochNameAdapter();
        mAdapterName.setOnNameClickListener(new INameClickListener() {
            @Override
            public void onNameClick(String sId) {
                // Drilling down pushes the child id onto the history, then reloads page 1 for it.
                currentDomainId = sId;
                domainIdHistory.add(currentDomainId);
                resetRefreshState();
            }
        });
        ScrollLinearLayoutManager layoutManagerName = new ScrollLinearLayoutManager(this);
        layoutManagerName.setScrollEnabled(false);
        layoutManagerName.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewName.setLayoutManager(layoutManagerName);
        mRecyclerViewName.setAdapter(mAdapterName);

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type shows the date stored for that type, then reloads page 1.
                if (checkedId == R.id.rb_month) {
                    mDateType = MONTH;
                    PlanApprochActivity.this.setShowDate(currentMonthDate);
                } else {
                    mDateType = YEAR;
                    PlanApprochActivity.this.setShowDate(currentYearDate);
                }
                resetRefreshState();
            }
        });
    }

    private void loadData(GroupCompletionRateBean bean) {
        // Example: totalNum 45, pageSize 20 → 45 / 20 = 2, + 1 = 3 pages. totalPage is left
        // unchanged when the list is null or Utils.isIntegerMinValue flags the total.
        if (bean.getCompletionRateList() != null && !Utils.isIntegerMinValue(bean.getTotalNum())) {
            totalPage = bean.getTotalNum() / pageSize + 1;
        }
        if (bean.getCompletionRateList() != null) {
            // Pages accumulate here; only resetRefreshState clears the list.
            completionRateList.addAll(bean.getCompletionRateList());
        }
        // The empty view is shown only when no rows have loaded at all, not when a later page
        // comes back empty.
        if (completionRateList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // Each adapter copies the list, so both are refreshed together to keep rows aligned.
        mAdapter.setData(completionRateList);
        mAdapterName.setData(completionRateList);
    }

    private void requestData() {
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("domainId", currentDomainId);
        reqParams.put("page", page + "");
        reqParams.put("pageSize", pageSize + "");
        reqParams.put("queryDateType", mDateType + "");
        if (mDateType == YEAR) {
            reqParams.put("queryDate", "" + currentYearDate);
        } else {
            reqParams.put("queryDate", "" + currentMonthDate);
        }
        reqParams.put("querySortType", querySortType);
        reqParams.put("querySortNum", querySortNum);
        // The dialog is shown for every request; the handler dismisses it, or decrease is called
        // here when nothing was sent.
        mCustomProgressDialogManager.show();
        boolean bReq = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_COMPLETION_RATE,
                mHandler, url, reqParams);
        // If the request could not be started, roll back a load-more page step and close the pull
        // indicator, since no reply will arrive.
        if (!bReq) {
            mCustomProgressDialogManager.decrease();
            if (page > 1) {
                page--;
            }
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view retries the current page without clearing the list.
            case R.id.ll_empty :
                requestData();
                break;
            case R.id.iv_head_middle_back :
                onBack();
                break;
            case R.id.rl_name :
                // Tapping a header flips that header's order, clears the other header's marker and
                // sets the sort field; the direction follows the flipped state, then page 1
                // reloads.
                orderName.setOrderType(!orderName.ismIsASC());
                orderRadio.isOrderIndex(false);
                querySortNum = "sName";
                if (orderName.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                resetRefreshState();
                break;
            case R.id.rl_product_power_ratio :
                orderRadio.setOrderType(!orderRadio.ismIsASC());
                orderName.isOrderIndex(false);
                querySortNum = "completionRate";
                if (orderRadio.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                resetRefreshState();
                break;
            case R.id.tv_date_checked :
                // The picker shown matches the active date type.
                if (mDateType == YEAR) {
                    mDateWindowYear.showPopupWindow(v);
                } else {
                    mDateWindowMonth.showPopupWindow(v);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it walks the domain history instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        // Example: history [A, B, C], size 3 → current becomes B (index 1) and C (index 2) is
        // removed, leaving [A, B]. With one entry the activity finishes.
        int laseIndex = domainIdHistory.size();
        if (laseIndex <= 1) {
            finish();
        } else {
            currentDomainId = domainIdHistory.get(laseIndex - 2);
            domainIdHistory.remove(laseIndex - 1);
            resetRefreshState();
        }
    }

    @Override
    public void onDateChecked(String date) {
        if (mDateType == YEAR) {
            // The picked date is stored only in the field for the active type; the other type
            // keeps its own date.
            currentYearDate = date;
        } else {
            currentMonthDate = date;
        }
        setShowDate(date);
        resetRefreshState();
    }

    private void setShowDate(String date) {
        if (TextUtils.isEmpty(date) ) {
            return;
        }
        int length = date.length();
        // Leading zeros are dropped by parseInt, so "20170101" shows as 2017/1/1 and "201701" as
        // 2017/1; a 4-character year is shown as is.
        if (length > 6) { // 20170101
            date = Integer.parseInt(date.substring(0, 4)) + "/" + Integer.parseInt(date.substring(4, 6)) + "/" + Integer.
                    parseInt(date.substring(6, 8));
        } else if (length > 4) { // 201701
            date = Integer.parseInt(date.substring(0, 4)) + "/" + Integer.parseInt(date.substring(4, 6));
        }
        tvDateChecked.setText(date);
    }

    private void resetRefreshState() {
        // totalPage is set back to 1 so load-more cannot run ahead before the new total arrives.
        page = 1;
        totalPage = 1;
        completionRateList.clear();
        requestData();
    }

    private void postDelayedRefreshComplete() {
        // The footer is closed 100 ms later, through a post on the scroll view, rather than inside
        // the load-more callback.
        mPullToRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, 100);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 2621 are read. Every message, handled or not, dismisses the
            // progress dialog at the end.
            if (msg.what == 2621) {
                ptrFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
                if (msg.obj instanceof GroupCompletionRateBean) {
                    GroupCompletionRateBean data = (GroupCompletionRateBean)msg.obj;
                    // A failed reply rolls back the load-more page step, so the next pull asks for
                    // the same page again.
                    if (ServerRet.OK != data.getRetCode()) {
                        if (page > 1) {
                            page--;
                        }
                        Utils.toast(PlanApprochActivity.this, getResources().getString(R.string.loadDataFailed));
                    } else {
                        if (data != null) {
                            loadData(data);
                        } else {
                            Utils.toast(PlanApprochActivity.this, getResources().getString(R.string.loadDataFailed));
                        }
                    }
                }
            }
            mCustomProgressDialogManager.dismiss();
        }
    };
}
