/*
 * Lists the special-date metrics that are currently hidden, one cell per bean sized to a third of
 * the parent width, showing name, formatted value with unit, and an add icon. Tapping a cell hands
 * the bean to the OnItemRemove listener, then deletes it from the backing list and animates the
 * removal, so the caller can move it into the visible list. Taps are ignored while
 * SpecialDateSelectActivity.showItem already holds eight or more items, and repeated taps on one
 * cell within a second are dropped.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 不显示的特殊时间点的RecyclerView，点击上面的图标将此处元素添加到上面的可显示recyclerview中，
 */

public class HideSpecialDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Minimum gap in milliseconds between two accepted taps on the same cell.
     */
    private static final long DOUB_CLICK_TIME = 1000;
    Context context;
    private LayoutInflater inflater;

    /**
     * Set in onCreateViewHolder just before MyViewHolder is built, because the holder's
     * constructor reads its measured width to size the cell.
     */
    private ViewGroup tempParent;
    /**
     * The caller's list itself, assigned as passed and changed in place by click handling, so the
     * caller's list loses the item too.
     */
    List<SpecialDateBean> hideItem ;
    OnItemRemove onHideItemRemove;

    public HideSpecialDateAdapter(Context context, List<SpecialDateBean> hideItem) {
        this.context = context;
        this.hideItem = hideItem;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        Configuration config = WApplication.getContext().getResources().getConfiguration();
        String language = config.locale.getLanguage();
        if ("en".equals(language)) {
            view = inflater.inflate(R.layout.select_jyt_item_layout_en, parent, false);
        } else {
            view = inflater.inflate(R.layout.select_jyt_item_layout, parent, false);
        }
        tempParent = parent;

        final MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            // Held per click listener, so the one-second throttle applies to each cell holder
            // separately; the initial zero lets the first tap through.
            private long lastTime = 0;
            @Override
            public void onClick(View v) {

                int position = viewHolder.getAdapterPosition();
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();

                if (SpecialDateSelectActivity.showItem != null && SpecialDateSelectActivity.showItem.size() >= 8){
                    Toast.makeText(context,context.getString(R.string.jyt_home_just_tip),Toast.LENGTH_SHORT).show();
                    return;
                }

                if (onHideItemRemove != null){
                    //速度过快的点击事件不处理
                    if(currentTime - lastTime > DOUB_CLICK_TIME){
                        // The listener gets the bean before it is removed; removing from the list
                        // before notifyItemRemoved keeps getItemCount consistent with the
                        // animation.
                        if (hideItem.get(position) != null){
                            onHideItemRemove.removeNoShowItem(hideItem.get(position));
                            hideItem.remove(position);
                            notifyItemRemoved(position);
                            lastTime = currentTime;
                        }
                    }


                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder) holder;
            SpecialDateBean bean = hideItem.get(position);
            // A null entry hides the add icon and skips all text binding.
            if (bean == null){
                viewHolder.img.setVisibility(View.INVISIBLE);
                return;
            }
            viewHolder.name.setText(bean.getName());

            boolean hasValue = bean.getValue() != null && !"".equals(bean.getValue());
            if (hasValue) {
                // Keys listed in PRESERVING_INTEGERS use the whole-number pattern as the first
                // format, all others use two decimals; either way the value string must parse as a
                // double.
                if (!Arrays.asList(GlobalConstants.PRESERVING_INTEGERS).contains(bean.getKey())) {
                    viewHolder.value.setText(NumberFormatPresident
                            .numberFormatGt3(Double.parseDouble(bean.getValue()), "###,##0.00", "###,##0.00"));
                } else {
                    viewHolder.value.setText(NumberFormatPresident
                            .numberFormatGt2(Double.parseDouble(bean.getValue()), "###,###", "###,##0.00"));
                }
            } else {
                viewHolder.value.setText("");
            }
            //功率类数据按数值换算单位，其余直接追加单位
            if (!hasValue || !Arrays.asList(GlobalConstants.PRESERVING_MW).contains(bean.getKey())) {
                viewHolder.value.append(" " + bean.getUnit());
            } else {

                String[] str = Utils.handlePowerUnit3Three(Double.parseDouble(bean.getValue()));

                viewHolder.value.setText(str[0] + " " + str[1]);
            }

            viewHolder.img.setImageResource(R.drawable.add_select_jyt);
            viewHolder.img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return hideItem != null?hideItem.size():0;
    }

    public interface OnItemRemove{
        /**
         * removeShowItem is part of the contract but is not called by this adapter.
         */
        void removeNoShowItem(SpecialDateBean bean);
        void removeShowItem(SpecialDateBean bean);
    }

    public void setOnHideItemRemove(OnItemRemove onHideItemRemove) {
        this.onHideItemRemove = onHideItemRemove;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView unit;
        public TextView value;
        public LinearLayout linearLayout;
        public LinearLayout selectItemContent;
        public MyViewHolder(View itemView) {
            super(itemView);
            int parentWith = 0;


            // Cells take a third of the parent width minus 20 px, for example 960 gives 300; the
            // inflated view must already carry layout params, which inflating with a parent
            // supplies.
            parentWith = tempParent.getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = parentWith / 3 - 20;//三分屏

            itemView.setLayoutParams(layoutParams);

            img = (ImageView) itemView.findViewById(R.id.iv_app_img);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            unit = (TextView) itemView.findViewById(R.id.tv_app_unit);
            value = (TextView) itemView.findViewById(R.id.tv_app_value);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.item);
            selectItemContent = (LinearLayout) itemView.findViewById(R.id.select_item_content);
        }
    }
}
