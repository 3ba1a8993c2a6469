/*
 * Shows defect records as swipeable list rows and routes taps on them to the copy, edit, detail or
 * delete actions. Each row is a SwipeLayout inflated from a layout resource and filled through a
 * cached ViewHolder. getView wires each row's listeners: a copy button that opens the new-defect
 * screen with the record's dfId, an optional delete button passed to the Imclick callback, and a
 * row click that either opens a screen or toggles selection. All rows' swipe listeners share
 * opendItems so only one row stays open. Selection is kept in each record's isSelect flag rather
 * than in the views, so it survives row recycling.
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
 * Defect Active List SwipeLayout Adapter
 *
 */
public class SwipeAdapter extends BaseAdapter {
    /**
     * context
     */
    private Context context;
    /**
     * defect list info
     */
    List<DefectHistoryList.DefectHistory> list = new ArrayList<>();
    /**
     * open items
     */
    private ArrayList<SwipeLayout> opendItems;
    /**
     * When true, checkboxes are shown, swiping is disabled and a row tap toggles selection instead
     * of opening a screen.
     */
    private boolean ifShowCheck;

    /** 是否可以点击*/
    private boolean canItemClick = true;
    /** 用来标识进入的缺陷列表 */
    private int defectType = -1;

    /** 是否显示标识 */
    private boolean ifShowImage = false;

    /** 是否显示删除按钮 */
    private boolean ifShowDelBt = false;

    private boolean ifHand = true;

    /**
     * Receives the record when its delete button is tapped, so it must be set before rows are
     * shown with ifShowDelBt true.
     */
    private Imclick mclick;

    public boolean isIfHand() {
        return ifHand;
    }

    public void setIfHand(boolean ifHand) {
        this.ifHand = ifHand;
    }

    public void setIfShowDelBt(boolean ifShowDelBt) {
        this.ifShowDelBt = ifShowDelBt;
    }

    /**
     * Replaces the reference without copying. getCount sees the new list at once, but visible rows
     * change only when the list view rebinds them.
     */
    public void setList(List<DefectHistoryList.DefectHistory> list) {
        this.list = list;
    }

    public void setIfShowImage(boolean ifShowImage) {
        this.ifShowImage = ifShowImage;
    }

