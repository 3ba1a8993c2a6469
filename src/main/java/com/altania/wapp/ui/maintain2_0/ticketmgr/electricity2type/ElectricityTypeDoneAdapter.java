/*
 * Binds a list of completed electricity ticket items to list rows, showing five fields of each
 * item in one shared row layout. A row view is built the first time its position is requested and
 * kept in a map keyed by that position. Later getView calls for the same position take that view
 * back and only rebind its text. setData swaps in a new list and empties the map, so every row is
 * built again.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneObj;
import com.altania.wapp.platform.logmgr.Log;

import java.util.HashMap;
import java.util.List;

public class ElectricityTypeDoneAdapter extends BaseAdapter {
	private static final String TAG = "ElectricityTypeDoneAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Elec2TypeTicketDoneObj> mElecTypelist;
	/**
	 * Holds one row view per list position. An entry is added on the first getView for that
	 * position and removed only when setData clears the map.
	 */
	private HashMap<Integer, View> mDoneViewMap;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param elecTypelist
	 *            电力票已办列表
	 */
	public ElectricityTypeDoneAdapter(Context context, List<Elec2TypeTicketDoneObj> elecTypelist) {
		this.mContext = context;
		this.mElecTypelist = elecTypelist;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDoneViewMap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return mElecTypelist.size();
	}

	@Override
	public Object getItem(int position) {
		return mElecTypelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Elec2TypeTicketDoneObj obj = mElecTypelist.get(position);
		ViewHolder holder = null;
		// The incoming convertView is replaced rather than reused. A row is inflated only when the
		// map has no view for this position; otherwise the cached view and the holder tagged on it
		// are taken back.
		if (mDoneViewMap.get(position) == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ticketmgr_elec_2_type_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.tv_elec_type_title);
			holder.status = (TextView) convertView.findViewById(R.id.tv_elec_type_status);
			holder.time = (TextView) convertView.findViewById(R.id.tv_elec_type_plan_time);
			holder.user = (TextView) convertView.findViewById(R.id.tv_elec_type_user);
			holder.stationName = (TextView) convertView.findViewById(R.id.tv_elec_type_station);

			// Odd positions get the gray background, so rows alternate, for example 0 plain, 1
			// gray, 2 plain. The colour is set only when the row is inflated, and a cached row
			// keeps the shade it was given then.
			if (position % 2 != 0) {
				convertView.setBackgroundResource(R.color.list_bg_gray);
			}
			convertView.setTag(holder);
			mDoneViewMap.put(position, convertView);
		} else {
			convertView = mDoneViewMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is rebound on every call, so a cached row still shows whatever item is now at
		// its position.
		holder.title.setText(obj.getmTaskName());
		holder.status.setText(obj.getmTaskContent());
		holder.time.setText(obj.getmTaskStartTime());
		holder.user.setText(obj.getmProcStartUser());
		holder.stationName.setText(obj.getmSname());
		Log.d(TAG, "加载已办列表，当前时间：" + System.currentTimeMillis());
		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private TextView status;
		private TextView time;
		private TextView user;
		private TextView stationName;
	}

	public void setData(List<Elec2TypeTicketDoneObj> list) {
		mElecTypelist = list;
		// Clearing the map means rows for the new list are inflated fresh instead of being taken
		// from views built for the old one.
		mDoneViewMap.clear();
		this.notifyDataSetChanged();
	}
}
