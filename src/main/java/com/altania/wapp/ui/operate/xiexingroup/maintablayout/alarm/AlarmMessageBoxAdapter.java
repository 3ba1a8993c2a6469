package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean.NewMessageInfo;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the message rows. setList copies the given rows into the adapter's own list.
 */
public class AlarmMessageBoxAdapter extends BaseAdapter {
    private final String TAG = "AlarmMessageBoxAdapter";

    List<NewMessageInfo> list = new ArrayList<>();
    Context mContext;

    /**
     * With this constructor the adapter's list is the caller's list itself. A later setList clears
     * and refills that same list.
     */
    public AlarmMessageBoxAdapter(List<NewMessageInfo> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public AlarmMessageBoxAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents with the given rows; null leaves the list empty. The list is created
     * on first use when the context-only constructor was used.
     */
    public void setList(List<NewMessageInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<NewMessageInfo>();
        }
        this.list.clear();

        if (list != null) {
            this.list.addAll(list);

        }
        notifyDataSetChanged();
    }

    public List<NewMessageInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.describe = (TextView) convertView.findViewById(R.id.describe);
            holder.llWaitRead = (LinearLayout)convertView.findViewById(R.id.ll_wait_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (list != null && list.size() != 0) {
            try {
                String time = list.get(position).getSendTime();
                // sendTime is parsed as an epoch-millisecond number. A null or non-numeric value
                // is logged, and the time text keeps whatever the reused view last held.
                holder.time.setText(Utils.getFormatTimeYYMMDDHHmmss2(Long.parseLong(time)));
            }catch (Exception e){
                Log.i(TAG,e.getMessage());
            }
            holder.describe.setText(list.get(position).getMessage());
        }
        // HAS_READ shows the title view. Any other value shows the unread marker instead.
        if (list.get(position).getIsRead() == MessageSQLiteHelper.HAS_READ){
            holder.title.setVisibility(View.VISIBLE);
            holder.llWaitRead.setVisibility(View.GONE);
        }else{
            holder.title.setVisibility(View.GONE);
            holder.llWaitRead.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        LinearLayout llWaitRead;
        TextView describe;
    }
}
