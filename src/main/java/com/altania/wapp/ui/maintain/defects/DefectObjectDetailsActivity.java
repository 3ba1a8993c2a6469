/*
 * Shows a details screen with a header and a list of device alarm items. onCreate binds the views,
 * hides the right-side device panel and the select label, and sets the title. It then attaches the
 * adapter to an empty list. The back icon is the only view given the click listener, and it
 * finishes the activity.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.patrol.bean.DevAlarmItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障详细信息界面
 */
public class DefectObjectDetailsActivity extends Activity implements View.OnClickListener {
    private List<DevAlarmItem> datas;
    /**
     * Shares the datas list instance with this activity, because the adapter stores the reference
     * it is given.
     */
    private DefectObjectDetailsAdapter Adapter;
    private TextView tvDeviceManufacturer,tvFaultType
            ,tvEquipmentModel,tvSuperiorEquipment,title,tvSelectItem;
    private LinearLayout lyRightDevDatails;
    private ListView listDefectDetail;
    private ImageView iVback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_object_detail);
        tvDeviceManufacturer = (TextView) findViewById(R.id.tv_device_manufacturer);
        lyRightDevDatails = (LinearLayout) findViewById(R.id.ly_right_dev_datails);
        tvFaultType = (TextView) findViewById(R.id.tv_fault_type);
        tvEquipmentModel = (TextView) findViewById(R.id.tv_equipment_model);
        tvSuperiorEquipment = (TextView) findViewById(R.id.tv_superior_equipment);
        listDefectDetail = (ListView) findViewById(R.id.list_defect_detail);
        // The right-side device panel and the select label are hidden from the start and never
        // shown by this class.
        lyRightDevDatails.setVisibility(View.GONE);
        iVback = (ImageView) findViewById(R.id.iv_back);
        iVback.setOnClickListener(this);
        tvSelectItem = (TextView) findViewById(R.id.tv_select_item);
        tvSelectItem.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.details);
        // Starts empty, so the list shows no rows until items are added and the adapter is
        // notified.
        datas = new ArrayList<>();
        Adapter = new DefectObjectDetailsAdapter(this, datas);
        listDefectDetail.setAdapter(Adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, since it is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
