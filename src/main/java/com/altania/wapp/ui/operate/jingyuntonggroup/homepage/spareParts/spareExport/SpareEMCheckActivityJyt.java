/*
 * Shows one spare-parts outbound request for review and sends the reviewer's pass or reject
 * decision. The intent supplies the serial number and a details flag. The flag decides whether the
 * pass/reject bar is shown and whether item remarks can be edited. On start, getAcceById asks for
 * the record; mHandler gives the reply to the adapter and keeps it in returnBean. Remark edits are
 * written back into returnBean's items, and audit copies those items into a SpareExportPassInfo
 * sent as JSON. A successful audit reply returns RESULT_OK and closes the screen.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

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
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.OneBooleanDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备件审核
 */
public class SpareEMCheckActivityJyt extends JytBaseActivity implements View.OnClickListener {
    private static final String TAG = SpareEMCheckActivityJyt.class.getSimpleName();

    /**
     * Rebuilt from scratch on every audit call, so nothing from an earlier attempt is carried
     * over.
     */
    private SpareExportPassInfo requestBean;
    /**
     * The last record loaded, or null until the fetch reply arrives. audit does nothing while it
     * is null, and the remarks watchers edit its items in place.
     */
    private SpareExportSingleInfo.DataBean returnBean;
    private SpareEMCheckAdapter adapterCheck;
    private RecyclerView rcv;

    /**
     * Starts true, but handleIntent overwrites it with the extra, so a missing "isDetails" extra
     * gives false and the editable review mode.
     */
    private boolean fromDetails = true;
    private String acceId;
    private LinearLayout llOptions;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        fromDetails = intent.getBooleanExtra("isDetails", false);
        acceId = intent.getStringExtra("acceId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spare_import_check;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // The adapter is built before the fetch is sent, so the reply always has an adapter to
        // fill.
        initRecyclerView();
        initElse();

        initNetworkRequest();
        getAcceById();
    }


    private void initRecyclerView(){
        rcv = (RecyclerView) findViewById(R.id.rcv);

        // The adapter copies fromDetails only here, so the intent value must already be read.
        adapterCheck = new SpareEMCheckAdapter(this,fromDetails);
        adapterCheck.bindToRecyclerView(rcv);
        adapterCheck.setEmptyView(R.layout.common_empty_view, rcv);
    }

