/*
 * Shows a short home-page ranking of up to five stations' live performance ratios, with a link to
 * the full detail screen. onCreateView builds a vertical RecyclerView bound to PRRankAdapter with
 * an empty view. It then sends one GROUP_STATION_POWERPR request for the domain in
 * OperateOverViewFragmentJYT.currentDomainId. mHandler passes the reply to
 * setPowerProductPerRatio, which hands the leading entries to the adapter.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.StationPowerProductPerRatio;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PRRankFragment extends Fragment {

    private static final int STATION_PR_TOP = 5;
    private RecyclerView recyclerView;
    private TextView tvScanMore;
    private PRRankAdapter prRankAdapter;
    private static final String TAG = "PRRankFragment";


    public static PRRankFragment getInstance(){
        PRRankFragment prRankFragment = new PRRankFragment();
        return prRankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pr_rank,null);
        tvScanMore = (TextView) rootView.findViewById(R.id.tv_scan_more);
        tvScanMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The domain id is read from the static field at click time, so the detail screen
                // opens for the domain that is current then, not when the view was built.
                startActivity(new Intent(getContext(), PRRankDetailActivity.class).putExtra(
                        OperateOverViewActivity.KEY_DOMAINID, OperateOverViewFragmentJYT.currentDomainId));
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_rank);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        prRankAdapter = new PRRankAdapter();
        prRankAdapter.bindToRecyclerView(recyclerView);
        // The empty layout stays visible until a successful reply supplies data.
        prRankAdapter.setEmptyView(R.layout.a_defect_list_null_view);
        requestPR();
        return rootView;
    }


    /**
     * Each call sends a new request with the current time converted to server time and the current
     * domain id; onCreateView makes the first call.
     */
    public void requestPR(){
        HashMap<String, String> param = new HashMap<>();
        long statisticTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData
                .getInstance().getTimeZone());
        param.put("statisticTime", String.valueOf(statisticTime));
        param.put("domainId", OperateOverViewFragmentJYT.currentDomainId);

        String groupVarietyIP = SvrVarietyLocalData.getInstance().getGroupIP();
        GroupKpiProvider.getInstance().requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, groupVarietyIP, param);
    }
    /**
     * Only replies with what 2608 that hold a StationPowerProductPerRatioList are handled;
     * anything else is skipped.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2608:
                    if (msg.obj instanceof StationPowerProductPerRatioList) {
                        setPowerProductPerRatio((StationPowerProductPerRatioList) msg.obj);
                    }
                default:
                    break;
            }
        }
    };


    /**
     * A non-OK code is skipped, so the list keeps its earlier content or the empty view.
     */
    void setPowerProductPerRatio(StationPowerProductPerRatioList obj) {
        if (ServerRet.OK == obj.getRetCode()) {
            Log.i(TAG, "parse StationPowerProductPerRatioList start");
            StationPowerProductPerRatio[] stationPRs = obj.getStationPRArray();

            int plantNum = (stationPRs.length < STATION_PR_TOP) ? stationPRs.length : STATION_PR_TOP;
            // Takes the first min(length, 5) entries in server order: 7 entries give 5 rows, and 2
            // give 2. The sublist is a view over the array, not a copy.
            List<StationPowerProductPerRatio> stationPowerProductPerRatios = Arrays.asList(stationPRs).subList(0, plantNum);
            prRankAdapter.setNewData(stationPowerProductPerRatios);

        }
    }

}
