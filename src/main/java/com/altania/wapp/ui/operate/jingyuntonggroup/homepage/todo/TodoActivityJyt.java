/*
 * Shows one combined to-do list of spare-part import and export records, with pull-down refresh
 * and pull-up paging. getList sends two requests for the same page number, and mHandler receives
 * the two replies. Each reply rebuilds its own list and raises its flag, and setData merges only
 * once both flags are up, then clears them. A page of 1 replaces the adapter's rows with imports
 * followed by exports, while higher pages append both. Tapping a row's modify area opens a review
 * or resubmit screen chosen by kind and status, and a RESULT_OK return from that screen reloads
 * page 1.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.todo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEMAddActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEMCheckActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportStatus;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMAddActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMCheckActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportStatus;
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

public class TodoActivityJyt extends JytBaseActivity implements View.OnClickListener {

    private static final String TAG = TodoActivityJyt.class.getSimpleName();
    //下拉刷新头
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private TodoAdapter adapter;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private RecyclerView rcv;

    /**
     * Page number sent with both requests; the pull handlers set it to 1 or raise it by one.
     * setData reads the current value at merge time, not the value that was sent, to choose
     * between replacing and appending.
     */
    private int page = 1;
    /**
     * Rows from the latest reply of each kind. Each reply assigns a new list instead of clearing
     * the old one, so a list already passed to the adapter is not emptied.
     */
    private List<TodoBean> importTodos = new ArrayList<>();
    private List<TodoBean> exportTodos = new ArrayList<>();
    /**
     * Each flag is raised by its parsed reply, and setData clears both together. Between the two
     * replies of a round, exactly one of them is true.
     */
    private boolean getImport, getExport;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * replies are handled there one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3008:
                    // A message whose obj is not the expected type is skipped, so its flag stays
                    // down and that round does not merge.
                    if (msg.obj instanceof SpareImportListInfo) {
                        SpareImportListInfo info = (SpareImportListInfo) msg.obj;
                        importTodos = new ArrayList<>();
                        //解析待办列表
                        if (info.getListInfo() != null && info.getListInfo().size() > 0) {
                            for (SpareImportListInfo.ListInfoBean bean : info.getListInfo()) {
                                // Each row is tagged with its kind, which the adapter uses to pick
                                // the layout and the click route.
                                importTodos.add(new TodoBean(IMPORT_WAREHOUSE, bean));
                            }
                        }
                        getImport = true;
                        // This does nothing until the export reply has also arrived; if it already
                        // has, this call performs the merge.
                        setData();
                    }
                    break;
                case 3009:
                    if (msg.obj instanceof SpareExportListInfo) {
                        SpareExportListInfo info = (SpareExportListInfo) msg.obj;
                        exportTodos = new ArrayList<>();
                        if (info.getListInfo() != null && info.getListInfo().size() > 0) {
                            for (SpareExportListInfo.ListInfoBean bean : info.getListInfo()) {
                                exportTodos.add(new TodoBean(EXPORT_WAREHOUSE, bean));
                            }
                        }
                        getExport = true;
                        setData();
                    }
                    break;
            }
            // This runs for every message, including the first of the two replies and any other
            // what value. The spinner and pull indicator close only when neither reply of the
            // round is still pending.
            if (getImport == getExport) {
                ptrFrameLayout.refreshComplete();
                mCustomProgressDialogManager.dismiss();
            }
        }
    };

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {

        // The list and the pull layout are set up before the first request because the reply
        // handler calls adapter and ptrFrameLayout.
        initRecyclerView();
        initElse();
        initNetworkRequest();
        // Page is set to 1 before the first load so the merge replaces the rows rather than
        // appending them.
        page = 1;
        getList(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo;
    }

    private void initRecyclerView() {
        rcv = findViewById(R.id.rcv);
        adapter = new TodoAdapter();
        adapter.bindToRecyclerView(rcv);
        // The common empty view shows whenever the adapter holds no rows, including after a page-1
        // merge where both replies were empty.
        adapter.setEmptyView(R.layout.common_empty_view, rcv);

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
        // Pull gestures stay active during sideways finger movement. Mode.BOTH enables both the
        // header (refresh) and the footer (load more).
        ptrFrameLayout.disableWhenHorizontalMove(false);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both checks test rcv rather than the content argument, so a pull starts only
                // when the list is scrolled to its top or to its bottom.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rcv, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, rcv, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load more asks for the next page, and the merge appends it. For example, after
                // two pulls up, page is 3 and the page-3 rows join the end.
                page++;
                getList(page);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh goes back to page 1, so the merge replaces every row.
                page = 1;
                getList(page);
            }
        });
    }


    private void initElse() {
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvTitle.setFocusedByDefault(true);
            }
            tvTitle.setText("待办");//FIXME 需要修改国际化
        }
    }

    /**
     * Requests up to 10 import to-dos for the given page and shows the loading dialog. The reply
     * arrives at mHandler.
     */
    public void getImportList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("sortType", "");
        params.put("sortColumn", "");
        //发送请求获取入库待办列表
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_SPARE_TODO, mHandler, url, params);
        //显示加载条
        mCustomProgressDialogManager.show();
    }

    public void getExportList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("todo", true);
        params.put("sortType", "");
        params.put("sortColumn", "");
        //发送请求获取出库待办列表
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_TODO, mHandler, url, params);
        //显示加载条
        mCustomProgressDialogManager.show();
    }

    /**
     * Both requests go out together. The dialog's show is called twice per round, and mHandler
     * dismisses it once after the pair is merged.
     */
    public void getList(int page) {
        getImportList(page);
        getExportList(page);
    }

    /**
     * Clears both flags before touching the adapter, so the next round starts with none pending.
     * Imports always come before exports. On page 1, with 3 imports and 2 exports, rows 0–2 are
     * imports and rows 3–4 are exports. Page 2 appends its imports and then its exports, so the
     * two kinds alternate in blocks by page.
     */
    private void setData() {
        if (getImport && getExport) {
            getImport = false;
            getExport = false;
            if (page == 1) {
                adapter.setNewData(importTodos);
                adapter.addData(exportTodos);
            } else {
                adapter.addData(importTodos);
                adapter.addData(exportTodos);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //入库
    private final int IMPORT_WAREHOUSE = 1;
    //出库
    private final int EXPORT_WAREHOUSE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens opened from a row use request code 302. On RESULT_OK the list reloads from page
        // 1, replacing all rows; other results leave it unchanged.
        if (RESULT_OK == resultCode && requestCode == TodoAdapter.result_alter) {
            page = 1;
            getList(1);
        }
    }

    private class TodoAdapter extends BaseMultiItemQuickAdapter<TodoBean, BaseViewHolder> {
        /**
         * Request code for every screen opened from a row; onActivityResult checks it.
         */
        private static final int result_alter = 302;

        public TodoAdapter() {
            super(null);
            // Item type 1 maps to the import layout and type 2 to the export layout.
            addItemType(IMPORT_WAREHOUSE, R.layout.activity_todo_item_import);
            addItemType(EXPORT_WAREHOUSE, R.layout.activity_todo_item_export);

            setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returns early for a position that has no item.
                    TodoBean todoBean = (TodoBean) adapter.getItem(position);
                    if (todoBean == null) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.rl_modify:
                            // Import rows branch on getState: waiting opens the review screen and
                            // unpass opens the add screen to resubmit. Any other state does
                            // nothing. Export rows branch the same way on getStatus, using uncheck
                            // and rebut.
                            if (todoBean.getItemType() == IMPORT_WAREHOUSE) {
                                if (todoBean.getImportBean().getState() == SpareImportStatus.waiting.getId()) {
                                    //已提交,状态为 待审核,跳转到进入审核界面
                                    SpareImportListInfo.ListInfoBean bean = todoBean.getImportBean();
                                    Intent intent = new Intent(mActivity, SpareIMCheckActivityJyt.class);
                                    intent.putExtra("acceId", bean.getAcceId());
                                    mActivity.startActivityForResult(intent, result_alter);
                                } else if (todoBean.getImportBean().getState() == SpareImportStatus.unpass.getId()) {
                                    //已提交,状态为 未通过,跳转到申请入库
                                    SpareImportListInfo.ListInfoBean bean = todoBean.getImportBean();
                                    Intent intent = new Intent(mActivity, SpareIMAddActivityJyt.class);
                                    intent.putExtra("acceId", bean.getAcceId());
                                    mActivity.startActivityForResult(intent, result_alter);
                                }
                            } else if (todoBean.getItemType() == EXPORT_WAREHOUSE) {
                                if (todoBean.getExportBean().getStatus() == SpareExportStatus.uncheck.getId()) {
                                    //已提交,状态为 待审核,跳转到进入审核界面
                                    SpareExportListInfo.ListInfoBean bean = todoBean.getExportBean();
                                    Intent intent = new Intent(mActivity, SpareEMCheckActivityJyt.class);
                                    // Export screens receive the serial number under the same
                                    // acceId key that import screens use for their id.
                                    intent.putExtra("acceId", bean.getSerialNum());
                                    mActivity.startActivityForResult(intent, result_alter);
                                } else if (todoBean.getExportBean().getStatus() == SpareExportStatus.rebut.getId()) {
                                    //已提交,状态为 驳回,跳转到申请出库
                                    SpareExportListInfo.ListInfoBean bean = todoBean.getExportBean();
                                    Intent intent = new Intent(mActivity, SpareEMAddActivityJyt.class);
                                    intent.putExtra("acceId", bean.getSerialNum());
                                    mActivity.startActivityForResult(intent, result_alter);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, TodoBean item) {
            // The rounded status background is loaded on each bind and tinted with SRC_IN, which
            // keeps its shape but takes the status colour. If it cannot be loaded, the row is left
            // unbound.
            Drawable bgRound = ContextCompat.getDrawable(mContext, R.drawable.shape_round8_rect_fd626a);
            if (bgRound == null) return;
            // Both the view type and the matching bean are checked. A row whose bean is null gets
            // no text but still gets the background and the click listener.
            if (helper.getItemViewType() == IMPORT_WAREHOUSE && item.getImportBean() != null) {
                SpareImportListInfo.ListInfoBean bean = item.getImportBean();
                bgRound.setColorFilter(new PorterDuffColorFilter(Color.parseColor(SpareImportStatus.getColorStringById(bean.getState())), PorterDuff.Mode.SRC_IN));
                // A source of 0 picks the first arrival label, and any other value picks the
                // second.
                helper.setText(R.id.tv_acceId, bean.getAcceId())
                        .setText(R.id.tv_in_station, bean.getInSationName())
                        .setText(R.id.tv_status, SpareImportStatus.getNameById(bean.getState()))
                        .setText(R.id.tv_source, bean.getSource() == 0 ? "采购到货" : "调拨到货")
                        .setText(R.id.tv_oroposer, bean.getOroposerName())
                        .setText(R.id.tv_option, SpareImportStatus.getOperateTwoById(bean.getState()));
            } else if (helper.getItemViewType() == EXPORT_WAREHOUSE && item.getExportBean() != null) {
                SpareExportListInfo.ListInfoBean bean = item.getExportBean();
                bgRound.setColorFilter(new PorterDuffColorFilter(Color.parseColor(SpareExportStatus.getColorStringById(bean.getStatus())), PorterDuff.Mode.SRC_IN));

                // Status text is set only for uncheck and rebut; other statuses pass null. A
                // required time of Long.MIN_VALUE leaves the time blank; any other value is
                // formatted by TimeUtils.
                helper.setText(R.id.tv_acceId, bean.getSerialNum())
                        .setText(R.id.tv_in_station, bean.getInSname())
                        .setText(R.id.tv_status, bean.getStatus() == SpareExportStatus.uncheck.getId() ? "待审核" : (bean.getStatus() == SpareExportStatus.rebut.getId() ? "驳回" : null))
                        .setText(R.id.tv_acceptStation, bean.getApplySname())
                        .setText(R.id.tv_require_time, (bean.getRequiredTime() != Long.MIN_VALUE) ? TimeUtils.millis2String(bean.getRequiredTime()) : null)
                        .setText(R.id.tv_receiver, bean.getReceiverName())
                        .setText(R.id.tv_option, SpareExportStatus.getOperateTwoById(bean.getStatus()));
            }
            helper.getView(R.id.tv_status).setBackground(bgRound);
            // Registers rl_modify so taps on it reach the child-click listener set in the
            // constructor.
            helper.addOnClickListener(R.id.rl_modify);
        }
    }

}
