/*
 * Builds the fixed name column of the market-dealing table, one name per child row. Province rows
 * are blue and underlined to show they can be clicked, and station rows are dark grey without
 * underline. Each click passes the row position to the listener the activity registers, and the
 * activity decides whether to drill down.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.MarketDealingBean.ChildList;

import java.util.List;

public class MarketDealingNameAdapter extends BaseAdapter {
    private List<ChildList> mList;

    private Context mContext;

    private CompanyNameClick mCompanyNameClick;

    /**
     * Column count passed by the activity; not read in this adapter.
     */
    private int mCount;

    /** 省公司1或是电站2 */
    private int zoneType = 1;

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public MarketDealingNameAdapter(List<ChildList> datas, Context mContext, int count) {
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

        ChildList bean = mList.get(position);
        if (convertView == null) {
            holer = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_market_dealing_name, null);
            holer.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            convertView.setTag(holer);
        }
        else {
            holer = (Holder) convertView.getTag();
        }

        // An empty name still sets blank text so a recycled view does not keep an old name.
        if (TextUtils.isEmpty(bean.getChildName())) {
            holer.tvCompanyName.setText("");
        }
        else {
            holer.tvCompanyName.setText(bean.getChildName());
        }
        // 电站名称灰色显示
        if (zoneType == 2) {
            holer.tvCompanyName.setTextColor(Color.parseColor("#333333"));
            holer.tvCompanyName.setPaintFlags(holer.tvCompanyName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // 省公司名称蓝色显示，带下划线
        else {

            holer.tvCompanyName.setTextColor(Color.parseColor("#2ba8e9"));
            holer.tvCompanyName.setPaintFlags(holer.tvCompanyName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // A new listener is set on every bind so it captures the position of the row now shown,
        // not the one the view was first made for.
        holer.tvCompanyName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (mCompanyNameClick != null) {
                    mCompanyNameClick.onCompanyNameClick(position);
                }
            }
        });

        return convertView;
    }

    private class Holder {
        private TextView tvCompanyName;

    }

    public interface CompanyNameClick {
        void onCompanyNameClick(int position);
    }

    public void setOnCompanyNameClick(CompanyNameClick mCompanyNameClick) {
        this.mCompanyNameClick = mCompanyNameClick;
    }
}
