/*
 * Shows an incoming spare-parts record as a header plus one row per item and, outside details
 * mode, lets the user accept or reject it. handleIntent reads the mode flag, an optional record
 * and an acceptance id. initViewAndData then either shows the passed record or fetches one by id,
 * and every network reply comes back through mHandler. When a record is loaded outside details
 * mode, the handler clones it into currentInfo and fills checkItems with cleared item copies; the
 * row watchers edit these copies and doAcceptance merges them back before sending. A successful
 * OneBooleanDataInfo reply finishes the activity with RESULT_OK.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, tvTitle, url, mGroupKpiProvider and mCustomProgressDialogManager are not declared here
 * and come from JytBaseActivity. handleIntent has to run before initViewAndData, because the
 * adapter mode, the options bar and the loading path all read fromDetails and acceId.
 */
public class SpareIMCheckActivityJyt extends JytBaseActivity implements View.OnClickListener {

    private static final String TAG = SpareIMCheckActivityJyt.class.getSimpleName();

    private RecyclerView rcv;
    private LinearLayout llOptions;
    private SpareIMCheckAdapter adapterCheck;
    /**
     * Holds the record that doAcceptance serializes: the one passed in the intent, or a clone of
     * each record loaded through mHandler.
     */
    private SpareImportListInfo.ListInfoBean currentInfo;
    /**
     * Holds cleared copies of the loaded items in row order, so row i below the header maps to
     * index i. It stays empty in details mode and when no record has been loaded.
     */
    private List<SpareImportListInfo.ListInfoBean.ItemsBean> checkItems = new ArrayList<>();
    /**
     * When true the screen is read-only: rows are disabled and the options bar is hidden.
     * handleIntent always overwrites this initial value, and the extra defaults to false.
     */
    private boolean fromDetails = true;
    private String acceId;


