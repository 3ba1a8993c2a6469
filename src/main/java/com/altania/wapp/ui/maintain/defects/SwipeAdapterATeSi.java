/*
 * Shows defect history entries as swipeable list rows, each built and bound in getView from a
 * DefectHistory in the shared list. Each row has a swipe-revealed copy action that opens a
 * new-defect screen keyed by dfId, and an optional delete action that is passed to the registered
 * callback. A tap on the row either opens a detail or new-defect screen, or toggles selection when
 * check mode is on. The opendItems list is shared by all rows so that opening one row's swipe
 * closes the others. The flags are read during binding, so changing one takes effect when rows are
 * rebound. Selection is stored on each entry through setIsSelect, which keeps it across view
 * recycling.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.StartCustomTextViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that extends from the baseadapter to do so the list data as a show.
 * 运维--缺陷列表滑动增加复制
 */
public class SwipeAdapterATeSi extends SwipeAdapter {
    /**
     * The constructor and setList store the caller's list reference rather than a copy, so the
     * caller and this adapter see the same entries.
     */
    List<DefectHistoryList.DefectHistory> list = new ArrayList<>();
    private Context context;
    /**
     * Rows whose swipe is currently open: added in onOpen, removed in onClose, and cleared in
     * onStartOpen; restoreSwipeStatus also walks this list.
     */
    private ArrayList<SwipeLayout> opendItems;
    private boolean ifShowCheck;
    private boolean canItemClick = true;// 点击item是否跳转
    private SwipeAdapter.Imclick mclick;
    /**
     * Default -1; passed unchanged to the detail screen as the "defectType" extra when a row is
     * tapped.
     */
    private int defectType = -1;    // 缺陷的类型

    public void setIfShowImage(boolean ifShowImage) {
        this.ifShowImage = ifShowImage;
    }

    /**
     * When true, getView lets DefectDetailActivityATeSi.setImageView pick the row's mark image
     * from the entry's process-instance name.
     */
    private boolean ifShowImage = false;

    // 是否显示删除按钮
    private boolean ifShowDelBt = false;
    public void setIfShowDelBt(boolean ifShowDelBt) {
        this.ifShowDelBt = ifShowDelBt;
    }

    /**
     * Must be set before ifShowDelBt is turned on, because the delete click handler calls
     * mclick.deleteItem without checking it.
     */
    public void setMclick(SwipeAdapter.Imclick mclick) {
        this.mclick = mclick;
    }

    public int getDefectType() {
        return defectType;
    }

    public void setDefectType(int defectType) {
        this.defectType = defectType;
    }

    public boolean isCanItemClick() {
        return canItemClick;
    }

    public void setCanItemClick(boolean canItemClick) {
        this.canItemClick = canItemClick;
    }

    /**
     * The same list goes to the superclass and is kept here; getCount, getView and the click
     * handlers all index this field.
     */
    public SwipeAdapterATeSi(Context context, List<DefectHistoryList.DefectHistory> list) {
        super(context, list);
        this.context = context;
        this.list = list;
        opendItems = new ArrayList<>();
    }

    public List<DefectHistoryList.DefectHistory> getList() {
        return list;
    }

    public boolean isIfShowCheck() {
        return ifShowCheck;
    }

    public void setIfShowCheck(boolean ifShowCheck) {
        this.ifShowCheck = ifShowCheck;
    }

    private boolean ifHand = true;

    public boolean isIfHand() {
        return ifHand;
    }

    public void setIfHand(boolean ifHand) {
        this.ifHand = ifHand;
    }

    public interface Imclick {
        void deleteItem(DefectHistoryList.DefectHistory defectHistory);
    }

    /**
     * Close all items that is open
     */

    public void restoreSwipeStatus() {
        // Sets each tracked layout's status to Close; opendItems itself is not emptied by this
        // loop.
        if (opendItems != null) {
            for (int i = 0; i < opendItems.size(); i++) {
                opendItems.get(i).setStatus(SwipeLayout.Status.Close);
            }
        }
    }

