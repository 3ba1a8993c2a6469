/*
 * Shows a paged spare-parts ledger as a two-part table: a fixed left column and a horizontally
 * scrolling body, each in its own RecyclerView, kept in vertical step. A load goes through
 * getLedgerList, which filters by the radio-group status, an optional typeName and the station id
 * string sIds. When sIds is still empty, the station list is fetched first, and its answer
 * rebuilds sIds and reloads page 1. All replies land in mHandler, which replaces or appends rows
 * according to the shared page field, then ends the pull gesture and lowers the progress counter
 * that each request raised. Row images download into dirPath and are shown only if the ImageView
 * still belongs to that row.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.common.customview.MyHorizontalScrollView;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseFragment;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description 备品备件数量fragment
 */

public class SpareLedgerFragment extends JytBaseFragment implements View.OnClickListener {

    private static final String TAG = SpareLedgerFragment.class.getSimpleName();

    /**
     * 状态   -1  全部     1  正常    2  过低
     */
    private String status = "-1";

    private MyHorizontalScrollView hscTitle;      // 横向滚动的表头
    private MyHorizontalScrollView hscData;       // 横向滚动的数据
    private RecyclerView rcvFixed;                // 固定列
    /**
     * Fixed-column adapter; it is fed the same row lists as adapterScroll, so row positions in
     * both lists line up.
     */
    private BaseQuickAdapter<SpareLedgerInfo.ListInfoBean, BaseViewHolder> adapterFixed;
    private RecyclerView rcvScroll;               // 滚动列
    private BaseQuickAdapter<SpareLedgerInfo.ListInfoBean, BaseViewHolder> adapterScroll;
    private RelativeLayout rlPtrPullMain;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private RadioGroup rg;

    /**
     * Current 1-based page: reset to 1 by refresh and filter changes, raised by load-more, and
     * stepped back when a later page cannot be sent or comes back empty.
     */
    private int page;
    /**
     * Comma-joined station ids taken from the station list; while empty, every ledger load is
     * turned into a station lookup instead.
     */
    private String sIds;
    /**
     * Optional type filter, sent only when non-empty.
     */
    private String typeName;
    /**
     * Folder for downloaded row images, set by setSavePath and wiped by clearCache.
     */
    private String dirPath;

    public static SpareLedgerFragment newInstance(Bundle args) {
        SpareLedgerFragment fragment = new SpareLedgerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spare_ledger;
    }

    @Override
    protected void initViewAndData(View view) {
        initRadioGroup();
        // 初始化表格
        initTable();

        initNetworkRequest();

        setSavePath();
    }

