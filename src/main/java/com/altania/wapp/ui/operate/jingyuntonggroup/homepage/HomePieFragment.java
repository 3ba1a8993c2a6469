/*
 * Shows a group's construction capacities as a pie chart with legend labels, and its environmental
 * contribution figures as formatted text. A caller invokes requestEnvironmentKpiAndConstruct,
 * which asks the group KPI provider for environment data and, when getIs930Node is true,
 * construction data, handing it mHandler. Replies come back as messages whose obj is a
 * GroupEnvironment or GroupConstruct, and the handler routes them to setEnvironmentData or
 * setConstructData. Those setters write into views found in onCreateView and read strings through
 * the Context stored in onAttach, so requests depend on both having run first.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupConstruct;
import com.altania.wapp.business.group.GroupEnvironment;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.MPChartHelper;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;

/**
 * 首页弹出pie图片
 */

public class HomePieFragment extends Fragment {

    private View mainView;
    private PieChart pieChart;
    private TextView tvYZ;
    private TextView tvZY;
    private TextView tvCY;
    private TextView tvTS;
    private TextView tvYZName;
    private TextView tvZYName;
    private TextView tvCYName;
    private TextView tvTSName;
    private TextView tv_all_count;

    private TextView tvJyjm;
    private TextView tvCo2;
    private TextView tvSljf;

    private Context mContext;
    private IGroupKpiProvider kpiProvider;

    /**
     * Pie slice values in legend order: installed, plan, planing, buying. When all four are zero
     * they are replaced by a one-element placeholder array.
     */
    private float[] datas;


    public static HomePieFragment newInstance() {
        HomePieFragment mf = new HomePieFragment();
        Bundle args = new Bundle();

        return mf;
    }


