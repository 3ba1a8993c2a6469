/*
 * Maps the day, month and year radio buttons to the fragment's currenType values 0, 1 and 2. It
 * then asks the fragment to request rankings with the codes "3", "2" and "1" respectively.
 * currenType is set before each request, so it already matches the new tab when the request
 * starts.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class StationRankingTypeListener implements RadioGroup.OnCheckedChangeListener {
    final StationRankingFragment rankingFragment;

    StationRankingTypeListener(final StationRankingFragment fragment) {
        rankingFragment = fragment;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        switch (checkedId) {
            case R.id.rb_station_ranking_day:
                rankingFragment.currenType = 0;
                rankingFragment.requestStationRanking("3");
                break;
            case R.id.rb_station_ranking_month:
                rankingFragment.currenType = 1;
                rankingFragment.requestStationRanking("2");
                break;
            case R.id.rb_station_ranking_year:
                rankingFragment.currenType = 2;
                rankingFragment.requestStationRanking("1");
                break;
            // Any other checked id changes neither the type nor the data.
            default:
                break;
        }
    }
}
