/*
 * Fills a grid of overview entries from the list given at construction, each with an icon, an
 * HTML-formatted name and a count badge. Cells reuse a holder kept in the view tag. Every cell is
 * forced to the height from gv_maintain_overview_height.
 */
package com.altania.wapp.ui.maintain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.ArrayList;

public class OverviewGridAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<GridContentItem> mList;

	private LayoutInflater inflater;

	public OverviewGridAdapter(Context mContext, ArrayList<GridContentItem> list) {
		super();
		this.mContext = mContext;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// mList must not be null, since its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.common_overview_grid_item, null);
			holder = new GridItemHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.appName = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			holder.indicatorTips = (TextView) convertView
					.findViewById(R.id.tv_indicator_tips);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// The height is reapplied on every call, so new and recycled cells alike get full width
		// and the fixed grid height.
		AbsListView.LayoutParams parames = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources()
				.getDimensionPixelSize(R.dimen.gv_maintain_overview_height));
		convertView.setLayoutParams(parames);
		GridContentItem item = mList.get(position);
		holder.logo.setImageResource(item.getItemImgId());
		// The empty_small image marks a cell without an icon. INVISIBLE rather than GONE keeps the
		// space the icon takes.
		if(item.getItemImgId() == R.drawable.empty_small){
		    holder.logo.setVisibility(View.INVISIBLE);
		} else {
			holder.logo.setVisibility(View.VISIBLE);
		}
		holder.appName.setText(Html.fromHtml((item.getItemName())));
		// Counts above 99 are capped in the text: 150 shows 99+ and 7 shows 7. A count of 0 hides
		// the badge while keeping its space.
		String tips = (item.getTips() > 99) ? "99+" : String.valueOf(item.getTips());
		holder.indicatorTips.setText(tips);
		if(item.getTips() == 0) {
			holder.indicatorTips.setVisibility(View.INVISIBLE);
		} else {
			holder.indicatorTips.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class GridItemHolder {
		ImageView logo;
		TextView appName;
		TextView indicatorTips;
	}
}
