/*
 * Builds the value rows of the market-dealing table. Each row holds one cell group per header
 * column, and each group shows power, price and amount taken from that row's detail list. The
 * holder inflates mCount cell groups once per new row view, and every bind rewrites or clears all
 * of them so recycled views show only the current row.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.MarketDealingBean.ChildList;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

public class MarketDealingAdapter extends BaseAdapter {
    private List<ChildList> mList;

    private Context mContext;

    /**
     * Number of header columns, fixed per adapter; the activity makes a new adapter on each load
     * when the column count may change.
     */
    private int mCount;

    /** 省公司1或是电站2 */
    private int zoneType = 1;

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    private CompanyNameClick mCompanyNameClick;
    public MarketDealingAdapter(List<ChildList> datas, Context mContext, int count) {
        this.mList = datas;
        this.mContext = mContext;
        this.mCount = count;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holer;

        // The row's detail list must not be longer than mCount, since cells are looked up by the
        // same index.
        ChildList bean = mList.get(position);
        if (convertView == null) {
            // A new row view gets mCount empty cell groups; recycled views reuse the groups stored
            // in the tag.
            holer = new Holder(mCount);
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_market_dealing, null);
            holer.mChildItem = convertView.findViewById(R.id.ll_market_dealing_child);
            for (int i = 0; i < holer.tvLists.size(); i++) {
                holer.mChildItem.addView(holer.tvLists.get(i));
            }
            convertView.setTag(holer);
        }
        else {
            holer = (Holder) convertView.getTag();
        }

        int total = 0;

        // 有title头时添加
        if (bean.getDetailList() != null) {
            total = bean.getDetailList().size();
            for (int i = 0; i < total; i++) {

                // 当数据全为空时，以“—”显示
                if (bean.getDetailList().get(i).getDetailTitle().equals("-")) {
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_1))
                            .setText("—");
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_2))
                            .setText("—");
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_3))
                            .setText("—");
                }
                else { // 电量
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_1))
                            .setText(NumberFormatPresident.numberFormatEmpty(
                                    bean.getDetailList().get(i).getPower(),
                                    "###,##0.000"));
                    // 价格
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_2))
                            .setText(NumberFormatPresident.numberFormatEmpty(
                                    bean.getDetailList().get(i).getPrice(),
                                    "###,##0.00"));

                    // 交易额
                    ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_3))
                            .setText(NumberFormatPresident.numberFormatEmpty(
                                    bean.getDetailList().get(i).getGmv(), "###,##0.0000"));
                }

            }

        }
        // Cells past the row's own data are blanked so a recycled view does not keep the last
        // row's values: with 3 columns and 2 entries, the third group is cleared.
        for (int i = total; i < holer.tvLists.size(); i++) {
            ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_1)).setText("");
            ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_2)).setText("");
            ((TextView) (holer.tvLists.get(i)).findViewById(R.id.tv_value_3)).setText("");
        }
        return convertView;
    }

    /**
     * Holds the cell groups in column order and the layout they were added to.
     */
    private class Holder {
        private ArrayList<LinearLayout> tvLists = new ArrayList<>();

        private LinearLayout mChildItem;

        public Holder(int count) {
            for (int i = 0; i < count; i++) {
                tvLists.add((LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.item_listview_market_dealing_chiled, null, false));
            }
        }
    }

    public interface CompanyNameClick {
        void onCompanyNameClick(int position);
    }

    public void setOnCompanyNameClick(CompanyNameClick mCompanyNameClick) {
        this.mCompanyNameClick = mCompanyNameClick;
    }
}
