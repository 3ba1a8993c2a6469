/*
 * Binds station performance-ratio rows for a ranking list. Each row shows a 1-based rank from its
 * layout position, the station name, the ratio with a percent sign, and a progress bar out of 100.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.StationPowerProductPerRatio;

public class PRRankAdapter extends BaseQuickAdapter<StationPowerProductPerRatio, BaseViewHolder> {
    public PRRankAdapter() {
        super(R.layout.adapter_pr_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationPowerProductPerRatio item) {

        if(null != item){

             // The rank follows layout position, so it reflects list order rather than any value
             // in the item.
             helper.setText(R.id.tv_ranking_num, ""  + (helper.getLayoutPosition()+1));

             helper.setText(R.id.tv_ranking_name, item.getStationName())
                   .setText(R.id.tv_ranking_times, item.getPerformanceRatio() + "%");

             // The ratio is truncated to int for the bar, so 87.9 fills 87 of 100.
             helper.setProgress(R.id.prg_ranking, (int) item.getPerformanceRatio(), 100);
        }

    }
}
