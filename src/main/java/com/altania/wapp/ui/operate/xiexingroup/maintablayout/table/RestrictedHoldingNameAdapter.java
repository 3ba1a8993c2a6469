/*
 * Supplies the name column for a RestrictedReportBean.ModulType list, with one TextView per row
 * holding getModuleName. It keeps a show type and a setList with the same signature as the numeric
 * holding adapter. getView reads only the list, so the show type has no effect on what is shown.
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

public class RestrictedHoldingNameAdapter extends BaseAdapter {
    private int mShowType;
    private List<RestrictedReportBean.ModulType> mModulList;

    public RestrictedHoldingNameAdapter(int showType, List<RestrictedReportBean.ModulType> modulList) {
        mShowType = showType;
        mModulList = modulList;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Refills the held list in place without notifying observers, so the caller must call
     * notifyDataSetChanged. Passing the adapter's own list object empties it, because clear runs
     * first.
     */
    public void setList(List<RestrictedReportBean.ModulType> list, int showType) {
        if (mModulList == null) {
            mModulList = new ArrayList<>();
        }
        mModulList.clear();
        if (list != null) {
            mModulList.addAll(list);
        }
        mShowType = showType;
    }

    @Override
    public int getCount() {
        return mModulList == null ? 0 : mModulList.size();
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
        RestrictedReportBean.ModulType modulType = mModulList.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_restricted_holding_name, null, false);
            holder.tvStaionName = (TextView) view.findViewById(R.id.tv_station_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // TextUtils.isEmpty is true for both null and "", so either one shows an empty string,
        // which also erases a name left on a recycled row.
        if (TextUtils.isEmpty(modulType.getModuleName())) {
            holder.tvStaionName.setText("");
        } else {
            holder.tvStaionName.setText(modulType.getModuleName());
        }

        return view;
    }

    class ViewHolder {
        TextView tvStaionName;
    }
}
