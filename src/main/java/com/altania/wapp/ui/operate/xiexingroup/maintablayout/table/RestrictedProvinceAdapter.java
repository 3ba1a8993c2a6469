/*
 * Binds RestrictedReportBean.ProvinceType entries to rows that each show a province name above a
 * nested NoScrollListView of that province's station names. Every bind gives the nested list a new
 * RestrictedProvinceItemNameAdapter, so a recycled row never shows another province's stations.
 * The constructor also takes a MyHorizontalScrollView and stores it in mTitleView. The show type
 * is stored, and setShowType and setList replace it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.RestrictedReportBean;

import java.util.ArrayList;
import java.util.List;

public class RestrictedProvinceAdapter extends BaseAdapter {
    private int mShowType;
    private List<RestrictedReportBean.ProvinceType> mProvinceList;
    MyHorizontalScrollView mTitleView;

    public RestrictedProvinceAdapter(int showType, List<RestrictedReportBean.ProvinceType> provinceList, MyHorizontalScrollView titleView) {
        mShowType = showType;
        mProvinceList = provinceList;
        mTitleView = titleView;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Refills the list in place without notifying observers; passing the held list object itself
     * empties it.
     */
    public void setList(List<RestrictedReportBean.ProvinceType> list, int showType) {
        if (mProvinceList == null) {
            mProvinceList = new ArrayList<>();
        }
        mProvinceList.clear();
        if (list != null) {
            mProvinceList.addAll(list);
        }
        mShowType = showType;
    }

    @Override
    public int getCount() {
        return mProvinceList == null ? 0 : mProvinceList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RestrictedReportBean.ProvinceType provinceType = mProvinceList.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_restricted_province, null, false);
            holder.tvProvince = (TextView) view.findViewById(R.id.tv_province_name);
            holder.mListItemName = (NoScrollListView) view.findViewById(R.id.listview_province_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Null and empty names both become "", so a recycled row loses its old province name.
        if (TextUtils.isEmpty(provinceType.getProvinceName())) {
            holder.tvProvince.setText("");
        } else {
            holder.tvProvince.setText(provinceType.getProvinceName());
        }

        // A null station list still gets an adapter, built with null, whose getCount returns 0, so
        // the nested list shows no rows instead of the previous province's.
        if (provinceType.getStationList() != null) {
            RestrictedProvinceItemNameAdapter adapter = new RestrictedProvinceItemNameAdapter(provinceType.getStationList());
            holder.mListItemName.setAdapter(adapter);
        } else {
            holder.mListItemName.setAdapter(new RestrictedProvinceItemNameAdapter(null));
        }
        // Called after setAdapter so it works on this row's new adapter rather than one left on a
        // recycled view.
        UtilTools.setListViewHeightBasedOnChildren(holder.mListItemName);

        return view;
    }

    class ViewHolder {
        TextView tvProvince;
        NoScrollListView mListItemName;
    }
}
