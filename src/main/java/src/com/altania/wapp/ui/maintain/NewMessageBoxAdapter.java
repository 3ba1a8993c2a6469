/*
 * Binds message rows for the message box list from the list object the caller passes in, which
 * stays shared with the caller. Each row shows the send time and the text, plus either the title
 * or an unread label depending on the read flag. Row views are recycled through a holder kept in
 * the view tag.
 */
package com.altania.wapp.ui.maintain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewMessageBoxAdapter extends BaseAdapter {

	private final String TAG = "MessageBoxAdapter";

	List<NewMessageBoxBean.NewMessageInfo> list = new ArrayList<NewMessageBoxBean.NewMessageInfo>();

	Context mContext;

	public NewMessageBoxAdapter(List<NewMessageBoxBean.NewMessageInfo> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemHolder holder = null;
		// The first use of a row view inflates the layout and caches its child views in the
		// holder; later calls reuse them.
		if (null == convertView) {
			holder = new MessageItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.describe = (TextView) convertView.findViewById(R.id.describe);
			holder.waitReadLayout = (LinearLayout) convertView.findViewById(R.id.ll_wait_read);
			convertView.setTag(holder);
		} else {
			holder = (MessageItemHolder) convertView.getTag();
		}
		if (list != null && list.size() != 0) {
			try {
				// The send time is a string of epoch milliseconds. A value that does not parse as
				// a long is logged, the time text is not set, and the description is still filled
				// in.
				String mSendTime = list.get(position).getSendTime();
				// 发送时间为毫秒时间戳
				holder.time.setText(Utils.getFormatTimeYYMMDDHHmmss2(Long
						.parseLong(mSendTime)));
			} catch (Exception e) {
				Log.i(TAG, e.getMessage());
			}
			holder.describe.setText(list.get(position).getMessage());
		}

		/*
		 * 已读时显示标题，未读时显示未读标签
		 */
		if (list.get(position).getIsRead() == MessageSQLiteHelper.HAS_READ) {
			holder.title.setVisibility(View.VISIBLE);
			holder.waitReadLayout.setVisibility(View.GONE);
		} else {
			// Any read value other than HAS_READ counts as unread and shows the label.
			holder.title.setVisibility(View.GONE);
			holder.waitReadLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class MessageItemHolder {
		TextView title;
		TextView time;
		TextView describe;
		// 未读标签
		LinearLayout waitReadLayout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list reference only. The caller must notify the adapter for the view to
	 * change.
	 */
	public void setList(List<NewMessageBoxBean.NewMessageInfo> list) {
		this.list = list;
	}
}
