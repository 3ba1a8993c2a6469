/*
 * Feeds a list view with one row per alarm entity, optionally joined with repair suggestions.
 * Callers pass the alarm list to the constructor or to one of the two setData overloads. The
 * overload that takes suggestions aligns them to the alarms by position, so getView can look both
 * up with the same index. getView inflates each position's row once, keeps it in mAlarmViewMap and
 * rebinds it on every call. The cause and repair sections are filled only after
 * setIsShowAlarmCauseAndRepir(true), and show "N/A" where no suggestion matched.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.RepairSuggestion;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NewAlarmAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlarmmgrListActivity.AdapterEntity> mAlarmlist;
    /**
     * Holds at most one suggestion per alarm, indexed like mAlarmlist, with null where nothing
     * matched; it stays null until the first setData call that passes suggestions.
     */
    private List<RepairSuggestion> mRepairSuggestions;
    private LayoutInflater mInflater;
    /**
     * When true, getView fills and shows the cause and repair sections; it changes only through
     * the setter.
     */
    private boolean mIsShowAlarmCauseAndRepir;
    /**
     * Row cache keyed by list position: each position is inflated once and reused afterwards,
     * whatever convertView the list offers.
     */
    private HashMap<Integer, View> mAlarmViewMap;
    /**
     * Set from the constructor; when true the station name is shown even if the LocalData flag is
     * off.
     */
    private boolean isFromHousehold = false;

    public NewAlarmAdapter(Context context, List<AlarmmgrListActivity.AdapterEntity> arrayList, boolean isHousehold) {
        isFromHousehold = isHousehold;
        mContext = context;
        mAlarmlist = arrayList;
        mInflater = LayoutInflater.from(mContext);
        mAlarmViewMap = new HashMap<Integer, View>();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be built before any data arrives.
        return mAlarmlist == null ? 0 : mAlarmlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlarmlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not follow an alarm when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmmgrListActivity.AdapterEntity alarmEntity = mAlarmlist.get(position);
        RepairSuggestion repairSuggestion = null;
        // The bounds check covers a suggestion list shorter than the alarm list, for example after
        // the one-argument setData has emptied it; such rows get null and show N/A.
        if (mRepairSuggestions != null && position < mRepairSuggestions.size()) {
            repairSuggestion = mRepairSuggestions.get(position);
        }
        ViewHolder holder = null;
        // A cached row for this position is used in place of convertView, so a view always belongs
        // to the same position and the shading set below stays correct for it.
        if (mAlarmViewMap.get(position) == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.new_listitem_alarmmgr, null);
            holder.alarmSeverity = (ImageView)convertView.findViewById(R.id.iv_alarm_item_severity);
            holder.alarmName = (TextView)convertView.findViewById(R.id.tv_alarm_item_name);
            holder.alarmObjTitle = (TextView)convertView.findViewById(R.id.tv_alarm_object_text);
            holder.alarmObj = (TextView)convertView.findViewById(R.id.tv_alarm_item_obj);
            holder.alarmResiedDate = (TextView)convertView.findViewById(R.id.tv_alarm_item_resied_date);
            holder.alarmCheckedStatus = (TextView)convertView.findViewById(R.id.tv_alarm_item_status);
            holder.direction = (ImageView)convertView.findViewById(R.id.iv_direction);
            holder.stationName = (TextView)convertView.findViewById(R.id.station_name);
            holder.stationNameValue = (TextView)convertView.findViewById(R.id.station_name_value);
            holder.llytAlarmCause = (LinearLayout)convertView.findViewById(R.id.llyt_alarm_cause);
            holder.alarmCause = (TextView)convertView.findViewById(R.id.tv_alarm_cause);
            holder.llytRepairSuggestion = (LinearLayout)convertView.findViewById(R.id.llyt_repair_suggestion);
            holder.repairSuggestion = (TextView)convertView.findViewById(R.id.tv_repair_ctn);
            // Odd positions, such as 1 and 3, get the deeper background; even positions keep the
            // layout's background.
            if (position % 2 != 0) {
                convertView.setBackgroundResource(R.drawable.bg_alarm_item_deep);
            }
            convertView.setTag(holder);
            mAlarmViewMap.put(position, convertView);
        } else {
            convertView = mAlarmViewMap.get(position);
            holder = (ViewHolder)convertView.getTag();
        }
        // A level outside 1 to 3 shows no icon.
        switch (alarmEntity.level) {
            case 1:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
                break;
            case 2:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
                break;
            case 3:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
                break;
            default:
                // Clearing is needed because a cached row may still hold the icon from an earlier
                // bind.
                holder.alarmSeverity.setImageDrawable(null);
                break;
        }
        // The station columns show when either the LocalData flag or the household flag is set,
        // and are hidden otherwise so that a reused row drops its old value.
        if (LocalData.getInstance().getMaintainImproveIn() || isFromHousehold) {
            holder.stationName.setVisibility(View.VISIBLE);
            holder.stationNameValue.setVisibility(View.VISIBLE);
            holder.stationNameValue.setText(alarmEntity.mStationName);
        } else {
            holder.stationName.setVisibility(View.GONE);
            holder.stationNameValue.setVisibility(View.GONE);
        }

        holder.alarmName.setText(alarmEntity.mAlarmName);
        // alarm type 5 is an early warning: show its level instead of the alarm object
        if (alarmEntity.mAlarmType == 5)
        {
            holder.alarmObjTitle.setText("预警级别");
            holder.alarmObj.setText(alarmEntity.levelName);
        }else {
            holder.alarmObjTitle.setText(R.string.alarm_object);
            holder.alarmObj.setText(alarmEntity.mAlarmDev);
        }
        holder.alarmResiedDate.setText(alarmEntity.timeStr);

        // status 3: not processed, 0: confirmed, 1: unconfirmed
        if (alarmEntity.status == 3) {
            holder.alarmCheckedStatus.setText(R.string.not_processed_msg_box);
            holder.alarmCheckedStatus.setTextColor(mContext.getResources().getColor(
                    R.color.tv_alarm_item_content));
        } else {
            // Statuses other than 0, 1 and 3 set nothing, so a reused row keeps the text and
            // colour it had before.
            if (alarmEntity.status == 0) {
                holder.alarmCheckedStatus.setText(mContext.getResources().getString(R.string.alarm_confirmed));
                holder.alarmCheckedStatus.setTextColor(mContext.getResources().getColor(
                        R.color.tv_alarm_item_alarm_status));
            } else if (alarmEntity.status == 1) {
                holder.alarmCheckedStatus.setText(mContext.getResources().getString(R.string.alarm_unconfirmed));
                holder.alarmCheckedStatus.setTextColor(mContext.getResources().getColor(
                        R.color.tv_alarm_item_content));
            }
        }

        // When the flag is off nothing is touched here, so both sections keep the visibility they
        // already had.
        if (mIsShowAlarmCauseAndRepir) {
            holder.alarmCause.setText(getValueOfAlarmCause(repairSuggestion));
            holder.repairSuggestion.setText(getValueOfRepairSuggestion(repairSuggestion));
            holder.llytAlarmCause.setVisibility(View.VISIBLE);
            holder.llytRepairSuggestion.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Replaces the alarms and empties the suggestion list in place, so afterwards every row finds
     * no suggestion and shows N/A if the sections are on.
     */
    public void setData(List<AlarmmgrListActivity.AdapterEntity> arrayList) {
        mAlarmlist = arrayList;
        if (mRepairSuggestions != null) {
            mRepairSuggestions.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Matches the given suggestions to the new alarms; when repairSuggestions is null, the
     * previous suggestions are left as they were.
     */
    public void setData(List<AlarmmgrListActivity.AdapterEntity> arrayList, List<RepairSuggestion> repairSuggestions) {
        mAlarmlist = arrayList;

        if (repairSuggestions != null) {
            // Sized to the alarm count so each slot lines up with an alarm's position, and left
            // null where no match is found.
            RepairSuggestion[] suggestionArray = new RepairSuggestion[mAlarmlist.size()];
            // Works on a copy so that removing matched suggestions does not change the caller's
            // list.
            List<RepairSuggestion> suggestions = new ArrayList<RepairSuggestion>();
            suggestions.addAll(repairSuggestions);
            for (int i = 0; i < mAlarmlist.size(); i++) {
                AlarmmgrListActivity.AdapterEntity alarm = mAlarmlist.get(i);
                for (int j = 0; j < suggestions.size(); j++) {
                    RepairSuggestion suggestion = suggestions.get(j);
                    // A suggestion matches when its cause code equals the alarm's causeId, its
                    // model version equals versionId and its alarm id is 1. Removing it means each
                    // suggestion serves only one alarm: with alarms A and B both having cause 7
                    // and version 2 and one matching suggestion, A gets it and B gets null.
                    if (suggestion.getCauseCode() == alarm.causeId && suggestion.getModelVersionId() == alarm.versionId
                            && suggestion.getAlarmId() == 1) {
                        suggestionArray[i] = suggestion;
                        suggestions.remove(suggestion);
                        break;
                    }
                }
            }

            if (mRepairSuggestions == null) {
                mRepairSuggestions = new ArrayList<RepairSuggestion>();
            } else {
                mRepairSuggestions.clear();
            }
            // Null slots are kept so that indexes stay aligned with mAlarmlist.
            mRepairSuggestions.addAll(Arrays.asList(suggestionArray));
        }

        notifyDataSetChanged();
    }

    /**
     * Falls back to N/A when no suggestion matched, or when its text is null or empty.
     */
    private String getValueOfAlarmCause(RepairSuggestion repairSuggestion) {
        return repairSuggestion == null ? "N/A" : getValueByString(repairSuggestion.getAlarmCause());
    }

    private String getValueOfRepairSuggestion(RepairSuggestion repairSuggestion) {
        return repairSuggestion == null ? "N/A" : getValueByString(repairSuggestion.getRepairSuggestion());
    }

    private String getValueByString(String value) {
        return (value == null || value.isEmpty()) ? "N/A" : value;
    }

    /**
     * Stored as the row view's tag, so rebinding a cached row needs no further findViewById calls.
     */
    private static class ViewHolder {
        ImageView alarmSeverity;

        TextView alarmName;

        TextView alarmObjTitle;

        TextView alarmObj;

        TextView alarmResiedDate;

        TextView alarmCauseCode;

        TextView alarmCheckedStatus;

        ImageView direction;

        TextView stationName;

        TextView stationNameValue;

        LinearLayout llytAlarmCause;

        TextView alarmCause;

        LinearLayout llytRepairSuggestion;

        TextView repairSuggestion;
    }

    public boolean isIsShowAlarmCauseAndRepir() {
        return mIsShowAlarmCauseAndRepir;
    }

    public void setIsShowAlarmCauseAndRepir(boolean isShowAlarmCauseAndRepir) {
        mIsShowAlarmCauseAndRepir = isShowAlarmCauseAndRepir;
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<AlarmmgrListActivity.AdapterEntity> getDatas() {
        return mAlarmlist;
    }
}
