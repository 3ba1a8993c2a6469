/*
 * Binds message items to list rows through a view holder: each row shows a reformatted time, the
 * message text, and either the title view or the unread marker, chosen by the read flag. The list
 * is held by reference, so callers change it and then call notifyDataSetChanged, or swap it with
 * setList.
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
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxAdapter extends BaseAdapter
{

    private final String TAG = "MessageBoxAdapter";

    Context mContext;

    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    List<MessageBoxBean.MessageInfo> list = new ArrayList<MessageBoxBean.MessageInfo>();

    public MessageBoxAdapter(List<MessageBoxBean.MessageInfo> list, Context mContext)
    {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A recycled row already has its holder in its tag, so inflation and lookups happen only
        // for new rows.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);

            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.describe = (TextView)convertView.findViewById(R.id.describe);
            holder.llWaitRead = (LinearLayout)convertView.findViewById(R.id.ll_wait_read);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        if (list != null && list.size() != 0)
        {
            try
            {
                String timeSubstringBegin = list.get(position).getTime();
                // Keeps the first 19 characters, dropping anything after seconds; a shorter string
                // throws, is logged, and leaves the time text as it was, possibly from a recycled
                // row.
                String timeSubstringEnd = timeSubstringBegin.substring(0, 19);
                long strTime = Utils.getMillisFromYYMMDDHHmmss2(timeSubstringEnd);
                holder.time.setText(Utils.getFormatTimeYYMMDDHHmmss2(strTime));
            }
            catch (Exception e)
            {
                Log.i(TAG, e.getMessage());
            }
            holder.describe.setText(list.get(position).getMessage());
        }
        // HAS_READ shows the title view; any other flag shows the unread layout.
        if (list.get(position).getReadflag() == MessageSQLiteHelper.HAS_READ)
        {
            holder.title.setVisibility(View.VISIBLE);
            holder.llWaitRead.setVisibility(View.GONE);
        }
        else
        {
            holder.title.setVisibility(View.GONE);
            holder.llWaitRead.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView title;

        TextView time;

        TextView describe;

        LinearLayout llWaitRead;
    }

    /**
     * Does not notify the list view; callers must call notifyDataSetChanged afterwards.
     */
    public void setList(List<MessageBoxBean.MessageInfo> list)
    {
        this.list = list;
    }
}
