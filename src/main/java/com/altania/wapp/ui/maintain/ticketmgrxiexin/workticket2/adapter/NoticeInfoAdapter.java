/*
 * Feeds a ListView with a table of danger points and their precautions: row 0 is a header showing
 * three column titles, and each following row shows one PmsWtdangerousAndPrecautionT. Every
 * constructor and setData put a blank placeholder entity at index 0 of mode ahead of the supplied
 * items, so getCount includes the header and data item i sits at position i+1. getItemViewType
 * marks position 0 as TYPE_TOP and every other position as TYPE_CONTENT. getView uses that type
 * both to choose the layout and holder and to cast a recycled view's tag. isShowGray switches the
 * whole table to a grey palette.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtdangerousAndPrecautionT;

import java.util.ArrayList;
import java.util.List;

public class NoticeInfoAdapter extends BaseAdapter {
    /**
     * Backing list; index 0 is the placeholder header entity, whose fields getView never reads.
     */
    private List<PmsWtdangerousAndPrecautionT> mode = new ArrayList<PmsWtdangerousAndPrecautionT>();
    private Context context;
    private boolean isShowGray;//用true表示灰色要显示
    LayoutInflater inflater;
    final int TYPE_TOP = 0;
    final int TYPE_CONTENT = 1;
    /**
     * Header column titles; they stay null unless a three-element array is given, and getView
     * fills empty ones with defaults and stores them back.
     */
    private String gridTitle1;
    private String gridTitle2;
    private String gridTitle3;
    private boolean isTextShow;

    /**
     * Leaves the three titles null, so the header falls back to the default titles.
     */
    public NoticeInfoAdapter(Context context, List<PmsWtdangerousAndPrecautionT> user, boolean isShowGray) {
        this.context = context;
        this.isShowGray = isShowGray;
        PmsWtdangerousAndPrecautionT item = new PmsWtdangerousAndPrecautionT();
        mode.clear();
        // The placeholder goes in first so getCount counts the header row; a null list yields a
        // table with only the header.
        mode.add(0, item);

        if(user != null) {
            mode.addAll(user);
        }
    }

    public NoticeInfoAdapter(Context context, List<PmsWtdangerousAndPrecautionT> user, boolean isShowGray,String[] str) {
        // Titles are taken only when exactly three strings are given; null or any other length
        // leaves all three null and the defaults apply.
        if(null != str && 3 ==str.length){
            this.gridTitle1 = str[0];
            this.gridTitle2 = str[1];
            this.gridTitle3 = str[2];
        }
        this.context = context;
        this.isShowGray = isShowGray;
        PmsWtdangerousAndPrecautionT item = new PmsWtdangerousAndPrecautionT();
        mode.clear();
        mode.add(0, item);

        if(user != null) {
            mode.addAll(user);
        }
    }

    /**
     * Same as the array form, and also stores isTextShow.
     */
    public NoticeInfoAdapter(Context context, List<PmsWtdangerousAndPrecautionT> user, boolean isShowGray,String[] str,boolean isTextShow) {
        if(null != str && 3 ==str.length){
            this.gridTitle1 = str[0];
            this.gridTitle2 = str[1];
            this.gridTitle3 = str[2];
        }
        this.isTextShow = isTextShow;
        this.context = context;
        this.isShowGray = isShowGray;
        PmsWtdangerousAndPrecautionT item = new PmsWtdangerousAndPrecautionT();
        mode.clear();
        mode.add(0, item);

        if(user != null) {
            mode.addAll(user);
        }
    }

    /**
     * Replaces the rows but keeps the placeholder at index 0, so a list of 4 items gives getCount
     * 5. A null list is ignored: the current rows stay and notifyDataSetChanged is not called.
     */
    public void setData(List<PmsWtdangerousAndPrecautionT> data) {
        if (data != null) {
            mode.clear();
            PmsWtdangerousAndPrecautionT item = new PmsWtdangerousAndPrecautionT();
            mode.add(0, item);
            mode.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mode.size();
    }

    @Override
    public Object getItem(int position) {
        return mode.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id depends only on position, not on the item; position 2 gives 24690.
        return 12345 * position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class the tag is cast to.
        // Because getViewTypeCount returns 2, ListView recycles header and content views
        // separately, so a header view is not handed to a content position.
        int type = getItemViewType(position);
        NoticeInfoHeadHolder headholder = null;
        NoticeInfoViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            if (type == TYPE_TOP) {
                convertView = inflater.inflate(R.layout.item_notice_head_list, null);
                headholder = new NoticeInfoHeadHolder();
                headholder.numberTv = (TextView) convertView.findViewById(R.id.notice_head_number);
                headholder.securityTv = (TextView) convertView.findViewById(R.id.notice_head_dangerousInfo);
                headholder.headInfoTv = (TextView) convertView.findViewById(R.id.notice_head_control);
                convertView.setTag(headholder);
            }else if (type == TYPE_CONTENT) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_list, null);
                holder = new NoticeInfoViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.notice_number);
                holder.securityText = (TextView) convertView.findViewById(R.id.notice_dangerousInfo);
                holder.workInfoTv = (TextView) convertView.findViewById(R.id.work_info_tv);
                convertView.setTag(holder);
            }
        } else {
            if (type == TYPE_TOP) {
                headholder = (NoticeInfoHeadHolder) convertView.getTag();
            }else if (type == TYPE_CONTENT) {
                holder = (NoticeInfoViewHolder) convertView.getTag();
            }

        }
        // Colours are set on every bind, so they always follow isShowGray whichever view is
        // reused.
        if (type == TYPE_TOP) {
            if(isShowGray) {
                convertView.setBackgroundColor(Color.parseColor("#cccccc"));
                headholder.numberTv.setTextColor(Color.parseColor("#666666"));
                headholder.securityTv.setTextColor(Color.parseColor("#666666"));
                headholder.headInfoTv.setTextColor(Color.parseColor("#666666"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#1d76d4"));
                headholder.numberTv.setTextColor(Color.parseColor("#ffffff"));
                headholder.securityTv.setTextColor(Color.parseColor("#ffffff"));
                headholder.headInfoTv.setTextColor(Color.parseColor("#ffffff"));
            }
            // An empty or null title is replaced by its default and saved into the field, so the
            // substitution happens only on the first header bind.
            if (TextUtils.isEmpty(gridTitle1)) {
                gridTitle1 = "操作序号";
            }
            headholder.numberTv.setText(gridTitle1);
            if (TextUtils.isEmpty(gridTitle2)) {
                gridTitle2 = "安全措施内容";
            }
            headholder.securityTv.setText(gridTitle2);
            if (TextUtils.isEmpty(gridTitle3)) {
                gridTitle3 = "执行情况";
            }
            headholder.headInfoTv.setText(gridTitle3);
        }else if (type == TYPE_CONTENT) {
            // position indexes mode directly; because of the placeholder, position 1 shows the
            // first item that was passed in.
            PmsWtdangerousAndPrecautionT user = mode.get(position);
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            if(isShowGray) {
                holder.numberText.setTextColor(Color.parseColor("#999999"));
                holder.securityText.setTextColor(Color.parseColor("#999999"));
                holder.workInfoTv.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.numberText.setTextColor(Color.parseColor("#333333"));
                holder.securityText.setTextColor(Color.parseColor("#333333"));
                holder.workInfoTv.setTextColor(Color.parseColor("#333333"));
            }
            holder.workInfoTv.setText(user.getDangerousPrecaution());
            holder.numberText.setText(user.getDangerousNumber());
            holder.securityText.setText(user.getDangerousPoint());
        }
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; with 3 data items, positions 1 to 3 are TYPE_CONTENT.
        if (position == 0) {
            return TYPE_TOP;
        }
        return TYPE_CONTENT;

    }


    /**
     * Caches the three text views of a content row so findViewById runs only when the row is
     * inflated.
     */
    private static class NoticeInfoViewHolder {
        TextView numberText;
        TextView securityText;
        TextView workInfoTv;
    }
    /**
     * Same caching for the header row; the two holder kinds are kept apart because each tag is
     * cast by view type.
     */
    private static class NoticeInfoHeadHolder {
        TextView numberTv;
        TextView securityTv;
        TextView headInfoTv;
    }

}
