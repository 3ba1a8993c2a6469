/*
 * Shows the group-level restricted-power table as a pageable two-part grid: a fixed name column on
 * the left and a horizontally scrolling data area on the right. requestData sends date type, date
 * and page to GroupKpiProvider, and mHandler receives the result and passes it to loadData, which
 * appends rows to modulTypeList and feeds both adapters. Pull-down refresh and every date or mode
 * change go through resetRefreshStatus, which clears the list and returns to page 1, while pull-up
 * advances the page and appends. The selected date string also decides showRateType, which
 * controls which ratio columns appear. The host must be RestrictedReportActivity, which supplies
 * the dialog manager and the default dates.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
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
import java.util.HashMap;
import java.util.List;

/**
 * 限电上报表 集团表
 */
public class RestrictedReportHoldingFragment extends Fragment implements DateSelectedWindow.OnDateCheckListener {

    private Context mContext;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private GroupKpiProvider mGroupKpiProvider;
    private RestrictedHoldingAdapter mAdapter;
    private RestrictedHoldingNameAdapter mAdapterName;

    private TextView tvDateCheck;
    private MyHorizontalScrollView mhsvContent;
    private MyHorizontalScrollView mHsvTitle;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private ScrollView pullToRefreshScrollView;
    private LinearLayout llTableEmpty;
    private LinearLayout llLastRatio;
    private LinearLayout llOldRatio;
    private RadioGroup rgType;

    private DateSelectedWindow mDateWindowMonth;
    private DateSelectedWindow mDateWindowYear;
    private NoScrollListView mListView;
    private NoScrollListView mListViewName;
    /**
     * One-based page number; the request sends it as "page", and pageSize goes out as "pageCount".
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * 表格的各列样式
     */
    private int showRateType = 2;
    /**
     * Remembers the last column style for month mode and for year mode, so that switching modes
     * can restore it.
     */
    private int lastMonthShowRateType = 1;
    private int lastYearShowRateType = 2;
    /**
     * 日期类型 1:年 2:月
     */
    private String mDateType = "1";
    /**
     * Placeholder only; findView replaces it with the activity's current year before the first
     * request.
     */
    private String mDate = "2017";
    private String currentYear;
    private String lastMonth;
    private List<RestrictedReportBean.ModulType> modulTypeList = new ArrayList<>();

