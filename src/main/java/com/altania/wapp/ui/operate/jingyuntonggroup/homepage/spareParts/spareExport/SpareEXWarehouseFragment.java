/*
 * Lists spare-parts outbound requests in a two-part table, filtered by status and loaded 20 rows
 * per page. A fixed column of serial numbers and a scrolling body with the other columns are two
 * RecyclerViews. They get the same rows in the same order and are kept scrolled together. The
 * status radio group, pull-to-refresh, becoming visible in the pager and a RESULT_OK return all
 * reset page to 1 and call getList; pulling up raises page by one. mHandler replaces or appends
 * rows depending on page, and steps page back when a later page comes back empty. Tapping a serial
 * number opens SpareEMCheckActivityJyt read-only, while the operate column opens it for review or
 * opens SpareEMAddActivityJyt.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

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
import java.util.Map;
import java.util.Objects;

/**
 * 备件出库-登记
 */
public class SpareEXWarehouseFragment extends JytBaseFragment implements View.OnClickListener{
    private static final String TAG = SpareEXWarehouseFragment.class.getSimpleName();
    private RadioGroup rg;
    /**
     * The status filter sent with every list request. It starts at the all-statuses value and only
     * the radio group changes it.
     */
    private int status = SpareExportStatus.all.getId();
    private RecyclerView rcvFixed;
    private RecyclerView rcvScroll;

    private BaseQuickAdapter<SpareExportListInfo.ListInfoBean, BaseViewHolder> adapterFixed;
    /**
     * Both adapters must always hold the same rows in the same order, because row N of the fixed
     * column and row N of the body describe one record.
     */
    private BaseQuickAdapter<SpareExportListInfo.ListInfoBean, BaseViewHolder> adapterScroll;

    private MyHorizontalScrollView hscTitle;
    private MyHorizontalScrollView hscData;

    private RelativeLayout rlPtrPullMain;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    /**
     * The page last asked for, counted from 1. Callers set it before calling getList, and getList
     * or mHandler lower it when a later page can't be loaded or comes back empty.
     */
    private int page;
    public static SpareEXWarehouseFragment newInstance(Bundle bundle) {
        SpareEXWarehouseFragment fragment = new SpareEXWarehouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spare_export_warehouse;
    }

    @Override
    protected void initViewAndData(View rootView) {
        initRadioGroup();
        initTable();

        findViewById(R.id.tv_add).setOnClickListener(this);
        setViewBelowScrollView(findViewById(R.id.tv_add));

        initNetworkRequest();
    }


