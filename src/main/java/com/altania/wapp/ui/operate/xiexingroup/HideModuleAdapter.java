/*
 * Shows a list of ModuleSelectItem entries as tiles in a RecyclerView and removes a tile when it
 * is tapped. The list given to the constructor is kept by reference and shrunk in place, so the
 * caller's list and the adapter stay in step. Each accepted tap first hands the item to the
 * OnItemRemove callback set through setOnHideItemRemove, then deletes it from the list and
 * animates the removal. With no callback set, taps do nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.Calendar;
import java.util.List;

public class HideModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Minimum gap in milliseconds between two accepted taps on the same tile; a second tap within
     * one second is dropped.
     */
    private static final long DOUB_CLICK_TIME = 1000;
    List<ModuleSelectItem> hideItem;


    private Context context;
    private LayoutInflater inflater;

    OnItemRemove onHideItemRemove;

    public HideModuleAdapter(Context context, List<ModuleSelectItem> data){
        this.context = context;
        hideItem = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the default type, 0, for every position, so all rows share one layout and one holder
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.select_item_layout, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            // Lives in the click listener, and so in one view holder: the one-second guard applies
            // to taps on one tile, not across tiles, and it only advances when a removal actually
            // happens.
            private long lastTime = 0;
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at creation, because holders are reused
                // and positions shift as earlier items are removed.
                int pos = viewHolder.getAdapterPosition();
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if(null != onHideItemRemove && (currentTime - lastTime > DOUB_CLICK_TIME)){
                    if(null != hideItem.get(pos)) {
                        // The callback gets the item before it leaves the list; removing first
                        // would make get(pos) return the next item instead.
                        onHideItemRemove.removeNoShowItem(hideItem.get(pos));
                        hideItem.remove(pos);
                        // Reports only the removed slot, so the remaining tiles animate into place
                        // instead of all rows being rebound.
                        notifyItemRemoved(pos);
                        lastTime = currentTime;
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HideModuleAdapter.MyViewHolder){
            HideModuleAdapter.MyViewHolder myholder = (HideModuleAdapter.MyViewHolder)holder;
            myholder.imageView.setImageResource(hideItem.get(position).getImg());
            myholder.textView.setText(hideItem.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return hideItem.size();
    }

    //点击事件接口
    public void setOnHideItemRemove(OnItemRemove onHideItemRemove){
        this.onHideItemRemove = onHideItemRemove;
    }

    /**
     * Removal callbacks for the owner of the adapter; this adapter calls only removeNoShowItem.
     */
    public interface OnItemRemove {
        void removeNoShowItem(ModuleSelectItem item);
        void removeShowItem(ModuleSelectItem item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public LinearLayout linearLayout;

        /**
         * Sets each tile's height to a quarter of the screen width, e.g. a 1080 px wide screen
         * gives 270 px tall tiles. getLayoutParams returns params here because onCreateViewHolder
         * inflates with the parent supplied.
         */
        public MyViewHolder(View view){
            super(view);
            //设置item的高度为屏幕宽度的1/4
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = width / 4;
            view.setLayoutParams(params);

            textView = (TextView)view.findViewById(R.id.item_text);
            imageView = (ImageView)view.findViewById(R.id.item_img);
            linearLayout = (LinearLayout)view.findViewById(R.id.item);

        }
    }
}
