/*
 * Shows a year's cost figures and its month-by-month costs for the domain selected on the main tab
 * screen. On creation it takes the device's current year, binds the views and sends two cost
 * requests through the KPI provider. The yearly request (dateType "1") replies to mHandler, which
 * fills the title, per-watt and per-kilowatt-hour labels. The monthly request (dateType "2")
 * replies to mMonthHandler, which feeds the chart view. Choosing a year in the picker dialog
 * clears the labels and chart and sends both requests again. Each request raises the progress
 * dialog count, and each reply or failed dispatch lowers it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCostInfo;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CostInfoActivity extends Activity implements YearPickerDialog.YearSelectedListenter{

	private String domainId = "";

	/**
	 * Placeholder only: onCreate replaces it with the calendar year before any request reads it.
	 */
	private String currentYear = "2016";
	
	private CostInfoView mCostInfoView;
	
	private TextView tvYearSelect;
	
	YearPickerDialog mDialog;
    
    CustomProgressDialogManager mCustomProgressDialogManager;

    private GroupKpiProvider mGroupKpiProvider;
    
    /**
     * Read once when the activity object is constructed, so later changes to the stored address
     * are not seen here.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    
    private TextView tvYearTitle;
    private TextView tvYearWattCost;
    private TextView tvYearHourCost;
    
    private ImageView ivBack;
    
    /**
     * Only an OK GroupCostInfo updates the labels, but decrease() runs for every message, matching
     * the show() in requestCostInfo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2639:
                    if (msg.obj instanceof GroupCostInfo) {
         	    		GroupCostInfo info = (GroupCostInfo) msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                        	setYearCostData(info);
                        }
                    }
                    break;
                default:
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };    
    
    /**
     * Same pattern as mHandler, except that an OK reply goes to the chart instead of the labels.
     */
    private Handler mMonthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2639:
                    if (msg.obj instanceof GroupCostInfo) {
         	    		GroupCostInfo info = (GroupCostInfo) msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                        	setCostInfoViewData(info);
                        }
                    }
                    break;
                default:
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_info);
		mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        
        // Must be set before findView runs, because findView sends the first requests with this
        // domainId.
        domainId = MainTabLayoutActivity.currentDomainId;
        
        Calendar calendar = Calendar.getInstance();
        // For a device year of 2024 this gives "2024", so the monthly range becomes "202401" to
        // "202412".
        currentYear = "" + calendar.get(Calendar.YEAR);
		
		// findView sends both requests, so the provider and progress manager must already exist.
		findView();
		
		tvYearSelect.setText(currentYear + "年");
	}
	
	private void findView() {
		mCostInfoView = (CostInfoView) findViewById(R.id.cost_info);
		
		tvYearSelect = (TextView) findViewById(R.id.tv_cost_info_year_selected);
		tvYearTitle = (TextView) findViewById(R.id.tv_year_title);
		tvYearHourCost = (TextView) findViewById(R.id.tv_year_hour_cost);
		tvYearWattCost = (TextView) findViewById(R.id.tv_year_watt_cost);
		mDialog = new YearPickerDialog(this);
		mDialog.setOnYearSelectedListenter(this);
		tvYearSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		
		ivBack = (ImageView)findViewById(R.id.ib_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CostInfoActivity.this.finish();
			}
		});
		//设置柱状图
		requestCostInfo("", currentYear, currentYear, "1" , mHandler);
		// The monthly range runs from January to December of currentYear, written as year plus a
		// two-digit month.
		requestCostInfo("", currentYear + "01", currentYear + "12", "2" , mMonthHandler);
	
	}

	//设置当前年各月成本
	void setCostInfoViewData(GroupCostInfo info) {
		// The chart takes its points from the first entry, so an entry with an empty list leaves
		// the chart unchanged.
		if (info == null || info.getCostInfoBeenList() == null
				|| info.getCostInfoBeenList().length == 0
				|| info.getCostInfoBeenList()[0].getList() == null
    			|| info.getCostInfoBeenList()[0].getList().length == 0) {
			return;
		}
		mCostInfoView.setPointValues(info);
	}
	
	//设置年度单瓦成本和度电成本
	void setYearCostData(GroupCostInfo info) {
		if (info == null || info.getCostInfoBeenList() == null
				|| info.getCostInfoBeenList().length == 0) {
			return;
		}
		// The title is set before the list is checked, so it still updates when the entry has no
		// cost items.
		tvYearTitle.setText(currentYear + "年" + info.getCostInfoBeenList()[0].getName() + "成本");
		
		if (info.getCostInfoBeenList()[0].getList() == null
    			|| info.getCostInfoBeenList()[0].getList().length == 0) {
			return;
		}
		// Only the first item of the first entry is shown.
		GroupCostInfo.CostInfo costInfo = info.getCostInfoBeenList()[0].getList()[0];
		// The pattern "###,##0.00" asks for thousands grouping and two decimal places, with "元"
		// appended.
		tvYearWattCost.setText(NumberFormatPresident.numberFormat(costInfo.getPerWattCost(),"###,##0.00") + "元");
		tvYearHourCost.setText(NumberFormatPresident.numberFormat(costInfo.getPerKilowattHourCost(),"###,##0.00") + "元");
	}
	
    private void requestCostInfo(String tabId, String beginDate, String endDate, String dateType , Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("domainId", domainId);
        params.put("stationId", "");
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("dateType", dateType);

        // 先更新UI，如 显示"进度框"等
        mCustomProgressDialogManager.show();
        // When the provider refuses to send, no reply will reach the handler, so the count is
        // lowered here to keep the dialog from staying open.
        if (!mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_COSTINFO, handler, url,
                params)) {
            mCustomProgressDialogManager.decrease();
        }
    }

	/**
	 * 选择年份
	 */
	@Override
	public void onYearSelected(String year) {
		tvYearSelect.setText(year + "年");
		currentYear = year;
		// Clears the previous year's values so they are not shown while the new replies are
		// pending.
		tvYearWattCost.setText("0.000元");
		tvYearHourCost.setText("0.000元");
		tvYearTitle.setText(currentYear + "年成本");
		mCostInfoView.reset();
		// currentYear is already updated, so the title that setYearCostData builds uses the chosen
		// year.
		requestCostInfo("", year, year, "1" , mHandler);
		requestCostInfo("", currentYear + "01", currentYear + "12", "2" , mMonthHandler);
	}
}
