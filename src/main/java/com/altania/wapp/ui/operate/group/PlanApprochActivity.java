/*
 * Shows how far a domain's plan is fulfilled: a ratio label and PieView, a power chart, and a
 * paged list of stations split into a name column and a sideways-scrolling data table. Each
 * requestData call issues three GroupKpiProvider requests for currentDomainId, and mHandler
 * applies the replies on the main thread. Tapping a name whose item allows it drills into that
 * domain and pushes it onto two parallel history lists; back pops one level and reloads, finishing
 * only at the starting domain. Pull-down restarts paging from page 1, while pull-up asks for the
 * next page and appends it to planApprochList.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.PlanApprochBean;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;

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
 * 功能描述：完成计划的详表界面
 */
public class PlanApprochActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * ivBack 返回控件
     */
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private PlanApprochView mPlanApprochView;

    private TextView tvPlanTableName;
    private TextView tvFulfilmentRatio;

    /**
     * ListView嵌套在ScrollView
     */
    ScrollView pullToRefreshScrollView;
    MyHorizontalScrollView mhsvTitle, mhsvContent;
    /**
     * NoScrollListView 计划完成数据
     */
    private NoScrollListView mListView;
    /**
     * NoScrollListView 站点名称
     */
    private NoScrollListView mListViewName;
    /**
     * 自定义完成计划比例适配器
     */
    private PlanApprochAdapter mAdapter;

    /**
     * 自定义站点名称适配器
     */
    private PlanApprochNameAdapter mAdapterName;

    /**
     * 自定义饼状图
     */
    private PieView mPieView;
    /**
     * 完成计划请求数据接口
     */
    private GroupKpiProvider mGroupKpiProvider;

    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * ptrFrameLayout 上拉刷新
     */
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    /**
     * 下拉刷新头部
     */
    private PtrClassicDefaultHeader mPtrClassicHeader;
    /**
     * 上拉刷新尾部
     */
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private int lastVisibleItem;
    private String currentDomainId = "";
    private String currentDomainName = "集团";
    /**
     * Once initData has run, currentDomainId and currentDomainName always equal the last entries
     * of these two lists, which grow and shrink together.
     */
    private List<String> domainidHistory = new ArrayList<>();
    private List<String> domainNameHistory = new ArrayList<>();
    /**
     * *page 第几页
     */
    private int page = 1;
    /**
     * pageSize 一页多少条
     */
    private int pageSize = 20;

    private int totalPage = 0;

    /**
     * Accumulates every page received since the last reset; both adapters are given this same
     * list.
     */
    private List<PlanApprochBean.PlanApproch> planApprochList = new ArrayList<PlanApprochBean.PlanApproch>();

    private String tableName = "年计划完成情况";

    /**
     * Read once when the activity object is created and used as the server address for every
     * request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_plan_approch);
        initData();
    }

    private void initData() {
        mhsvContent = (MyHorizontalScrollView) findViewById(R.id.mhsv_content);
        mhsvTitle = (MyHorizontalScrollView) findViewById(R.id.mhsv_title);

        // Each horizontal scroller is given the other, linking the header row with the table body.
        mhsvTitle.setScrollView(mhsvContent);
        mhsvContent.setScrollView(mhsvTitle);
        mGroupKpiProvider = GroupKpiProvider.getInstance();

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mPlanApprochView = (PlanApprochView) findViewById(R.id.plan_approchview);

        tvPlanTableName = (TextView) findViewById(R.id.tv_plan_table_name);
        tvHeadTitle = (TextView) findViewById(R.id.head_title);
        tvHeadTitle.setText(getResources().getString(R.string.completion_of_plan));
        tvFulfilmentRatio = (TextView) findViewById(R.id.tv_fulfilment_ratio);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        mPieView = (PieView) findViewById(R.id.pie_view);

        mListView = (NoScrollListView) findViewById(R.id.listview_group_plan);
        mAdapter = new PlanApprochAdapter(this);
        mListView.setAdapter(mAdapter);

        mListViewName = (NoScrollListView) findViewById(R.id.listview_group_plan_name);
        mAdapterName = new PlanApprochNameAdapter(this);
        mListViewName.setAdapter(mAdapterName);

        pullToRefreshScrollView = (ScrollView) findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) findViewById(R.id.ptr_frame);
        //刷新头
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        //刷新尾

        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);

        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // Horizontal drags are not taken as pull gestures, so the table can scroll sideways;
        // Mode.BOTH enables both pull-down refresh and pull-up loading.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        //刷新操作
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is judged from the inner ScrollView rather than the
                // content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshScrollView, header);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, pullToRefreshScrollView, header);
            }

            /**
             * 加载更多
             *
             * @param frame 布局
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request; requestData or the handler steps it
                // back if that page cannot be loaded.
                page++;
                requestData();
            }

            /**
             * 刷新
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 and clearing the accumulated list makes the reply replace
                // the rows instead of appending to them.
                resetRefreshStatus();
                requestData();
            }
        });
        // The heading template comes from a string resource, and each replace call substitutes the
        // current domain name for any "xxx" in it.
        tableName = getResources().getString(R.string.group_plan_year);
        mAdapterName.setOnDomainNameClickListener(new PlanApprochNameAdapter.OnDomainNameClickListener() {
            @Override
            public void onDomainClick(PlanApprochBean.PlanApproch planApprochItem) {
                // Tapping the domain already shown does nothing, and only items whose isCanClick
                // is 1 drill down.
                if (currentDomainId.equals(planApprochItem.getDomainId())) {
                    return;
                }
                if (planApprochItem.getIsCanClick() == 1) {
                    resetRefreshStatus();
                    currentDomainId = planApprochItem.getDomainId();
                    currentDomainName = planApprochItem.getDomainName();
                    // Pushed onto both histories in step so onBack can restore the previous
                    // domain.
                    domainNameHistory.add(currentDomainName);
                    domainidHistory.add(currentDomainId);
                    tvPlanTableName.setText(tableName.replace("xxx", currentDomainName));
                    requestData();
                }
            }
        });

        // The domain passed in the intent is the bottom of the history; onBack finishes the
        // activity when only this entry remains.
        currentDomainId = getIntent().getStringExtra("domainId");
        currentDomainName = getIntent().getStringExtra("domainName");
        domainidHistory.add(currentDomainId);
        domainNameHistory.add(currentDomainName);
        tvPlanTableName.setText(tableName.replace("xxx", currentDomainName));
        requestData();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the overview, power and paged station-plan requests for currentDomainId. Each request
     * is paired with plus() on the progress manager, and decrease() undoes that when
     * requestGroupKpi returns false.
     */
    private void requestData() {
        mCustomProgressDialogManager.show();
        long queryTime = Utils.timeMobileToServer(
                System.currentTimeMillis(), LocalData.getInstance()
                        .getTimeZone());
        HashMap<String, String> params = new HashMap<>();
        params.put("domainId", currentDomainId);
        params.put("statisticTime", String.valueOf(queryTime));
        mCustomProgressDialogManager.plus();
        if (!mGroupKpiProvider
                .requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT, mHandler, url, params)) {
            mCustomProgressDialogManager.decrease();
        }
        boolean isPowerRequested = mGroupKpiProvider
                .requestGroupKpi(GroupReqType.GROUP_POWER, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!isPowerRequested) {
            mCustomProgressDialogManager.decrease();
        }

        //列表分页参数
        params.put("page", page + "");
        // These keys and page are added after the two summary requests were issued, and ask for
        // pageSize rows sorted by gridConnectedPower in descending order.
        params.put("pageSize", pageSize + "");
        params.put("queryField", "gridConnectedPower");
        params.put("queryOrderby", "DESC");

        mCustomProgressDialogManager.plus();
        if (!mGroupKpiProvider
                .requestGroupKpi(GroupReqType.GROUP_GET_STATION_PLAN_FOR_JYT, mHandler, url, params)) {
            mCustomProgressDialogManager.decrease();
            // If the list request cannot be sent, a load-more page is rolled back so the next
            // pull-up asks for it again, e.g. page 3 returns to 2, and the pull indicator is
            // closed.
            if (page > 1) {
                page--;
            }
            ptrFrameLayout.refreshComplete();
        }

    }

    private void resetRefreshStatus() {
        // Run before changing domain or refreshing so the next list reply starts a new list.
        page = 1;
        planApprochList.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            default:
                break;
        }
    }

    //返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }

    }

    private void onBack() {
        int size = domainidHistory.size();
        // Example: with history [A, B, C], back makes B current, drops C and reloads; with only
        // [A] the activity finishes.
        if (size <= 1) {
            finish();
        } else {
            resetRefreshStatus();
            currentDomainId = domainidHistory.get(size - 2);
            currentDomainName = domainNameHistory.get(size - 2);
            tvPlanTableName.setText(tableName.replace("xxx", currentDomainName));
            domainidHistory.remove(size - 1);
            domainNameHistory.remove(size - 1);
            requestData();
        }
    }

    /**
     * Created on the thread that builds the activity, so replies are handled there and can update
     * views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2602:
                    // Each branch checks the reply type before casting, so a message carrying an
                    // unexpected object does nothing except the dismiss below.
                    if (msg.obj instanceof GroupPowerPandect) {
                        GroupPowerPandect groupPowerOverviewBean = (GroupPowerPandect) msg.obj;
                        if (groupPowerOverviewBean.getRetCode() == ServerRet.OK) {
                            // The ratio is a percentage, so 62.5 is shown as text and also becomes
                            // a 225-degree wedge in the pie.
                            double fulfilmentRatio = (groupPowerOverviewBean.getFulfilmentRatio());
                            tvFulfilmentRatio.setText(NumberFormatPresident.numberFormat(fulfilmentRatio, "###,##0.0", "%"));
                            mPieView.setSweepAngle(fulfilmentRatio);
                        }
                    }
                    break;
                case 2607:
                    if (msg.obj instanceof GroupPower) {
                        GroupPower groupPower = (GroupPower) msg.obj;
                        if (ServerRet.OK == groupPower.getRetCode()) {
                            if (groupPower != null) {
                                mPlanApprochView.setData(groupPower.getMaxPower(), groupPower.getPlanPower(), groupPower.getProductPower());
                            }
                        }
                    }
                    break;
                case 2621:
                    if (msg.obj instanceof PlanApprochBean) {
                        PlanApprochBean planApprochBean = (PlanApprochBean) msg.obj;
                        if (ServerRet.OK == planApprochBean.getRetCode()) {
                            if (planApprochBean != null && planApprochBean.getPlanApprochList() != null) {
                                if (!Utils.isIntegerMinValue(planApprochBean.getTotalNum())) {
                                    // Example: totalNum 45 with pageSize 20 gives 45 / 20 + 1 = 3
                                    // pages; a totalNum that Utils.isIntegerMinValue flags leaves
                                    // totalPage unchanged.
                                    totalPage = (planApprochBean.getTotalNum() / pageSize + 1);
                                }

                                // Rows are appended to those from earlier pages, and both adapters
                                // get the whole list so names and data stay row-aligned.
                                planApprochList.addAll(planApprochBean.getPlanApprochList());
                            }
                            mAdapter.setData(planApprochList);
                            mAdapterName.setData(planApprochList);
                        } else if (page > 1) {
                            page--;
                        }
                        // Only the list reply closes the pull indicator.
                        ptrFrameLayout.refreshComplete();
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, including codes no case matches.
            mCustomProgressDialogManager.dismiss();
        }
    };

}
