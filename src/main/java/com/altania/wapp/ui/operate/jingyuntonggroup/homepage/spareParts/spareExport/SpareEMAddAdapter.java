/*
 * Drives a list-based form for requesting spare parts out of stock. A header holds the serial
 * number, the source and receiving stations, the auditor, the receiver and the required date, and
 * each row edits one item's quantity, use and remarks. A footer opens an item picker for result
 * code 302. The host registers a SpareEMAddListener to open the station and auditor pickers, then
 * hands the picks back through setInStation, setAcceptStation and setAuditor. Row edits are
 * written straight into the item beans by text watchers. checkRequestData must run before
 * getOutApplicationInfo, because it validates the form and builds the request that getter returns.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.picker.PersonSelectBean;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.common.picker.StoreKeeper;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.DateSelectedWindowNew;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.OnDateCheckListner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 备品出库添加
 */
public class SpareEMAddAdapter extends BaseQuickAdapter<OutApplicationInfo.ItemsBean, BaseViewHolder> {
    private static final String TAG = SpareEMAddAdapter.class.getSimpleName();
    private TextView etCompany, etReceiver;
    private EditText etNumber;
    private TextView etAcceptStation;//接受电站
    private TextView tvAuditor;//审核人
    /**
     * Serial number taken from the header field or from setData; checkRequestData requires it and
     * copies it onto every row.
     */
    private String acceId;
    private RMIStationInfo.ListBean inStation;//入库电站
    private RMIStationInfo.ListBean acceptStation;//接受电站
    private StoreKeeper.ListBean auditor;//审核人
    /**
     * Required date in milliseconds. It starts at the current time, or stays 0 when the header has
     * no tv_date, and becomes Long.MIN_VALUE when the picker returns an empty string.
     */
    private long requireTime;
    private TextView tvDate;
    private DateSelectedWindowNew dateSelect;
    private SpareEMAddListener spareEMAddListener;
    /**
     * Stays null until checkRequestData first runs, which replaces it on every call, even a
     * failing one.
     */
    private OutApplicationInfo outApplicationInfo;
    private Activity mActivity;
    private ListPopupWindow popupWindow;
    /**
     * Use options for the row popup; the popup's string list is built from it in the same order,
     * so a clicked position indexes straight into it.
     */
    private List<PersonSelectBean> popList;

