/*
 * Adapter that feeds a grid of overview items, each drawn as an icon and a label at a fixed row
 * height. Every getView call inflates a new row and fills it from the GridContentItem at that
 * position. The toast flag is only stored and returned through its accessors.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.GridContentItem;

import java.util.List;

/**
 * Fragment总览GridView适配器
 */
public class NewOverViewAdapter extends BaseAdapter {
    private static final String TAG = "NewViewAdapter";

    private boolean mIsToastShow;

    public boolean ismIsToastShow() {
        return mIsToastShow;
    }

    public void setmIsToastShow(boolean mIsToastShow) {
        this.mIsToastShow = mIsToastShow;
    }

    private Context mContext;

    private List<GridContentItem> mList;


    public NewOverViewAdapter(Context context, List<GridContentItem> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View view = View.inflate(mContext,
                R.layout.listitem_group_homepage_gridview, null);
        ImageView itemImg = (ImageView) view.findViewById(R.id.iv_icon);
        TextView itemTxt = (TextView) view.findViewById(R.id.tv_item_txt);
        LinearLayout linearDyView = (LinearLayout) view.findViewById(R.id.ll_dy_view);
        itemImg.setBackgroundResource(mList.get(position).getItemImgId());
        // The dynamic area is hidden on every row.
        linearDyView.setVisibility(View.GONE);
        //为选定电站设置样式
        if (1==position) {
            // Only the item at index 1 is parsed as HTML, so its name may carry markup, while
            // every other name is shown as plain text.
            itemTxt.setText(Html.fromHtml(mList.get(position).getItemName()));
        } else {
            itemTxt.setText(mList.get(position).getItemName());
        }
        // Full width, with a fixed height taken from a dimension resource, so every row has the
        // same height whatever its text.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.operate_over_gridview_height));
        view.setLayoutParams(params);
        return view;
    }
}