    /**
     * Only swaps the reference; rows reflect the new list once the view rebinds.
     */
    public void setList(List<DefectHistoryList.DefectHistory> historyForShow) {
        this.list = historyForShow;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id names a row slot, not a particular defect, and
        // changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View currentView;
        final SwipeLayout swipeLayout;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the root of defect_list_item must be a SwipeLayout,
            // because the whole row view is cast to one further down.
            currentView = LayoutInflater.from(context).inflate(R.layout.defect_list_item, null, false);

            viewHolder.tvTitleName = (TextView) currentView.findViewById(R.id.tv_title_name);
            viewHolder.tvTitle = (TextView) currentView.findViewById(R.id.tv_defect_title);
            viewHolder.tvTime = (TextView) currentView.findViewById(R.id.tv_defect_time);
            viewHolder.tvDescribe = (StartCustomTextViewNew) currentView.findViewById(R.id.tv_defect_describe);
            viewHolder.tvDetail = (StartCustomTextViewNew) currentView.findViewById(R.id.tv_defect_detail);
            viewHolder.checkBox = (CheckBox) currentView.findViewById(R.id.cb_check);
            viewHolder.llCopy1 = (TextView) currentView.findViewById(R.id.ll_copy_1);//得到第一个
            viewHolder.llDelete = (TextView) currentView.findViewById(R.id.ll_copy_2);//得到第2个
            viewHolder.llDetail = (LinearLayout) currentView.findViewById(R.id.ll_detail);
            viewHolder.mark = (ImageView) currentView.findViewById(R.id.im_mark);

            currentView.setTag(viewHolder);

        } else {
            currentView = convertView;
            viewHolder = (ViewHolder) currentView.getTag();
        }
        // Listeners are set again on every bind, since a recycled row would otherwise keep
        // handlers that captured an earlier position.
        viewHolder.llCopy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Both branches build the same bundle (dfId plus isCopy=true); only the target
                    // screen differs, chosen by isATeSiVersion.
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        DefectHistoryList.DefectHistory mlist = list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("dfId", mlist.getDfId());
                        bundle.putBoolean("isCopy",true);
                        Intent intent = new Intent(context, NewDefectActivityATeSi.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        DefectHistoryList.DefectHistory mlist = list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("dfId", mlist.getDfId());
                        bundle.putBoolean("isCopy",true);
                        Intent intent = new Intent(context, NewDefectActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
            }
        });

        //是否删除历史缺陷用的是否显示删除按钮表示
        if (ifShowDelBt) {
            // The second swipe button sends the bound entry to the callback; when the flag is off
            // it is set to GONE so a recycled row does not keep showing it.
            viewHolder.llDelete.setVisibility(View.VISIBLE);
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mclick.deleteItem(list.get(position));
                }
            });
        } else {
            viewHolder.llDelete.setVisibility(View.GONE);
        }

        // Fails with ClassCastException if the inflated root is not a SwipeLayout.
        swipeLayout = (SwipeLayout) currentView;
        // remove slide conflict
        swipeLayout.setSwipeLayoutListener(new SwipeLayout.OnSwipeLayoutListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                for (SwipeLayout openItem : opendItems) {
                    openItem.close();
                }
                opendItems.clear();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                //nothing
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                opendItems.add(layout);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                opendItems.remove(layout);
            }

            @Override
            public void onDraging(SwipeLayout layout) {
                //nothing
            }
        });

        // setItem click listener.
        final ViewHolder holder = viewHolder;
        // The final copy of the holder lets the anonymous listener toggle this row's checkbox.
        swipeLayout.setOnSwipeClick(new SwipeLayout.OnSwipeClick() {
            @Override
            public void onCommonClick(View v) {
                // 只点击了item部分
                if (!ifShowCheck && canItemClick) {
                    // Wraps the single tapped entry in a one-item list inside InfoForCommit, which
                    // is passed as the serializable "mlist" extra.
                    InfoForCommit infoForCommit = new InfoForCommit();
                    List<DefectHistoryList.DefectHistory> mlist = new ArrayList<>();
                    mlist.add(list.get(position));
                    infoForCommit.setHistories(mlist);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mlist", infoForCommit);
                    bundle.putInt("defectType", getDefectType());
                    bundle.putString("defectName", list.get(position).getProcInsName());
                    Intent intent = new Intent();
                    String name = list.get(position).getProcInsName();
                    String owner = list.get(position).getOwner();
                    // Routing example: name "reginalManagerCoordinate" with owner equal to the
                    // logged-in user opens DefectDetailActivityATeSi; with an empty or different
                    // owner it opens NewDefectActivityATeSi; both add isCopy=false and dfId. Any
                    // other name opens the detail screen with only mlist, defectType and
                    // defectName.
                    if (name != null &&name.equals("reginalManagerCoordinate")){
                        if (!TextUtils.isEmpty(owner)&&owner.equals(LocalData.getInstance().getLoginUserName())) {
                            intent.setClass(context, DefectDetailActivityATeSi.class);
                        } else {
                            intent.setClass(context, NewDefectActivityATeSi.class);
                        }
                        bundle.putBoolean("isCopy",false);
                        bundle.putString("dfId", list.get(position).getDfId());
                    }else {
                        intent.setClass(context, DefectDetailActivityATeSi.class);
                    }

                    // Closes this row's swipe before leaving, so it is not found open on return.
                    swipeLayout.close();
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                } else if (ifShowCheck) {

                    // Check mode: flips the current checkbox state and writes the new value to
                    // both the entry and the checkbox, so later binds restore it.
                    if (holder.checkBox.isChecked()) {
                        list.get(position).setIsSelect(false);
                        holder.checkBox.setChecked(false);

                    } else {
                        list.get(position).setIsSelect(true);
                        holder.checkBox.setChecked(true);
                    }
                }
            }

            @Override
            public void onCopyClick(View v) {
            }
        });


        if (null != list) {
            Resources res = context.getResources();
            // An empty or null defect code hides the label and shows the no_flaw_num placeholder
            // in its place.
            if (TextUtils.isEmpty(list.get(position).getDfCode())) {
                viewHolder.tvTitleName.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(R.string.no_flaw_num);
            } else {
                viewHolder.tvTitleName.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(list.get(position).getDfCode());
            }
            // decodeTime turns a missing update time into the invalid_value text; the trailing "
            // >" is appended in either case.
            viewHolder.tvTime.setText(decodeTime(list.get(position).getUpdateTime()) + " >");
            viewHolder.tvDescribe.setMText(list.get(position).getDefectDesc());
            DefectHistoryList.DefectHistory mListHis = list.get(position);
            String alarmType = mListHis.getAlarmType();
            // A missing or empty alarm type is replaced by the invalid_value text before mapping;
            // getAlarmTypeZh gives "N/A" for any value that is not one of its three codes.
            if (alarmType == null || alarmType.equals("")) {
                alarmType = res.getString(R.string.invalid_value);
            }
            // Builds one line of "label: value" pairs joined by ", "; getDataForShow puts "N/A" in
            // place of an empty finder, grade or assignee.
            String detail = res.getString(R.string.defect_finder) + ": "
                    + getDataForShow(mListHis.getDfFinder()) + ", "
                    + res.getString(R.string.defect_find_time) + ": "
                    + getDataForShow(decodeTime(mListHis.getDfFindTime())) + ", "
                    + res.getString(R.string.defect_alarm_type) + ": "
                    + getAlarmTypeZh(alarmType) + ", "
                    + res.getString(R.string.defect_level) + ": "
                    + getDataForShow(mListHis.getDefectGrade()) + ", "
                    + res.getString(R.string.defect_cur_dealer) + ": "
                    + getDataForShow(mListHis.getAssignee());
            viewHolder.tvDetail.setMText(detail);
            if (ifShowImage){
                DefectDetailActivityATeSi.setImageView(mListHis.getProcInsName(),viewHolder.mark);
            }

            // Runs after the content is filled so that checkbox visibility and swipe permission
            // match the current mode.
            setItemView(swipeLayout, position, viewHolder);
        }
        // Checks the box from the entry's flag; outside check mode setItemView has just cleared
        // that flag, so the box ends up unchecked.
        if (list.get(position).isSelect()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return currentView;
    }

    // 显示多选框
    private void setItemView(SwipeLayout swipeLayout, final int position, final ViewHolder viewHolder) {

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    list.get(position).setIsSelect(true);
                } else {
                    list.get(position).setIsSelect(false);
                }
            }
        });

        if (!ifShowCheck) {
            list.get(position).setIsSelect(false);
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
            swipeLayout.setCanMove(true);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            swipeLayout.setCanMove(false);
        }

    }

    /**
     * Parses a non-empty time string with Long.valueOf and formats it with
     * Utils.getFormatTimeYYMMDDHHmm2; null or empty gives the invalid_value text, and a
     * non-numeric string throws NumberFormatException.
     */
    private String decodeTime(String time) {

        String timeFormat;

        Resources res = context.getResources();
        String mInvalidValue = res.getString(R.string.invalid_value);

        if (time == null || time.equals("")) {
            timeFormat = mInvalidValue;
        } else {
            timeFormat = Utils.getFormatTimeYYMMDDHHmm2(Long.valueOf(time));
        }
        return timeFormat;
    }

    /**
     * Maps devAlarm, overLimitAlarm and behindAlarm to localized labels; null or any other value
     * returns "N/A".
     */
    private String getAlarmTypeZh(String alarmType) {
        String alarmTypeZh = "N/A";
        if (alarmType == null) {
            return alarmTypeZh;
        }
        switch (alarmType) {
            case "devAlarm":        //设备告警
                alarmTypeZh = context.getResources().getString(R.string.equipment_alarm);
                break;
            case "overLimitAlarm":  //越限告警
                alarmTypeZh = context.getResources().getString(R.string.threshold_crossing_alert);
                break;
            case "behindAlarm":     //在线诊断
                alarmTypeZh = context.getResources().getString(R.string.online_diagnostic);
                break;
            default:
                break;
        }
        return alarmTypeZh;
    }

    /**
     * Returns data unchanged unless it is null or empty, in which case it returns "N/A".
     */
    private String getDataForShow(String data) {

        String dataForShow = "N/A";
        if (!TextUtils.isEmpty(data)) {
            dataForShow = data;
        }
        return dataForShow;
    }

    /**
     * Caches a row's subviews on the row's tag so that recycled rows skip findViewById; llCopy1 is
     * the copy button and llDelete is the second swipe button.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvTitleName;
        TextView tvTime;
        StartCustomTextViewNew tvDescribe;
        StartCustomTextViewNew tvDetail;
        CheckBox checkBox;
        LinearLayout llCopy;
        TextView llCopy1;
        TextView llDelete;
        LinearLayout llDetail;
        ImageView mark;
    }
}