    private void initRadioGroup(){
        rg = (RadioGroup) findViewById(R.id.rg_spare_ledger);
        if(rg!=null){
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId){
                        case R.id.rb_all:
                            status=SpareExportStatus.all.getId();
                            break;

                        case R.id.rb_wait:
                            status=SpareExportStatus.uncheck.getId();
                            break;

                        case R.id.rb_rebut:
                            status=SpareExportStatus.rebut.getId();
                            break;
                        case R.id.rb_pass:
                            status=SpareExportStatus.pass.getId();
                            break;
                        case R.id.rb_abandon:
                            status=SpareExportStatus.abandon.getId();
                            break;
                        default:
                            break;
                    }
                    // Any filter change restarts at page 1, so rows of the old status are replaced
                    // rather than appended to.
                    page=1;
                    getList(page);

                }
            });
        }
    }


    private void initTable() {
        hscTitle = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_title);
        hscData = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_data);

        // Each horizontal scroll view is given the other, which links the title row with the data
        // area.
        hscData.setmView(hscTitle);
        hscTitle.setmView(hscData);

        rcvFixed = (RecyclerView) findViewById(R.id.rcv_spare_parts_fixed);
        rcvFixed.setLayoutManager(new LinearLayoutManager(mContext));
        adapterFixed = new BaseQuickAdapter<SpareExportListInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_import_export_item_fixed) {
            @Override
            protected void convert(BaseViewHolder helper, SpareExportListInfo.ListInfoBean item) {
                // Only the serial number is drawn here; the other columns come from adapterScroll
                // at the same position.
                helper.addOnClickListener(R.id.tv_acceId)
                        .setText(R.id.tv_acceId,item.getSerialNum())
                ;
            }
        };
        adapterFixed.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_acceId: {
                        Intent intent = new Intent(mContext, SpareEMCheckActivityJyt.class);
                        intent.putExtra("isDetails", true);
                        // Opens the record read-only. Request code 311 is shared by every screen
                        // this fragment starts.
                        intent.putExtra("acceId", ((SpareExportListInfo.ListInfoBean) Objects.requireNonNull(adapter.getItem(position))).getSerialNum());
                        startActivityForResult(intent, 311);
                    }
                    default:
                        break;
                }
            }
        });
        rcvFixed.setAdapter(adapterFixed);



        rcvScroll = (RecyclerView) findViewById(R.id.rcv_spare_parts_scroll);
        rcvScroll.setLayoutManager(new LinearLayoutManager(mContext));
        adapterScroll = new BaseQuickAdapter<SpareExportListInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_export_item_scroll) {
            @Override
            protected void convert(BaseViewHolder helper, SpareExportListInfo.ListInfoBean item) {
                // Status text and its colour both come from SpareExportStatus for the row's status
                // id.
                helper.setText(R.id.tv_status, SpareExportStatus.getNameById(item.getStatus()))
                        .setTextColor(R.id.tv_status, Color.parseColor(SpareExportStatus.getColorStringById(item.getStatus())))
                        .setText(R.id.tv_station, item.getApplySname())
                        .setText(R.id.tv_require_time,item.getRequiredTime()==Long.MIN_VALUE ? null :TimeUtils.millis2String(item.getRequiredTime(), "yyyy-MM-dd"))

                        .setText(R.id.tv_station2, item.getInSname())
                        .setText(R.id.tv_reciver,item.getReceiverName())
                        .setText(R.id.tv_create_time, item.getApplyTime()==Long.MIN_VALUE ? null : TimeUtils.millis2String(item.getApplyTime(), "yyyy-MM-dd"))
                        .setText(R.id.tv_finish_time, item.getFinishedTime()==Long.MIN_VALUE ? null :TimeUtils.millis2String(item.getFinishedTime(), "yyyy-MM-dd"))

                        .setText(R.id.tv_operate,(!TextUtils.isEmpty(item.getAuditorName())&&item.getAuditorName().equals(LocalData.getInstance().getLoginUserName()))? SpareExportStatus.getOperateById(item.getStatus()):null )
                        .addOnClickListener(R.id.tv_operate)

                ;
            }
        };
        adapterScroll.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_operate) {
                    SpareExportListInfo.ListInfoBean data=(SpareExportListInfo.ListInfoBean) Objects.requireNonNull(adapter.getItem(position));
                    if(TextUtils.isEmpty(data.getSerialNum())){
                        return;
                    }
                    // Review opens only for a pending row whose auditor is the current user. A
                    // rejected row opens the add screen with its serial number whoever the auditor
                    // is, and any other status does nothing.
                    if(data.getStatus()==SpareExportStatus.uncheck.getId()
                            && !TextUtils.isEmpty(data.getAuditorName())
                            && data.getAuditorName().equals(LocalData.getInstance().getLoginUserName())){
                        Intent intent = new Intent(mContext, SpareEMCheckActivityJyt.class);
                        intent.putExtra("isDetails", false);
                        intent.putExtra("acceId",data.getSerialNum());
                        startActivityForResult(intent, 311);
                    } else if(data.getStatus()==SpareExportStatus.rebut.getId()){
                        Intent intent = new Intent(mContext, SpareEMAddActivityJyt.class);
                        intent.putExtra("acceId",data.getSerialNum());
                        startActivityForResult(intent, 311);
                    }
                }
            }
        });
        rcvScroll.setAdapter(adapterScroll);

        rcvFixed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the list the user is moving passes its scroll on. scrollBy does not move
                // the other list out of the idle state, so the passed-on scroll is not sent back.
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcvScroll.scrollBy(dx, dy);
                }
            }
        });

        rcvScroll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcvFixed.scrollBy(dx, dy);
                }
            }
        });

        // The empty view stays hidden until a reply shows there is no data.
        showEmptyTable(false);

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

        ptrFrameLayout.disableWhenHorizontalMove(false);
        // BOTH turns on pull-down refresh and pull-up load-more.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both checks look only at rcvFixed, which scrolls together with rcvScroll.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rcvFixed, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, rcvFixed, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is raised before the call; getList or mHandler lower it again if that page
                // can't be loaded.
                getList(++page);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page=1;
                getList(page);
            }
        });
    }


    /**
     * Showing the empty view also clears both adapters, so the two halves never hold different
     * rows.
     */
    private void showEmptyTable(boolean isShow) {
        if (isShow) {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.VISIBLE);//没数据
            adapterFixed.setNewData(null);
            adapterScroll.setNewData(null);
        } else {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.GONE);//有数据
        }
    }


    @Override
    protected void fragmentVisibleInViewPager() {
        super.fragmentVisibleInViewPager();
        // The first page is reloaded each time the fragment becomes visible in its pager.
        page=1;
        getList(page);
    }

    /**
     * The parameter hides the field: the page sent is the argument, and the field changes here
     * only when the request is not sent.
     */
    public void getList(int page){
        // Each plus is matched by exactly one decrease: below when requestGroupKpi returns false,
        // otherwise at the end of mHandler.
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        Map<String,Object> map = new HashMap<>();
        map.put("token720","");
        map.put("page",page);
        map.put("pageSize",20);
        map.put("sortType","");//排序类型 asc 升序 desc 降序 字符串类
        map.put("sortColumn","");//排序列(服务端返回列名) 字符串类
        map.put("type",1);//类型 1出库 2入库
        map.put("status",status);//状态




        if (!mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_TODO, mHandler, url, map)) {
            // A load-more that can't be sent rolls the field back. Asking for page 3 leaves page
            // at 2, so the next pull asks for page 3 again.
            if (page > 1) {
                this.page = page - 1;
            }
            // The pull animation is ended here, since no reply will arrive for an unsent request.
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Whatever the message, the bottom of this method ends the pull animation and lowers
            // the dialog count.
            switch (msg.what) {
                case 3009:
                    if (msg.obj instanceof SpareExportListInfo) {
                        SpareExportListInfo spareInstationInfo = (SpareExportListInfo) msg.obj;
                        List<SpareExportListInfo.ListInfoBean> dataRemote = spareInstationInfo.getListInfo();
                        if (dataRemote != null && spareInstationInfo.getListInfo().size() > 0) {
                            // Page 1 replaces the rows, and each adapter gets its own ArrayList
                            // copy so the two lists are never one object. Later pages are appended
                            // to both in the same order, which keeps rows matched by position.
                            if (page == 1) {
                                adapterFixed.setNewData(new ArrayList<>(spareInstationInfo.getListInfo()));
                                adapterScroll.setNewData(new ArrayList<>(spareInstationInfo.getListInfo()));
                            } else {
                                adapterFixed.addData(spareInstationInfo.getListInfo());
                                adapterScroll.addData(spareInstationInfo.getListInfo());
                            }
                            showEmptyTable(false);
                        } else {
                            // An empty page 1 clears the table and shows the empty view. An empty
                            // or failed later page keeps the rows already shown and steps page
                            // back, so the next load-more asks for that page again.
                            showEmptyTable(page == 1);
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                    break;

                    default:
                        break;
            }
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                // Adding a request uses the same code 311, so a RESULT_OK from the add screen also
                // reloads page 1.
                startActivityForResult(new Intent(mContext,SpareEMAddActivityJyt.class),311);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 311 reloads; the check screen returns RESULT_OK after a
        // successful audit. Any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 311:
                    page=1;
                    getList(page);
                    break;
                default:
                    break;
            }
        }
    }

}
