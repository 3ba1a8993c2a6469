/*
 * Binds defect to-do entries to list rows. Each row shows the station name, time and description
 * of one DefectTodoList.ItemEntity, plus a state icon chosen by the static setImageView helper.
 * Rows are inflated once and then reused through a ViewHolder kept in the view tag. setData swaps
 * the whole backing list and asks the list view to redraw.
 */
package com.altania.wapp.ui.maintain.defects.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.defects.DefectTodoList;

import java.util.ArrayList;
import java.util.List;

public class DefectTodoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty initial list is overwritten by the constructor argument. The adapter keeps the
     * caller's list object itself, so later changes to that list show after notifyDataSetChanged.
     */
    private List<DefectTodoList.ItemEntity> list = new ArrayList<>();

    public DefectTodoListAdapter(List<DefectTodoList.ItemEntity> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Caches the four child views of one row so that a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView stationName;
        TextView time;
        TextView describe;
        ImageView stateMark;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means the ListView has no row to recycle; otherwise the holder stored by
        // setTag is read back.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_defect_todo_item, null);
            viewHolder = new ViewHolder();
            viewHolder.stationName = view.findViewById(R.id.tv_station_name);
            viewHolder.time = view.findViewById(R.id.tv_collect_time);
            viewHolder.describe = view.findViewById(R.id.tv_defct_desc);
            viewHolder.stateMark = view.findViewById(R.id.iv_mark);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the previous
        // item's values.
        viewHolder.stationName.setText(list.get(pos).getStationName());
        viewHolder.time.setText(list.get(pos).getTime());
        viewHolder.describe.setText(list.get(pos).getDefectDesc());
        setImageView(list.get(pos).getDefectState(), viewHolder.stateMark);
        return view;
    }

    public void setData(List<DefectTodoList.ItemEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Maps a state string to an icon, and each case accepts two different strings for the same
     * drawable. A null ImageView is ignored, and a state matching no case leaves the image visible
     * with the drawable it already had.
     */
    public static void setImageView(String defectState, ImageView img) {
        if (img == null) {
            return;
        }
        img.setVisibility(View.VISIBLE);
        switch (defectState) {
            case "已归档":
            case "isRegistered":
                img.setImageResource(R.drawable.im_guidang);
                break;
            case "已放弃":
            case "finallyGiveUpState":
                img.setImageResource(R.drawable.im_fangqi);
                break;
            case "已终结":
            case "finallyState":
                img.setImageResource(R.drawable.im_complete);
                break;
            case "待确认":
            case "dutyMonitorConfirm":
                img.setImageResource(R.drawable.im_confirm);
                break;
            case "消缺中":
            case "dutyPerson":
                img.setImageResource(R.drawable.im_hand);
                break;
            case "待分配":
            case "dutyMonitorExamine":
                img.setImageResource(R.drawable.im_dispatch);
                break;
            case "未启动":
            case "todoSubmit":
                img.setImageResource(R.drawable.im_caogao);
                break;
            case "未提交":
            case "write":
                img.setImageResource(R.drawable.im_commit);
                break;

            default:
                break;
        }
    }
}
