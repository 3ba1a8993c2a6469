/*
 * Shows the group report menu, hiding each entry whose right has no stored address or whose group
 * settings exclude it. Each visible entry opens its own report activity. When the view is built,
 * the fragment also sends a fixed restricted-report query. The reply, handled on mHandler, updates
 * the static canShowModul flag read elsewhere.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.RestrictedReportBean;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

import java.util.HashMap;

public class TableFragment extends Fragment {

    private String url;
    private GroupKpiProvider mGroupKpiProvider;
    /**
     * Static and shared by all instances. It starts as "true" and takes the externs value of the
     * latest successful restricted-report reply, so readers see the default until that reply
     * arrives.
     */
    public  static  String canShowModul="true";
    private SvrVarietyLocalData mLocalData;

    public TableFragment() {
        // The server address is read once when the fragment object is built and used for every
        // request from this instance.
        url = SvrVarietyLocalData.getInstance().getGroupIP();
    }

    public static TableFragment newInstance() {
        Bundle args = new Bundle();
        TableFragment fragment = new TableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_table, null);
        mLocalData = SvrVarietyLocalData.getInstance();
        findView(view);
        return view;
    }

    private void findView(View view) {
        LinearLayout llCostInfo = (LinearLayout) view.findViewById(R.id.ll_cost_info);
        LinearLayout llconnectedSchedule = (LinearLayout) view.findViewById(R.id.ll_connected_schedule);
        LinearLayout llMarketDealing = (LinearLayout) view.findViewById(R.id.ll_market_dealing);
        LinearLayout llRestrictedReport = (LinearLayout) view.findViewById(R.id.ll_restricted_report);
        // An entry is hidden when no address is stored for its right; market dealing also needs
        // group type 2.
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_COSTINFO))) {
            llCostInfo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_CONNECTED_SECHEDULE))) {
            llconnectedSchedule.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_RESTRICTED_REPORT))) {
            llRestrictedReport.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_MARKET_DEALING))
                || LocalData.getInstance().getGroupType() != 2
                ) {
                llMarketDealing.setVisibility(View.GONE);
        }
        // When getIsXiexin730Node is false, three entries are hidden whatever the checks above
        // found, leaving only cost info able to show.
        if(!LocalData.getInstance().getIsXiexin730Node()){
            llconnectedSchedule.setVisibility(View.GONE);
            llMarketDealing.setVisibility(View.GONE);
            llRestrictedReport.setVisibility(View.GONE);
        }

        llCostInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CostInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });

        llconnectedSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConnectedScheduleActivity.class);
                getActivity().startActivity(intent);
            }
        });

        llMarketDealing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MarketDealingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        llRestrictedReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RestrictedReportActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The request is sent each time the view is created, so recreating the view repeats the
        // query.
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        requestData();
    }
    private void requestData() {
        // Fixed query: zone type 1, empty zone, date type 1, a fixed year, first page of 20 rows.
        // The reply is delivered to mHandler.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("queryZoneType", "1");//领域类型
        para.put("queryZone", "");//申请域
        para.put("queryDateType", "1");//日期类型
        para.put("queryDate", "2017");//查询日期
        para.put("page", "1");//当前页号
        para.put("pageCount", "20");//每页数据条数
        mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_RESTRICTED_REPORT, mHandler, url, para);
    }

    /**
     * Only message code 2645 is handled. Objects that are not a RestrictedReportBean are ignored,
     * and canShowModul changes only when the return code equals ServerRet.OK.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2645:
                    if (msg.obj instanceof RestrictedReportBean) {
                        RestrictedReportBean mRestrictedReportBean = (RestrictedReportBean) msg.obj;
                        if ((ServerRet.OK == mRestrictedReportBean.getRetCode()) && (mRestrictedReportBean != null)) {
                            canShowModul=mRestrictedReportBean.getExterns();
                        }
                    }
                    break;
            }
        }
    };
}
