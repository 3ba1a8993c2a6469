/*
 * Shows a paged, ranked list of generation figures for the sub-domains of one domain, with
 * pull-down refresh, pull-up paging and drill-down into child domains. requestData sends the
 * current domain id and page to GroupKpiProvider with mHandler as the callback. The handler
 * appends each page's rows to productPowerPkList, recomputes the page count and hands the whole
 * list to ProductPowerPkAdapter. Tapping a clickable name pushes that domain onto two parallel
 * history lists and reloads from page one. The back arrow and the back key pop those lists, and
 * the activity finishes only when one entry is left.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.ProductPowerPkBean;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductPowerPkActivity extends CommonBaseActivity implements View.OnClickListener {
    private String currentDomainId = "";
    /**
     * Works as a stack together with domainNameHistory: both lists grow and shrink in step, so one
     * index gives a domain's id and its name, and index 0 is the domain the activity was opened
     * with.
     */
    private List<String> domainidHistory = new ArrayList();// 用来保存点击的domainId，点击一次放一个，为了返回
    private String currentDomainName = "";
    private String headTitle = "";
    private List<String> domainNameHistory = new ArrayList();
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private ListView mListView;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private ProductPowerPkAdapter mAdapter;
    private GroupKpiProvider mGroupKpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * Holds every page loaded since the last reset; after each reply the adapter receives the
     * whole list.
     */
    private List<ProductPowerPkBean.ProductPowerPk> productPowerPkList = new ArrayList<ProductPowerPkBean.ProductPowerPk>();
    /**
     * page is 1-based and names the page last requested. totalPage stays 0 until a reply carries a
     * usable total, so a pull-up before that ends with the no-more-data toast.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    /**
     * Set by resetRefreshStatus so the first reply after a reset scrolls back to the top; it is
     * cleared once used.
     */
    private boolean isRefresh = false;
    LinearLayout llEmpty;
    private String url=SvrVarietyLocalData.getInstance().getGroupIP();

    /**
     * Receives provider replies and also the message posted from onLoadMoreBegin. It is created
     * with the activity object, so handleMessage runs on that thread and can update views
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A 2622 message without a ProductPowerPkBean, as posted when no further page exists,
            // skips the data branch and only ends the pull gesture.
            if (2622 == msg.what) {
                if (msg.obj instanceof ProductPowerPkBean) {
                    ProductPowerPkBean resultOfProductPower = (ProductPowerPkBean) msg.obj;
                    if (ServerRet.OK == resultOfProductPower.getRetCode()) { // 结果成功
                        if (resultOfProductPower != null && resultOfProductPower.getProductPowerPkList() != null) {

                            // 计算总页数
                            if (!Utils.isIntegerMinValue(resultOfProductPower.getTotalNum())) {
                                // Example: totalNum 45 with pageSize 20 gives (45 + 19) / 20 = 3
                                // pages. totalPage is left unchanged when Utils.isIntegerMinValue
                                // reports the total as the minimum value.
                                totalPage = (resultOfProductPower.getTotalNum() + pageSize - 1) / pageSize;
                            }
                            // Rows are appended rather than replaced, so paging builds one long
                            // list; a reset clears it first.
                            productPowerPkList.addAll(resultOfProductPower.getProductPowerPkList());
                            if (productPowerPkList.size() == 0) {// 说明返回的数据为空。显示空页面
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                        mAdapter.setData(productPowerPkList, getMaxProgress());
                        if (isRefresh) {
                            isRefresh = !isRefresh;
                            mListView.setSelection(0);
                        }

                    } else if (page > 1) {
                        // Undoes the increment made by onLoadMoreBegin, so the next pull-up asks
                        // for the same page again; page 1 is never lowered.
                        page--;
                    }
                }
                ptrFrameLayout.refreshComplete();
            }

            // Runs for every message, so the dialog shown by requestData closes even when the
            // reply has an unexpected type.
            mCustomProgressDialogManager.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_power_pk);
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        initView();

    }

    /**
     * Sets up the views, the pull frame and name-click drill-down, then loads page one of the
     * starting domain. The launching intent must carry extras holding KEY_DOMAINID and
     * "domainName", because the bundle is read without a check.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mAdapter = new ProductPowerPkAdapter(ProductPowerPkActivity.this);
        llEmpty=(LinearLayout)findViewById(R.id.ll_empty);
        mListView = (ListView) findViewById(R.id.pull_refresh_listview);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(llEmpty);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(ProductPowerPkActivity.this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(ProductPowerPkActivity.this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(ProductPowerPkActivity.this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(ProductPowerPkActivity.this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter); //底部刷新样式
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter); //底部刷新抬起松手刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mListView rather than the content view passed in, so a refresh starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mListView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: with totalPage 3 and page 3, page becomes 4 and exceeds the total. It
                // is set back to 3, the toast shows, and the posted 2622 message stops the footer
                // animation.
                page++;
                if (page > totalPage) {
                    page--;
                    Utils.toast(ProductPowerPkActivity.this, getResources().getString(R.string.no_more_data));
                    mHandler.sendEmptyMessage(2622);
                } else {
                    requestData();
                }
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetRefreshStatus();
                requestData();
            }
        });
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);// 下拉刷新、上拉加载

        // Title template: its "xxx" is replaced by the current domain name each time the domain
        // changes.
        headTitle = getResources().getString(R.string.area_power_plant);

        mAdapter.setOnNameClickListener(new ProductPowerPkAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(ProductPowerPkBean.ProductPowerPk productPowerPk) {
                // 点击的是当前所在的域时不再下钻
                if (currentDomainId.equals(productPowerPk.getDomainId())) {
                    return;
                }
                // Only rows flagged 1 drill down. The new domain goes onto both history lists
                // before the reload, so onBack can return to the level above.
                if (productPowerPk.getIsCanClick() == 1) {
                    resetRefreshStatus();
                    currentDomainId = productPowerPk.getDomainId();
                    domainidHistory.add(currentDomainId);
                    currentDomainName = productPowerPk.getDomainName();
                    domainNameHistory.add(currentDomainName);
                    tvHeadTitle.setText(headTitle.replace("xxx", currentDomainName));
                    requestData();
                }

            }


        });
        Bundle bundle = getIntent().getExtras();// 获取activity传递过来的数据
        currentDomainId = bundle.getString(OperateOverViewActivity.KEY_DOMAINID);
        domainidHistory.add(currentDomainId);

        currentDomainName = bundle.getString("domainName");
        domainNameHistory.add(currentDomainName);
        tvHeadTitle.setText(headTitle.replace("xxx", currentDomainName));

        // 默认拉取第一页的数据
        requestData();
    }


    /**
     * Returns the first row's preProductPowerMW, or 0 for an empty list. requestData asks for that
     * field in descending order, so the first row is taken as the top value that scales every
     * row's bar.
     */
    private float getMaxProgress() {
        float max = 0;
        if (productPowerPkList.size() >= 1) {
            max = (float) productPowerPkList.get(0).getPreProductPowerMW();
        }
        return max;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 拉取数据
     */
    private void requestData() {
        mCustomProgressDialogManager.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("domainId", currentDomainId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("queryField", "preProductPowerMW");
        params.put("queryOrderby", "DESC");
        // When requestGroupKpi returns false, the page step is undone, the dialog count is lowered
        // and the pull gesture is ended here instead of in the handler.
        boolean result = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER_PK, mHandler, url, params);
        if (!result) {
            if (page > 1) {
                page--;
            }
            mCustomProgressDialogManager.decrease();
            ptrFrameLayout.refreshComplete(); // 结束拉动操作的界面刷新
        }
    }

    /**
     * 重置分页及列表数据
     */
    private void resetRefreshStatus() {
        page = 1;
        productPowerPkList.clear();
        isRefresh = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
        }

    }

    /**
     * Example: with history [A, B, C] the size is 3, so the current domain becomes B at index 1
     * and index 2 is removed, leaving [A, B] before page 1 of B is requested.
     */
    private void onBack() {
        int currentMaxItem = domainidHistory.size();
        if (currentMaxItem <= 1) {
            this.finish();
        } else {
            resetRefreshStatus();
            currentDomainId = domainidHistory.get(currentMaxItem - 2);
            domainidHistory.remove(currentMaxItem - 1);

            currentDomainName = domainNameHistory.get(currentMaxItem - 2);
            domainNameHistory.remove(currentMaxItem - 1);
            tvHeadTitle.setText(headTitle.replace("xxx", currentDomainName));

            requestData();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it steps back through the domain history via
        // onBack instead of closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


}
