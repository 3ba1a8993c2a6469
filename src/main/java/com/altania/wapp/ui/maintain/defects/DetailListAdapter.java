/*
 * Adapts a list of DetailListBean entries to rows of the defect detail list, each showing a
 * handler name, a formatted time, a description and a combined status label. getView reuses
 * recycled rows through a ViewHolder stored as the row tag and then fills them in setData. setData
 * maps the second status code to localized action text and joins it with the first status as "[
 * status1 / status2 ]".
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.StartCustomTextViewNew;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    private List<DetailListBean> list;
    private Context mContext;

    public DetailListAdapter(List<DetailListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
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
        ViewHolder viewHolder = null;

        if (convertView == null) 
        {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so layout params from a parent are not applied
            // to the row root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.defect_detail_list_item, null, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_handler);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_handle_time);
            viewHolder.describe = (StartCustomTextViewNew) convertView.findViewById(R.id.tv_handle_describe);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_defect_status);
            convertView.setTag(viewHolder);
        } 
        else 
        {
            // Recycled rows carry their holder in the tag, so the child lookups run only once per
            // row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        if (list != null) 
        {
            holder.name.setText(list.get(position).getName());
            holder.time.setText(Utils.getFormatTimeYYMMDDHHmmss2(list.get(position).getTime()));
            holder.describe.setMText(list.get(position).getDescribe());
            String status2 = getRealStatus(list.get(position).getStatus2());
            String s = combineStatue(list.get(position).getStatus1(), status2);
            holder.status.setText(s);
        }
    }

    /**
     * Maps a status code to localized text. Any code other than "0" to "7" yields an empty string;
     * for example, "9" gives "", and the label becomes "[ status1 /  ]".
     */
    private String getRealStatus(String status2) {
        String s = "";
        switch (status2) {
        case "1":
            s = mContext.getResources().getString(R.string.submit_for_review);
            break;
        case "2":
            s = mContext.getResources().getString(R.string.submit_for_processing);
            break;
        case "3":
            s = mContext.getResources().getString(R.string.submit_for_confirmation);
            break;
        case "4":
            s = mContext.getResources().getString(R.string.hand_over);
            break;
        case "5":
            s = mContext.getResources().getString(R.string.cancel_application);
            break;
        case "6":
            s = mContext.getResources().getString(R.string.cancel_processing);
            break;
        case "7":
            s = mContext.getResources().getString(R.string.sure_to_eliminate_defect);
            break;
        case "0":
            s = mContext.getResources().getString(R.string.defect_return);
           
            break;

        default:

            break;
        }
        return s;
    }

    /**
     * 拼接状态文本，格式为 [ status1 / status2 ]
     */
    private String combineStatue(String status1, String status2) {
        String s = "[ " + status1 + " / ";
        return s + status2 + " ]";
    }

    class ViewHolder {
        TextView name;
        TextView time;
        StartCustomTextViewNew describe;
        TextView status;

    }
}
