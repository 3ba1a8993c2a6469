/*
 * Lets the user create a new spare-parts outbound order or edit an existing one; which mode
 * applies depends on whether an acceId extra is present. A SpareEMAddAdapter holds the form. Its
 * listener callbacks open station and auditor pickers, and onActivityResult feeds the picks back
 * into it. Every server call goes through mGroupKpiProvider with mHandler as the reply target and
 * shows the progress dialog, which the handler closes after any reply. New orders first fetch the
 * latest number and increment it, while edits load the order by its number. Both modes submit the
 * adapter's OutApplicationInfo as JSON, and an edit can instead be abandoned.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.altania.wapp.ui.common.picker.AcceIdInfo;
import com.altania.wapp.ui.common.picker.CommonStationPickerActivityJyt;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.common.picker.SpareCheckerSelectActivityJyt;
import com.altania.wapp.ui.common.picker.SpareType;
import com.altania.wapp.ui.common.picker.StoreKeeper;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.OneBooleanDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SpareEMAddActivityJyt extends JytBaseActivity implements View.OnClickListener {

    private static final String TAG = SpareEMAddActivityJyt.class.getSimpleName();

    private RecyclerView rcv;
    private SpareEMAddAdapter adapterAdd;
    private LinearLayout llOptions;
    private TextView tvAdd;


    /**
     * Null or empty means add mode. Otherwise it is the order number that is loaded, resubmitted
     * with the modify flag, or abandoned.
     */
    private String acceId;//出库单号

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // initElse later branches on this value to choose between add mode and edit mode.
        acceId = intent.getStringExtra("acceId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spare_import_add;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {

        initRecyclerView();

        setHideSoftInputOutOfEditText(true);

        initNetworkRequest();

        initElse();
    }

    private void initRecyclerView() {
        rcv = findViewById(R.id.rcv);
        adapterAdd = new SpareEMAddAdapter(null, this);
        adapterAdd.setEmptyView(R.layout.common_empty_view, rcv);
        // Keeps the header and footer visible alongside the empty view while there are no items.
        adapterAdd.setHeaderFooterEmpty(true, true);
        adapterAdd.setSpareEMAddListener(new SpareEMAddAdapter.SpareEMAddListener() {
            @Override
            public void selectInStation() {
                // Both station pickers open the same activity. Request codes 303 and 304 tell
                // their results apart in onActivityResult.
                startActivityForResult(new Intent(mContext, CommonStationPickerActivityJyt.class), 303);
            }

            @Override
            public void selectAcceptStation() {
                startActivityForResult(new Intent(mContext, CommonStationPickerActivityJyt.class), 304);
            }

            @Override
            public void selectAuditor() {
                // The auditor picker receives the accept station's sId, so nothing opens until an
                // accept station is chosen. In that case the tap is ignored without any message.
                if (TextUtils.isEmpty(adapterAdd.getAcceptSid())) {
                    return;
                }
                Intent intent = new Intent(mContext, SpareCheckerSelectActivityJyt.class);
                intent.putExtra("sId", adapterAdd.getAcceptSid());
                startActivityForResult(intent, 305);
            }
        });
        rcv.setAdapter(adapterAdd);
    }

    private void initElse() {
        ivBack.setOnClickListener(this);

        tvAdd = findViewById(R.id.tv_add);
        llOptions = findViewById(R.id.ll_options);
        setViewBelowScrollView(llOptions);
        // Add mode fetches a new number and shows only the add button. Edit mode loads the order
        // and shows the confirm/abandon row instead.
        if (TextUtils.isEmpty(acceId)) {
            getNewAcceId();
            tvTitle.setText("新增备品出库");
            tvAdd.setOnClickListener(this);
            setViewBelowScrollView(tvAdd);
            tvAdd.setVisibility(View.VISIBLE);
            llOptions.setVisibility(View.GONE);
        } else {
            getAcceById();
            tvTitle.setText("修改出库单");
            findViewById(R.id.tv_confirm).setOnClickListener(this);
            findViewById(R.id.tv_abandon).setOnClickListener(this);
            tvAdd.setVisibility(View.GONE);
            llOptions.setVisibility(View.VISIBLE);
        }
    }

    private void getAcceById() {
        if (TextUtils.isEmpty(acceId)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token720", "");
        map.put("serialNum", acceId);
        // The reply arrives in mHandler's order-details case, which loads info.getData() into the
        // adapter.
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_SINGLE, mHandler, url, map);
        mCustomProgressDialogManager.show();
    }

    //获取备品出库编号
    private void getNewAcceId() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token720", "");
        // The reply is handled by the number case in mHandler, which increments the returned
        // number before showing it.
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_ACCE_ID, mHandler, url, map);
        mCustomProgressDialogManager.show();
    }

    private void outApplication() {
        // If checkRequestData rejects the form, nothing is sent and no dialog appears.
        if (!adapterAdd.checkRequestData()) {
            return;
        }
        try {
            // Serializes through Gson and re-parses the result into a JSONObject so that extra
            // keys can be added before it is sent as a string.
            JSONObject obj = new JSONObject(CommonGsonStore.instance.gson.toJson(adapterAdd.getOutApplicationInfo()));
            //是否为修改出库单
            if (!TextUtils.isEmpty(acceId)) {
                // The modify flag is added only in edit mode; new orders are sent without it.
                obj.put("modify", true);
            }
            mGroupKpiProvider.requestGroupKpi(GroupReqType.OUT_APPLICATION, mHandler, url, obj.toString());
            mCustomProgressDialogManager.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 放弃当前出库单
     */
    private void giveup() {
        // Only an existing order, meaning edit mode, can be abandoned.
        if (TextUtils.isEmpty(acceId)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token720", "");
        // Sent as a key/value update that sets giveUp to true for this serialNum.
        map.put("key", "giveUp");
        map.put("serialNum", acceId);
        map.put("value", true);
        mGroupKpiProvider.requestGroupKpi(GroupReqType.EXPORT_GIVEUP, mHandler, url, map);
        mCustomProgressDialogManager.show();
    }

    /**
     * Each case checks the type of msg.obj, so a reply of an unexpected type is ignored but still
     * closes the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3011://获取备品出库编号
                    if (msg.obj instanceof AcceIdInfo) {
                        String data = ((AcceIdInfo) msg.obj).getData();
                        // When the server returns no number, a fallback of the form YSRK-<today as
                        // yyyyMMdd>-0000 is used, so the numbering step below turns it into
                        // ...-0001.
                        if (TextUtils.isEmpty(data)) {
                            data = "YSRK-" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "-0000";
                        }
                        String resNum;
                        try {
                            //原编号的后缀是4位数字，即最后一个-后面的4位数
                            String preString = data.substring(0, data.lastIndexOf('-') + 1);
                            int lastInt = Integer.parseInt(data.substring(data.lastIndexOf('-') + 1));
                            //编号加1
                            lastInt++;
                            // %04d pads to at least four digits. A value of 9999 grows to 10000,
                            // which has five.
                            resNum = preString + String.format(Locale.CHINESE, "%04d", lastInt);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resNum = data + "-" + (int) (Math.random() * 10000);
                        }
                        adapterAdd.setNumber(resNum, true);
                    }
                    break;
                case 3014://获取指定出库单详情
                    if (msg.obj instanceof SpareExportSingleInfo) {
                        SpareExportSingleInfo info = (SpareExportSingleInfo) msg.obj;
                        adapterAdd.setData(info.getData());
                    }
                    break;
                case 3013://出库申请
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        // Submission success is read from isData(). On success, RESULT_OK goes
                        // back to the caller and the screen closes. On failure the screen stays
                        // open with the form intact.
                        if (((OneBooleanDataInfo) msg.obj).isData()) {
                            ToastUtils.showShort("操作成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort("操作失败");
                        }
                    }
                    break;
                case 3019://放弃当前出库单
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        // Abandon success is judged by isSuccess(), not by the data flag used for
                        // submission.
                        if (((OneBooleanDataInfo) msg.obj).isSuccess()) {
                            ToastUtils.showShort("已放弃");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort("放弃失败");
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, including unmatched codes, so whichever reply arrives
            // closes the dialog that its request opened.
            mCustomProgressDialogManager.dismiss();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // Confirm (edit mode) and add (add mode) both call outApplication, and acceId decides
            // whether the modify flag is sent.
            case R.id.tv_confirm:
                outApplication();
                break;
            case R.id.tv_abandon:
                giveup();
                break;
            case R.id.tv_add:
                outApplication();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers, and results that come back without an intent, are ignored and leave
        // the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 302:
                    // Code 302 returns the picked spare types under the "data" key. Each one
                    // becomes a new line with default values and is appended through addData. A
                    // null or empty list adds nothing.
                    ArrayList<SpareType.ListBean> beanArrayList = data.getParcelableArrayListExtra("data");
                    if (beanArrayList != null && beanArrayList.size() > 0) {
                        //选择规格型号后的转化
                        List<OutApplicationInfo.ItemsBean> items = new ArrayList<>();
                        for (SpareType.ListBean bean : beanArrayList) {
                            OutApplicationInfo.ItemsBean itemsBean = new OutApplicationInfo.ItemsBean();
                            itemsBean.setAcceNum(0);
                            itemsBean.setApplyNum("" + 1);
                            itemsBean.setCode(bean.getCode());
                            itemsBean.setEffectType(UseType.selfuse.getId());
                            itemsBean.setExitsNum(0);
                            itemsBean.setFactualInum(0);
                            itemsBean.setMaterialName(bean.getName());
                            itemsBean.setMaterialNum("" + bean.getId());
                            itemsBean.setTypeSpecification(bean.getModel());
                            itemsBean.setUnit(bean.getUnit());
                            items.add(itemsBean);
                        }
                        adapterAdd.addData(items);
                    }
                    break;
                case 303://选择入库站
                    // If the extra is absent, getParcelableExtra returns null, and that null is
                    // passed to the adapter as is.
                    RMIStationInfo.ListBean listBean = data.getParcelableExtra("station");
                    adapterAdd.setInStation(listBean);
                    break;
                case 304://选中接收站
                    RMIStationInfo.ListBean listBean1 = data.getParcelableExtra("station");
                    adapterAdd.setAcceptStation(listBean1);
                    break;
                case 305://选中审核人
                    // The auditor comes back under the "person" key, while both station pickers
                    // use "station".
                    StoreKeeper.ListBean listBean2 = data.getParcelableExtra("person");
                    adapterAdd.setAuditor(listBean2);
                    break;
                default:
                    break;
            }
        }
    }
}
