/*
 * Drives a scrolling entry form for an inbound acceptance record: a header holds the serial
 * number, station, keeper, checker and a two-way source choice, each row edits one item, and a
 * footer opens a picker activity. Taps on the station and keeper labels go out through
 * SpareIMAddListener, and the chosen values come back through setStation and setKeeper. setData
 * fills the form from an existing record. Row edits are written straight into the item beans by
 * text watchers kept in each EditText's tag. checkRequestData validates everything and builds the
 * WareHouseInfo that getWareHouseInfo returns.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.common.picker.StoreKeeper;

import java.util.ArrayList;
import java.util.List;

public class SpareIMAddAdapter extends BaseQuickAdapter<WareHouseInfo.ItemsBean, BaseViewHolder> {
    private static final String TAG = SpareIMAddAdapter.class.getSimpleName();
    /**
     * Null until the host calls setStation or setData; checkRequestData rejects the form while it
     * is null.
     */
    private RMIStationInfo.ListBean station;
    /**
     * Null until the host calls setKeeper or setData; checkRequestData rejects the form while it
     * is null.
     */
    private StoreKeeper.ListBean keeper;
    private TextView tvCompany;
    private TextView tvStoreKeeper;
    private EditText etNumber;
    private EditText etCheckPerson;
    private RadioGroup rg;
    private RadioButton rgZero;
    private RadioButton rgOne;
    private Activity mActivity;
    private SpareIMAddListener spareIMAddListener;
    /**
     * Last serial number seen, kept in step with the header EditText by its watcher and by
     * setNumber.
     */
    private String nubmer;
    private WareHouseInfo wareHouseInfo;
    private SpareImportListInfo.ListInfoBean fullData;

    /**
     * The context is cast to Activity, so it must be one. Header and footer are inflated here,
     * before any data is bound.
     */
    public SpareIMAddAdapter(Context context) {
        super(R.layout.fragment_spare_import_add_item,null);
        this.mContext = context;
        this.mActivity = (Activity) context;
        initHeader();
        this.initFooter();
        this.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_delete:
                        // Only the delete icon is registered as a child-click view in convert, so
                        // this removes the row whose icon was tapped.
                        SpareIMAddAdapter.this.remove(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, WareHouseInfo.ItemsBean item) {
        helper.addOnClickListener(R.id.iv_delete);
        clearWatchers(helper);
        helper.setText(R.id.tv_code, String.valueOf(helper.getAdapterPosition()))
                .setText(R.id.et_name, item.getMatterName())
                .setText(R.id.et_company, item.getManufacturer())
                .setText(R.id.et_model, item.getTs())
                .setText(R.id.et_unit, item.getUnit())
                .setText(R.id.et_in_number, item.getInNum())
                .setText(R.id.et_position, item.getPosition())
                .setText(R.id.et_years, item.getWarrantyYears())
                .setText(R.id.et_remarks, item.getOropRemarks());
        // Watchers are bound only after all setText calls, so filling the row does not echo values
        // back into the same bean.
        setListeners(helper,item);
    }

    //头部
    private void initHeader() {
        // The checker field starts with the logged-in user's name; setData or setCheckPerson can
        // overwrite it later.
        View view = View.inflate(mContext, R.layout.fragment_spare_import_add_header, null);
        tvCompany = view.findViewById(R.id.tv_company);//采集点
        etNumber = view.findViewById(R.id.et_number);//流水号
        etCheckPerson = view.findViewById(R.id.et_check_person);
        etCheckPerson.setText(LocalData.getInstance().getLoginUserName());
        rg = view.findViewById(R.id.rg);//来源
        rgZero = view.findViewById(R.id.rb_all);
        rgOne = view.findViewById(R.id.rb_one);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes false so the stored number updates without setting the EditText again,
                // which would fire this watcher recursively.
                setNumber(s.toString(),false);
            }
        });
        if (tvCompany != null) {
            tvCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spareIMAddListener != null){
                        spareIMAddListener.selectCompany();
                    }
                }
            });
        }
        tvStoreKeeper = view.findViewById(R.id.tv_store_keeper);
        if (tvStoreKeeper != null) {
            tvStoreKeeper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spareIMAddListener != null){
                        spareIMAddListener.selectStoreKeeper();
                    }

                }
            });
        }
        setHeaderView(view);
    }

    //尾部,添加按钮
    private void initFooter() {
        // The picker is started through the activity, so its result arrives in that activity's
        // onActivityResult with request code 302, not in this adapter.
        View footerView = View.inflate(mContext, R.layout.fragment_spare_import_footer, null);
        TextView tvAddItem = footerView.findViewById(R.id.tv_add_item);
        if (tvAddItem != null) {
            tvAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SpareImportListSelectActivityJyt.class);//备品备件选择界面
                    mActivity.startActivityForResult(intent, 302);
                }
            });
        }
        setFooterView(footerView);
    }

    /**
     * Only these four fields get watchers; name, company, model and unit are display-only. The tag
     * holds the one live watcher for each field.
     */
    private void clearWatchers(BaseViewHolder helper) {
        int[] ids = {R.id.et_in_number, R.id.et_position, R.id.et_years, R.id.et_remarks};
        for (int id : ids) {
            EditText et = helper.getView(id);
            Object old = et.getTag();
            if (old instanceof TextWatcher) {
                et.removeTextChangedListener((TextWatcher) old);
                et.setTag(null);
            }
        }
    }

    /**
     * Must follow clearWatchers for the same view. Otherwise watchers pile up and one edit writes
     * into several beans.
     */
    private void bindWatcher(EditText et, TextWatcher watcher) {
        et.addTextChangedListener(watcher);
        et.setTag(watcher);
    }

    /**
     * Each watcher captures this row's item bean and copies the full text on every change;
     * clearing a field stores an empty string, not null.
     */
    private void setListeners(BaseViewHolder helper, WareHouseInfo.ItemsBean item){
        EditText inNumber = helper.getView(R.id.et_in_number);
        bindWatcher(inNumber, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setInNum(s.toString());
            }
        });
        EditText position = helper.getView(R.id.et_position);
        bindWatcher(position, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setPosition(s.toString());
            }
        });
        EditText et_years = helper.getView(R.id.et_years);
        bindWatcher(et_years, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setWarrantyYears(s.toString());
            }
        });
        EditText et_remarks = helper.getView(R.id.et_remarks);
        bindWatcher(et_remarks, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setOropRemarks(s.toString());
            }
        });
    }
    public RMIStationInfo.ListBean getStation() {
        return station;
    }

    /**
     * Returns null when no station has been chosen yet.
     */
    public String getSid() {
        return station == null ? null : station.getSid();
    }

    /**
     * A null station is stored but the label keeps its previous text.
     */
    public void setStation(RMIStationInfo.ListBean station) {
        this.station = station;
        if (tvCompany != null && station != null) {
            tvCompany.setText(station.getSname());
        }
    }

    public StoreKeeper.ListBean getKeeper() {
        return keeper;
    }

    public void setKeeper(StoreKeeper.ListBean keeper) {
        this.keeper = keeper;
        // A null keeper (none picked) is stored, but the header keeps its previous text.
        if (tvStoreKeeper != null && keeper != null) {
            tvStoreKeeper.setText(keeper.getUserName());
        }
    }

    /**
     * The value is stored only once the header has been inflated. With updateView true the
     * EditText is set, its watcher calls back with false and stores the same string again, and the
     * call chain ends there.
     */
    public void setNumber(String nubmer, boolean updateView) {
        //流水号
        if (etNumber != null) {
            this.nubmer = nubmer;
            if (updateView) {
                etNumber.setText(nubmer);
            }
        }
    }

    public String getNubmer(){
        return nubmer;
    }

    public void setCheckPerson(String checkPerson) {
        if (etCheckPerson != null)
            etCheckPerson.setText(checkPerson);
    }

    /**
     * Any state other than rb_all being checked returns "1". That includes no button checked,
     * where the checked id is -1.
     */
    private String getSource() {
        if (rg != null) {
            return rg.getCheckedRadioButtonId() == rgZero.getId() ? "0" : "1";
        }
        return null;
    }

    /**
     * 0 selects rb_all; every other value selects rb_one.
     */
    private void setSource(int value) {
        rg.check(value == 0 ? R.id.rb_all : R.id.rb_one);
    }

    /**
     * A null record is ignored. Header values are rebuilt as new keeper and station beans holding
     * only an id and a name.
     */
    public void setData(SpareImportListInfo.ListInfoBean data) {
        if(data == null )return;
        this.fullData = data;
        etNumber.setTag(data);
        setNumber(data.getAcceId(), true);
        StoreKeeper.ListBean keeperInfo = new StoreKeeper.ListBean();
        keeperInfo.setUserId(data.getAccepterId());
        keeperInfo.setUserName(data.getAccepterName());
        setKeeper(keeperInfo);
        RMIStationInfo.ListBean stationInfo = new RMIStationInfo.ListBean();
        stationInfo.setSid(data.getInSationId());
        stationInfo.setSname(data.getInSationName());
        setStation(stationInfo);
        setSource(data.getSource());
        // The applicant's name from the record replaces the default logged-in name in the checker
        // field.
        etCheckPerson.setText(data.getOroposerName());
        // Rows are replaced only when the record has items; an empty or null list leaves the
        // current rows in place.
        if(data.getItems() != null && data.getItems().size() > 0){
            List<WareHouseInfo.ItemsBean> items = new ArrayList<>();
            for(int i = 0;i < data.getItems().size(); i++){
                SpareImportListInfo.ListInfoBean.ItemsBean item = data.getItems().get(i);
                WareHouseInfo.ItemsBean wa = new WareHouseInfo.ItemsBean();
                wa.setAcceRemarks(item.getAcceRemarks());
                // The record's count is turned into text for the EditText, for example 5 becomes
                // "5".
                wa.setInNum(String.valueOf(item.getInNum()));
                wa.setManufacturer(item.getManufacturer());
                wa.setMatterId(item.getMatterId());
                wa.setMatterName(item.getMatterName());
                wa.setOropRemarks(item.getOropRemarks());
                wa.setPosition(item.getPosition());
                wa.setTs(item.getTs());
                wa.setType(item.getType());
                wa.setUnit(item.getUnit());
                wa.setWarrantyYears(item.getWarrantyYears());
                items.add(wa);
            }
            setNewData(items);
        }
    }
    /**
     * Each call starts a new WareHouseInfo. Checks run in order: serial number, then keeper and
     * station, then at least one row. The first failure shows a toast and returns false, leaving
     * the new object without items.
     */
    public boolean checkRequestData() {
        wareHouseInfo = new WareHouseInfo();
        //accep
        WareHouseInfo.AccepBean accep = new WareHouseInfo.AccepBean();
        if (TextUtils.isEmpty(etNumber.getText().toString())) {
            ToastUtils.showShort("编码不能为空");
            jumpToAcceIdView();
            return false;
        }
        accep.setAcceId(etNumber == null ? "" : etNumber.getText().toString());
        if (getKeeper() == null || getStation() == null) {
            ToastUtils.showShort("请选择单位和验收人");
            return false;
        }
        accep.setAccepterName(getKeeper() == null ? null : getKeeper().getUserName());
        accep.setAccepterId(getKeeper() == null ? null : getKeeper().getUserId());
        // The applicant name comes from the logged-in user, not from the checker field.
        accep.setOroposerName(LocalData.getInstance().getLoginUserName());
        accep.setSource(getSource());
        accep.setInSationId(getStation() == null ? null : getStation().getSid());
        accep.setInSationName(getStation() == null ? null : getStation().getSname());
        wareHouseInfo.setAccep(accep);
        if(getData().size() <= 0){
            ToastUtils.showShort("请选择备品清单");
            return false;
        }
        // Hands over the adapter's own data list, with the values the row watchers have written.
        wareHouseInfo.setItems(getData());
        return true;
    }

    /**
     * Null before the first checkRequestData call; only complete after a call that returned true.
     */
    public WareHouseInfo getWareHouseInfo() {
        return wareHouseInfo;
    }

    /**
     * Position 0 is the header, which holds the serial number field that gets focus and the
     * keyboard.
     */
    public void jumpToAcceIdView(){
        getRecyclerView().smoothScrollToPosition(0);
        etNumber.requestFocus();
        KeyboardUtils.showSoftInput(etNumber);
    }

    public void setSpareIMAddListener(SpareIMAddListener spareIMAddListener) {
        this.spareIMAddListener = spareIMAddListener;
    }

    /**
     * Both callbacks fire from taps on the header labels, and only when a listener has been set.
     */
    public interface SpareIMAddListener{
        void selectCompany();
        void selectStoreKeeper();
    }
}