    private void initElse() {
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_unpass).setOnClickListener(this);
        findViewById(R.id.tv_pass).setOnClickListener(this);
        tvTitle.setText("备品出库");


        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        // Review mode (fromDetails false) shows the pass/reject bar; details mode hides it and
        // takes it out of the layout.
        llOptions.setVisibility(fromDetails?View.GONE:View.VISIBLE);
        setViewBelowScrollView(llOptions,!fromDetails);
    }

    private void getAcceById(){
        // Without a serial number nothing is fetched, so the list stays on its empty view and
        // returnBean stays null.
        if(TextUtils.isEmpty(acceId)){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("token720","");
        map.put("serialNum",acceId);

        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_SINGLE, mHandler, url, map);
        mCustomProgressDialogManager.show();
    }

    /**
     * The decision is built from returnBean, including any remarks typed into the list. A tap
     * before the record has loaded does nothing.
     */
    private void audit(boolean isPass){
        if(TextUtils.isEmpty(acceId)||returnBean==null){
            return;
        }
        requestBean = new SpareExportPassInfo();
        requestBean.setDismissReason("unpass");
        requestBean.setPass(isPass);
        requestBean.setSerialNum(acceId);



        requestBean.setToken720("");

        // With a missing or empty item list, setItems is skipped, and the request keeps whatever a
        // new SpareExportPassInfo holds for items.
        if(returnBean.getItems()!=null&&returnBean.getItems().size()>0){
            List<SpareExportPassInfo.ItemsBean> items = new ArrayList<>();
            for(SpareExportSingleInfo.DataBean.ItemsBean taskInfo:returnBean.getItems()){
                SpareExportPassInfo.ItemsBean itemsBean = new SpareExportPassInfo.ItemsBean();
                // Numbers go out as strings, and the actual quantity is filled from the applied
                // quantity: a row with applyNum 5 sends "5" for both.
                itemsBean.setApplyNum(String.valueOf(taskInfo.getApplyNum()));
                itemsBean.setEffectType(String.valueOf(taskInfo.getEffectType()));
                itemsBean.setFactualInum(String.valueOf(taskInfo.getApplyNum()));
                itemsBean.setMaterialName(taskInfo.getMaterialName());
                itemsBean.setMaterialNum("");

                itemsBean.setRemarks(taskInfo.getRemarks());
                itemsBean.setRid(taskInfo.getRid());
                itemsBean.setSerialNum(acceId);
                itemsBean.setTypeSpecification(taskInfo.getTypeSpecification());
                itemsBean.setUnit(taskInfo.getUnit());
                items.add(itemsBean);
            }
            requestBean.setItems(items);
        }

        mGroupKpiProvider.requestGroupKpi(GroupReqType.EXPORT_AUDIT, mHandler, url, CommonGsonStore.instance.gson.toJson(requestBean));
        mCustomProgressDialogManager.show();

    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The reply is chosen by msg.what and then checked by type, so an object of another
            // type is ignored. In every case the progress dialog is dismissed at the end.
            switch (msg.what){
                case 3014: {
                    if(msg.obj instanceof SpareExportSingleInfo){
                        SpareExportSingleInfo spareImportSingleInfo = (SpareExportSingleInfo) msg.obj;
                        adapterCheck.setData(spareImportSingleInfo.getData());
                        // returnBean keeps the same DataBean object the adapter was given, so the
                        // remarks watchers and audit read one shared record.
                        returnBean = spareImportSingleInfo.getData();
                    }
                    break;
                }
                case 3017:{
                    if(msg.obj instanceof OneBooleanDataInfo){
                        if(((OneBooleanDataInfo)msg.obj).isSuccess()){
                            ToastUtils.showShort("操作成功");
                            // RESULT_OK makes the warehouse list that opened this screen reload
                            // its first page.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            ToastUtils.showShort("操作失败");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
            mCustomProgressDialogManager.dismiss();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_unpass:
                audit(false);
                break;

            case R.id.tv_pass:
                audit(true);
                break;
            default:
                break;
        }
    }

    /**
     * The header shows record-level fields, and each row shows one item. Remarks can be edited
     * only outside details mode.
     */
    public class SpareEMCheckAdapter extends BaseQuickAdapter<SpareExportSingleInfo.DataBean.ItemsBean, BaseViewHolder> {
        private boolean isDetails;

        private TextView tvAcceId;
        private EditText etInstation;
        private EditText etAcceptStation;
        private EditText etRequireTime;
        private EditText etReciver;

        public SpareEMCheckAdapter(Context context,boolean isDetails) {
            super(R.layout.fragment_spare_export_check_item,null);
            this.isDetails = isDetails;
            View header = View.inflate(context, R.layout.fragment_spare_export_check_header, null);
            tvAcceId =  header.findViewById(R.id.tv_acceId);
            etInstation =  header.findViewById(R.id.et_in_station);
            etAcceptStation =  header.findViewById(R.id.et_acceptStation);
            etRequireTime =  header.findViewById(R.id.et_require_time);
            etReciver =  header.findViewById(R.id.et_reciver);
            setHeaderView(header);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpareExportSingleInfo.DataBean.ItemsBean item) {
            // getAdapterPosition counts the header view, so the first item is numbered 1, the
            // second 2.
            helper.setText(R.id.tv_number,String.valueOf(helper.getAdapterPosition()))
                    .setText(R.id.et_name,item.getMaterialName())
                    .setText(R.id.et_number,item.getCode())
                    .setText(R.id.et_model,item.getTypeSpecification())
                    .setText(R.id.et_unit,item.getUnit())
                    .setText(R.id.et_request_nubmer,String.valueOf(item.getApplyNum()))
                    .setText(R.id.et_use,UseType.getNameById(item.getEffectType()))
                    .setText(R.id.et_remarks,item.getRemarks())
                    .setEnabled(R.id.et_remarks,!isDetails)
            ;


            EditText etRemarks = helper.getView(R.id.et_remarks);
            // A recycled row still carries its previous watcher in this tag. Removing it first
            // stops one EditText from writing into several items.
            Object oldWatcher = etRemarks.getTag(R.id.et_remarks);
            if(oldWatcher instanceof TextWatcher){
                etRemarks.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Subtracting the header count maps back to the item index: adapter position 1
                    // with one header gives item 0. The checks skip a row that is no longer bound
                    // (position -1 gives a negative index) and any index past the list.
                    int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                    if(position>=0&&returnBean!=null&&returnBean.getItems()!=null&&returnBean.getItems().size()>position){
                        returnBean.getItems().get(position).setRemarks(s.toString());
                    }
                }
            };
            etRemarks.addTextChangedListener(watcher);
            etRemarks.setTag(R.id.et_remarks, watcher);
        }

        /**
         * A null record changes nothing. Otherwise the rows are replaced and the header is filled.
         * A required time of Long.MIN_VALUE is shown blank, and any other value is formatted as
         * yyyy-MM-dd.
         */
        private void setData(SpareExportSingleInfo.DataBean beanRemote) {
            if(beanRemote!=null){
                setNewData(beanRemote.getItems());

                if(tvAcceId!=null){
                    tvAcceId.setText(beanRemote.getSerialNum());
                }
                if(etInstation!=null){
                    etInstation.setText(beanRemote.getInSname());
                }
                if(etAcceptStation!=null){
                    etAcceptStation.setText(beanRemote.getApplySname());
                }
                if(etRequireTime!=null){
                    etRequireTime.setText(beanRemote.getRequiredTime()==Long.MIN_VALUE ? null :TimeUtils.millis2String(beanRemote.getRequiredTime(), "yyyy-MM-dd"));
                }
                if(etReciver!=null){
                    etReciver.setText(beanRemote.getReceiverName());
                }
            }
        }


    }
}