    /**
     * Built without a Looper during field setup, so it binds to the main thread and handles
     * replies from mGroupKpiProvider there. A reply whose obj has an unexpected type is skipped
     * but still closes the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj;
            switch (msg.what) {
                case 3009:
                    if (msg.obj instanceof SpareImportSingleInfo) {
                        obj = (SpareImportSingleInfo) msg.obj;
                        adapterCheck.setData(((SpareImportSingleInfo) obj).getBean());

                        try {
                            // The adapter keeps the received bean, while currentInfo takes a clone
                            // of it.
                            currentInfo = ((SpareImportSingleInfo) obj).getBean().clone();

                            if (!fromDetails) {
                                // Build a fresh acceptance record from the loaded one
                                checkItems.clear();
                                currentInfo.setAccepterId(null);
                                currentInfo.setAccepterName(null);
                                // Long.MIN_VALUE and Integer.MIN_VALUE act as unset markers, the
                                // same marker doAcceptance turns into a null oropTime.
                                currentInfo.setAcceTime(Long.MIN_VALUE);
                                currentInfo.setAlterTime(Long.MIN_VALUE);
                                currentInfo.setCause(null);
                                currentInfo.setFlowInstanceId(null);
                                currentInfo.setId(null);
                                currentInfo.setMatterAllPrice(Integer.MIN_VALUE);
                                currentInfo.setMatterNames(null);
                                currentInfo.setOptimisticLockVersion(null);
                                // setData labels source 0 one way and any other value the other
                                // way, so 1 selects the second label.
                                currentInfo.setSource(1);
                                currentInfo.setState(2);
                                // For each item i, item i of currentInfo gets acceNum equal to its
                                // inNum, and a clone with ids, prices, remarks and location
                                // cleared is appended to checkItems. Example: inNum values 5, 0
                                // and 2 give checkItems acceNum values "5", "0" and "2".
                                for (int i = 0; i < ((SpareImportSingleInfo) obj).getBean().getItems().size(); i++) {
                                    SpareImportListInfo.ListInfoBean.ItemsBean ite = ((SpareImportSingleInfo) obj).getBean().getItems().get(i);
                                    SpareImportListInfo.ListInfoBean.ItemsBean itx = ite.clone();
                                    itx.setAcceId(null);
                                    currentInfo.getItems().get(i).setAcceNum(String.valueOf(ite.getInNum()));
                                    itx.setAcceNum(String.valueOf(ite.getInNum()));
                                    itx.setAcceRemarks(null);
                                    itx.setAllPrice(Integer.MIN_VALUE);
                                    itx.setDiffNum(null);
                                    itx.setDiffRemarks(null);
                                    itx.setId(null);
                                    itx.setItemsId(null);
                                    itx.setManufacturer(null);
                                    itx.setOptimisticLockVersion(null);
                                    itx.setOropRemarks(null);
                                    itx.setPosition(null);
                                    itx.setPrice(Integer.MIN_VALUE);
                                    itx.setType(2);
                                    itx.setWarrantyYears(null);

                                    checkItems.add(itx);
                                }
                            }
                        } catch (CloneNotSupportedException e) {
                            // If either clone throws, currentInfo keeps its earlier value or
                            // checkItems is left part-filled, while the adapter already shows the
                            // new record.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3015:
                    // Only a OneBooleanDataInfo is acted on. On failure a toast is shown and the
                    // screen stays open, so the user can try again.
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        if (((OneBooleanDataInfo) msg.obj).isSuccess()) {
                            ToastUtils.showShort("\u9a8c\u6536\u6210\u529f");
                            // Reset only once the request has succeeded.
                            currentInfo.setOropTime(Long.MIN_VALUE);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort("\u9a8c\u6536\u5931\u8d25");
                        }
                    }
                    break;
                case 3016:
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        if (((OneBooleanDataInfo) msg.obj).isSuccess()) {
                            ToastUtils.showShort("\u9a73\u56de\u6210\u529f");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort("\u9a73\u56de\u5931\u8d25");
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, matched or not, and closes the dialog that each request
            // method opened.
            mCustomProgressDialogManager.dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spare_import_check;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        fromDetails = intent.getBooleanExtra("isDetails", false);
        currentInfo = intent.getParcelableExtra("data");
        acceId = intent.getStringExtra("acceId");
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initRecyclerView();
        initElse();
        initNetworkRequest();
        // In details mode with a passed record, that record is shown and no request is made.
        // Otherwise a non-empty acceId starts a fetch; with neither, the list stays empty.
        if (fromDetails && currentInfo != null) {
            adapterCheck.setData(currentInfo);
        } else {
            if (!TextUtils.isEmpty(acceId)) {
                getAcceById();
            }
        }
    }

    private void initRecyclerView() {

        rcv = (RecyclerView) findViewById(R.id.rcv);
        // The adapter is built with fromDetails, which fixes for its lifetime whether the remark
        // fields can be edited.
        adapterCheck = new SpareIMCheckAdapter(mContext, fromDetails);

        rcv.setAdapter(adapterCheck);
    }

    private void initElse() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_unpass).setOnClickListener(this);
        findViewById(R.id.tv_pass).setOnClickListener(this);

        tvTitle.setText("\u9a8c\u6536\u5165\u5e93");

        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        llOptions.setVisibility(fromDetails ? View.GONE : View.VISIBLE);
        setViewBelowScrollView(llOptions, !fromDetails);

    }

    private void getAcceById() {
        // Returns without showing the dialog, so no dismiss is pending.
        if (TextUtils.isEmpty(acceId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("token720", "");
        params.put("acceId", acceId);
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_ACCE_BYID, mHandler, url, params);
        // The dialog is shown after the request is handed off and is closed in mHandler when the
        // reply arrives.
        mCustomProgressDialogManager.show();
    }

    /**
     * Does nothing without a record. With an empty checkItems, for example in details mode or when
     * the record came from the intent, the items are sent unchanged.
     */
    public void doAcceptance() {
        if (currentInfo == null) return;
        // removeAll drops every item equal to a checkItems entry by ItemsBean.equals, and addAll
        // then appends all of checkItems, so the edited copies end up at the end of the list.
        currentInfo.getItems().removeAll(checkItems);
        currentInfo.getItems().addAll(checkItems);
        try {
            JSONObject jsonObject = new JSONObject(CommonGsonStore.instance.gson
                    .toJson(currentInfo));

            // Patches the Gson output so oropTime is a formatted time string. For the
            // Long.MIN_VALUE marker, org.json put with null removes the key.
            jsonObject.put("oropTime", currentInfo.getOropTime() == Long.MIN_VALUE ? null : TimeUtils.millis2String(currentInfo.getOropTime()));
            jsonObject.put("token720", "");
            mGroupKpiProvider.requestGroupKpi(GroupReqType.DO_ACCEPTANCE, mHandler, url, jsonObject.toString());
            mCustomProgressDialogManager.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void rebut() {
        // Needs only acceId, so it works whether the record came from the intent or a fetch;
        // without an id nothing happens.
        if (TextUtils.isEmpty(acceId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("token720", "");
        params.put("acceId", acceId);
        params.put("cause", null);
        mGroupKpiProvider.requestGroupKpi(GroupReqType.ACCEPTANCE_REBUT, mHandler, url, params);
        mCustomProgressDialogManager.show();
    }

    @Override
    public void onClick(View v) {
        // All three ids are registered in initElse. The pass and reject buttons live in llOptions,
        // which is hidden in details mode.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_unpass:
                rebut();
                break;
            case R.id.tv_pass:
                doAcceptance();
                break;
            default:
                break;
        }
    }

    /**
     * Shows one row per item below a single header that holds record-level fields. The header
     * views are kept in fields so setData can fill them.
     */
    public class SpareIMCheckAdapter extends BaseQuickAdapter<SpareImportListInfo.ListInfoBean.ItemsBean, BaseViewHolder> {

        private boolean isDetails;

        private TextView tvCompany;
        private TextView tvStoreKeeper;
        private EditText etCheckPerson;
        private TextView tvNumber;
        private EditText etSource;


        public SpareIMCheckAdapter(Context context, boolean isDetailFragment) {
            // Starts with no data; setNewData in setData supplies the list.
            super(R.layout.fragment_spare_import_check_item, null);
            this.isDetails = isDetailFragment;
            View headView = View.inflate(context, R.layout.fragment_spare_import_check_header, null);
            setHeaderView(headView);

            tvCompany = (TextView) headView.findViewById(R.id.tv_company);
            tvStoreKeeper = (TextView) headView.findViewById(R.id.et_store_keeper);
            etCheckPerson = (EditText) headView.findViewById(R.id.et_check_person);
            tvNumber = (TextView) headView.findViewById(R.id.tv_nubmer);
            etSource = (EditText) headView.findViewById(R.id.et_source);

        }

        @Override
        protected void convert(final BaseViewHolder helper, SpareImportListInfo.ListInfoBean.ItemsBean item) {
            EditText etCheckRemark = helper.getView(R.id.et_check_remark);
            // Rows are recycled, so the watcher from the previous bind is kept in a view tag and
            // removed first. Otherwise the setText below would fire it and old watchers would
            // write into other rows' items.
            Object oldWatcher = etCheckRemark.getTag(R.id.et_check_remark);
            if (oldWatcher instanceof TextWatcher) {
                etCheckRemark.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // The adapter position counts the header, so with one header the first item shows 1.
            helper.setText(R.id.tv_code, String.valueOf(helper.getAdapterPosition()))
                    .setText(R.id.et_name, item.getMatterName())
                    .setText(R.id.et_company, item.getManufacturer())
                    .setText(R.id.et_type, item.getTs())
                    .setText(R.id.et_unit, item.getUnit())
                    .setText(R.id.et_in_number, String.valueOf(item.getInNum()))
                    .setText(R.id.et_position, item.getPosition())
                    .setText(R.id.et_years, item.getWarrantyYears())

                    .setText(R.id.et_check_remark, item.getAcceRemarks())
                    .setEnabled(R.id.et_check_remark, !isDetails);

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the text changes, not at bind time. Subtracting
                    // the header count gives the data index: the second row has position 2 and
                    // index 1. NO_POSITION gives a negative index, and the check skips it.
                    int id = helper.getAdapterPosition() - getHeaderLayoutCount();
                    if (checkItems != null && id >= 0 && checkItems.size() > id) {
                        // Typed text goes into oropRemarks of the checkItems copy, while the field
                        // shows acceRemarks of the displayed item. With an empty checkItems
                        // nothing is stored.
                        checkItems.get(id).setOropRemarks(s.toString());
                    }
                }
            };
            etCheckRemark.addTextChangedListener(watcher);
            // Stores the new watcher under the same tag id, so the next bind of this view can find
            // and remove it.
            etCheckRemark.setTag(R.id.et_check_remark, watcher);
        }

        /**
         * A null record is ignored and leaves the current rows and header unchanged.
         */
        private void setData(SpareImportListInfo.ListInfoBean item) {
            if (item != null) {
                setNewData(item.getItems());
                if (tvCompany != null) {
                    tvCompany.setText(item.getInSationName());
                }
                if (etSource != null) {
                    // Source 0 selects the first label, and any other value selects the second.
                    etSource.setText(item.getSource() == 0 ? "\u91c7\u8d2d\u5230\u8d27" : "\u8c03\u62e8\u5230\u8d27");
                }
                if (etCheckPerson != null) {
                    etCheckPerson.setText(item.getOroposerName());
                }
                if (tvStoreKeeper != null) {
                    tvStoreKeeper.setText(item.getAccepterName());
                }
                if (tvNumber != null) {
                    tvNumber.setText(item.getAcceId());
                }
            }

        }
    }
}
