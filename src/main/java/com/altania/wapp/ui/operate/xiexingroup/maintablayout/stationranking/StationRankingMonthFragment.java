/*
 * Shows the month or year station ranking table from a GroupStationRanking passed in the
 * arguments; isMonth only changes the header's hour unit. The fragment is the scroll listener for
 * the table. The header's scroll view and each row's scroll view, added by the adapter, go into
 * mChScrollViews. onScrollChanged records the latest offset in l and t and moves every other
 * registered view to it. The RecyclerView's scroll listener applies the same offset again as rows
 * move. The server version and the patch code decide whether the extra columns are shown, in the
 * header and in the rows.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleScrollTableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站排名
 */

public class StationRankingMonthFragment extends DoubleScrollTableFragment {
    private RecyclerView rlvStationRankingMonth;
    private GroupStationRanking mStationRanking;
    private Context mContext;

    private boolean isMonth;
    private TextView tvPerPowerRatio;
    private TextView tvCloudy;
    private TextView tvFog;
    private TextView tvOverCast;
    private TextView tvRain;
    private TextView tvRadiant;
    private TextView tvSnow;
    private TextView tvSunny;
    List<CHScrollViewFragment> mChScrollViews = new ArrayList();
    private boolean isNewVersion;
    private LinearLayout llNewVersion;


    /**
     * The ranking must be Serializable: it is put in the argument Bundle so the fragment can be
     * recreated from it.
     */
    public static StationRankingMonthFragment newInstance(GroupStationRanking stationRanking,boolean ismonth){
        Bundle bundle = new Bundle();
        bundle.putSerializable("stationRanking",stationRanking);
        bundle.putBoolean("isMonth",ismonth);//月报为true
        StationRankingMonthFragment fragment  =  new StationRankingMonthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance. Without them getArguments() returns null and this
        // line throws.
        mStationRanking = (GroupStationRanking)getArguments().getSerializable("stationRanking");
        isMonth = getArguments().getBoolean("isMonth");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_station_ranking_month,null);
        findView(view);
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext  = context;
    }

    private void findView(View view) {
        rlvStationRankingMonth = (RecyclerView)view.findViewById(R.id.rlv_station_ranking_month);
        tvPerPowerRatio = (TextView)view.findViewById(R.id.tv_station_ranking_per_power_ratio);
        llNewVersion = (LinearLayout)view.findViewById(R.id.ll_new_version);
        CHScrollViewFragment chScrollView = (CHScrollViewFragment)view.findViewById(R.id.chv_station_ranking);
        chScrollView.setDoubleTableScrollListner(this);
        // onCreateView can run again on the same instance. The list is cleared first so the header
        // scroll view is always its first entry and views from an old layout are dropped.
        mChScrollViews.clear();
        this.addChScrollView(chScrollView);
        tvCloudy = (TextView)view.findViewById(R.id.tv_cloud);
        tvOverCast = (TextView)view.findViewById(R.id.tv_overcast);
        tvFog = (TextView)view.findViewById(R.id.tv_fog);
        tvRain = (TextView)view.findViewById(R.id.tv_rain);
        tvSnow = (TextView)view.findViewById(R.id.tv_snow);
        tvSunny = (TextView)view.findViewById(R.id.tv_sunny);
        tvRadiant = (TextView)view.findViewById(R.id.tv_radiant);
    }
    /**
     * Last horizontal and vertical offsets seen by onScrollChanged; both start at 0.
     */
    int l, t;
    private void initView() {
        if(isMonth){
            tvPerPowerRatio.setText("等效小时\n(H/月)");
        }else{
            tvPerPowerRatio.setText("等效小时\n(H/年)");
        }
        // With no ranking, only the header label is set. The list gets no adapter, and
        // ll_new_version keeps its layout default.
        if(mStationRanking == null){
            return;
        }
        // A server version above the reference means new columns. An equal version means new
        // columns unless the patch code is below its reference. A lower version means no new
        // columns. If a comparison throws, isNewVersion keeps its earlier value, false on first
        // use.
        try {
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "PV720V200R005C00SPC530") > 0) {
                isNewVersion = true;
            } else if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "PV720V200R005C00SPC530") == 0) {
                if (Utils.versionCompareNew(LocalData.getInstance().getPatchCode(),
                        "PVMS720V200R005C00CP0019") < 0) {
                    isNewVersion = false;
                } else {
                    isNewVersion = true;
                }
            } else {
                isNewVersion = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNewVersion) {
            llNewVersion.setVisibility(View.VISIBLE);
        } else {
            llNewVersion.setVisibility(View.GONE);
        }
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rlvStationRankingMonth.setLayoutManager(lm);
        // Passing this as the listener makes every row holder call addChScrollView here, so rows
        // join the synchronized set.
        StationRankingMonthAdapter stationRankingAdapter = new StationRankingMonthAdapter(mStationRanking.getStationRankingList(),this,isNewVersion);
        rlvStationRankingMonth.setAdapter(stationRankingAdapter);

       //滚动条的控制
        rlvStationRankingMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (CHScrollViewFragment scrollFragment: mChScrollViews) {
                    if (mTouchView != scrollFragment) {
                        if (scrollFragment == null) {
                            continue;
                        }
                    }
                    scrollFragment.smoothScrollTo(l, t);
                }
            }
        });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        this.l = l;
        this.t = t;
        for (CHScrollViewFragment scrollFragment: mChScrollViews) {
            if (mTouchView == scrollFragment || scrollFragment == null) {
                continue;
            }
            scrollFragment.smoothScrollTo(l, t);
        }
    }

    @Override
    public void addChScrollView(final CHScrollViewFragment chScrollView) {
        if (!mChScrollViews.isEmpty()) {
            int size = mChScrollViews.size();
            final int scrollX = mChScrollViews.get(size - 1).getScrollX();
            if (scrollX != 0) {
                rlvStationRankingMonth.post(new Runnable() {
                    @Override
                    public void run() {
                        chScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        // Views are only added here; the list is emptied only in findView.
        mChScrollViews.add(chScrollView);
    }
}
