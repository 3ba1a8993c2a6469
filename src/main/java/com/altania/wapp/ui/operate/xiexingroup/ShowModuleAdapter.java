/*
 * Feeds a RecyclerView with the modules currently shown, one tile per ModuleSelectItem with its
 * image, its name and a visible delete icon. The adapter keeps a reference to the caller's list,
 * so a reorder done here through onItemMove changes that same list and the caller sees the new
 * order. Click and touch handling for each tile is handed to separate listener objects, which
 * receive both this adapter and the tile's holder.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.Collections;
import java.util.List;

public class ShowModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnItemMoveListener{
    
    private LayoutInflater inflater;
    
    private Context context;
    
    ItemTouchHelper mItemTouchHelper;
    
    List<ModuleSelectItem> showItem;
    
    HideModuleAdapter.OnItemRemove onShowItemRemove;
    
    Vibrator mVibrator;
    
    private static final long DOUB_CLICK_TIME = 1000;

    private static final long SPACE_TIME = 500;

    long startTime = 0;

    /**
     * The list is stored, not copied, and mVibrator is looked up once here from the context's
     * system services.
     */
    public ShowModuleAdapter(Context context,
            ItemTouchHelper mItemTouchHelper,
            List<ModuleSelectItem> showItem) {
        this.context = context;
        this.mItemTouchHelper=mItemTouchHelper;
        this.showItem=showItem;
        inflater = LayoutInflater.from(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    @Override
    public int getItemCount() {
        return showItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes, and position
        // indexes showItem directly.
        if(holder instanceof MyViewHolder){
            final MyViewHolder viewHolder=(MyViewHolder)holder;
            viewHolder.imageView.setImageResource(showItem.get(position).getImg());
            viewHolder.textView.setText(showItem.get(position).getName());
        
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the tile the parent's layout params
            // without adding it, since RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.select_item_layout,  parent, false);
        final ImageView imgDelete = (ImageView) view.findViewById(R.id.iv_delete);
        imgDelete.setVisibility(View.VISIBLE);
        MyViewHolder viewHolder=new MyViewHolder(view);
        
        viewHolder.linearLayout.setOnClickListener(new ShowModuleAdapterClickListener(this,viewHolder));
        viewHolder.linearLayout.setOnTouchListener(new ShowModuleAdapterTouchListener(this,viewHolder));
        
        return viewHolder;
    }

    /**
     * An inner, non-static class, because it reads the adapter's context to size the tile.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;
        public ImageView imageView;
        public LinearLayout linearLayout;
        public MyViewHolder(View view){
            super(view);
            // Tile height is a quarter of the screen width, e.g. a 1080 px wide screen gives tiles
            // 270 px tall.
            int width=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params=view.getLayoutParams();
            params.height=width/4;
            view.setLayoutParams(params);
            
            textView=(TextView)view.findViewById(R.id.item_text);
            imageView=(ImageView)view.findViewById(R.id.item_img);
            linearLayout=(LinearLayout)view.findViewById(R.id.item);
        }
    }

    /**
     * Moves one item by adjacent swaps so the items in between keep their order: [A,B,C,D] moved
     * from 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B]. notifyItemMoved then animates that
     * single move instead of rebinding the whole list.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if(fromPosition < toPosition) {
            for(int i = fromPosition; i < toPosition; i++) {
                Collections.swap(showItem, i, i+1);
            }
        } else {
            for(int i = fromPosition; i > toPosition; i--) {
                Collections.swap(showItem, i, i-1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }
    
    /**
     * Replaces any earlier listener; a null listener is stored as is.
     */
    public void setOnShowItemRemove(HideModuleAdapter.OnItemRemove listener) {
        this.onShowItemRemove = listener;
    }
    
}
