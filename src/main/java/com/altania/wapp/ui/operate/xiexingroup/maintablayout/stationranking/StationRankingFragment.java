/*
 * Shows a station ranking for one of three periods (day, month or year), chosen with a radio
 * group. A radio change or a tab click sets currenType, shows the shared progress dialog and sends
 * a ranking request through GroupKpiProvider with the matching queryType code. The reply comes
 * back to mHandler, which stores it and calls switchStationType. That method gives the ranking to
 * the hosting activity and puts the day fragment or the month fragment (month or year mode) into
 * fl_station_ranking. currenType is read when the reply arrives, not when it was sent, so the view
 * built follows the selection current at reply time.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTableClickListner;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 电站排名
 */

public class StationRankingFragment extends Fragment implements MainTableClickListner{

    private RadioGroup rgStationRankingType;
    private Context mContext;
    private GroupKpiProvider mGroupKpiProvider;
    GroupStationRanking groupStationRanking;
    //当前选中的类型(0:等效日, 1: 等效月, 2:等效年)
    int currenType = 0;
    private FragmentManager fragmentManager;

    /**
     * Read once, when the fragment object is created, so a later change to the group address is
     * not seen by this instance.
     */
    private String url=SvrVarietyLocalData.getInstance().getGroupIP();
    //带进度条的布局
    CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * 处理电站排名请求的返回结果.
     */
    private Handler mHandler = new Handler() {
        // Only a message whose what is 2640 and whose obj is a GroupStationRanking reaches the
        // view; it is stored and shown whatever its return code.
        public void handleMessage(Message msg) {
            if (msg.what == 2640) {
                if (msg.obj instanceof GroupStationRanking) {
                    GroupStationRanking mGroupStationRanking = (GroupStationRanking) msg.obj;

                    if (ServerRet.OK == mGroupStationRanking.getRetCode()) {
                        if ((mGroupStationRanking != null) && (mGroupStationRanking.toString() != null)) {
                            groupStationRanking = mGroupStationRanking;
                            switchStationType();
                        } else {
                            groupStationRanking = mGroupStationRanking;
                            switchStationType();
                        }
                    } else {
                        groupStationRanking = mGroupStationRanking;
                        switchStationType();
                    }
                }
            }
            // Runs for every message, of any what, and balances the show() made in
            // requestStationRanking when the request was accepted.
            mCustomProgressDialogManager.decrease();
        }
    };

    public static StationRankingFragment newInstance(){
        Bundle bundle = new Bundle();
        StationRankingFragment fragment  =  new StationRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_station_ranking,null);
        // The child manager holds the day or month fragment that switchStationType swaps into
        // fl_station_ranking.
        fragmentManager = getChildFragmentManager();
        //带进度条的布局
        mCustomProgressDialogManager = ((MainTabLayoutActivity)getContext()).mCustomProgressDialogManager;

        findView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext  = context;
    }

    private void findView(View view) {

        mGroupKpiProvider = GroupKpiProvider.getInstance();
        rgStationRankingType = (RadioGroup)view.findViewById(R.id.rg_station_ranking_type);

        // Radio ids map to currenType and queryType in opposite order: day is 0 with "3", month is
        // 1 with "2", year is 2 with "1".
        rgStationRankingType.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId){
                    case R.id.rb_station_ranking_day:
                    //默认
                    currenType = 0;
                    requestStationRanking("3");
                    break;
                    case R.id.rb_station_ranking_month:
                    currenType = 1;
                    requestStationRanking("2");
                    break;
                    case R.id.rb_station_ranking_year:
                    currenType = 2;
                    requestStationRanking("1");
                    break;
                }
            }
        });
    }

    /**
     * Needs mContext to be the MainTabLayoutActivity. commitAllowingStateLoss lets the replace go
     * ahead even if the reply arrives after the activity saved its state, where a plain commit
     * would throw. Month and year both use StationRankingMonthFragment; the boolean is true only
     * for month and picks the header unit.
     */
    void switchStationType() {
        ((MainTabLayoutActivity)mContext).setmStationRanking(groupStationRanking);
        switch (currenType){
            case 0:
                fragmentManager.beginTransaction().replace(R.id.fl_station_ranking, StationRankingDayFragment.newInstance(groupStationRanking)).commitAllowingStateLoss();
                break;
            case 1:
                fragmentManager.beginTransaction().replace(R.id.fl_station_ranking, StationRankingMonthFragment.newInstance(groupStationRanking,true)).commitAllowingStateLoss();
                break;
            case 2:
                fragmentManager.beginTransaction().replace(R.id.fl_station_ranking, StationRankingMonthFragment.newInstance(groupStationRanking,false)).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * date is the queryType code ("1" year, "2" month, "3" day). The dialog is shown before the
     * call. If requestGroupKpi returns false, no reply will reach mHandler, so the counter is
     * decreased here at once to keep show and decrease paired.
     */
    void requestStationRanking(String date) {
        HashMap mParasMap = new HashMap();

        // 查询排名类型, 1-年, 2-月, 3-日。
        mParasMap.put("queryType", date);
        mParasMap.put("businessList", MainTabLayoutActivity.reqBusinessList);
        mCustomProgressDialogManager.show();
        if(mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_STATION_RANKING, mHandler, url, mParasMap)) {
        }else{
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Sends the request again for whichever period is checked. It returns early if the view has
     * not been built yet, and does nothing when no button is checked.
     */
    @Override
    public void onTabClick() {
        if (rgStationRankingType == null)
            return;
        switch (rgStationRankingType.getCheckedRadioButtonId()) {
            case R.id.rb_station_ranking_day:
                //默认
                currenType = 0;
                requestStationRanking("3");
                break;
            case R.id.rb_station_ranking_month:
                currenType = 1;
                requestStationRanking("2");
                break;
            case R.id.rb_station_ranking_year:
                currenType = 2;
                requestStationRanking("1");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, reflection sets the support Fragment's mChildFragmentManager
        // field to null. If the field is missing or cannot be written, the error is rethrown
        // unchecked and the app crashes.
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
