/*
 * Shows a paged, status-filtered list of spare-part records as a two-part table: a fixed column of
 * ids and a horizontally scrollable block of details, kept in step by paired scroll listeners.
 * Every load goes through getList, which sends an asynchronous request whose result comes back to
 * mHandler as message 3008; the handler replaces or appends rows in both adapters, then closes the
 * pull gesture and the progress dialog. The page and status fields are shared by the pull
 * handlers, the radio filter and the handler. Page is reset to 1 when the filter changes, when the
 * fragment becomes visible in a pager, and when a screen started with request 310 returns
 * RESULT_OK.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.customview.MyHorizontalScrollView;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseFragment;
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

public class SpareIMWarehouseFragment extends JytBaseFragment implements View.OnClickListener {

    private static final String TAG = SpareIMWarehouseFragment.class.getSimpleName();
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private RelativeLayout rlPtrPullMain;

    private RecyclerView rcvFixed;
    private RecyclerView rcvScroll;
    private BaseQuickAdapter<SpareImportListInfo.ListInfoBean, BaseViewHolder> adapterFixed;
    private BaseQuickAdapter<SpareImportListInfo.ListInfoBean, BaseViewHolder> adapterScroll;
    private MyHorizontalScrollView hscTitle, hscData;
    private RadioGroup rg;

    /**
     * One-based page number of the last requested page; the handler reads it to decide between
     * replacing and appending rows.
     */
    private int page = 1;
    /**
     * Status filter sent with every request; it starts as none, the same value the "all" button
     * sets.
     */
    private int status = SpareImportStatus.none.getId();
    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment, so
     * results arrive on that thread and can touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Whatever the message, the lines after this switch still run, so each request's
            // progress count is balanced and the pull indicator is released.
            switch (msg.what) {
                case 3008://零备件待办列表查询成功
                    // Any other payload leaves the table and page as they were, though the request
                    // is still closed out below.
                    if (msg.obj instanceof SpareImportListInfo) {
                        SpareImportListInfo importListInfo = (SpareImportListInfo) msg.obj;
                        List<SpareImportListInfo.ListInfoBean> tempList = importListInfo.getListInfo();
                        if (tempList != null && importListInfo.getListInfo().size() > 0) {
                            showEmptyTable(false);
                            // Reads the page field, not the request's argument, so callers must
                            // set the field before calling getList. Each adapter gets its own copy
                            // of the rows, so a later addData does not append them twice.
                            if (page == 1) {
                                // On a first page of, say, 20 rows, both adapters are reset to
                                // those 20; a second page of 20 then appends to reach 40 in each.
                                adapterFixed.setNewData(new ArrayList<>(importListInfo.getListInfo()));
                                adapterScroll.setNewData(new ArrayList<>(importListInfo.getListInfo()));
                            } else {
                                adapterFixed.addData(importListInfo.getListInfo());
                                adapterScroll.addData(importListInfo.getListInfo());
                            }
                        } else {
                            // An empty first page clears the table and shows the empty view; an
                            // empty or failed later page keeps the loaded rows and steps page
                            // back, so the next load-more asks for that page again.
                            showEmptyTable(page == 1);
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                    break;
            }
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    };

    public static SpareIMWarehouseFragment newInstance(Bundle bundle) {
        SpareIMWarehouseFragment fragment = new SpareIMWarehouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewAndData(View view) {

        // Runs before initTable, but its listener only fires on user checks, by which time the
        // adapters that getList's handler needs exist.
        initRadioGroup();

        initTable();

        findViewById(R.id.tv_add).setOnClickListener(this);

        setViewBelowScrollView(createView.findViewById(R.id.tv_add));

        // Called after initTable, so the adapters and ptrFrameLayout used by getList and mHandler
        // are already set.
        initNetworkRequest();
    }

    private void initRadioGroup() {
        rg = (RadioGroup) findViewById(R.id.rg_spare_ledger);
        // The layout may not contain this group, in which case status stays at none.
        if (rg != null) {
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An id not listed here keeps the current status but still reloads from page
                    // 1.
                    switch (checkedId) {
                        case R.id.rb_abandon:
                            status = SpareImportStatus.abandon.getId();
                            break;
                        case R.id.rb_all:
                            status = SpareImportStatus.none.getId();
                            break;
                        case R.id.rb_pass:
                            status = SpareImportStatus.finish.getId();
                            break;
                        case R.id.rb_rebut:
                            status = SpareImportStatus.unpass.getId();
                            break;
                        case R.id.rb_wait:
                            status = SpareImportStatus.waiting.getId();
                            break;
                    }
                    // Assigns 1 to the field and passes the same 1, so the handler treats the
                    // reply as a fresh first page.
                    getList(page = 1);
                }
            });
        }
    }

    private void initTable() {
        hscTitle = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_title);
        hscData = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_data);
        // Binding each view to the other lets a horizontal scroll of either the title row or the
        // data rows move both.
        hscData.setmView(hscTitle);//两个水平滚动条相互绑定
        hscTitle.setmView(hscData);

        //固定界面
        rcvFixed = (RecyclerView) findViewById(R.id.rcv_spare_parts_fixed);
        rcvFixed.setLayoutManager(new LinearLayoutManager(mContext));
        // The fixed column shows only the id and makes it clickable.
        adapterFixed = new BaseQuickAdapter<SpareImportListInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_import_export_item_fixed) {
            @Override
            protected void convert(BaseViewHolder helper, SpareImportListInfo.ListInfoBean item) {
                helper.addOnClickListener(R.id.tv_acceId)
                        .setText(R.id.tv_acceId, item.getAcceId());
            }
        };
        adapterFixed.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the check screen in detail mode with the whole row; request code 310 means
                // an OK result reloads from page 1.
                if (view.getId() == R.id.tv_acceId) {
                    Intent intent = new Intent(mContext, SpareIMCheckActivityJyt.class);
                    intent.putExtra("isDetails", true);
                    intent.putExtra("data", (SpareImportListInfo.ListInfoBean) adapter.getItem(position));
                    startActivityForResult(intent, 310);
                }
            }
        });
        rcvFixed.setAdapter(adapterFixed);

        //滚动界面
        rcvScroll = (RecyclerView) findViewById(R.id.rcv_spare_parts_scroll);
        rcvScroll.setLayoutManager(new LinearLayoutManager(mContext));
        adapterScroll = new BaseQuickAdapter<SpareImportListInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_import_item_scroll) {
            @Override
            protected void convert(BaseViewHolder helper, SpareImportListInfo.ListInfoBean item) {
                // Status text and colour come from SpareImportStatus by state; type 0 and any
                // other value map to the two arrival labels. A time of Long.MIN_VALUE means no
                // time and leaves the cell blank. The operate text appears only when the accepter
                // name equals the logged-in user's name.
                helper.setText(R.id.tv_current_status, SpareImportStatus.getNameById(item.getState()))
                        .setTextColor(R.id.tv_current_status, Color.parseColor(SpareImportStatus.getColorStringById(item.getState())))
                        .setText(R.id.tv_source, item.getType() == 0 ? "采购到货" : "调拨到货")
                        .setText(R.id.tv_creater, item.getOroposerName())
                        .setText(R.id.tv_create_time, item.getOropTime() == Long.MIN_VALUE ? null : TimeUtils.millis2String(item.getOropTime()))
                        .setText(R.id.tv_check_time, item.getAcceTime() == Long.MIN_VALUE ? null : TimeUtils.millis2String(item.getAcceTime()))
                        .setText(R.id.tv_operate, !TextUtils.isEmpty(item.getAccepterName()) && item.getAccepterName().equals(LocalData.getInstance().getLoginUserName())
                                ? SpareImportStatus.getOperateById(item.getState()) : null)
                        .addOnClickListener(R.id.tv_operate);
            }
        };
        adapterScroll.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may give null for a stale position, which the check below guards.
                SpareImportListInfo.ListInfoBean listInfoBean = (SpareImportListInfo.ListInfoBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_operate && listInfoBean != null) {
                    // Waiting rows open the check screen, rejected rows open the add screen for
                    // that id; rows in any other state ignore the tap.
                    if (listInfoBean.getState() == SpareImportStatus.waiting.getId()) {
                        Intent intent = new Intent(mContext, SpareIMCheckActivityJyt.class);
                        intent.putExtra("acceId", listInfoBean.getAcceId());
                        startActivityForResult(intent, 310);
                    } else if (listInfoBean.getState() == SpareImportStatus.unpass.getId()) {
                        Intent intent = new Intent(mContext, SpareIMAddActivityJyt.class);
                        intent.putExtra("acceId", listInfoBean.getAcceId());
                        startActivityForResult(intent, 310);
                    }
                }
            }
        });
        rcvScroll.setAdapter(adapterScroll);

        rcvFixed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only the list being dragged or flung forwards its movement. The mirrored
                // scrollBy also fires the other list's onScrolled, but that list is idle, so the
                // movement is not bounced back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcvScroll.scrollBy(dx, dy);
                }
            }
        });
        rcvScroll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcvFixed.scrollBy(dx, dy);
                }
            }
        });

        // Starts with the empty view hidden until the first reply says otherwise.
        showEmptyTable(false);

        //刷新控件
        rlPtrPullMain = (RelativeLayout) findViewById(R.id.rl_ptr_pull_main);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(mContext);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // Passing false keeps pull-to-refresh working even when the gesture also moves sideways
        // across the wide table.
        ptrFrameLayout.disableWhenHorizontalMove(false);
        // BOTH enables pull-down refresh and pull-up load-more.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // rcvFixed is checked instead of content; since both lists scroll together, its
                // top and bottom positions stand for the whole table.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rcvFixed, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, rcvFixed, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pre-increment keeps the field and the argument equal: from page 2 this requests
                // 3, and an empty or failed reply steps it back to 2.
                getList(++page);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList(page = 1);
            }
        });
    }

    /**
     * True shows the empty view and clears both adapters; false only hides the view and keeps the
     * rows.
     */
    private void showEmptyTable(boolean flag) {
        if (flag) {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.VISIBLE);
            adapterFixed.setNewData(null);
            adapterScroll.setNewData(null);
        } else {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Each time the fragment becomes visible in its pager, the list is reloaded from the first
     * page.
     */
    @Override
    protected void fragmentVisibleInViewPager() {
        super.fragmentVisibleInViewPager();
        page = 1;
        getList(1);
    }

    /**
     * The parameter shadows the field, so only this.page below changes shared state; callers set
     * the field themselves beforehand.
     */
    public void getList(int page) {
        mCustomProgressDialogManager.show();
        // Each call adds one to the progress count, matched by one decrease either in mHandler or
        // in the failure branch below.
        mCustomProgressDialogManager.plus();

        HashMap paramMap = new HashMap();
        // The token is sent as an empty string.
        paramMap.put("token720", "");//登录的token
        paramMap.put("page", page);//第几页
        // Pages hold 20 rows each, so page n covers rows 20(n-1)+1 to 20n.
        paramMap.put("pageSize", 20);//一页多少条数据
        paramMap.put("sortType", "");//排序关键字
        paramMap.put("sortColumn", "");
        paramMap.put("type", 1);//到货类型，0采购到货，1调拨到货
        paramMap.put("status", status);

        // A false return is handled here instead of in mHandler: a later page is stepped back so
        // it will be asked for again, and the pull and progress dialog are closed.
        if (!mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_SPARE_TODO, mHandler, url, paramMap)) {
            if (page > 1) {
                this.page--;
            }
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spare_import_warehouse;
    }

    @Override
    public void onClick(View v) {
        // Opens the add screen with no id; an OK result for request 310 reloads the list.
        if (v.getId() == R.id.tv_add) {
            Intent intent = new Intent(mContext, SpareIMAddActivityJyt.class);
            startActivityForResult(intent, 310);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 310 is shared by the detail, check and add screens, so an OK return from
        // any of them resets to page 1 and reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == 310) {
            page = 1;
            getList(1);
        }
    }
}
