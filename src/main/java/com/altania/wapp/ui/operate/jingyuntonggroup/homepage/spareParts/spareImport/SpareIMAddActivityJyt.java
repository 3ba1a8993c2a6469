/*
 * Drives the screen for creating or editing a spare-parts warehousing receipt, whose form lives in
 * SpareIMAddAdapter. With no "acceId" extra it asks the server for a new receipt number and shows
 * a single add button; with one it loads that receipt and shows confirm and abandon buttons.
 * Server replies arrive on mHandler, keyed by message code, and are pushed into the adapter.
 * Picker screens return through onActivityResult under request codes 302 to 304. A successful save
 * or abandon ends the screen with RESULT_OK, so the caller can refresh.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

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
import com.altania.wapp.ui.common.picker.CheckPersonInfo;
import com.altania.wapp.ui.common.picker.CommonStationPickerActivityJyt;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.common.picker.SpareCheckerSelectActivityJyt;
import com.altania.wapp.ui.common.picker.SpareType;
import com.altania.wapp.ui.common.picker.StoreKeeper;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SpareIMAddActivityJyt extends JytBaseActivity implements View.OnClickListener {
    private static final String TAG = SpareIMAddActivityJyt.class.getSimpleName();
    private String acceId;
    private RecyclerView rcv;
    private SpareIMAddAdapter adapterAdd;
    private TextView tvAdd;
    private LinearLayout llOptions;

    /**
     * Every request in this class passes this handler, so all replies are handled here on the main
     * thread, one branch per request type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3003:
                    if (msg.obj instanceof AcceIdInfo) {
                        AcceIdInfo info = (AcceIdInfo) msg.obj;
                        String data = info.getData();
                        // An empty reply falls back to a date-based number ending in "-0000",
                        // which the step below turns into "-0001".
                        if (TextUtils.isEmpty(data))
                            data = "BPCK-" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "-0000";

                        // increment the number after the last '-', or append a random one if it can't be parsed
                        try {
                            // With no '-' present, lastIndexOf gives -1, so prefix is empty and
                            // the whole string is parsed; for example "12" becomes "13". A
                            // trailing '-' leaves an empty suffix, which fails to parse and takes
                            // the random branch.
                            String prefix = data.substring(0, data.lastIndexOf('-') + 1);
                            String suffix = data.substring(data.lastIndexOf('-') + 1);
                            // Padding only sets a minimum width, so "9999" becomes "10000" rather
                            // than wrapping; a suffix past the int range throws and falls to the
                            // catch.
                            int i = Integer.parseInt(suffix);
                            // The new number is padded to the width of the old suffix, so
                            // "X-0007" becomes "X-0008" and "X-0099" becomes "X-0100".
                            data = prefix + String.format(Locale.CHINESE, "%0" + suffix.length() + "d", i + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fallback keeps the whole string and adds a random number from 0
                            // to 9999, so the result is not guaranteed to be unique.
                            data = data + "-" + (int) (Math.random() * 10000);
                        }
                        adapterAdd.setNumber(data, true);
                    }
                    break;
                case 3009:
                    // Reply to the load request in edit mode; it replaces the form contents with
                    // the stored receipt.
                    if (msg.obj instanceof SpareImportSingleInfo) {
                        SpareImportSingleInfo singleInfo = (SpareImportSingleInfo) msg.obj;
                        adapterAdd.setData(singleInfo.getBean());
                    }
                    break;
                case 3007:
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        OneBooleanDataInfo info = (OneBooleanDataInfo) msg.obj;
                        // A save reports success through the data flag, not the success flag. A
                        // text value of "exists" means the receipt number is already taken, so the
                        // adapter moves the user back to that field to change it.
                        if (info.isData()) {
                            ToastUtils.showShort("操作成功");
                            setResult(RESULT_OK);
                            finish();
                        } else if (!TextUtils.isEmpty(info.getDataString()) && info.getDataString().equals("exists")) {
                            ToastUtils.showShort("编码重复，请修改编码");
                            adapterAdd.jumpToAcceIdView();
                        } else
                            ToastUtils.showShort("操作失败");
                    }
                    break;
                case 3004:
                    // Reply carrying the check person, which is written into the form.
                    if (msg.obj instanceof CheckPersonInfo) {
                        CheckPersonInfo cpInfo = (CheckPersonInfo) msg.obj;
                        adapterAdd.setCheckPerson(cpInfo.getPerson());
                    }
                    break;
                case 3018:
                    if (msg.obj instanceof OneBooleanDataInfo) {
                        OneBooleanDataInfo info = (OneBooleanDataInfo) msg.obj;
                        // Unlike a save, an abandon is judged by the success flag.
                        if (info.isSuccess()) {
                            ToastUtils.showShort("已放弃");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort("放弃失败");
                        }
                    }
                    break;
            }
            // Runs after every message, including codes that match no case, so each request's
            // progress dialog is closed once its reply arrives.
            mCustomProgressDialogManager.dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spare_import_add;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A null or empty id puts the screen in create mode; any other value means edit mode.
        acceId = intent.getStringExtra("acceId");
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // The adapter is created first because the request sent from initElse replies through
        // mHandler into adapterAdd.
        initRecyclerView();
        setHideSoftInputOutOfEditText(true);
        initNetworkRequest();
        initElse();
    }


    private void initRecyclerView() {
        rcv = (RecyclerView) findViewById(R.id.rcv);
        adapterAdd = new SpareIMAddAdapter(this);
        adapterAdd.setEmptyView(R.layout.common_empty_view, rcv);
        adapterAdd.setHeaderFooterEmpty(true, true);
        adapterAdd.bindToRecyclerView(rcv);
        adapterAdd.setSpareIMAddListener(new SpareIMAddAdapter.SpareIMAddListener() {
            @Override
            public void selectStoreKeeper() {
                // Choosing a storekeeper needs a station id from the form; without one the tap
                // does nothing. The choice comes back under code 304.
                String sid = adapterAdd.getSid();
                if (TextUtils.isEmpty(sid)) {
                    return;
                }
                Intent intent = new Intent(mContext, SpareCheckerSelectActivityJyt.class);
                intent.putExtra("sId", sid);
                startActivityForResult(intent, 304);
            }

            @Override
            public void selectCompany() {
                // The chosen station comes back under code 303.
                Intent intent = new Intent(mContext, CommonStationPickerActivityJyt.class);
                startActivityForResult(intent, 303);
            }
        });
    }


    private void initElse() {
        ivBack.setOnClickListener(this);

        tvAdd = (TextView) findViewById(R.id.tv_add);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        setViewBelowScrollView(llOptions);
        // Create mode only shows the add button, while edit mode only shows the confirm and
        // abandon buttons, so the listeners set here decide which actions are reachable.
        if (TextUtils.isEmpty(acceId)) {
            getNewAcceId();

            tvTitle.setText("新增验收入库");
            tvAdd.setOnClickListener(this);
            setViewBelowScrollView(tvAdd);
            tvAdd.setVisibility(View.VISIBLE);
            llOptions.setVisibility(View.GONE);
        } else {
            getAcceById();

            tvTitle.setText("修改入库单");
            findViewById(R.id.tv_confirm).setOnClickListener(this);
            findViewById(R.id.tv_abandon).setOnClickListener(this);
            tvAdd.setVisibility(View.GONE);
            llOptions.setVisibility(View.VISIBLE);
        }
    }

    private void getNewAcceId() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token720", "");

        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_ACCE_ID, mHandler, url, params);
        mCustomProgressDialogManager.show();
    }

    private void getAcceById() {
        // Only an existing receipt can be loaded, so create mode sends nothing.
        if (TextUtils.isEmpty(acceId))
            return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("acceId", acceId);

        mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_ACCE_BYID, mHandler, url, params);
        mCustomProgressDialogManager.show();
    }

    private void giveup() {
        // Abandoning needs an existing receipt id; in create mode the abandon button is hidden
        // anyway.
        if (TextUtils.isEmpty(acceId))
            return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("acceId", acceId);

        mGroupKpiProvider.requestGroupKpi(GroupReqType.IMPORT_GIVEUP, mHandler, url, params);
        mCustomProgressDialogManager.show();
    }

    private void wareHouse() {
        // If the adapter rejects the form, nothing is sent and no progress dialog appears.
        if (!adapterAdd.checkRequestData())
            return;
        try {
            // The form is serialized with Gson and reparsed as a JSONObject so that a "modify"
            // flag can be added for edits. New receipts omit the key. On a JSONException nothing
            // is sent and the dialog is not shown.
            JSONObject jsonParams = new JSONObject(CommonGsonStore.instance.gson.toJson(adapterAdd.getWareHouseInfo()));
            if (!TextUtils.isEmpty(acceId))
                jsonParams.put("modify", true);
            mGroupKpiProvider.requestGroupKpi(GroupReqType.WARE_HOUSING, mHandler, url, jsonParams.toString());
            mCustomProgressDialogManager.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both the add and confirm buttons submit through wareHouse. The only difference is
            // the "modify" flag, which depends on acceId.
            case R.id.tv_add:
                //新增入库单
                wareHouse();
                break;
            case R.id.tv_confirm:
                //确认入库
                wareHouse();
                break;
            case R.id.tv_abandon:
                //放弃
                giveup();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without an Intent are ignored, so the form stays as it
        // was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 302:
                    // Each selected spare type becomes a new item with quantity "1" and type 1,
                    // appended after the existing items. A null or empty list adds nothing.
                    ArrayList<SpareType.ListBean> list = data.getParcelableArrayListExtra("data");
                    if (list != null && list.size() > 0) {
                        List<WareHouseInfo.ItemsBean> beanList = new ArrayList<>(list.size());
                        for (SpareType.ListBean listBean : list) {
                            WareHouseInfo.ItemsBean itemsBean = new WareHouseInfo.ItemsBean();
                            itemsBean.setInNum("1");
                            itemsBean.setManufacturer(listBean.getManufacturer());
                            itemsBean.setMatterId(String.valueOf(listBean.getId()));
                            itemsBean.setMatterName(listBean.getName());
                            itemsBean.setTs(listBean.getModel());
                            itemsBean.setType(1);
                            itemsBean.setUnit(listBean.getUnit());
                            beanList.add(itemsBean);
                        }
                        adapterAdd.addData(beanList);
                    }
                    break;
                case 303:
                    RMIStationInfo.ListBean station =
                            (RMIStationInfo.ListBean) data.getParcelableExtra("station");
                    // The station replaces the one in the form; it is the source of the station id
                    // that selecting a storekeeper needs.
                    adapterAdd.setStation(station);
                    break;
                case 304:
                    StoreKeeper.ListBean keeper =
                            (StoreKeeper.ListBean) data.getParcelableExtra("person");
                    // The storekeeper picked for the form's station replaces the current one.
                    adapterAdd.setKeeper(keeper);
                    break;
            }
        }
    }

}
