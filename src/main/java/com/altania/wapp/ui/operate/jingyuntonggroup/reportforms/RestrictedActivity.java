/*
 * Shows a paged and sortable table of power-rationing figures for one domain, by month or by year.
 * requestData builds the query from currentDomainId, page, mDateType, the chosen date and the sort
 * fields, and the response arrives on mHandler. loadData then appends the new rows to
 * powerRationingList and hands the same list to two adapters, one for the name column and one for
 * the value columns, so their rows line up index by index. Clicking a name drills into that domain
 * and pushes its id onto domainIdHistory, and Back pops it. onCreate must run initData before
 * findView, because setShowDate reads currentMonthDate, and initViewListener before requestData,
 * because loadData needs both adapters.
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
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPowerRationingBean;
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
import java.util.Map;

public class RestrictedActivity extends Activity implements View.OnClickListener, OnDateCheckListner {

    /**
     * These values are sent as queryDateType, and RestrictedAdapter also treats 1 as the year
     * view.
     */
    private final int YEAR = 1;
    private final int MONTH = 2;
    private final String ASC = "ASC";
    private final String DESC = "DESC";
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private DateSelectedWindowNew mDateWindowYear;
    private DateSelectedWindowNew mDateWindowMonth;
    private RecyclerView mRecyclerView;
    private GroupKpiProvider mGroupKpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    /**
     * page starts at 1 and is sent as is; totalPage is set from each response and caps load-more.
     */
    private int page = 1;
    private int totalPage;
    private int pageSize = 20;
    private String currentYearDate;
    private String currentMonthDate;
    /**
     * Month is the default view, matching the month date that findView shows first.
     */
    private int mDateType = MONTH;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private String currentDomainId = "";
    private ScrollView mPullToRefreshScrollView;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private RestrictedAdapter mAdapter;

    /**
     * Works as a stack of drilled-into domain ids whose first entry is the id from the launching
     * intent; onBack pops from it.
     */
    private List<String> domainIdHistory = new ArrayList<>();
    private RecyclerView mRecyclerViewName;
    private RestrictedNameAdapter mAdapterName;
    private OrderImageView oivName;
    private OrderImageView oivRestrictedRatio;
    /**
     * The sort field and direction are sent with every request; the default is name, ascending.
     */
    private String querySortNum = "sName";
    private String querySortType = ASC;
    private List<GroupPowerRationingBean.PowerRationing> powerRationingList =
        new ArrayList<GroupPowerRationingBean.PowerRationing>();
    private RadioGroup rgType;
    private TextView tvDateChecked;
    private RelativeLayout rlName;
    private RelativeLayout llRestrictedRatio;
    private LinearLayout llEmpty;
    private MyHorizontalScrollView mhsvTitle;
    private MyHorizontalScrollView mhsvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restricted_jyt);
        initData();
        findView();
        initViewListener();
        requestData();
    }

    private void initData() {
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March reads 2 and becomes 3, which is then padded to
        // 03; the result has the form yyyyMM, four year digits followed by two month digits.
        int month = calendar.get(Calendar.MONTH) + 1;
        currentYearDate = "" + calendar.get(Calendar.YEAR);
        if (month < 10) {
            currentMonthDate = calendar.get(Calendar.YEAR) + "0" + month;
        } else {
            currentMonthDate = "" + calendar.get(Calendar.YEAR) + month;
        }
        currentDomainId = getIntent().getStringExtra("domainId");
        domainIdHistory.add(currentDomainId);
    }

    private void findView() {
        tvHeadTitle = (TextView) this.findViewById(R.id.tv_head_title);
        tvHeadTitle.setText(R.string.powe_limit_analysis_report);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mDateWindowYear = new DateSelectedWindowNew(this, false, false);
        mDateWindowYear.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindowNew(this, true, false);
        mDateWindowMonth.setOnDateCheckListener(this);

        mRecyclerView = (RecyclerView) this.findViewById(R.id.rlv_restricted);
        mRecyclerViewName = (RecyclerView) this.findViewById(R.id.rlv_restricted_name);

        mPullToRefreshScrollView = (ScrollView) this.findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) this.findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);// 设置更新时间
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);// 设置更新时间
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // With this set, a horizontal drag across the wide table does not start a pull, and
        // Mode.BOTH turns on both pull-down refresh and pull-up load-more.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {// 下拉局部刷新监听器

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both pull checks test the inner ScrollView, so a pull-down starts only when it
                // is at its top and a pull-up only when it is at its bottom.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPullToRefreshScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mPullToRefreshScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // page is raised first and rolled back when it passes totalPage; with totalPage 3
                // and page 3, page becomes 4, then drops back to 3 and the footer is closed
                // without a request.
                page++;
                if (page > totalPage) {
                    postDelayedRefreshComplete();
                    page--;
                } else {
                    requestData();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down always reloads from page 1 and drops the rows gathered so far.
                resetRefreshStatus();
            }
        });
        rgType = (RadioGroup) this.findViewById(R.id.rg_type);
        tvDateChecked = (TextView) this.findViewById(R.id.tv_date_checked);
        tvDateChecked.setOnClickListener(this);
        setShowDate(currentMonthDate);
        rlName = (RelativeLayout) this.findViewById(R.id.rl_name);
        rlName.setOnClickListener(this);
        llRestrictedRatio = (RelativeLayout) this.findViewById(R.id.ll_restricted_ratio);
        llRestrictedRatio.setOnClickListener(this);
        oivName = (OrderImageView) this.findViewById(R.id.oiv_name_order);
        oivName.setOrderType(false);
        oivRestrictedRatio = (OrderImageView) this.findViewById(R.id.oiv_restricted_ratio_order);

        llEmpty=(LinearLayout)this.findViewById(R.id.ll_empty);
        llEmpty.setOnClickListener(this);

        mhsvContent=(MyHorizontalScrollView)this.findViewById(R.id.mhsv_content);
        mhsvTitle=(MyHorizontalScrollView)this.findViewById(R.id.mhsv_title);
        // The title and content scroll views are linked to each other in both directions.
        mhsvContent.setScrollView(mhsvTitle);
        mhsvTitle.setScrollView(mhsvContent);

    }

    private void initViewListener() {
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(RestrictedActivity.this);
        // Both lists get the same layout-manager setup so that the name rows and the value rows
        // stay level.
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RestrictedAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnINameClickListener(new INameClickListener() {
            @Override
            public void onNameClick(String domainId) {
                // Drilling into a domain pushes its id and reloads from page 1, keeping the
                // current date and sort.
                currentDomainId = domainId;
                domainIdHistory.add(currentDomainId);
                resetRefreshStatus();
            }
        });

        ScrollLinearLayoutManager layoutManager1 = new ScrollLinearLayoutManager(RestrictedActivity.this);
        layoutManager1.setScrollEnabled(false);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewName.setLayoutManager(layoutManager1);
        mAdapterName = new RestrictedNameAdapter();
        mRecyclerViewName.setAdapter(mAdapterName);
        mAdapterName.setOnINameClickListener(new INameClickListener() {
            @Override
            public void onNameClick(String domainId) {
                currentDomainId = domainId;
                domainIdHistory.add(currentDomainId);
                resetRefreshStatus();
            }
        });

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each date type keeps its own stored date, so switching shows and queries the
                // last date chosen for that type.
                if (checkedId == R.id.rb_month) {
                    mDateType = MONTH;
                    setShowDate(currentMonthDate);
                } else {
                    mDateType = YEAR;
                    setShowDate(currentYearDate);
                }
                resetRefreshStatus();
            }
        });
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("domainId", currentDomainId);
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("queryDateType", "" + mDateType);
        if (mDateType == YEAR) {
            map.put("queryDate", "" + currentYearDate);
        } else {
            map.put("queryDate", "" + currentMonthDate);
        }
        map.put("querySortType", querySortType);
        map.put("querySortNum", querySortNum);

        // The dialog is shown before each request; mHandler dismisses it when the response
        // arrives.
        mCustomProgressDialogManager.show();
        boolean isSuccess =
            mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_RATIONING, mHandler, url, map);
        // When the provider returns false, the dialog count is lowered, a load-more page increment
        // is undone (page never drops below 1) and the pull indicator is closed. For example, a
        // failed load of page 3 puts page back to 2.
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            if (page > 1) {
                page--;
            }
            ptrFrameLayout.refreshComplete();
        }
    }

    private void resetRefreshStatus() {
        // totalPage stays at 1 until a response sets it, so load-more cannot start until then. The
        // list is cleared before the request, but the adapters keep showing their old copies until
        // loadData runs.
        totalPage = 1;
        powerRationingList.clear();
        page = 1;
        requestData();
    }



    private void loadData(GroupPowerRationingBean data) {
        // totalPage is derived only when rows came back and totalNum is not flagged by
        // Utils.isIntegerMinValue. For example, a totalNum of 45 with pageSize 20 gives 45 / 20 +
        // 1 = 3.
        if (data.getPowerRationingList() != null && !Utils.isIntegerMinValue(data.getTotalNum())) {
            totalPage = data.getTotalNum() / pageSize + 1;
        }
        if (data.getPowerRationingList() != null) {
            // Rows are appended, so successive pages build up into one list until
            // resetRefreshStatus clears it.
            powerRationingList.addAll(data.getPowerRationingList());
        }
        if(powerRationingList.size()==0)
        {
            llEmpty.setVisibility(View.VISIBLE);
        }
        else
        {
            llEmpty.setVisibility(View.GONE);
        }
        // Both adapters must get the same list and date type so that row i of the name column
        // matches row i of the values.
        mAdapter.setData(powerRationingList, mDateType);
        mAdapterName.setData(powerRationingList, mDateType);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_date_checked:
                if (mDateType == YEAR) {
                    mDateWindowYear.showPopupWindow(view);
                } else {
                    mDateWindowMonth.showPopupWindow(view);
                }
                break;
            case R.id.rl_name:
                // Tapping a header flips that column's arrow and clears the marker on the other
                // column; the new arrow state then decides ASC or DESC, and the data reloads from
                // page 1.
                oivName.setOrderType(!oivName.ismIsASC());
                oivRestrictedRatio.isOrderIndex(false);
                querySortNum = "sName";
                if (oivName.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                resetRefreshStatus();
                break;

            case R.id.ll_restricted_ratio:
                oivRestrictedRatio.setOrderType(!oivRestrictedRatio.ismIsASC());
                oivName.isOrderIndex(false);
                querySortNum = "lossPowerRate";
                if (oivRestrictedRatio.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                resetRefreshStatus();

                break;
            case R.id.ll_empty:
                // Tapping the empty view repeats the last request with the current page and does
                // not reset it.
                requestData();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed so that it walks back through drilled-into domains
        // before it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        int size = domainIdHistory.size();
        // With only the starting domain left, the activity closes; otherwise, for example with
        // history [A, B, C], it reloads B and leaves [A, B].
        if (size <= 1) {
            finish();
        } else {
            currentDomainId = domainIdHistory.get(size - 2);
            domainIdHistory.remove(size - 1);
            resetRefreshStatus();
        }
    }

    @Override
    public void onDateChecked(String dateString) {
        // The chosen string is stored in the field for the current date type only, so the other
        // type's date stays unchanged.
        if (mDateType == YEAR) {
            currentYearDate = dateString;
        } else {
            currentMonthDate = dateString;
        }
        setShowDate(dateString);
        resetRefreshStatus();


    }

    private void setShowDate(String date) {
        // An empty date leaves the shown text unchanged.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        String result = date;
        int length = result.length();

        // Eight digits are shown as y/M/d and six digits as y/M, and a bare year is shown as it
        // is. parseInt drops leading zeros, so a month part of 03 is shown as 3.
        if (length > 6) {
            result = Integer.parseInt(result.substring(0, 4)) + "/" + Integer.parseInt(result.substring(4, 6)) + "/"
                + Integer.parseInt(result.substring(6, 8));
        } else if (length > 4) {
            result = Integer.parseInt(result.substring(0, 4)) + "/" + Integer.parseInt(result.substring(4, 6));
        }
        tvDateChecked.setText(result);
    }

    private void postDelayedRefreshComplete() {
        // The footer is closed after a 100 ms delay instead of straight away.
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
            // 2622: response to the power rationing request
            if (msg.what == 2622) {
                // The pull indicator is closed on every response of this kind, whether it
                // succeeded or not.
                ptrFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
                if (msg.obj instanceof GroupPowerRationingBean) {
                    GroupPowerRationingBean obj = (GroupPowerRationingBean) msg.obj;
                    if (ServerRet.OK == obj.getRetCode()) {
                        if (obj != null) {
                            loadData(obj);
                        } else {
                            Utils.toast(RestrictedActivity.this,
                                getResources().getString(R.string.loadDataFailed));
                        }
                    } else {
                        // On an error code, a load-more page increment is undone so that the same
                        // page can be requested again.
                        if (page > 1) {
                            page--;
                        }
                        Utils.toast(RestrictedActivity.this,
                            getResources().getString(R.string.loadDataFailed));
                    }
                }
            }
            // The dialog is dismissed for every message this handler gets, whatever its what
            // value.
            mCustomProgressDialogManager.dismiss();
        }
    };
}