    public void setMclick(Imclick mclick) {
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

    public List<DefectHistoryList.DefectHistory> getList() {
        return list;
    }

    public boolean isIfShowCheck() {
        return ifShowCheck;
    }

    public void setIfShowCheck(boolean ifShowCheck) {
        this.ifShowCheck = ifShowCheck;
    }

    /**
     * Constructor
     *
     * @param context context
     * @param list defect list
     */
    public SwipeAdapter(Context context, List<DefectHistoryList.DefectHistory> list) {
        this.context = context;
        this.list = list;
        // Rows record themselves here as they open and remove themselves as they close, so this
        // list mirrors the rows that are currently open.
        opendItems = new ArrayList<>();
    }

    /**
     * restore swipe status
     */
    public void restoreSwipeStatus() {
        // Only sets each recorded row's status to Close. Any removal from opendItems happens
        // through the row's own close callback, not here.
        if (opendItems != null) {
            for (int i = 0; i < opendItems.size(); i++) {
                opendItems.get(i).setStatus(SwipeLayout.Status.Close);
            }
        }
    }

    /**
     * get item count
     *
     * @return int
     */
    @Override public int getCount() {
        // A null list gives zero rows, so getView is not called for it.
        return list == null ? 0 : list.size();
    }

    /**
     * get item
     *
     * @param position position
     * @return Object
     */
    @Override public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * get item id
     *
     * @param position position
     * @return long
     */
    @Override public long getItemId(int position) {
        // The id is just the position, so an id follows the slot and not the record when the list
        // changes.
        return position;
    }

    /**
     * get item view
     *
     * @param position position
     * @param convertView convertView
     * @param parent group
     * @return View
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final View rowView;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout's root must be a SwipeLayout, because rowView is cast to one further
            // down.
            rowView = LayoutInflater.from(context).inflate(R.layout.defect_list_item, null, false);
            viewHolder.tvTitleName = (TextView) rowView.findViewById(R.id.tv_title_name);
            viewHolder.tvTitle = (TextView) rowView.findViewById(R.id.tv_defect_title);
            viewHolder.tvTime = (TextView) rowView.findViewById(R.id.tv_defect_time);
            viewHolder.tvDescribe = (StartCustomTextViewNew) rowView.findViewById(R.id.tv_defect_describe);
            viewHolder.tvDetail = (StartCustomTextViewNew) rowView.findViewById(R.id.tv_defect_detail);
            viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.cb_check);
            viewHolder.llCopy1 = (TextView) rowView.findViewById(R.id.ll_copy_1);
            viewHolder.llDelete = (TextView) rowView.findViewById(R.id.ll_copy_2);
            viewHolder.llDetail = (LinearLayout) rowView.findViewById(R.id.ll_detail);
            viewHolder.mark = (ImageView) rowView.findViewById(R.id.im_mark);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Listeners are set again on every bind because a recycled row still holds listeners that
        // capture an older position.
        viewHolder.llCopy1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both branches build the same bundle with isCopy true and differ only in the
                // screen they open.
                if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                    DefectHistoryList.DefectHistory defectHistory = list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("dfId", defectHistory.getDfId());
                    bundle.putBoolean("isCopy", true);
                    Intent intent = new Intent(context, NewDefectActivityATeSi.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    DefectHistoryList.DefectHistory defectHistory = list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("dfId", defectHistory.getDfId());
                    bundle.putBoolean("isCopy", true);
                    Intent intent = new Intent(context, NewDefectActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // When the button is hidden, its previous listener is left in place but cannot be tapped.
        if(ifShowDelBt){
            viewHolder.llDelete.setVisibility(View.VISIBLE);
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mclick.deleteItem(list.get(position));
                }
            });
        }else {
            viewHolder.llDelete.setVisibility(View.GONE);
        }

        final SwipeLayout sLayout = (SwipeLayout) rowView;
        sLayout.setSwipeLayoutListener(new SwipeLayout.OnSwipeLayoutListener() {
            // Before this row opens, every row recorded as open is closed and the record cleared.
            // onOpen then adds this row, so at most one row stays open.
            @Override public void onStartOpen(SwipeLayout layout) {
                //关闭Other SwipeLayout.
                for (SwipeLayout sl : opendItems) {
                    sl.close();
                }
                opendItems.clear();
            }

            @Override public void onOpen(SwipeLayout layout) {
                opendItems.add(layout);
            }

            @Override public void onStartClose(SwipeLayout layout) {

            }

            @Override public void onClose(SwipeLayout layout) {
                opendItems.remove(layout);
            }

            @Override public void onDraging(SwipeLayout layout) {

            }
        });

        sLayout.setOnSwipeClick(new SwipeLayout.OnSwipeClick() {
            @Override public void onCommonClick(View v) {
                //没有复选框显示并且可以点击
                if (!ifShowCheck && canItemClick) {
                    InfoForCommit infoForCommit = new InfoForCommit();
                    // The single tapped record is wrapped in an InfoForCommit so it can travel in
                    // the bundle as a Serializable under "mlist".
                    List<DefectHistoryList.DefectHistory> data = new ArrayList<>();
                    data.add(list.get(position));
                    infoForCommit.setHistories(data);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mlist", infoForCommit);
                    bundle.putInt("defectType", getDefectType());
                    bundle.putString("defectName", list.get(position).getProcInsName());
                    //页面跳转的逻辑
                    Intent intent = new Intent();
                    String procInsName = list.get(position).getProcInsName();
                    String owner = list.get(position).getOwner();
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        if (procInsName != null && procInsName.equals("reginalManagerCoordinate")) {
                            if (!TextUtils.isEmpty(owner) && owner.equals(LocalData.getInstance().getLoginUserName())) {
                                intent.setClass(context, DefectDetailActivityATeSi.class);
                            } else {
                                intent.setClass(context, NewDefectActivityATeSi.class);
                            }
                            // Only these editable cases add dfId and isCopy false. Every other
                            // case passes the record only through "mlist".
                            bundle.putBoolean("isCopy", false);
                            bundle.putString("dfId", list.get(position).getDfId());
                        } else {
                            intent.setClass(context, DefectDetailActivityATeSi.class);
                        }
                    } else if (procInsName != null && procInsName.equals("todoSubmit")) {
                        if (!TextUtils.isEmpty(owner) && !owner.equals(LocalData.getInstance().getLoginUserName())) {
                            intent.setClass(context, DefectDetailActivity.class);
                        } else {
                            intent.setClass(context, NewDefectActivity.class);
                        }
                        bundle.putBoolean("isCopy", false);
                        bundle.putString("dfId", list.get(position).getDfId());
                    } else {
                        intent.setClass(context, DefectDetailActivity.class);
                    }
                    // The row is closed before leaving so it is not still swiped open when the
                    // user comes back.
                    sLayout.close();
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (ifShowCheck) { //点击条目 也可以进行选择
                    if (viewHolder.checkBox.isChecked()) {
                        list.get(position).setIsSelect(false);
                        viewHolder.checkBox.setChecked(false);
                    } else {
                        list.get(position).setIsSelect(true);
                        viewHolder.checkBox.setChecked(true);
                    }
                }
            }

            @Override public void onCopyClick(View v) {

            }
        });

        if (list != null) {

            Resources resources = context.getResources();

            // A record without a code hides the title label and shows a placeholder string in its
            // place.
            if(TextUtils.isEmpty(list.get(position).getDfCode())){
                viewHolder.tvTitleName.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(R.string.no_flaw_num);
            }else {
                viewHolder.tvTitleName.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(list.get(position).getDfCode());
            }

            //设置时间
            viewHolder.tvTime.setText(decodeTime(list.get(position).getUpdateTime()) + " >");
            //设置描述信息
            viewHolder.tvDescribe.setMText(list.get(position).getDefectDesc());

            DefectHistoryList.DefectHistory record = list.get(position);

            String defectFinder = record.getDfFinder();
            String defectFindTime = record.getDfFindTime();

            //告警类型
            String alarmType = record.getAlarmType();
            // A null or empty alarm type becomes the invalid-value string. That string matches
            // none of the cases in getAlarmTypeZh, so the detail line shows "N/A".
            if (alarmType == null || alarmType.equals("")) {
                alarmType = resources.getString(R.string.invalid_value);
            }
            String finalAlarmType = alarmType;

            String defectLevel = record.getDefectGrade();
            String curDealer = record.getAssignee();

            //设置详情信息
            String lab1 = resources.getString(R.string.defect_finder);
            String lab2 = resources.getString(R.string.defect_find_time);
            String lab3 = resources.getString(R.string.defect_alarm_type);
            String lab4 = resources.getString(R.string.defect_level);
            String lab5 = resources.getString(R.string.defect_cur_dealer);
            String value1 = getDataForShow(defectFinder);
            String value2 = getDataForShow(decodeTime(defectFindTime));
            String value3 = getAlarmTypeZh(finalAlarmType);
            String value4 = getDataForShow(defectLevel);
            String value5 = getDataForShow(curDealer);
            // Builds one comma-separated line of "label: value" pairs. For example, a record with
            // no finder and no level starts with the finder label followed by ": N/A", and its
            // level pair also reads ": N/A".
            String labels = lab1 + ": " + value1 + ", "
                    + lab2 + ": " + value2 + ", "
                    + lab3 + ": " + value3 + ", "
                    + lab4 + ": " + value4 + ", "
                    + lab5 + ": " + value5;
            viewHolder.tvDetail.setMText(labels);

            // The status mark is drawn by DefectDetailActivity.setImageView from the record's
            // procInsName.
            if (ifShowImage) {
                DefectDetailActivity.setImageView(list.get(position).getProcInsName(), viewHolder.mark);
            }
            // This must run before the checkbox sync below, because it may clear isSelect when
            // checkboxes are hidden.
            setItemView(sLayout, position, viewHolder);
        }

        //设置check
        if (list.get(position).isSelect()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        return rowView;
    }

    /**
     * set item view
     *
     * @param mSwipeLayout mSwipeLayout
     * @param position position
     * @param viewHolder viewHolder
     */

    private void setItemView(SwipeLayout mSwipeLayout, final int position, final ViewHolder viewHolder) {
        // A CheckBox has already toggled itself when onClick fires, so its new checked state is
        // copied into the record.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    list.get(position).setIsSelect(true);
                } else {
                    list.get(position).setIsSelect(false);
                }
            }
        });
        // Hiding checkboxes deselects each record as it is bound and lets the row swipe. Showing
        // them locks swiping so rows cannot open during selection.
        if (!ifShowCheck) { // 不显示check，清除选中状态
            list.get(position).setIsSelect(false);
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
            mSwipeLayout.setCanMove(true);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            mSwipeLayout.setCanMove(false);
        }
    }

    /**
     * time decode
     *
     * @param time time
     * @return formatted time string
     */

    private String decodeTime(String time) {
        // Null or empty input returns the invalid-value placeholder instead of a formatted time.
        String result = context.getResources().getString(R.string.invalid_value);
        if (time != null && !time.equals("")) {
            // The string must hold a whole number. Anything else makes Long.valueOf throw
            // NumberFormatException.
            long dfTime = Long.valueOf(time);
            result = Utils.getFormatTimeYYMMDDHHmm2(dfTime);
        }

        return result;
    }

    /**
     * static class ViewHolder
     */
    static class ViewHolder {
        LinearLayout llCopy;
        TextView llDelete;
        TextView llCopy1;
        TextView tvTitle;
        TextView tvTitleName;
        TextView tvTime;
        StartCustomTextViewNew tvDescribe;
        StartCustomTextViewNew tvDetail;
        CheckBox checkBox;

        LinearLayout llDetail;
        ImageView mark;

    }

    /**
     * 转换告警类型
     *
     * @param alarmType 告警类型
     * @return 显示的告警类型
     */
    private String getAlarmTypeZh(String alarmType) {
        // Null and any code other than the three listed map to "N/A".
        if (alarmType == null) return "N/A";
        String labelForShow = "N/A";
        switch (alarmType) {
            case "devAlarm":
                labelForShow = context.getResources().getString(R.string.equipment_alarm);
                break;
            case "behindAlarm":
                labelForShow = context.getResources().getString(R.string.online_diagnostic);
                break;
            case "overLimitAlarm":
                labelForShow = context.getResources().getString(R.string.threshold_crossing_alert);
                break;
            default:
                break;
        }
        return labelForShow;
    }

    /**
     * 获取要显示的字符
     *
     * @param value 要显示的字符串
     * @return 显示的字符串
     */
    private String getDataForShow(String value) {
        // TextUtils.isEmpty treats null as empty, so both null and "" give "N/A".
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return "N/A";
        }
    }

    /**
     * Callback that receives the record whose delete button was tapped.
     */
    public interface Imclick{
        void deleteItem(DefectHistoryList.DefectHistory list);
    }
}