    /**
     * The context is cast to Activity, so passing any other context throws ClassCastException. The
     * header, footer and popup all exist before the click listener below can fire.
     */
    public SpareEMAddAdapter(List<OutApplicationInfo.ItemsBean> data, Context mContext) {
        super(R.layout.fragment_spare_export_add_item, data);
        this.mContext = mContext;
        this.mActivity = (Activity) this.mContext;
        initHeader();
        initFooter();
        initPopupwindow();
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removing the row drops its bean from getData(), so it is left out of the
                        // request.
                        remove(position);
                        break;
                    case R.id.et_use:
                        // The popup is anchored to the tapped et_use field, so a choice is written
                        // back into that same field, whose watcher then updates the row's
                        // effectType.
                        if (popupWindow != null) {
                            popupWindow.setAnchorView(view);
                            popupWindow.show();
                        }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, OutApplicationInfo.ItemsBean item) {
        // Recycled rows still carry the watchers of the item they showed before. Removing them
        // first stops the setText calls below from overwriting that previous bean with this item's
        // values.
        removeWatcher((EditText) helper.getView(R.id.et_ask_number));
        removeWatcher((EditText) helper.getView(R.id.et_use));
        removeWatcher((EditText) helper.getView(R.id.et_remarks));
        // The adapter position counts the header view, which sits at position 0, so the first item
        // is numbered 1.
        helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.et_use)
                .setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition()))
                .setText(R.id.et_name, item.getMaterialName())
                .setText(R.id.et_code, item.getCode())
                .setText(R.id.et_model, item.getTypeSpecification())
                .setText(R.id.et_unit, item.getUnit())
                .setText(R.id.et_ask_number, item.getApplyNum())
                .setText(R.id.et_use, UseType.getNameById(item.getEffectType()))
                .setText(R.id.et_remarks, item.getRemarks());
        // Watchers are attached only after the values are set, so filling the fields does not
        // trigger writes back into the bean.
        setListeners(helper, item);
    }

    private void initHeader() {
        View headerView = View.inflate(mContext, R.layout.fragment_spare_export_add_header, null);
        setHeaderView(headerView);
        tvDate = headerView.findViewById(R.id.tv_date);
        if (tvDate != null) {
            // The required date defaults to today, shown as yyyy-MM-dd.
            requireTime = System.currentTimeMillis();
            tvDate.setText(TimeUtils.millis2String(requireTime, "yyyy-MM-dd"));
        }
        etNumber = headerView.findViewById(R.id.et_acceId);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only acceId is updated; isRefresh is false so the field is not rewritten from
                // inside its own watcher.
                setNumber(s.toString(), false);
            }
        });
        etCompany = headerView.findViewById(R.id.tv_in_station);
        etReceiver = headerView.findViewById(R.id.tv_receiver);
        etAcceptStation = headerView.findViewById(R.id.tv_acceptStation);
        tvAuditor = headerView.findViewById(R.id.tv_auditor);
        if (etCompany != null) {
            etCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spareEMAddListener != null) {
                        spareEMAddListener.selectInStation();
                    }
                }
            });
        }
        if (etAcceptStation != null) {
            etAcceptStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spareEMAddListener != null) {
                        spareEMAddListener.selectAcceptStation();
                    }
                }
            });
        }
        if (tvAuditor != null) {
            tvAuditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spareEMAddListener != null) {
                        spareEMAddListener.selectAuditor();
                    }
                }
            });
        }
        if (etReceiver != null) {
            // The receiver shows the logged-in user's name; checkRequestData sends that login
            // name, not this field's text.
            etReceiver.setText(LocalData.getInstance().getLoginUserName());
        }

        dateSelect = new DateSelectedWindowNew(mActivity, true, true);
        dateSelect.setOnDateCheckListener(new OnDateCheckListner() {
            @Override
            public void onDateChecked(String date) {
                // The picker's compact date string is parsed, shown in tvDate and stored as
                // millis.
                requireTime = setShowDate(date);
            }
        });
        LinearLayout llDate = headerView.findViewById(R.id.ll_date);
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateSelect.showPopupWindow(tvDate);
            }
        });
    }

    private void initFooter() {
        View footerView = View.inflate(mContext, R.layout.fragment_spare_import_footer, null);
        setFooterView(footerView);
        TextView tvAdd = footerView.findViewById(R.id.tv_add_item);
        if (tvAdd != null) {
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到备品列表
                    if (TextUtils.isEmpty(getInSid())) {
                        return;
                    }
                    Intent listIntent = new Intent(mContext, SpareExportListSelectActivityJyt.class);
                    listIntent.putExtra("sid", getInSid());
                    // The picked items come back to the host activity's onActivityResult with
                    // request code 302; this adapter does not receive them itself.
                    mActivity.startActivityForResult(listIntent, 302);
                }
            });
        }
        setFooterView(footerView);
    }

    /**
     * Each watcher captures the row's bean and writes edits into it directly. It is also stored as
     * the view's tag so that removeWatcher can detach it when the view is rebound.
     */
    private void setListeners(BaseViewHolder helper, final OutApplicationInfo.ItemsBean item) {
        EditText etAskNumber = helper.getView(R.id.et_ask_number);
        TextWatcher askWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setApplyNum(s.toString());
            }
        };
        etAskNumber.addTextChangedListener(askWatcher);
        etAskNumber.setTag(askWatcher);
        EditText etUse = helper.getView(R.id.et_use);
        TextWatcher useWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converts the shown use name back to its id through UseType.
                item.setEffectType(UseType.getIdByName(s.toString()));
            }
        };
        etUse.addTextChangedListener(useWatcher);
        etUse.setTag(useWatcher);
        EditText etRemarks = helper.getView(R.id.et_remarks);
        TextWatcher remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setRemarks(s.toString());
            }
        };
        etRemarks.addTextChangedListener(remarksWatcher);
        etRemarks.setTag(remarksWatcher);
    }

    /**
     * Only a watcher stored in the tag by setListeners is removed; a field without such a tag is
     * left alone.
     */
    private void removeWatcher(EditText editText) {
        if (editText != null && editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
    }

    private void initPopupwindow() {
        popList = new ArrayList<PersonSelectBean>() {
            {
                add(new PersonSelectBean("自用"));
                add(new PersonSelectBean("调出"));
                add(new PersonSelectBean("报废"));
            }
        };
        popupWindow = new ListPopupWindow(mContext);
        // Names are added in popList order, which keeps popup positions aligned with popList
        // indices.
        popupWindow.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>() {
            {
                for (int i = 0; i < popList.size(); i++) {
                    add(popList.get(i).getName());
                }
            }
        }));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The anchor is the et_use field tapped last. Setting its text fires that row's
                // useWatcher.
                EditText editText = (EditText) popupWindow.getAnchorView();
                if (editText != null) {
                    editText.setText(popList.get(position).getName());
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills the form from a saved record and ignores null. Rows are replaced only when the record
     * has items, otherwise the current rows stay as they are.
     */
    public void setData(final SpareExportSingleInfo.DataBean dataBean) {
        if (dataBean != null) {
            // With isRefresh true the field is rewritten; its watcher then stores the same value
            // in acceId again.
            setNumber(dataBean.getSerialNum(), true);
            RMIStationInfo.ListBean inStation = new RMIStationInfo.ListBean();
            inStation.setSname(dataBean.getInSname());
            inStation.setSid(dataBean.getInSid());
            setInStation(inStation);
            RMIStationInfo.ListBean acceptStation = new RMIStationInfo.ListBean();
            acceptStation.setSname(dataBean.getApplySname());
            acceptStation.setSid(dataBean.getApplySid());
            setAcceptStation(acceptStation);
            requireTime = dataBean.getRequiredTime();
            // A stored Long.MIN_VALUE leaves the date text empty instead of formatting that value.
            tvDate.setText(requireTime != Long.MIN_VALUE ? TimeUtils.millis2String(requireTime, "yyyy-MM-dd") : null);
            etReceiver.setText(dataBean.getReceiverName());
            StoreKeeper.ListBean auditor = new StoreKeeper.ListBean();
            auditor.setUserName(dataBean.getAuditorName());
            auditor.setUserId(dataBean.getAuditorId());
            setAuditor(auditor);
            if (dataBean.getItems() != null && dataBean.getItems().size() > 0) {
                List<OutApplicationInfo.ItemsBean> dataList = new ArrayList<OutApplicationInfo.ItemsBean>();
                // Each saved item is copied field by field into the row bean type this adapter
                // edits. The apply count becomes a string because the row field holds text.
                for (SpareExportSingleInfo.DataBean.ItemsBean exportBean : dataBean.getItems()) {
                    OutApplicationInfo.ItemsBean importBean = new OutApplicationInfo.ItemsBean();
                    importBean.setAcceNum(exportBean.getAcceNum());
                    importBean.setApplyNum(String.valueOf(exportBean.getApplyNum()));
                    importBean.setCode(exportBean.getCode());
                    importBean.setEffectType(exportBean.getEffectType());
                    importBean.setExitsNum(exportBean.getExitsNum());
                    importBean.setFactualInum(exportBean.getFactualInum());
                    importBean.setMaterialName(exportBean.getMaterialName());
                    importBean.setMaterialNum(exportBean.getMaterialNum());
                    importBean.setRemarks(exportBean.getRemarks());
                    importBean.setSerialNum(exportBean.getSerialNum());
                    importBean.setTypeSpecification(exportBean.getTypeSpecification());
                    importBean.setUnit(exportBean.getUnit());
                    dataList.add(importBean);
                }
                setNewData(dataList);
            }
        }
    }

    /**
     * Checks run in order: serial number, then both stations and the auditor, then at least one
     * row. The first failure shows a toast and returns false, and the request built so far has no
     * items.
     */
    public boolean checkRequestData() {
        outApplicationInfo = new OutApplicationInfo();
        OutApplicationInfo.AccepBean accepBean = new OutApplicationInfo.AccepBean();
        if (!TextUtils.isEmpty(getAcceId())) {
            accepBean.setSerialNum(getAcceId());
        } else {
            ToastUtils.showShort("编码不能为空");
            return false;
        }
        if (inStation != null && acceptStation != null && auditor != null) {
            accepBean.setInSid(inStation.getSid());
            accepBean.setInSname(inStation.getSname());
            accepBean.setApplySid(acceptStation.getSid());
            accepBean.setApplySname(acceptStation.getSname());
            // The required date is sent as the shown text. That is yyyy-MM-dd from the default or
            // from setData, but after a pick it comes from setShowDate without zero padding, so
            // month 03 appears as 3.
            accepBean.setRequiredTime(tvDate.getText().toString());
            accepBean.setReceiverName(LocalData.getInstance().getLoginUserName());
            accepBean.setAuditorId(auditor.getUserId());
            accepBean.setAuditorName(auditor.getUserName());
            outApplicationInfo.setAccep(accepBean);
            if (getData().size() > 0) {
                for (OutApplicationInfo.ItemsBean itemsBean : getData()) {
                    // Each row gets the header serial number so the items match the application
                    // they belong to.
                    itemsBean.setSerialNum(getAcceId());
                }
                // The request holds the adapter's own data list, so later row edits also change
                // the built request.
                outApplicationInfo.setItems(getData());
                return true;
            } else {
                ToastUtils.showShort("请选择备品清单");
                return false;
            }
        } else {
            ToastUtils.showShort("请选择电站和审核人");
            return false;
        }
    }

    public OutApplicationInfo getOutApplicationInfo() {
        return outApplicationInfo;
    }

    /**
     * Does nothing when the header has no serial field. isRefresh decides whether the text field
     * is rewritten as well as acceId.
     */
    public void setNumber(String number, boolean isRefresh) {
        if (etNumber != null) {
            this.acceId = number;
            if (isRefresh) {
                etNumber.setText(number);
            }
        }
    }

    public String getAcceId() {
        return acceId;
    }

    /**
     * A null station is ignored and the previous choice is kept; the same holds for the two
     * setters below.
     */
    public void setInStation(RMIStationInfo.ListBean inStation) {
        if (inStation != null) {
            this.inStation = inStation;
            etCompany.setText(inStation.getSname());
        }
    }

    public void setAcceptStation(RMIStationInfo.ListBean acceptStation) {
        if (acceptStation != null) {
            this.acceptStation = acceptStation;
            etAcceptStation.setText(acceptStation.getSname());
        }
    }

    public void setAuditor(StoreKeeper.ListBean auditor) {
        if (auditor != null) {
            this.auditor = auditor;
            tvAuditor.setText(auditor.getUserName());
        }
    }

    /**
     * Returns null until a receiving station has been set.
     */
    public String getAcceptSid() {
        if (acceptStation != null) {
            return acceptStation.getSid();
        }
        return null;
    }

    /**
     * Returns null until a source station has been set; the footer uses this to block item
     * selection.
     */
    public String getInSid() {
        if (inStation != null) {
            return inStation.getSid();
        }
        return null;
    }

    /**
     * Parses the picker's compact digits and returns local midnight in milliseconds. More than 6
     * characters are read as yyyyMMdd. 5 to 6 characters are read as yyyyMM with day 1. Anything
     * shorter is taken as a year with month and day 1, falling back to the current year when it is
     * not a number. For example, "201907" gives year 2019 and month 7, is shown as "2019-7" and is
     * set with Calendar month 6.
     */
    private long setShowDate(String showStr) {
        if (TextUtils.isEmpty(showStr)) {
            return Long.MIN_VALUE;
        }
        Calendar calendar = Calendar.getInstance();
        int year, month = 1, day = 1;
        if (showStr.length() > 6) // 年-月-日
        {
            // Only the year-only branch catches NumberFormatException; non-digits here propagate
            // out of parseInt.
            year = Integer.parseInt(showStr.substring(0, 4));
            month = Integer.parseInt(showStr.substring(4, 6));
            day = Integer.parseInt(showStr.substring(6, 8));
            showStr = year + "-" + month + "-" + day;
        } else if (showStr.length() > 4) {// 年-月
            year = Integer.parseInt(showStr.substring(0, 4));
            month = Integer.parseInt(showStr.substring(4, 6));
            showStr = year + "-" + month;
        } else {
            try {
                year = Integer.valueOf(showStr);
            } catch (NumberFormatException e) {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                year = calendar.get(Calendar.YEAR);
            }
        }
        tvDate.setText(showStr);
        calendar = Calendar.getInstance();
        // Calendar months are zero-based
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * With no listener set, taps on the station and auditor fields do nothing.
     */
    public void setSpareEMAddListener(SpareEMAddListener spareEMAddListener) {
        this.spareEMAddListener = spareEMAddListener;
    }

    /**
     * The host opens the matching picker in each method and returns the choice through
     * setInStation, setAcceptStation or setAuditor.
     */
    public interface SpareEMAddListener {
        void selectInStation();

        void selectAcceptStation();

        void selectAuditor();
    }
}
