/*
 * Shows a combined bar and line chart of group energy for the current domain, switchable by a
 * three-button radio group between days of this month, months of this year and a multi-year total.
 * requestGroupPowerKpi fires one request per period; the handler caches each response in map under
 * the same dateType code the radios use, and only the daily response redraws at once, in the
 * daily view. Switching radios sets dateType and redraws from the cache if present. generateData
 * rescales theory and production values into a unit chosen by the larger maximum and the app
 * language, then passes them with the plan values to MPChartHelper.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.jingyuntonggroup.GroupPowerJYT;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.MPChartHelper;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeChartFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{

	RelativeLayout rlChart;
	/**
	 * Day labels from "1" up to the month's last day, built in onCreateView.
	 */
	public String[] days ;
	/** 年份按后台返回数据的个数从当前年往前生成 */
	public  String[]   years ={};
	public static final String[] months = {"1", "2","3","4","5","6", "7","8","9","10", "11", "12"};

	RadioButton radioMonth, radioYear;

	private View mainView;
	private CombinedChart combineChart;



	private List<Float> userPower;
	private List<String> xAxisValues;
	/**
	 * Plan values straight from the response; wanlineValues holds the same values unscaled as the
	 * line series.
	 */
	private List<Float> lineValues;

	private List<Float> wanlineValues;
	private List<Float> barValues;
	/**
	 * Scaled copies of barValues and userPower in the unit shown in homePpowerUnitKwh.
	 */
	private List<Float> wanBarValues;
	private List<Float> wanUserPower;


	private TextView homePpowerUnitKwh;
	private TextView home_report_yuan;
	private RadioButton[] radioButtons;

	private Context mContext;


	TextView rankUnit;

	private RadioGroup radioGroup;

	private IGroupKpiProvider kpiProvider;

	/**
	 * 3 is the daily view, 2 the monthly, 1 the yearly total; the same number is the key into map.
	 */
	private int dateType = 3;//横轴时间
	Map<Integer, GroupPowerJYT> map = new HashMap<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes map to cache keys: 2624 to 3, 2625 to 2, 2626 to 1. Only daily data
            // redraws right away, while the daily view is shown; the others wait for their radio button.
            switch (msg.what) {
			case 2624:
				if (msg.obj instanceof GroupPowerJYT) {
					GroupPowerJYT info = (GroupPowerJYT) msg.obj;
					if (ServerRet.OK ==info.getRetCode()&&info!=null) {
						map.put(3, info);
						// generateData reads resources, so it runs only while the fragment is attached.
						if (dateType == 3 && isAdded()) {
							generateData(days);
						}
					}
				}
				break;
            case 2625:
                if (msg.obj instanceof GroupPowerJYT) {
					GroupPowerJYT info = (GroupPowerJYT) msg.obj;
					if (ServerRet.OK ==info.getRetCode()&&info!=null) {
						map.put(2, info);

					}
                }
                break;
			case 2626:
				if (msg.obj instanceof GroupPowerJYT) {
					GroupPowerJYT info = (GroupPowerJYT) msg.obj;
					if (ServerRet.OK ==info.getRetCode()&&info!=null) {
						map.put(1, info);

						if(info.getmPlanPower()!=null){
							int length = info.getmPlanPower().length;
							// The year axis is sized from the number of plan values returned.
							getYears(length);

						}

					}
				}
				break;

            default:
                break;
            }

        }
    };

	/**
	 * Builds len labels ending at the current year, oldest first: with len 3 and year Y the result
	 * is Y-2, Y-1, Y. A len of zero leaves an empty array.
	 */
	private  void  getYears(int len){

		int i =0;
		//得到当前年份
		Calendar calendar =Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		List<String> yearsList = new ArrayList<>();
		while(i<len){
			yearsList.add(""+year);
			year--;
			i++;
		}
		Collections.reverse(yearsList);
		years  = yearsList.toArray(new String[yearsList.size()]);
	}

	public static HomeChartFragment newInstance() {
		HomeChartFragment fragment = new HomeChartFragment();
		Bundle args = new Bundle();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null empty lists before any data arrives; generateData replaces them on each draw.
		userPower = new ArrayList<>();
		xAxisValues = new ArrayList<>();
		lineValues = new ArrayList<>();
		wanlineValues = new ArrayList<>();
		barValues = new ArrayList<>();
		wanBarValues =new ArrayList<>();
		wanUserPower =new ArrayList<>();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.home_chart_fragment, container, false);
		combineChart = (CombinedChart) mainView.findViewById(R.id.combineChart);

		radioGroup = (RadioGroup) mainView.findViewById(R.id.switch_icon);
		radioGroup.setOnCheckedChangeListener(this);
		radioMonth = (RadioButton) mainView.findViewById(R.id.radio_month);
		radioYear = (RadioButton) mainView.findViewById(R.id.radio_year);
		radioTotal = (RadioButton)mainView.findViewById(R.id.radio_total);
		radioButtons = new RadioButton[]{radioMonth,radioYear,radioTotal};

		homePpowerUnitKwh = (TextView) mainView.findViewById(R.id.home_power_unit_kwh);

		home_report_yuan = (TextView) mainView.findViewById(R.id.home_report_yuan);


		rlChart = (RelativeLayout) mainView.findViewById(R.id.rl_chart);
		rlChart.setVisibility(View.VISIBLE);

		rankUnit = (TextView) mainView.findViewById(R.id.rank_unit);

		// A 30-day month gives labels "1" to "30"; computed once per view creation.
		days =new String[getCurrentMonthDay()];
		for(int i=0;i<days.length;i++){
			days[i]= String.valueOf(i+1);
		}
		kpiProvider = GroupKpiProvider.getInstance();
		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * Needs onCreateView to have run, since it touches radioMonth and kpiProvider. All three
	 * requests share the domain and a server-timezone timestamp and differ only in dateType and
	 * request type; results arrive asynchronously through mHandler.
	 */
	public void requestGroupPowerKpi() {

		// Checking the month button selects the daily view before any data arrives.
		radioMonth.setChecked(true);
		long currentTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());

		String ip = SvrVarietyLocalData.getInstance().getGroupIP();

		Map<String, String> map1 = new HashMap<>();
		map1.put("domainId", OperateOverViewFragmentJYT.currentDomainId);
		map1.put("statisticTime", String.valueOf(currentTime));
		map1.put("dateType", "3");
		kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_KPI, mHandler, ip, map1);


		Map<String, String> map2 = new HashMap<>();
		map2.put("domainId", OperateOverViewFragmentJYT.currentDomainId);
		map2.put("statisticTime", String.valueOf(currentTime));
		map2.put("dateType", "2");
		kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_KPI_MONTH, mHandler, ip, map2);

		Map<String, String> map3 = new HashMap<>();
		map3.put("domainId", OperateOverViewFragmentJYT.currentDomainId);
		map3.put("statisticTime", String.valueOf(currentTime));
		map3.put("dateType", "1");
		kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_KPI_YEAR, mHandler, ip, map3);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	private void generateData(String[] newData) {
		userPower = new ArrayList<>();
		xAxisValues = new ArrayList<>();
		lineValues = new ArrayList<>();

		wanlineValues = new ArrayList<>();
		barValues = new ArrayList<>();
		wanBarValues =new ArrayList<>();
		wanUserPower =new ArrayList<>();

		// Nothing is drawn until the response for the selected period is cached.
		GroupPowerJYT data = map.get(dateType);
		if(data == null ){
			return;
		}

         // Arrays.asList wraps the response arrays, so these lists are fixed-size views of them.
         // A null plan array leaves the line empty; a null theory or production array stays null
         // and stops the drawing at the check below.
         if (data.getmPlanPower() != null) {
             lineValues = Arrays.asList(data.getmPlanPower());
         }
		 barValues = data.getmTheoryPower() == null ? null : Arrays.asList(data.getmTheoryPower());
		 userPower = data.getmProductPower() == null ? null : Arrays.asList(data.getmProductPower());

		xAxisValues = Arrays.asList(newData);

		// The label count thins long axes: 31 days gives 15 labels, 12 months gives 13.
		if(xAxisValues.size()>=20){
			combineChart.getXAxis().setLabelCount(xAxisValues.size()/2);
		}else{
			combineChart.getXAxis().setLabelCount(xAxisValues.size()+1);
		}

		home_report_yuan.setText(getString(R.string.percent_progress));

		for(int i=0;i<lineValues.size();i++){
			wanlineValues.add(lineValues.get(i));
		}


		if(barValues==null||userPower==null){
			return;
		}
		// Collections.max throws on an empty list, so each response needs at least one theory and
		// one production value.
		float  barValueMax = Collections.max(barValues);
		float  userPowerMax= Collections.max(userPower);

		// One unit is chosen from the larger of the two maxima so both bar series share a scale.
		// The loops index userPower by the size of barValues, so it must be no shorter.
		float alllMax =  barValueMax >userPowerMax?barValueMax:userPowerMax;

		// Values of -1 are passed through unscaled in every branch. Example in Chinese: a max of
		// 25000 picks the ten-thousand unit, and a bar of 25000 becomes 2.5. For any language
		// other than zh, ja or en no branch runs and both scaled lists stay empty.
		switch (Utils.getConfigLanguge(mContext)){
			case "zh":
			case "ja":
				//10000-1亿
				if(alllMax>10000&&alllMax<100000000){
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_wankwh));
					for(int i=0;i<barValues.size();i++){
						if(barValues.get(i)==-1.0f){
							wanBarValues.add(barValues.get(i));
						}else{
							wanBarValues.add(barValues.get(i)/10000);
						}
						if(userPower.get(i)==-1.0f){
							wanUserPower.add(userPower.get(i));
						}else{
							wanUserPower.add(userPower.get(i)/10000);
						}
					}

				}else if(alllMax>100000000){
					//1亿+
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_billionkwh));
					for(int i=0;i<barValues.size();i++) {
						if (barValues.get(i) == -1.0f) {
							wanBarValues.add(barValues.get(i));
						} else {
							wanBarValues.add(barValues.get(i) / 100000000);
						}
						if (userPower.get(i)==-1.0f){
							wanUserPower.add(userPower.get(i));
						}else{
							wanUserPower.add(userPower.get(i)/100000000);
						}
					}
				}else {
					// Below the first threshold the values are copied as they are, in kWh.
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_kwh));//0-10000
					for(int i=0;i<barValues.size();i++){
						wanBarValues.add(barValues.get(i));
						wanUserPower.add(userPower.get(i));
					}
				}
				break;
			case "en":
				//1K-1M
				if(alllMax>1000&&alllMax<1000000){
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_wankwh));
					for(int i=0;i<barValues.size();i++){
						if(barValues.get(i)==-1.0f){
							wanBarValues.add(barValues.get(i));
						}else{
							wanBarValues.add(barValues.get(i)/1000);
						}
						if(userPower.get(i)==-1.0f){
							wanUserPower.add(userPower.get(i));
						}else{
							wanUserPower.add(userPower.get(i)/1000);
						}
					}

				}else if(alllMax>1000000&&alllMax<1000000000){
					//1M-1G
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_billionkwh));
					for(int i=0;i<barValues.size();i++){
						if(barValues.get(i)==-1.0f){
							wanBarValues.add(barValues.get(i));
						}else{
							wanBarValues.add(barValues.get(i)/1000000);
						}
						if(userPower.get(i)==-1.0f){
							wanUserPower.add(userPower.get(i));
						}else{
							wanUserPower.add(userPower.get(i)/1000000);
						}
					}
				}else if(alllMax>1000000000){
					//1G+
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_billionkwh_en));
					for(int i=0;i<barValues.size();i++){
						if(barValues.get(i)==-1.0f){
							wanBarValues.add(barValues.get(i));
						}else{
							wanBarValues.add(barValues.get(i)/1000000000);
						}
						if(userPower.get(i)==-1.0f){
							wanUserPower.add(userPower.get(i));
						}else{
							wanUserPower.add(userPower.get(i)/1000000000);
						}
					}
				}else {
					homePpowerUnitKwh.setText(this.getString(R.string.power_unit_kwh));//0-1K
					for(int i=0;i<barValues.size();i++){
						wanBarValues.add(barValues.get(i));
						wanUserPower.add(userPower.get(i));
					}
				}
				break;
		}


         boolean flag = false;
		// The daily view hides the percentage label; the other views show it and pass true to the
		// chart helper.
		if (dateType ==3) {
				flag = false;
		} else {
			flag = true;
		}

		if (flag) {
			home_report_yuan.setVisibility(View.VISIBLE);
		}else{
			home_report_yuan.setVisibility(View.GONE);
		}

		MPChartHelper.setCombineChartTwoBar(combineChart, xAxisValues, wanBarValues,wanUserPower,wanlineValues,
					   this.getString(R.string.use_energy),this.getString(R.string.total_energy), this.getString(R.string.plan_completion_rate2),flag);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button highlights its own position, sets dateType and redraws only if that period's
		// response has been cached; the rank unit label is hidden for the daily view only.
		switch (checkedId) {
		case R.id.radio_total:
			setRadioBackChange(2,R.drawable.shape_single_item_right_corner_fill);

			rankUnit.setVisibility(View.VISIBLE);
			dateType = 1;

			if(map!=null&&map.containsKey(dateType)){
				generateData(years);
			}
			break;

		case R.id.radio_year:
			setRadioBackChange(1,R.drawable.shape_single_item_non_corner_fill);
			rankUnit.setVisibility(View.VISIBLE);
			dateType = 2;

			if(map!=null&&map.containsKey(dateType)){
				generateData(months);
			}
			break;
		case R.id.radio_month:
			setRadioBackChange(0, R.drawable.shape_single_item_left_corner_fill);
			rankUnit.setVisibility(View.INVISIBLE);
			dateType = 3;
			if(map!=null&&map.containsKey(dateType)){
				generateData(days);
			}
			break;
		}
	}

	/**
	 * index follows the radioButtons order month, year, total; the chosen button gets its filled
	 * shape and the others their outline shape by position, so the rounded ends stay on the outer
	 * buttons.
	 */
	private  void  setRadioBackChange(int index, int Drawable){
		Drawable drawableItemPress = getResources().getDrawable(Drawable);

		for(int i=0;i<radioButtons.length;i++){
			if(i==index){
				radioButtons[i].setBackground(drawableItemPress);
			}else{
				switch (i){
				case 0:
					radioButtons[i].setBackground(getResources().getDrawable(R.drawable.shape_single_item_left_corner));
					break;
				case 1:
					radioButtons[i].setBackground(getResources().getDrawable(R.drawable.shape_single_item_non_corner));
					break;
				case 2:
					radioButtons[i].setBackground(getResources().getDrawable(R.drawable.shape_single_item_right_corner));
					break;
				}
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取当月天数
	 */

	public static int getCurrentMonthDay() {
		// Setting day 1 and then rolling the date back one wraps within the same month to its last
		// day, since roll never changes the month: in a 30-day month this returns 30.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Assigned in onCreateView along with the other two radio buttons.
	 */
	RadioButton radioTotal;
}
