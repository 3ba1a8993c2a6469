/*
 * Shows a paged table of per-station power-curtailment figures for one chosen area and for either
 * a year or a set of months, with pull-down refresh and pull-up load-more. The filters live in
 * fields: area id, date type, date and page. Each filter change calls resetRefreshStatues and then
 * requestData, which sends the filters and mHandler to GroupKpiProvider. mHandler stops the
 * refresh animation and, on an OK return code, passes the bean to loadData. loadData appends the
 * rows to mStationTypeList and copies that list into a station-name adapter and a figures adapter.
 * showRateType, which setShowDate derives from the date, controls which ratio header columns are
 * shown. The area comes either from SearchTreeActivity's result or from a broadcast with action
 * "SearchStationActivity".
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.RestrictedReportBean;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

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

/**
 * 限电上报-分电站列表
 */
public class RestrictedReportStationFragment extends Fragment implements DateSelectedWindow.OnDateCheckListener, View.OnClickListener {

    /**
     * 1-based page number sent as "page". Load-more increments it, every reset sets it back to 1,
     * and a request that cannot be sent steps it back by one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Ratio header mode. 0 shows both ratio headers, 1 shows only llLastRatio and 2 hides both.
     * setShowDate can also set 3, which showRatio leaves as it is and RestrictedStationAdapter
     * draws as dashes in both ratio cells.
     */
    private int showRateType = 2;
    /**
     * Values remembered per tab, so that switching between the month and year radio buttons
     * restores the last ratio mode of that tab.
     */
    private int lastMonthShowRateType = 1;
    private int lastYearShowRateType = 2; // 记录上次选择的年度
    /**
     * 日期选择： 1:年；2:月
     */
    private String mDateType = "1";
    /**
     * 查询日期
     */
    private String mDate = "2017";
    /**
     * 分电站数据
     */
    private List<RestrictedReportBean.StationType> mStationTypeList = new ArrayList<>();
    /**
     * The first time the month tab is chosen, showRateType is forced to 1 instead of the
     * remembered month value.
     */
    private boolean isFirstCheckMonth = true;
    private int lastVisibleItem;
    private LinearLayout llLastRatio, llOldRatio;
    private RestrictedStationAdapter mAdapter;
    private RestrictedStationNameAdapter mAdapterName;
    private NoScrollListView mListView;
    private NoScrollListView mListViewName;
    private RadioGroup rgType;
    private TextView tvProvince, tvDateCheck;
    /**
     * Read once, when the fragment object is created. Every request goes to this address.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    private DateSelectedWindow mDateWindowYear;
    private DateSelectedWindow mDateWindowMonth;
    private GroupKpiProvider mGroupKpiProvider;
    private Calendar mCalendar;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    //刷新布局中包含的ScrollView
    private ScrollView pullToRefreshScrollView;
    public static final int REQUEST_PROVINCE = 5;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private LinearLayout llTableEmpty;
    private String currentYear;
    private String lastMonth;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private MyHorizontalScrollView mHsvTitle;
    private MyHorizontalScrollView mhsvContent;
    private Context mContext;

    /**
     * The arguments bundle is empty; nothing reads fragment arguments.
     */
    public static RestrictedReportStationFragment newInstance() {
        Bundle args = new Bundle();
        RestrictedReportStationFragment fragment = new RestrictedReportStationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_restricted_report_station, null, false);
        // The host must be a RestrictedReportActivity, because its dialog manager is shared.
        // mContext is already set here, since onAttach runs before onCreateView.
        mCustomProgressDialogManager = ((RestrictedReportActivity) mContext).mCustomProgressDialogManager;
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        findView(view);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SearchStationActivity");
        // Registered on every view creation and unregistered in onDestroy.
        mContext.registerReceiver(mReceiver, intentFilter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void findView(View view) {
        // The default year and month come from the host activity. The query starts on the year
        // type ("1") with the current year.
        currentYear = ((RestrictedReportActivity) mContext).currentYear;
        lastMonth = ((RestrictedReportActivity) mContext).lastMonth;
        mDate = currentYear;
        llTableEmpty = (LinearLayout) view.findViewById(R.id.ll_table_empty);
        mListView = (NoScrollListView) view.findViewById(R.id.lv_restricted_report_holding);
        mListViewName = (NoScrollListView) view.findViewById(R.id.lv_restricted_report_holding_name);
        mAdapter = null;
        mAdapterName = null;
        mhsvContent = (MyHorizontalScrollView) view.findViewById(R.id.mhs_content);
        mHsvTitle = (MyHorizontalScrollView) view.findViewById(R.id.mhs_title);
        // The title and content scroll views each receive the other, pairing the header row with
        // the table body.
        mhsvContent.setScrollView(mHsvTitle);
        mHsvTitle.setScrollView(mhsvContent);
        // 下拉刷新
        pullToRefreshScrollView = (ScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(mContext);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        ptrFrameLayout.disableWhenHorizontalMove(true); //只上下刷新，不响应左右滑动刷新
        // BOTH enables pull-down refresh and pull-up load-more in the same layout.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View footerView) {
                // The pull checks test the inner ScrollView rather than the content view passed
                // in, because that ScrollView is what actually scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshScrollView, footerView);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footerView) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, pullToRefreshScrollView, footerView);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The list is not cleared here, so loadData appends the next page after the rows
                // already shown.
                page++;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetRefreshStatues();
                requestData();
            }
        });
        // Tapping the empty placeholder retries from page 1.
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRefreshStatues();
                requestData();
            }
        });
        llLastRatio = (LinearLayout) view.findViewById(R.id.ll_last_ratio);
        llOldRatio = (LinearLayout) view.findViewById(R.id.ll_old_ratio);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 日期更新
                if (checkedId == R.id.rb_month) { // 月度
                    // Switching tabs restores that tab's last date (lastMonth or currentYear) and
                    // sets the date type the server expects.
                    mDate = lastMonth;
                    mDateType = "2";
                    showRateType = lastMonthShowRateType;
                    if (isFirstCheckMonth) {
                        showRateType = 1;
                        isFirstCheckMonth = false;
                    }
                } else { // 年度
                    mDate = currentYear;
                    mDateType = "1";
                    showRateType = lastYearShowRateType;
                }
                // setShowDate runs after the restore and recomputes showRateType from the number
                // of comma-separated dates. For example, lastMonth "201701,201702" ends as mode 2,
                // whatever value was restored just before.
                setShowDate(mDate);
                resetRefreshStatues();
                // Each adapter keeps its own copy filled by setList, so this redraws the rows it
                // already holds until the new reply arrives.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                requestData();
            }
        });
        tvProvince = (TextView) view.findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);
        tvDateCheck = (TextView) view.findViewById(R.id.tv_date_checked);
        tvDateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup that matches the current date type and passes it the current
                // selection. Both popups report back through onDateChecked.
                if (mDateType.equals("2")) {
                    mDateWindowMonth.showPopupWindow(v, mDate, mDateType);
                } else if (mDateType.equals("1")) {
                    mDateWindowYear.showPopupWindow(v, mDate, mDateType);
                }
            }
        });
        tvDateCheck.setText(currentYear);
        mDateWindowYear = new DateSelectedWindow(getActivity(), true, true);
        mDateWindowYear.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindow(getActivity(), true, false);
        mDateWindowMonth.setOnDateCheckListener(this);
        // The initial load, which starts from page 1 with the year filter.
        resetRefreshStatues();
        requestData();
    }

    /**
     * 请求数据成功展示
     *
     * @param restrictedReportBean 数据
     */
    private void loadData(RestrictedReportBean restrictedReportBean) {
        // A null station list in the reply adds nothing, but the table is still refreshed from the
        // rows already collected.
        if (restrictedReportBean.getStationTypeList() != null) {
            // 追加列表数据
            mStationTypeList.addAll(restrictedReportBean.getStationTypeList());
        }
        if (mStationTypeList.size() == 0) {
            llTableEmpty.setVisibility(View.VISIBLE);
        } else {
            llTableEmpty.setVisibility(View.GONE);
        }
        showRatio();
        // The first reply creates each adapter with no data and then fills it; later replies reuse
        // the adapter and update its show type and rows. Both adapters receive a fresh copy of
        // mStationTypeList each time.
        if (mAdapter == null) {
            mAdapter = new RestrictedStationAdapter(showRateType, null);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(mStationTypeList);
        } else {
            mAdapter.setShowType(showRateType);
            mAdapter.setList(mStationTypeList);
            mAdapter.notifyDataSetChanged();
        }

        if (mAdapterName == null) {
            mAdapterName = new RestrictedStationNameAdapter(null);
            mListViewName.setAdapter(mAdapterName);
            mAdapterName.setList(mStationTypeList);
        } else {
            mAdapterName.setList(mStationTypeList);
            mAdapterName.notifyDataSetChanged();
        }
        // Heights are recomputed after each data change, because both lists sit inside the outer
        // ScrollView.
        UtilTools.setListViewHeightBasedOnChildren(mListView);
        UtilTools.setListViewHeightBasedOnChildren(mListViewName);
    }

    /**
     * 显示同比环比
     */
    private void showRatio() {
        // Only modes 0, 1 and 2 change visibility; any other value keeps the previous header
        // state.
        switch (showRateType) {
            case 0:
                llLastRatio.setVisibility(View.VISIBLE);
                llOldRatio.setVisibility(View.VISIBLE);
                break;
            case 1:
                llLastRatio.setVisibility(View.VISIBLE);
                llOldRatio.setVisibility(View.GONE);
                break;
            case 2:
                llLastRatio.setVisibility(View.GONE);
                llOldRatio.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 2645 are treated as a report reply. refreshComplete is
            // posted to the layout's queue so that it runs after the current frame work.
            if (msg.what == 2645) {
                ptrFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
                if (msg.obj instanceof RestrictedReportBean) {
                    RestrictedReportBean restrictedReportBean = (RestrictedReportBean) msg.obj;
                    // A non-OK return code only shows the empty placeholder; rows already listed
                    // stay.
                    if (ServerRet.OK == restrictedReportBean.getRetCode()) {
                        loadData(restrictedReportBean);
                    } else {
                        llTableEmpty.setVisibility(View.VISIBLE);
                        // 数据返回错误
                    }
                }
            }
            // Runs for every message received, balancing the show call in requestData.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * queryZoneType is always "3". queryZone is the chosen area id, which is empty until an area
     * is picked. page and pageCount are sent as strings, 20 rows per page.
     */
    private void requestData() {
        HashMap map = new HashMap<>();
        map.put("queryZoneType", "3");
        map.put("queryZone", checkedId);
        map.put("queryDateType", mDateType);
        map.put("queryDate", mDate);
        map.put("page", page + "");
        map.put("pageCount", pageSize + "");
        mCustomProgressDialogManager.show();

        boolean success = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_RESTRICTED_REPORT, mHandler, url, map);
        // With no network, only the placeholder is shown; the send result is still handled below.
        if (!Utils.isNetworkAvailable(mContext)) {
            llTableEmpty.setVisibility(View.VISIBLE);
        }
        // 请求失败,中断loading动画
        if (!success) {
            llTableEmpty.setVisibility(View.VISIBLE);
            ptrFrameLayout.refreshComplete();
            if (page > 1) {
                page--;
            }
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Area filter state, written by onActivityResult and by mReceiver, and read by requestData and
     * the area picker.
     */
    private String checkedId = "";
    private String checkedName = "";

    @Override
    public void onDateChecked(String date) {
        // An empty selection from the popup is ignored and keeps the current query.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        setShowDate(date);

        resetRefreshStatues();
        requestData();
    }

    /**
     * Stores the date in currentYear or lastMonth, depending on the current type, so that tab
     * switches can restore it. It then builds the label and picks the ratio mode. Month lists are
     * shown as the first entry's year plus the months without leading zeros: "201701,201703"
     * becomes "2017/1,3".
     */
    private void setShowDate(String date) {
        if (mDateType.equals("1")) {
            currentYear = date;
        } else {
            lastMonth = date;
        }
        mDate = date;
        String[] split = date.split(",");
        if (mDateType.equals("1")) { // 年度
            tvDateCheck.setText(date);
        } else { // 月度
            int k = 0;
            String str = "";
            if (split.length > 0) {
                // Each month entry must be at least six characters (yyyyMM), or substring throws.
                str = split[k].substring(0, 4) + "/";
            }
            for (int i = 0; i < split.length; i++) {
                String s1 = split[i].substring(4, 6);
                if (s1.substring(0, 1).equals("0")) {
                    s1 = s1.substring(1, 2);
                }

                if (i != split.length - 1) {
                    s1 += ",";
                }
                str += s1;
            }
            tvDateCheck.setText(str);
        }
        // 显示同比
        if (split.length > 1) { // 多月份
            if (mDateType.equals("1")) { // 年度
                lastYearShowRateType = 3;
                showRateType = 3;
            } else { // 月份
                lastMonthShowRateType = 2;
                showRateType = 2;
            }
        } else {
            if (split[0].length() < 6) { // 年：2017
                lastYearShowRateType = 2;
                showRateType = 2;
            } else { // 月：201701
                lastMonthShowRateType = 1;
                showRateType = 1;
            }
        }
    }

    /**
     * Must run before any query that is not load-more; otherwise loadData would append the new
     * results to the old rows.
     */
    private void resetRefreshStatues() {
        page = 1;
        // 重置列表
        mStationTypeList.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                // Opens the area tree with level "1" and the current id preselected. The answer
                // arrives in onActivityResult under REQUEST_PROVINCE.
                Intent intent = new Intent(getActivity(), SearchTreeActivity.class);
                intent.putExtra("treeLeave", "1");
                intent.putExtra("checkProvinceId", checkedId);
                startActivityForResult(intent, REQUEST_PROVINCE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PROVINCE:
                // Only RESULT_SEARCH_TREE_CODE applies a selection; it reads the keys checked_id
                // and checked_name.
                if (resultCode == SearchTreeActivity.RESULT_SEARCH_TREE_CODE) { // 选中区域
                    Bundle bundle = data.getExtras();
                    checkedId = bundle.getString("checked_id");
                    checkedName = bundle.getString("checked_name");
                    tvProvince.setText(checkedName);
                    resetRefreshStatues();
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收区域选择广播
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            checkedId = bundle.getString("check_id");
            checkedName = bundle.getString("check_name");
            tvProvince.setText(checkedName);
            resetRefreshStatues();
            requestData();
        }
    };

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消广播注册
        mContext.unregisterReceiver(mReceiver);
    }

}