    /**
     * Read once, when the fragment object is created.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    /**
     * Creates the fragment with an empty argument bundle; all its state comes from the host
     * activity.
     */
    public static RestrictedReportHoldingFragment newInstance() {
        Bundle args = new Bundle();
        RestrictedReportHoldingFragment fragment = new RestrictedReportHoldingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restricted_report_holding, null, false);
        // The cast needs RestrictedReportActivity as host; onAttach has already stored mContext by
        // this point.
        mCustomProgressDialogManager = ((RestrictedReportActivity) mContext).mCustomProgressDialogManager;
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        findView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void findView(View view) {
        // These are local copies: later date picks overwrite them here without touching the
        // activity's values.
        currentYear = ((RestrictedReportActivity) mContext).currentYear;
        lastMonth = ((RestrictedReportActivity) mContext).lastMonth;
        mDate = currentYear;
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        llTableEmpty = (LinearLayout) view.findViewById(R.id.ll_table_empty);
        llLastRatio = (LinearLayout) view.findViewById(R.id.ll_last_ratio);
        llOldRatio = (LinearLayout) view.findViewById(R.id.ll_old_ratio);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Month mode restores the last chosen month, or lastMonth at first. The
                // showRateType set here is recomputed straight away by setShowDate from the date
                // string; for example a single "201703" gives 1.
                if (checkedId == R.id.rb_month) {
                    mDate = lastMonth;
                    mDateType = "2";
                    tvDateCheck.setText("请选择年月");
                    showRateType = lastMonthShowRateType;
                    if (isFirstCheckMonth) {
                        showRateType = 1;
                        isFirstCheckMonth = false;
                    }

                } else {
                    mDate = currentYear;
                    mDateType = "1";
                    tvDateCheck.setText("请选择年");
                    showRateType = lastYearShowRateType;
                }
                // The list is cleared before the adapters are notified, so the table empties while
                // the new request is in flight.
                setShowDate(mDate);
                resetRefreshStatus();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mAdapterName != null) {
                    mAdapterName.notifyDataSetChanged();
                }
                requestData();
            }
        });

        mListView = (NoScrollListView) view.findViewById(R.id.lv_restricted_report_holding);
        mListViewName = (NoScrollListView) view.findViewById(R.id.lv_restricted_report_holding_name);

        // Tapping the empty placeholder retries from page 1.
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRefreshStatus();
                requestData();
            }
        });
        tvDateCheck = (TextView) view.findViewById(R.id.tv_date_checked);
        tvDateCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker for the current mode, preset to the current selection; the
                // picker reports back through onDateChecked.
                if (mDateType.equals("2")) {
                    mDateWindowMonth.showPopupWindow(v, mDate, mDateType);
                } else if (mDateType.equals("1")) {
                    mDateWindowYear.showPopupWindow(v, mDate, mDateType);
                }
            }
        });
        tvDateCheck.setText(currentYear);//设置默认日期
        // The two pickers differ only in their third constructor flag; the year picker is the one
        // used in year mode ("1").
        mDateWindowYear = new DateSelectedWindow(getActivity(), true, true);
        mDateWindowYear.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindow(getActivity(), true, false);
        mDateWindowMonth.setOnDateCheckListener(this);


        mhsvContent = (MyHorizontalScrollView) view.findViewById(R.id.mhsv_content);
        mHsvTitle = (MyHorizontalScrollView) view.findViewById(R.id.mhsv_title);
        // Each scroll view is handed the other, linking the header row and the data rows
        // horizontally.
        mhsvContent.setScrollView(mHsvTitle);
        mHsvTitle.setScrollView(mhsvContent);

        pullToRefreshScrollView = (ScrollView) view.findViewById(R.id.pull_refresh_scrollview);

        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) view.findViewById(R.id.ptr_frame);

        mPtrClassicHeader = new PtrClassicDefaultHeader(getActivity());
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(getActivity());
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // BOTH enables pull-down refresh through the header and pull-up loading through the
        // footer.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        //  默认禁止横向滚动
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //  本视图的下拉刷新不处理子视图的上下滚动，因此只处理滚动视图在最顶部的情况
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                //  本视图的上拉加载更多不处理子视图的上下滚动，因此只处理滚动视图在最底部的情况
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, pullToRefreshScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 每次调用加载更多之前,page++.
                page++;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetRefreshStatus();
                requestData();

            }
        });

        // Clearing both adapters makes the first loadData create fresh ones bound to the current
        // showRateType.
        mAdapter = null;
        mAdapterName = null;
        resetRefreshStatus();
        showRatio();
        requestData();
    }


    /**
     * Rows are appended rather than replaced. Refreshes and date changes clear the list first, so
     * appending builds up the pages in order; a null list in the bean adds nothing.
     */
    private void loadData(RestrictedReportBean bean) {
        if (bean.getModulTypeList() != null) {
            modulTypeList.addAll(bean.getModulTypeList());

        }
        //若集合中无数据，则显示空白

        if (modulTypeList.size() == 0) {
            //显示暂无数据
            llTableEmpty.setVisibility(View.VISIBLE);
        } else {
            llTableEmpty.setVisibility(View.GONE);
        }
        //填充右侧数据
        if (mAdapter == null) {
            // Both adapters receive the same list and style on every load, which keeps name rows
            // and data rows in step.
            mAdapter = new RestrictedHoldingAdapter(showRateType, null);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(modulTypeList, showRateType);
        } else {
            mAdapter.setList(modulTypeList, showRateType);
            mAdapter.notifyDataSetChanged();
        }
        //填充左侧名称
        if (mAdapterName == null) {
            mAdapterName = new RestrictedHoldingNameAdapter(showRateType, null);
            mListViewName.setAdapter(mAdapterName);
            mAdapterName.setList(modulTypeList, showRateType);
        } else {
            mAdapterName.setList(modulTypeList, showRateType);
            mAdapterName.notifyDataSetChanged();
        }

        // Both lists are resized after each load, because their row count changes with every page.
        UtilTools.setListViewHeightBasedOnChildren(mListView);
        UtilTools.setListViewHeightBasedOnChildren(mListViewName);

    }


    /**
     * 根据showRateType显示隐藏占比字段
     */
    private void showRatio() {
        // Value 3, which setShowDate uses for several years, matches no case, so the ratio columns
        // keep whatever visibility they had before.
        switch (showRateType) {
            case 0://  环比+同比

                llLastRatio.setVisibility(View.VISIBLE);
                llOldRatio.setVisibility(View.VISIBLE);

                break;
            case 1://  只有环比
                llLastRatio.setVisibility(View.VISIBLE);

                llOldRatio.setVisibility(View.GONE);
                break;
            case 2://  无占比
                llLastRatio.setVisibility(View.GONE);
                llOldRatio.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Set false after the first switch to month mode.
     */
    private boolean isFirstCheckMonth = true;//第一次选择月切换占比

    private void requestData() {

        HashMap<String, String> params = new HashMap<>();
        // Zone type "1" with an empty zone asks for the group-level figures.
        params.put("queryZoneType", "1");
        params.put("queryZone", "");
        params.put("queryDateType", mDateType);
        params.put("queryDate", mDate);
        params.put("page", page + "");
        params.put("pageCount", pageSize + "");
        //显示加载框
        mCustomProgressDialogManager.show();

        //向服务器发起请求
        boolean state = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_RESTRICTED_REPORT, mHandler, url, params);
        // Without a network only the empty view is shown; the dialog is still counted down by the
        // failure branch or by the handler.
        if (!Utils.isNetworkAvailable(mContext)) {
            llTableEmpty.setVisibility(View.VISIBLE);

        }
        // A request that could not be sent ends the pull animation, moves back the page advanced
        // by load-more, and releases the dialog shown above.
        if (!state) {
            llTableEmpty.setVisibility(View.VISIBLE);
            ptrFrameLayout.refreshComplete();
            if (page > 1)
                page--;

            //取消加载框
            mCustomProgressDialogManager.decrease();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // This code carries the report reply. The pull animation is ended in a post to the
                // frame instead of being called directly.
                case 2645:
                    ptrFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrameLayout.refreshComplete();
                        }
                    });
                    // 数据缺失或者异常时不处理结果
                    if (msg.obj instanceof RestrictedReportBean) {
                        RestrictedReportBean restrictedReportBean = (RestrictedReportBean) msg.obj;
                        //处理结果
                        if (ServerRet.OK == restrictedReportBean.getRetCode()) {
                            loadData(restrictedReportBean);

                        } else {
                            // A non-OK return code shows the empty view but keeps any rows already
                            // loaded.
                            llTableEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, matching the show() in requestData.
            mCustomProgressDialogManager.decrease();
        }
    };


    @Override
    public void onDateChecked(String date) {
        // An empty selection, such as a cancelled picker, changes nothing.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        setShowDate(date);
        resetRefreshStatus();
        requestData();
    }

    /**
     * date may hold several comma-separated values: years such as "2016,2017", or yyyyMM months.
     * Both the label and showRateType are derived from it.
     */
    private void setShowDate(String date) {
        if (mDateType.equals("1")) {
            currentYear = date;
        } else {
            lastMonth = date;
        }

        mDate = date;
        String[] dates = date.split(",");
        if (mDateType.equals("1")) {
            tvDateCheck.setText(date);
        } else {
            String dateStr = "";
            if (dates.length > 0) {
                // The month label takes the year from the first entry only, then lists the months
                // without leading zeros; for example "201703,201711" shows "2017/3,11".
                dateStr = dates[0].substring(0, 4) + "/";
            }
            for (int i = 0; i < dates.length; i++) {


                // Each month entry must be at least six characters long, in yyyyMM form.
                String month = dates[i].substring(4, 6);
                if (month.substring(0, 1).equals("0")) {
                    month = month.substring(1, 2);
                }
                if (i != dates.length - 1) {
                    month += ",";
                }
                dateStr += month;
            }
            tvDateCheck.setText(dateStr);

        }

        // Several values give style 3 in year mode and style 2 in month mode. A single value
        // shorter than six characters, a year such as "2017", gives 2; a single month such as
        // "201703" gives 1. The result is also stored as that mode's remembered style.
        if (dates.length > 1) {
            if (mDateType.equals("1")) {
                showRateType = 3;
                lastYearShowRateType = 3;
            } else {
                showRateType = 2;
                lastMonthShowRateType = 2;
            }

        } else {
            if (dates[0].length()<6) {
                showRateType = 2;
                lastYearShowRateType = 2;
            } else {
                showRateType = 1;
                lastMonthShowRateType = 1;
            }
        }
        showRatio();


    }

    /**
     * Callers always follow this with requestData, so the next reply rebuilds the table from page
     * 1.
     */
    private void resetRefreshStatus() {
        page = 1;
        modulTypeList.clear();
    }


}
