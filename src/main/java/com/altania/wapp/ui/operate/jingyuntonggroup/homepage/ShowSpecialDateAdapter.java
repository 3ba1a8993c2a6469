/*
 * Binds the grid of items currently shown on the home page and handles two gestures on them. A tap
 * hands the tapped bean to the OnItemRemove listener and then drops it from the list. Holding a
 * press longer than SPACE_TIME and then moving starts an ItemTouchHelper drag. The list passed to
 * the constructor is used in place, so removals here and the swaps in onItemMove change the
 * caller's list directly. Each holder's width comes from the parent stored in onCreateViewHolder,
 * so tempParent must be set before any MyViewHolder is built.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.OnItemMoveListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ShowSpecialDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    List<SpecialDateBean> showItem;
    ItemTouchHelper mItemTouchHelper;
    private Context context;
    private LayoutInflater inflater;
    int mItemWidth;
    private ViewGroup tempParent;
    /**
     * Time of the last ACTION_DOWN on any item, shared by every holder of this adapter; it is
     * reset to 0 on UP or CANCEL.
     */
    long startTime = 0;
    int showItemCount;

    HideSpecialDateAdapter.OnItemRemove onShowItemRemove;

    Vibrator mVibrator;
    /**
     * Milliseconds a press must already have lasted before a move starts a drag.
     */
    private static final long SPACE_TIME = 500;
    /**
     * Minimum milliseconds between two accepted taps on the same holder; a tap inside this window
     * is ignored.
     */
    private static final long DOUB_CLICK_TIME = 1000;

    public ShowSpecialDateAdapter(Context context, ItemTouchHelper mItemTouchHelper, List<SpecialDateBean> showItem) {
        this.context = context;
        this.mItemTouchHelper = mItemTouchHelper;
        this.showItem = showItem;
        inflater = LayoutInflater.from(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setOnShowItemRemove(HideSpecialDateAdapter.OnItemRemove onShowItemRemove) {
        this.onShowItemRemove = onShowItemRemove;
    }

    /**
     * Every position keeps the default view type, which is the same for all items, so
     * SpecialDateItemTouchListener.onMove never refuses a drop between two items of this adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        // The English layout is used when the application locale's language is en; any other
        // language gets the default layout.
        if ("en".equals(WApplication.getContext().getResources().getConfiguration().locale.getLanguage())) {
            view = inflater.inflate(R.layout.select_jyt_item_layout_en, parent, false);
        } else {
            view = inflater.inflate(R.layout.select_jyt_item_layout, parent, false);
        }
        //获取父容器
        tempParent = parent;
        // tempParent was set just above to this parent, and the MyViewHolder constructor reads its
        // measured width, so that assignment must stay before this line.
        final MyViewHolder viewHolder = new MyViewHolder(view);

        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            // This field belongs to this holder's listener only, so the double-tap guard works per
            // holder and stays with the holder when it is recycled.
            private long lastTime = 0;

            @Override
            public void onClick(View v) {
                final int position = viewHolder.getAdapterPosition();
                long currentTime = Calendar.getInstance().getTimeInMillis();

                // getAdapterPosition is negative while the holder has no valid position, for
                // example during a pending removal, and such taps are dropped.
                if (position < 0) {
                    return;
                }

                // The listener gets the bean before it is removed, so it can still append it
                // elsewhere; the list is then shortened and the removal animated. lastTime only
                // moves on an accepted tap. For example, with an accepted tap at t, a tap at t+600
                // is ignored (600 is not above 1000) and one at t+1200 is accepted.
                if (onShowItemRemove != null && position >= 0 && currentTime - lastTime > DOUB_CLICK_TIME
                        && showItem.size() > position && showItem.get(position) != null) {
                    onShowItemRemove.removeShowItem(showItem.get(position));
                    showItem.remove(position);
                    notifyItemRemoved(position);
                    lastTime = currentTime;
                }
            }
        });
        //长按移动
        viewHolder.linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false for every event so the click listener still receives taps. A quick
                // move does nothing, so scrolling and tapping are left to the view.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startTime = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Milliseconds since ACTION_DOWN; for example, a move 700 ms after the
                        // press gives 700 > 500, which starts the drag and vibrates for 50 ms.
                        long speed = System.currentTimeMillis() - startTime;
                        if (speed > SPACE_TIME) {
                            mItemTouchHelper.startDrag(viewHolder);
                            mVibrator.vibrate(50);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            holder.itemView.getLayoutParams();
            if (showItem != null) {
                SpecialDateBean moduleBean = showItem.get(position);
                if (moduleBean != null) {
                    myHolder.name.setText(moduleBean.getName());

                    // A non-empty value must parse as a double. Keys listed in PRESERVING_INTEGERS
                    // use the ###,### pattern through numberFormatGt2, and every other key uses
                    // ###,##0.00 through numberFormatGt3.
                    if (moduleBean.getValue() != null && !"".equals(moduleBean.getValue())) {
                        if (!Arrays.asList(GlobalConstants.PRESERVING_INTEGERS).contains(moduleBean.getKey())) {
                            myHolder.value.setText(NumberFormatPresident.numberFormatGt3(Double.parseDouble(
                                    moduleBean.getValue()), "###,##0.00", "###,##0.00"));
                        } else {
                            myHolder.value.setText(NumberFormatPresident.numberFormatGt2(Double.parseDouble(
                                    moduleBean.getValue()), "###,###", "###,##0.00"));
                        }
                    } else {
                        myHolder.value.setText("");
                    }

                    // For keys in PRESERVING_MW, the formatted text is replaced by the number and
                    // unit that Utils.handlePowerUnit3Three returns. Any other key gets its bean
                    // unit appended after a space, even when the value was empty and the text then
                    // holds only the unit.
                    if (Arrays.asList(GlobalConstants.PRESERVING_MW).contains(moduleBean.getKey())) {
                        if (moduleBean.getValue() != null && !"".equals(moduleBean.getValue())) {
                            String[] temp = Utils.handlePowerUnit3Three(Double.parseDouble(moduleBean.getValue()));
                            myHolder.value.setText(temp[0] + " " + temp[1]);
                        }
                    } else {
                        myHolder.value.append(" " + moduleBean.getUnit());
                    }

                    // The delete icon is shown only for a non-null bean; a null entry leaves it
                    // invisible.
                    myHolder.img.setImageResource(R.drawable.delete_select_jyt);
                    myHolder.img.setVisibility(View.VISIBLE);
                } else {
                    myHolder.img.setVisibility(View.INVISIBLE);
                }
            } else {
                myHolder.img.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return showItem != null ? showItem.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the bean by swapping it one step at a time, which shifts each item in between by
        // one place. For example, moving from 1 to 4 swaps (1,2), (2,3), (3,4): the bean lands at
        // 4 and the old items at 2..4 move to 1..3. Equal positions swap nothing.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(showItem, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(showItem, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Holder for one grid cell, fixed at construction to a third of the parent's measured width
     * minus 20 pixels; for example, a 1080 px wide parent gives 340 px cells.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView unit;
        public TextView value;
        public LinearLayout linearLayout;
        public LinearLayout selectItemContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            int width = tempParent.getMeasuredWidth();
            // Inflating with the parent has already given the view layout params; here the height
            // is always set to wrap its content.
            ViewGroup.LayoutParams layoutParams2 = itemView.getLayoutParams();
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams2.width = width / 3 - 20;
            itemView.setLayoutParams(layoutParams2);
            img = (ImageView) itemView.findViewById(R.id.iv_app_img);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            unit = (TextView) itemView.findViewById(R.id.tv_app_unit);
            value = (TextView) itemView.findViewById(R.id.tv_app_value);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.item);
            selectItemContent = (LinearLayout) itemView.findViewById(R.id.select_item_content);
        }
    }

}