    /**
     * Maps the checked button to status, with any other id meaning "-1" (all); each change reloads
     * from page 1 so the filtered rows replace the old ones.
     */
    private void initRadioGroup() {
        rg = (RadioGroup) findViewById(R.id.rg_spare_ledger);
        if (rg != null) {
            // 设置选中事件
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_normal:
                            status = "1";
                            break;
                        case R.id.rb_low:
                            status = "2";
                            break;
                        default:
                            status = "-1";
                            break;
                    }
                    // The assignment sets the field before the call, so when the reply arrives the
                    // handler sees page 1 and replaces the rows instead of appending.
                    getLedgerList(page = 1);
                }
            });
        }
    }

    private void initTable() {
        hscTitle = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_title);
        hscData = (MyHorizontalScrollView) findViewById(R.id.hsc_spare_parts_data);
        // Each scroll view is handed the other, pairing header and body in both directions.
        hscData.setmView(hscTitle);
        hscTitle.setmView(hscData);


        rcvFixed = (RecyclerView) findViewById(R.id.rcv_spare_parts_fixed);
        rcvFixed.setLayoutManager(new LinearLayoutManager(mContext));
        adapterFixed = new BaseQuickAdapter<SpareLedgerInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_ledger_item_fixed) {
            @Override
            protected void convert(BaseViewHolder helper, SpareLedgerInfo.ListInfoBean item) {
            }
        };
        rcvFixed.setAdapter(adapterFixed);

        rcvScroll = (RecyclerView) findViewById(R.id.rcv_spare_parts_scroll);
        rcvScroll.setLayoutManager(new LinearLayoutManager(mContext));
        adapterScroll = new BaseQuickAdapter<SpareLedgerInfo.ListInfoBean, BaseViewHolder>(R.layout.fragment_spare_ledger_item_scroll) {
            @Override
            protected void convert(BaseViewHolder helper, SpareLedgerInfo.ListInfoBean item) {
                helper.setGone(R.id.v_line, true);

                // The placeholder is set first and the view is tagged with the row id, so a
                // recycled view shows no stale picture and a late download for another row is
                // ignored.
                ImageView imageView = helper.getView(R.id.iv_ledger);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.bg_no_pic);
                    imageView.setTag(item.getId());
                    addPicture(imageView, item);
                }

                helper.setText(R.id.tv_number, item.getSpare().getCode());
                helper.setText(R.id.tv_mu_device_name, item.getSpare().getParentDeviceName());
                helper.setText(R.id.tv_mu_device_code, item.getSpare().getParentDeviceModel());
                helper.setText(R.id.tv_device_type, item.getSpare().getName());
                helper.setText(R.id.tv_model_number, item.getSpare().getModel());
                helper.setText(R.id.tv_count_unit, item.getSpare().getUnit());

                helper.setText(R.id.tv_number_available, String.valueOf(item.getAvailableStock()));
                helper.setText(R.id.tv_export, String.valueOf(item.getCallOutCount()));
                helper.setText(R.id.tv_self_sue, String.valueOf(item.getSelfUseCount()));
                helper.setText(R.id.tv_scrapped, String.valueOf(item.getScrapCount()));
                helper.setText(R.id.tv_exporting, String.valueOf(item.getOutOfStock()));
                helper.setText(R.id.tv_fixing, String.valueOf(item.getRepairCount()));
                helper.setText(R.id.tv_entrance_number, String.valueOf(item.getWarehousing()));
                helper.setText(R.id.tv_safty_number, String.valueOf(item.getSafetyStock()));
                // Status is derived, not read: available 3 with safety 5 gives 过低 in red; 5 and 5
                // gives 正常, because the comparison is strict.
                helper.setText(R.id.tv_inventory_status, item.getAvailableStock() < item.getSafetyStock() ? "过低" : "正常");
                helper.setTextColor(R.id.tv_inventory_status, Color.parseColor(item.getAvailableStock() < item.getSafetyStock() ? "#f5212d" : "#333333"));
                helper.setText(R.id.tv_station_belong, item.getSname());
                // A sendApp of 0 shows 否; any other value shows 是.
                helper.setText(R.id.tv_app_forewarning, item.getSendApp() == 0 ? "否" : "是");
            }
        };
        rcvScroll.setAdapter(adapterScroll);
        // 双层RecyclerView联动
        rcvFixed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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

        rlPtrPullMain = (RelativeLayout) findViewById(R.id.rl_ptr_pull_main);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) findViewById(R.id.ptr_frame);
        // Header and footer are both set as views and registered as UI handlers, so each shows the
        // progress of its own gesture.
        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(mContext);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // Pull gestures stay active even when the finger also moves sideways over the scrolling
        // table.
        ptrFrameLayout.disableWhenHorizontalMove(false);
        // BOTH allows pull-down to refresh and pull-up to load the next page.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks rcvFixed rather than the content view; since both lists move together,
                // the fixed list's top and bottom stand for the whole table.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rcvFixed, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, rcvFixed, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the request; getLedgerList or the handler steps it
                // back if that page cannot be sent or returns no rows.
                getLedgerList(++page);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLedgerList(page = 1);
            }
        });
    }

    /**
     * True shows the empty view and clears both adapters; false only hides the view and leaves the
     * rows.
     */
    private void showEmptyTable(boolean isShow) {
        if (isShow) {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.VISIBLE);
            adapterFixed.setNewData(null);
            adapterScroll.setNewData(null);
        } else {
            findViewById(R.id.ll_nx_common_empty_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected void fragmentVisibleInViewPager() {
        super.fragmentVisibleInViewPager();

        page = 1;
        getLedgerList(1);
    }

    /**
     * Changing the type filter reloads from page 1; a null or empty type leaves the filter out of
     * the request.
     */
    public void setTypeName(String type) {
        typeName = type;
        page = 1;
        getLedgerList(1);
    }

    /**
     * Requests all stations as one page of up to 10000, sorted by orderNo ascending; the reply is
     * handled in mHandler's RMIStationInfo case.
     */
    private void getOwnStation() {
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        Map<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("page", 1);
        params.put("pageSize", 10000);
        params.put("sortorder", "asc");
        params.put("sortname", "orderNo");
        // A false return means nothing will reach mHandler, so the pull gesture and the progress
        // count raised above are closed here.
        if (!mGroupKpiProvider.requestGroupKpi(GroupReqType.LIST_POWER_STATION, mHandler, url, params)) {
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * When sIds is empty, the requested page p is dropped; the station reply later loads page 1
     * instead.
     */
    private void getLedgerList(int p) {
        if (TextUtils.isEmpty(sIds)) {
            getOwnStation();
            return;
        }
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        Map<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("page", p);
        params.put("pageSize", 10);
        params.put("sortType", "");
        params.put("sortColumn", "");
        params.put("status", status);
        if (!TextUtils.isEmpty(typeName)) {
            params.put("typeName", typeName);
        }
        params.put("sid", sIds);
        if (!mGroupKpiProvider.requestGroupKpi(GroupReqType.FIND_LEDGERS, mHandler, url, params)) {
            // Restores the page before a load-more that could not be sent: asking for page 3
            // leaves page at 2, so the next pull asks for 3 again.
            if (p > 1) {
                page = p - 1;
            }
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Each message, whatever its what value, ends the pull gesture and lowers the progress count,
     * balancing the plus() of the request that produced it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 电站列表
                case 3020: {
                    if (msg.obj instanceof RMIStationInfo) {
                        RMIStationInfo stationInfo = (RMIStationInfo) msg.obj;
                        if (stationInfo.getList() != null && stationInfo.getList().size() > 0) {
                            List<RMIStationInfo.ListBean> stations = stationInfo.getList();
                            StringBuilder sb = new StringBuilder();
                            // Empty sids are skipped and every kept id gets a leading comma, which
                            // is then stripped: ids "7", "" and "9" give ",7,9" and then "7,9".
                            for (RMIStationInfo.ListBean station : stations) {
                                if (TextUtils.isEmpty(station.getSid())) {
                                    continue;
                                }
                                sb.append(',').append(station.getSid());
                            }

                            sIds = sb.toString();
                            if (!TextUtils.isEmpty(sIds) && sIds.startsWith(",")) {
                                sIds = sIds.substring(1);

                                // Runs only when at least one id was found; otherwise sIds stays
                                // empty and the next ledger load asks for stations again.
                                getLedgerList(page = 1);
                            }

                        }
                    }
                    break;
                }
                // 备件台账
                case 3010: {
                    // The page checked here is the field at reply time, as set by the request that
                    // produced this reply.
                    if (msg.obj instanceof SpareLedgerInfo) {
                        SpareLedgerInfo spareLedgerInfo = (SpareLedgerInfo) msg.obj;
                        if (spareLedgerInfo.getListInfo() != null && spareLedgerInfo.getListInfo().size() > 0) {
                            // Page 1 replaces the rows and later pages append; each adapter gets
                            // its own copy, so a later addData does not append the rows twice.
                            if (page == 1) {
                                adapterFixed.setNewData(new ArrayList<>(spareLedgerInfo.getListInfo()));
                                adapterScroll.setNewData(new ArrayList<>(spareLedgerInfo.getListInfo()));
                            } else {
                                adapterFixed.addData(spareLedgerInfo.getListInfo());
                                adapterScroll.addData(spareLedgerInfo.getListInfo());
                            }

                            showEmptyTable(false);
                        } else {
                            // An empty or failed later page keeps the rows already loaded and
                            // steps page back, so the next load-more asks for that page again;
                            // only an empty first page shows the empty view.
                            showEmptyTable(page == 1);
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Runs after both cases and for unknown codes, so a refresh spinner never stays open
            // once any reply arrives.
            ptrFrameLayout.refreshComplete();
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * External storage is used when mounted, the app cache otherwise; the nested folder is created
     * if it does not exist.
     */
    private void setSavePath() {
        // Check whether SD card exists to determine the download path
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Download to external storage card
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Download to internal cache
            dirPath = mContext.getCacheDir().getAbsolutePath();
        }

        dirPath += File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "WareHousing";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Rows without an image path keep the placeholder, and failed downloads are ignored, so the
     * placeholder stays.
     */
    private void addPicture(ImageView iv, SpareLedgerInfo.ListInfoBean item) {
        if (TextUtils.isEmpty(item.getSpare().getImage())) {
            return;
        }

        String groupIP = SvrVarietyLocalData.getInstance().getGroupIP();
        // The image path is appended unencoded as the value of the url query parameter on the
        // group server address.
        final String url = HttpUtil.urlCat(groupIP, "fileCommon/getImage?url=")
                + item.getSpare().getImage();
        GetBuilder builder = OkHttpUtils.get().url(url);
        NetRequest.getInstance().configerHeader(builder);
        // Each call saves to a new file named by the current millisecond time, so rebinding a row
        // downloads again; clearCache removes these files.
        builder.tag(url).build().execute(new FileCallBack(dirPath, System.currentTimeMillis() + ".jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(File file, int id) {
                // 只在ImageView仍对应该条目时设置图片
                if (null != file && iv.getTag() instanceof Integer && (int) iv.getTag() == (item.getId())) {
                    Bitmap bitmap = ImageUtils.getBitmap(file);
                    // The decoded picture is scaled to 144 by 84 pixels before display.
                    bitmap = ImageUtils.compressByScale(bitmap, 144, 84);
                    iv.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Deletes the whole image folder set by setSavePath.
     */
    public void clearCache() {
        Utils.deleteDictionary(dirPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
