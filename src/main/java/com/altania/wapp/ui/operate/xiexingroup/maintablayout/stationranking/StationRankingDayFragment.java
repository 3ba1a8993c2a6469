/*
 * Shows the station day ranking as a vertical RecyclerView under a header, where the header and
 * every row hold a CHScrollViewFragment that must scroll sideways in step. The fragment acts as
 * the DoubleTableScrollListner. findView registers the header first, each adapter ViewHolder
 * registers its row, and onScrollChanged copies one view's offset to all the others. The ranking
 * data comes from the hosting MainTabLayoutActivity. A server version and patch check decides
 * whether new-version columns show in both header and rows.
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

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleScrollTableFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站排名中的日排名Fragment
 */
public class StationRankingDayFragment extends DoubleScrollTableFragment
{
    RecyclerView rlvStationRankingDay;
    
    /**
     * Read from the activity in onCreateView; when it is null, initView returns early and the list
     * gets no adapter.
     */
    private GroupStationRanking mStationRanking;
    
    /**
     * Set in onAttach, which runs before onCreateView, so the cast to MainTabLayoutActivity there
     * sees it; the host must be that activity or the cast fails.
     */
    private Context mContext;
    
    private boolean isNewVersion;
    private LinearLayout llNewVersion;

	/**
	 * Header and row scroll views in registration order, with the header first from findView.
	 */
	List<CHScrollViewFragment> mChScrollViews = new ArrayList<CHScrollViewFragment>();

	/**
	 * Last horizontal and vertical offsets from onScrollChanged, reused when the list scrolls
	 * vertically so newly shown rows can be aligned.
	 */
	int l;
	int t;
    
    public static StationRankingDayFragment newInstance(GroupStationRanking stationRanking )
    {
        // The bundle is left empty; onCreateView reads the ranking from the activity instead.
        Bundle bundle = new Bundle();
        StationRankingDayFragment stationRankingDayFragment = new StationRankingDayFragment();
        stationRankingDayFragment.setArguments(bundle);
        return stationRankingDayFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_station_ranking_day, null);
        // findView must run before initView, which uses the RecyclerView and llNewVersion looked
        // up here.
        findView(view);
        mStationRanking = ((MainTabLayoutActivity)mContext).getmStationRanking();
        initView();
        return view;
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.mContext = context;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the scroll views of the destroyed view, so a recreated view starts with a fresh
        // list and old rows are no longer scrolled.
        mChScrollViews.clear();
    }
    
    private void findView(View view)
    {
        rlvStationRankingDay = (RecyclerView)view.findViewById(R.id.rlv_station_ranking_day);
        llNewVersion = (LinearLayout)view.findViewById(R.id.ll_new_version);
		CHScrollViewFragment headerScrollView = (CHScrollViewFragment) view.findViewById(R.id.chv_station_ranking_day);
		headerScrollView.setDoubleTableScrollListner(this);
		addChScrollView(headerScrollView);
    }
    
    private void initView()
    {
        if (mStationRanking == null)
        {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        try
        {
            // 按服务器版本和补丁号判断是否为新版本
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "PV720V200R005C00SPC530") > 0)
            {
            	// A result above zero from the server version comparison marks the new version. An
            	// equal result defers to the patch code, where a result below zero means old and
            	// anything else means new.
            	isNewVersion = true;
            }else if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "PV720V200R005C00SPC530") == 0)
            {
                if (Utils.versionCompareNew(LocalData.getInstance().getPatchCode(),
                        "PVMS720V200R005C00CP0019") < 0)
				{
                	isNewVersion = false;
				}else {
					isNewVersion = true;

				}
            }else{
            	isNewVersion = false;
            }
            
		} catch (Exception e) {
			// If a comparison throws, isNewVersion keeps its current value, false on first use,
			// and the old columns are shown.
			e.printStackTrace();
		}
        
        if(isNewVersion){
        	
        	llNewVersion.setVisibility(View.VISIBLE);
        }else {
			llNewVersion.setVisibility(View.GONE);
		}
		
        rlvStationRankingDay.setLayoutManager(layoutManager);
        // The same flag goes to the adapter, so rows match the header's column set.
        rlvStationRankingDay.setAdapter(new StationRankingDayAdapter(mStationRanking.getStationRankingList(),this,isNewVersion));
        rlvStationRankingDay.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                for (CHScrollViewFragment changeScrollView : mChScrollViews) {//同时滑动
                    if (mTouchView != changeScrollView && changeScrollView == null) {
                        continue;
                    }
                    // On vertical scrolls each registered view is moved to the last stored offset,
                    // keeping freshly bound rows aligned with the header.
                    changeScrollView.smoothScrollTo(l, t);
                }

            }
        });
    }

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// l and t are stored before the loop so later vertical scrolls reuse the same offset.
		this.l = l;
		this.t = t;
		for (CHScrollViewFragment changeScrollView : mChScrollViews) {//同时滑动
			// The view held in mTouchView is skipped, and so is a null entry, leaving the other
			// views to follow.
			if (mTouchView == changeScrollView || changeScrollView == null) {
				continue;
			}
			changeScrollView.smoothScrollTo(l, t);
		}

	}


	/**
	 * HorizontalScrollView
	 * 
	 * @param chScrollView
	 */
	@Override
	public void addChScrollView(CHScrollViewFragment chScrollView) {
		// When views are already registered, the last one's horizontal offset is the reference for
		// aligning the new view.
		if (!this.mChScrollViews.isEmpty()) {
			int size = this.mChScrollViews.size();
			final int scrollX = this.mChScrollViews.get(size - 1).getScrollX();
			// 新加入的行滚动到上一行的横向位置
			if (scrollX != 0) {
				// Posted to the list so the scroll runs in a later UI-thread message instead of
				// immediately during registration.
				rlvStationRankingDay.post(new Runnable() {
					@Override
					public void run() {
						chScrollView.smoothScrollTo(scrollX, 0);
					}
				});

			}
		}
		// The list grows with each ViewHolder created and is cleared when the view is
		// destroyed.
		this.mChScrollViews.add(chScrollView);
	}


    
    
}
