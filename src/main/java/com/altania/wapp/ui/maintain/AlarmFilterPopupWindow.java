/*
 * Right-side filter panel for alarm lists, shown over a host Activity whose window it dims to 0.7
 * alpha while open and restores on dismiss. Each show method fills a level grid through one shared
 * single-selection adapter; the history variant also fills a type grid, and picking a type swaps
 * which of three stored level lists the level grid shows. A date picker writes a start time into
 * shared state. Reset reselects each grid's first item and clears the time; confirm reports the
 * selected level, type and time to the registered listener and then dismisses. Selection lives in
 * the isSelected flags of the caller's own AlarmItem objects.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.defects.DatePickerForDefects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both date-picker callbacks; both handlers below store the chosen millis and
 * display it the same way.
 */
public class AlarmFilterPopupWindow extends PopupWindow implements View.OnClickListener,
    DatePickerForDefects.OnDateFinish,DatePickerForDefects.OntimeFinish {

    /**
     * Must be an Activity: the show methods and dismiss cast it to dim or restore its window.
     */
    private Context mContext;

    /**
     * 80% of the screen width, truncated to int; e.g. a 1080 px wide screen gives 864.
     */
    private int mWidth;

    private int mHeight;

    private View parentView;

    private TextView tvAlarmLevel;

    private RecyclerView rlvAlarmLevel;

    private RecyclerView rlvAlarmType;

    private TextView tvRest;

    private TextView tvConfirm;

    private AlarmItemAdapter alarmItemAdapterLevel;

    private AlarmItemAdapter alarmItemAdapterType;

    /**
     * Level list from the latest risk or other show call, held by reference.
     */
    private List<AlarmItem> levelList = new ArrayList<>();

    private OnAlarmFilterResultListener onAlarmFilterResultListener;

    /**
     * Visible only after showHistoryAlarmFilter; reset checks its visibility to tell history mode
     * apart.
     */
    private LinearLayout llAlarmHistory;

    /**
     * The three history-mode level lists; the selected type decides which one the level grid shows
     * (type 2 the limit list, 5 the risk list, otherwise this one).
     */
    private List<AlarmItem> alarmLevelList = new ArrayList<>();

    private List<AlarmItem> alarmLimitLevelList = new ArrayList<>();

    private List<AlarmItem> alarmRiskLevelList = new ArrayList<>();

    private List<AlarmItem> alarmTypeList = new ArrayList<>();

    /**
     * Created once in the constructor with this popup as both callbacks, and opened by tapping
     * tvDate.
     */
    private DatePickerForDefects timePickerDialog;

    private TextView tvDate;

    /**
     * Chosen start time in millis; 0 means none was chosen, and reset returns it to 0.
     */
    private long mAlarmStartTime;

    public AlarmFilterPopupWindow(Context context) {

        super(context);

        this.mContext = context;

        // The width has to be computed before setWidth below uses it.
        calWidthAndHeight(context);

        parentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alarm_filter_popupwindow, null);

        llAlarmHistory = parentView.findViewById(R.id.ll_alarm_history);

        tvAlarmLevel = parentView.findViewById(R.id.tv_alarm_level);

        rlvAlarmLevel = parentView.findViewById(R.id.rlv_alarm_level);

        // Both grids lay their items out two per row.
        rlvAlarmLevel.setLayoutManager(new GridLayoutManager(context, 2));

        tvRest = parentView.findViewById(R.id.tv_reset);

        tvConfirm = parentView.findViewById(R.id.tv_confirm);

        tvRest.setOnClickListener(this);

        tvConfirm.setOnClickListener(this);

        rlvAlarmType = parentView.findViewById(R.id.rlv_alarm_type);

        rlvAlarmType.setLayoutManager(new GridLayoutManager(context, 2));

        timePickerDialog = new DatePickerForDefects(this.mContext, this, true);

        timePickerDialog.setmOnTimeFinish(this);

        tvDate = parentView.findViewById(R.id.tv_date);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.show();
            }
        });

        this.setContentView(parentView);

        this.setWidth(mWidth);

        // Full height with the 80% width; the show methods dock it at the right edge.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable together with outside-touchable lets a tap outside the panel close it.
        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.setTouchable(true);

        // Fully transparent, so the popup draws no background of its own around the inflated
        // layout.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    /**
     * 用于设置popupwindow显示时屏幕的透明度
     *
     * @param context 上下文
     * @param bgAlpha 屏幕透明度0.0-1.0
     */
    private void setBackgroundAlpha(Activity context, float bgAlpha) {

        WeakReference<Activity> contextWeak = new WeakReference<>(context);

        // Alpha applies to the whole host window, so 0.7 dims everything behind the panel.
        WindowManager.LayoutParams lp = contextWeak.get().getWindow().getAttributes();

        lp.alpha = bgAlpha;

        // setAttributes is what applies the change; editing lp alone does not update the window.
        contextWeak.get().getWindow().setAttributes(lp);

    }

    /**
     * 计算窗口的长宽
     */
    private void calWidthAndHeight(Context mContext) {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Example: widthPixels 1440 gives 1152 px.
        mWidth = (int) (outMetrics.widthPixels * 0.80);

        mHeight = outMetrics.heightPixels;

    }

    /**
     * Shows the level grid alone under the 预警级别 title; the history section is hidden, and any type
     * adapter from earlier history use is kept.
     */
    public void showRiskAlarmFilter(View parent, List<AlarmItem> levelList) {

        setBackgroundAlpha((Activity) mContext, 0.7f);

        tvAlarmLevel.setText("预警级别");

        llAlarmHistory.setVisibility(View.GONE);

        // Held by reference, so item taps set isSelected on the caller's own objects.
        this.levelList = levelList;

        // Created once and reused by all three show methods; later calls only swap its list.
        if (alarmItemAdapterLevel == null) {

            alarmItemAdapterLevel = new AlarmItemAdapter();

            rlvAlarmLevel.setAdapter(alarmItemAdapterLevel);

        }

        alarmItemAdapterLevel.setAlarmItemList(this.levelList);

        // Gravity.RIGHT with zero offsets docks the panel at the right edge of the parent's
        // window.
        this.showAtLocation(parent, Gravity.RIGHT, 0, 0);

    }

    /**
     * Same as showRiskAlarmFilter except for the 告警级别 title.
     */
    public void showOtherAlarmFilter(View parent, List<AlarmItem> levelList){
        setBackgroundAlpha((Activity) mContext, 0.7f);

        tvAlarmLevel.setText("告警级别");

        llAlarmHistory.setVisibility(View.GONE);

        this.levelList = levelList;

        if (alarmItemAdapterLevel == null) {

            alarmItemAdapterLevel = new AlarmItemAdapter();

            rlvAlarmLevel.setAdapter(alarmItemAdapterLevel);

        }

        alarmItemAdapterLevel.setAlarmItemList(this.levelList);

        this.showAtLocation(parent, Gravity.RIGHT, 0, 0);
    }

    /**
     * History mode: shows both grids and keeps all three level lists so the type selection can
     * switch among them.
     */
    public void showHistoryAlarmFilter(View parent, List<AlarmItem> alarmLevelList,
                                       List<AlarmItem> alarmLimitLevelList,
                                       List<AlarmItem> alarmRiskLevelList,
                                       List<AlarmItem> alarmTypeList) {

        setBackgroundAlpha((Activity) mContext, 0.7f);

        tvAlarmLevel.setText("告警级别");

        llAlarmHistory.setVisibility(View.VISIBLE);

        this.alarmLevelList = alarmLevelList;

        this.alarmLimitLevelList = alarmLimitLevelList;

        this.alarmRiskLevelList = alarmRiskLevelList;

        if (alarmItemAdapterLevel == null) {

            alarmItemAdapterLevel = new AlarmItemAdapter();

            rlvAlarmLevel.setAdapter(alarmItemAdapterLevel);

        }

        this.alarmTypeList = alarmTypeList;

        if (alarmItemAdapterType == null) {

            alarmItemAdapterType = new AlarmItemAdapter();

            rlvAlarmType.setAdapter(alarmItemAdapterType);

            // Registered only when the type adapter is first created; it reads the three list
            // fields at tap time, so lists passed to later calls are the ones swapped in.
            alarmItemAdapterType.setAdapterItemClickListener(new AdapterItemClickListener() {
                @Override
                public void onItemClick(AlarmItem alarmItem) {
                    // Type 5 shows the risk list with the 预警级别 title, type 1 the plain level list,
                    // and any other type the limit list.
                    if (alarmItem.itemType == 5) {

                        tvAlarmLevel.setText("预警级别");

                        alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmRiskLevelList);

                    } else if (alarmItem.itemType == 1) {

                        tvAlarmLevel.setText("告警级别");

                        alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmLevelList);

                    } else {

                        tvAlarmLevel.setText("告警级别");

                        alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmLimitLevelList);

                    }
                }
            });

        }

        alarmItemAdapterType.setAlarmItemList(alarmTypeList);

        // getSelectItem returns null when no type is selected, so the type list passed in needs
        // one item with isSelected true before this dereference.
        int type = alarmItemAdapterType.getSelectItem().itemType;

        // Matches the level grid to the type already selected on opening; e.g. a selected type 2
        // shows alarmLimitLevelList.
        switch (type) {

            case 1:
                alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmLevelList);
                break;
            case 2:
                alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmLimitLevelList);
                break;
            case 5:
                alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmRiskLevelList);
                break;
            default:
                alarmItemAdapterLevel.setAlarmItemList(AlarmFilterPopupWindow.this.alarmLevelList);
                break;

        }

        this.showAtLocation(parent, Gravity.RIGHT, 0, 0);

    }

    /**
     * Handles the two footer buttons; taps on other views are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_reset:

                if (alarmItemAdapterType != null){

                    // Selects the first type, then swaps in its level list before the level reset
                    // below, so that reset selects the first entry of the list now shown.
                    alarmItemAdapterType.resetItem();

                    AlarmItem firstType = alarmItemAdapterType.getSelectItem();

                    // Only in history mode; in the other modes the level list given to the show
                    // method stays.
                    if (firstType != null && alarmItemAdapterLevel != null
                            && llAlarmHistory.getVisibility() == View.VISIBLE){

                        tvAlarmLevel.setText(firstType.itemType == 5 ? "预警级别" : "告警级别");

                        // Example: a first type of 5 shows alarmRiskLevelList under 预警级别; type 2
                        // gives the limit list, anything else the plain list.
                        switch (firstType.itemType) {
                            case 2:
                                alarmItemAdapterLevel.setAlarmItemList(alarmLimitLevelList);
                                break;
                            case 5:
                                alarmItemAdapterLevel.setAlarmItemList(alarmRiskLevelList);
                                break;
                            default:
                                alarmItemAdapterLevel.setAlarmItemList(alarmLevelList);
                                break;
                        }

                    }

                }

                // Marks item 0 selected; an empty list leaves nothing selected, so confirm would
                // then report a null level.
                if (alarmItemAdapterLevel != null){

                    alarmItemAdapterLevel.resetItem();

                }

                // After this, confirm reports 0, meaning no start time.
                tvDate.setText("");

                mAlarmStartTime = 0;

                break;

            case R.id.tv_confirm:

                // With no listener or no level adapter yet, confirm only dismisses.
                if (onAlarmFilterResultListener != null && alarmItemAdapterLevel != null){

                    AlarmItem alarmLevel = alarmItemAdapterLevel.getSelectItem();

                    AlarmItem alarmType = null;

                    // Type stays null if history mode was never shown; after it has been, the last
                    // type selection is reported even from the other modes.
                    if (alarmItemAdapterType != null){

                        alarmType = alarmItemAdapterType.getSelectItem();

                    }

                    onAlarmFilterResultListener.onAlarmFilerResult(alarmLevel,alarmType,mAlarmStartTime);

                }

                // Dismisses whether or not a result was sent.
                this.dismiss();

                break;

            default:

                break;

        }

    }

    @Override
    public void dismiss() {

        // Restores full window alpha after every dismiss, including outside-touch dismissals,
        // which PopupWindow also routes through dismiss().
        super.dismiss();

        setBackgroundAlpha((Activity) mContext, 1.0f);

    }

    /**
     * Stores the millis as the start time and shows it formatted by Utils; onTimeListener below
     * does the same.
     */
    @Override
    public void onDateListener(long timeInMillis) {

        mAlarmStartTime = timeInMillis;

        String date = Utils.getFormatTimeYYMMDDHHmmss2(timeInMillis);

        tvDate.setText(date);

    }

    @Override
    public void onTimeListener(long timeInMillis) {

        mAlarmStartTime = timeInMillis;

        String date = Utils.getFormatTimeYYMMDDHHmmss2(timeInMillis);

        tvDate.setText(date);

    }

    /**
     * One selectable chip; the adapter sets isSelected on these objects directly, so the selection
     * persists in the caller's list between shows.
     */
    public static class AlarmItem {

        public String itemName;

        public String itemNumber;

        public boolean isSelected;

        /**
         * In the type grid, values 1, 2 and 5 choose which level list is shown.
         */
        public int itemType;

        public AlarmItem(String itemName, String itemNumber, int itemType, boolean isSelected) {

            this.itemName = itemName;

            this.itemNumber = itemNumber;

            this.itemType = itemType;

            this.isSelected = isSelected;

        }

    }

    /**
     * Single-selection grid adapter: a tap or a reset on a non-empty list leaves exactly one item
     * selected, and a registered listener hears about taps.
     */
    public static class AlarmItemAdapter extends RecyclerView.Adapter<AlarmItemAdapter.Viewolder> {

        class Viewolder extends RecyclerView.ViewHolder {

            TextView tvItem;

            public Viewolder(View itemView) {

                super(itemView);

                tvItem = itemView.findViewById(R.id.tv_item);

            }

        }

        /**
         * Null until setAlarmItemList; getItemCount reports 0 then.
         */
        private List<AlarmItem> alarmItemList;

        private AdapterItemClickListener adapterItemClickListener;

        /**
         * Replaces the list by reference and redraws all cells.
         */
        public void setAlarmItemList(List<AlarmItem> alarmItemList) {

            this.alarmItemList = alarmItemList;

            notifyDataSetChanged();

        }

        public void setAdapterItemClickListener(AdapterItemClickListener adapterItemClickListener){

            this.adapterItemClickListener = adapterItemClickListener;

        }

        @Override
        public Viewolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so layout_ attributes on the item's root are not
            // applied.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_filter_popupwindow_item, null);

            return new Viewolder(itemView);

        }

        @Override
        public void onBindViewHolder(Viewolder holder, int position) {

            final AlarmItem alarmItem = alarmItemList.get(position);

            holder.tvItem.setText(alarmItem.itemName);

            // Selected cells get white text on the select drawable, others blue text on the
            // unselect drawable.
            holder.tvItem.setTextColor(alarmItem.isSelected ? Color.parseColor("#ffffff") : Color.parseColor("#1e88e5"));

            holder.tvItem.setBackgroundResource(alarmItem.isSelected ? R.drawable.bg_alarm_filter_item_select :
                    R.drawable.bg_alarm_filter_item_unselect);

            // A new listener on each bind captures the item at this position.
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every item first so only the tapped one stays selected.
                    int size = alarmItemList.size();

                    for (int i = 0; i < size; i++) {

                        alarmItemList.get(i).isSelected = false;

                    }

                    alarmItem.isSelected = true;

                    // The listener runs before the redraw, so in the same tap it can swap another
                    // adapter's list, as the type grid does for the level grid.
                    if (adapterItemClickListener != null){

                        adapterItemClickListener.onItemClick(alarmItem);

                    }

                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {

            return alarmItemList == null ? 0 : alarmItemList.size();

        }

        /**
         * Returns the first selected item, or null for a null list or when none is selected.
         */
        public AlarmItem getSelectItem() {

            if (alarmItemList == null) {

                return null;

            }

            for (AlarmItem item : alarmItemList) {

                if (item.isSelected) {

                    return item;

                }

            }

            return null;

        }

        /**
         * Selects item 0; an empty list ends with nothing selected, and a null list is left alone
         * without a redraw.
         */
        public void resetItem(){

            if (alarmItemList != null){

                for (AlarmItem item : alarmItemList) {

                    item.isSelected = false;

                }

                if (alarmItemList.size() > 0){

                    alarmItemList.get(0).isSelected = true;

                }

                notifyDataSetChanged();

            }

        }

    }

    /**
     * Returns 1 before any history show has created the type adapter; otherwise the selected
     * type's itemType, which needs one type to be selected.
     */
    public int getClickAlarmType(){

        int itemType = 1;

        if (alarmItemAdapterType != null){

            itemType = alarmItemAdapterType.getSelectItem().itemType;

        }

        return itemType;

    }

    public interface OnAlarmFilterResultListener{

        /**
         * alarmType is null if history mode was never shown, mAlarmStartTime is 0 when no date was
         * chosen, and alarmLevel is null if nothing is selected.
         */
        void onAlarmFilerResult(AlarmItem alarmLevel,AlarmItem alarmType,long mAlarmStartTime);

    }

    public interface AdapterItemClickListener{

        /**
         * Called after the tapped item is marked selected and before the grid redraws.
         */
        void onItemClick(AlarmItem alarmItem);

    }

    public void setOnAlarmFilterResultListener(OnAlarmFilterResultListener onAlarmFilterResultListener){

        this.onAlarmFilterResultListener = onAlarmFilterResultListener;

    }

}