    public HomePieFragment() {
        // Required empty public constructor 必须保留空构造函数
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Receives provider replies on the what codes for construction and environment data; each case
     * also checks the payload type, so a message with an unexpected obj is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // 建设信息
                case 2604:
                    // The payload is type-checked before the cast, and a construct reply is shown
                    // only when its return code equals ServerRet.OK.
                    if (message.obj instanceof GroupConstruct) {
                        GroupConstruct groupConstruct = (GroupConstruct) message.obj;
                        if (ServerRet.OK == groupConstruct.getRetCode() && groupConstruct != null) {
                            setConstructData(groupConstruct);
                        }
                    }

                    break;
                // 环境贡献
                case 2603:
                    if (message.obj instanceof GroupEnvironment) {
                        GroupEnvironment groupEnvironment = (GroupEnvironment) message.obj;
                        if (groupEnvironment != null) {
                            setEnvironmentData(groupEnvironment);
                        }
                    }

                    break;
            }
        }
    };


    /**
     * Formats the three reduction figures with grouping patterns and a unit string. CO2 and coal
     * use two-decimal patterns with the ton unit, while trees use an integer first pattern with
     * the trees label.
     */
    private void setEnvironmentData(GroupEnvironment groupEnvironment) {
        // 减排二氧化碳
        double co2Value = groupEnvironment.getReductionCO2();
        // 减排煤
        double mValue = groupEnvironment.getReductionCoal();
        //植树造林
        double plantValue = groupEnvironment.getPlantingTrees();


        // 减排二氧化碳
        String co2NumStr = NumberFormatPresident.numberFormatGt(co2Value, "###,##0.00", "###,##0.00", mContext.getString(R.string.unit_ton));
        tvCo2.setText(co2NumStr);

        // 减排煤
        String mNumStr = NumberFormatPresident.numberFormatGt(mValue, "###,##0.00", "###,##0.00", mContext.getString(R.string.unit_ton));
        tvJyjm.setText(mNumStr);


        // 植树造林
        String plantNumStr = NumberFormatPresident.numberFormatGt(plantValue, "###,###", "###,##0.00", mContext.getString(R.string.trees));
        tvSljf.setText(plantNumStr);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.home_pie_fragment, container, false);
        pieChart = mainView.findViewById(R.id.chart);

        tvYZ = mainView.findViewById(R.id.tv_yz);
        tvZY = mainView.findViewById(R.id.tv_zy);
        tvCY = mainView.findViewById(R.id.tv_cy);
        tvTS = mainView.findViewById(R.id.tv_ts);

        tvYZName = mainView.findViewById(R.id.plant_both_text);
        tvZYName = mainView.findViewById(R.id.plant_build_text);
        tvCYName = mainView.findViewById(R.id.plant_no_build_text);
        tvTSName = mainView.findViewById(R.id.plant_merge_text);

        tv_all_count = mainView.findViewById(R.id.tv_all_count);



        tvJyjm = mainView.findViewById(R.id.tv_jyjm);
        tvCo2 = mainView.findViewById(R.id.tv_co2);
        tvSljf =  mainView.findViewById(R.id.tv_sljf);

        // The provider is obtained here and not in onAttach, so requestEnvironmentKpiAndConstruct
        // relies on onCreateView having already run.
        kpiProvider = GroupKpiProvider.getInstance();

        return mainView;
    }



    // 显示建设信息
    private void setConstructData(GroupConstruct groupConstruct) {
        // A legend name is replaced only when the server sends a non-empty one; otherwise the
        // layout's text stays.
        if (!TextUtils.isEmpty(groupConstruct.getInstalledName())) {
            tvYZName.setText(groupConstruct.getInstalledName());
        }
        if (!TextUtils.isEmpty(groupConstruct.getPlanName())) {
            tvZYName.setText(groupConstruct.getPlanName());
        }
        if (!TextUtils.isEmpty(groupConstruct.getPlaningName())) {
            tvCYName.setText(groupConstruct.getPlaningName());
        }
        if (!TextUtils.isEmpty(groupConstruct.getBuyingName())) {
            tvTSName.setText(groupConstruct.getBuyingName());
        }


        // 显示在图中
        datas = new float[4];
        // One empty label per slice is passed to the chart alongside datas.
        String[] renint = {"", "", "", ""};


        // 计算 总额
        double totalValue = capacityOrZero(groupConstruct.getInstalledCapacity()) + capacityOrZero(groupConstruct.getPlanCapacity()) + capacityOrZero(groupConstruct.getPlaningCapacity()) + capacityOrZero(groupConstruct.getBuyingCapacity());

        // 已经装机
        if (groupConstruct.getInstalledCapacity() == Integer.MIN_VALUE) {
            // Integer.MIN_VALUE marks a missing capacity: it becomes a zero slice, and its count
            // label keeps its previous text. The center total sums the four capacities through
            // capacityOrZero, so installed 100, plan missing, planing 30 and buying 20 give 150.
            datas[0] = 0;
        } else {
            // The label is elements 0 and 1 of handlePowerUnit3Three joined together, two spaces,
            // the station count with thousands grouping, and then the plant unit string.
            String installedCapacity = Utils.handlePowerUnit3Three(groupConstruct.getInstalledCapacity())[0] +
                    Utils.handlePowerUnit3Three(groupConstruct.getInstalledCapacity())[1] + "  " +
                    NumberFormatPresident.numberFormat2(groupConstruct.getInstalledCapacityNum(), "###,###") +
                    mContext.getResources().getString(R.string.unit_plant);

            // 已经装机的个数
            tvYZ.setText("(" + installedCapacity + ")");
            datas[0] = (float) groupConstruct.getInstalledCapacity();
        }

        // 计划电站
        if (groupConstruct.getPlanCapacity() == Integer.MIN_VALUE) {
            datas[1] = 0;
        } else {
            String plantCapacity = Utils.handlePowerUnit3Three(groupConstruct.getPlanCapacity())[0] +
                    Utils.handlePowerUnit3Three(groupConstruct.getPlanCapacity())[1] + "  " +
                    NumberFormatPresident.numberFormat2(groupConstruct.getPlanCapacityNum(), "###,###") +
                    mContext.getResources().getString(R.string.unit_plant);

            tvZY.setText("(" + plantCapacity + ")");
            datas[1] = (float) groupConstruct.getPlanCapacity();
        }

        // A missing planing capacity counts as a zero slice.
        if (groupConstruct.getPlaningCapacity() == Integer.MIN_VALUE) {
            datas[2] = 0;
        } else {
            String plantCapacity = Utils.handlePowerUnit3Three(groupConstruct.getPlaningCapacity())[0] +
                    Utils.handlePowerUnit3Three(groupConstruct.getPlaningCapacity())[1] + "  " +
                    NumberFormatPresident.numberFormat2(groupConstruct.getPlaningCapacityNum(), "###,###") +
                    mContext.getResources().getString(R.string.unit_plant);
            tvCY.setText("(" + plantCapacity + ")");
            datas[2] = (float) groupConstruct.getPlaningCapacity();
        }

            // 拓售电站
            if (groupConstruct.getBuyingCapacity() == Integer.MIN_VALUE) {
                datas[3] = 0;
            } else {
                String plantCapacity1 = Utils.handlePowerUnit3Three(groupConstruct.getBuyingCapacity())[0] +
                        Utils.handlePowerUnit3Three(groupConstruct.getBuyingCapacity())[1] + "  " +
                        NumberFormatPresident.numberFormat2(groupConstruct.getBuyingCapacityNum(), "###,###") +
                        mContext.getResources().getString(R.string.unit_plant);
                // 拓售
                tvTS.setText("(" + plantCapacity1 + ")");
                datas[3] = (float) groupConstruct.getBuyingCapacity();
            }

            // When every slice is zero, the chart gets a single placeholder slice of 1 with a
            // space label, so the pie has one slice covering it while the center still shows the
            // total.
            if ((datas[0] == 0) && (datas[1] == 0) && (datas[2] == 0) && (datas[3] == 0)) {
                datas = new float[1];
                datas[0] = 1f;
                renint[0] = " ";

                // The center text puts the total's two handlePowerUnit3Three parts on separate
                // lines.
                MPChartHelper.setPieChart(pieChart, datas, renint, Utils.handlePowerUnit3Three(totalValue)[0] + "\n" + Utils.handlePowerUnit3Three(totalValue)[1], false);

            } else {
                // All four slices are passed, including any that are zero.
                MPChartHelper.setPieChart(pieChart, datas, renint, Utils.handlePowerUnit3Three(totalValue)[0] + "\n" + Utils.handlePowerUnit3Three(totalValue)[1], false);

            }
    }

    /**
     * Maps the Integer.MIN_VALUE missing marker to 0 so it can be summed; any other value,
     * negatives included, passes through unchanged.
     */
    private double capacityOrZero(double capacity) {
        return capacity == Integer.MIN_VALUE ? 0 : capacity;
    }


    /**
     * Both requests share the same params map and mHandler. setConstructData only runs for
     * construction replies, which are requested only when getIs930Node is true.
     */
    public void requestEnvironmentKpiAndConstruct() {
        String ip = SvrVarietyLocalData.getInstance().getGroupIP();
        // 用户时区经过毫秒数
        long statisticTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());

        HashMap<String, String> params = new HashMap<>();
        // domainId is read from the static currentDomainId of OperateOverViewFragmentJYT at call
        // time.
        params.put("domainId", OperateOverViewFragmentJYT.currentDomainId);
        // statisticTime is the current device time converted with the user's time zone by
        // Utils.timeMobileToServer, sent as a decimal string.
        params.put("statisticTime", String.valueOf(statisticTime));
        kpiProvider.requestGroupKpi(GroupReqType.GROUP_ENVIRONMENT, mHandler, ip, params);

        if (LocalData.getInstance().getIs930Node()) {
            kpiProvider.requestGroupKpi(GroupReqType.GROUP_CONSTRUCT, mHandler, ip, params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
