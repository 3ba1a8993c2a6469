/*
 * Binds a list of new-message entries to rows of a list view. getView inflates message_list_item
 * only when no recycled row is offered, keeps the row's child views in a ViewHolder stored as its
 * tag, then fills in the send time and message text. It then shows either the title or the
 * wait-read marker, depending on the entry's read flag. setList only swaps the reference, so the
 * caller must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.altania.wapp.ui.maintain;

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

    Context mContext;

    /**
     * Replaced by reference in the constructor and in setList; getCount and getItem treat a null
     * list as empty.
     */
    List<NewMessageBoxBean.NewMessageInfo> list = new ArrayList<NewMessageBoxBean.NewMessageInfo>();

    /**
     * Caches a row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView title;
        TextView time;
        TextView describe;
        LinearLayout llWaitRead;
    }

    public NewMessageBoxAdapter(List<NewMessageBoxBean.NewMessageInfo> list,
                                Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setList(List<NewMessageBoxBean.NewMessageInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int postion) {
        return list == null ? null : list.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot rather than a particular message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.message_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.describe = (TextView) convertView
                    .findViewById(R.id.describe);
            holder.llWaitRead = (LinearLayout) convertView.findViewById(R.id.ll_wait_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() != 0) {
            try {
                // sendTime holds epoch milliseconds as a string. If it fails to parse, the error
                // is logged and the time text is cleared.
                String strTime = list.get(position).getSendTime();
                holder.time.setText(Utils.getFormatTimeYYMMDDHHmmss2(Long.parseLong(strTime)));
            } catch (Exception e) {
                holder.time.setText("");
                Log.i(TAG, e.getMessage());
            }
            holder.describe.setText(list.get(position).getMessage());
        }
        // An entry whose read flag equals HAS_READ shows the title and hides the wait-read marker;
        // any other flag value does the reverse.
        if (list.get(position).getIsRead() == MessageSQLiteHelper.HAS_READ) {
            holder.title.setVisibility(View.VISIBLE);
            holder.llWaitRead.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.llWaitRead.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
