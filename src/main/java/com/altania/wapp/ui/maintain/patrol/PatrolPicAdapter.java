/*
 * Feeds a grid of bitmaps followed by one extra add cell at the end. The add cell uses a fixed
 * drawable and never shows a delete icon. Picture cells show the delete icon only after
 * setShowDel(true, ...), and a tap on it reports that cell's position to the listener given there.
 * done turns true once the add cell is drawn while hasBitmap(true) is in effect.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altania.wapp.R;

import java.util.List;

/**
 * 
 * [简要描述]显示上传的图片信息
 * 
 */
public class PatrolPicAdapter extends BaseAdapter {
    OnDelClick onDelClickListener;

    private Context mContext;

    private List<Bitmap> mBitmaps;

    public final int TYPE_PIC = 0;

    public final int TYPE_ADD = 1;

    private final int TYPE_COUNT = 2;
    
    /**
     * Set in getView and never reset by this class.
     */
    private boolean done = false;
    
    private boolean hasBitmap = false;
    
    private boolean showDel = false;

    public PatrolPicAdapter(Context ctx, List<Bitmap> bitmaps) {
        mContext = ctx;
        mBitmaps = bitmaps;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * [简要描述] 设置是否已有图片
     * 
     * @param hasBitmap
     */
    public void hasBitmap(boolean hasBitmap) {
        this.hasBitmap = hasBitmap;
    }

    @Override
    public int getCount() {
        // One more than the bitmaps, for the trailing add cell: 3 bitmaps give 4 cells, with
        // positions 0 to 2 as pictures and 3 as the add cell.
        return mBitmaps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so null is returned for it.
        return getItemViewType(position) == TYPE_PIC ? mBitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the add cell; with an empty list, position 0
        // is the add cell.
        return position == mBitmaps.size() ? TYPE_ADD : TYPE_PIC;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated once and its two image views are kept in a ViewHolder tag, so
        // recycled views skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.adapter_squarerelativelayout, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == TYPE_PIC) {
            holder.iv.setImageBitmap(mBitmaps.get(position));
            if (showDel) {
                holder.ivDel.setVisibility(View.VISIBLE);                
            } else {
                holder.ivDel.setVisibility(View.GONE);
            }
        } else {
            holder.iv.setImageResource(R.drawable.gis_pic);
            holder.ivDel.setVisibility(View.GONE);
        }
        
        // A new listener is set on each bind so the captured position matches this cell; the
        // listener field is read at click time, so one set later by setShowDel is used without
        // rebinding.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onDelClickListener != null) {
                    onDelClickListener.onDelClick(position);
                }
            }
        });
        
        // done is set only when the add cell is drawn while hasBitmap is true.
        if (position == mBitmaps.size() && hasBitmap) {
            done = true;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        
        ImageView ivDel;
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<Bitmap> getDatas() {
        return mBitmaps;
    }

    /**
     * [简要描述] 设置是否显示删除按钮及删除监听
     * 
     * @param showDel
     */
    public void setShowDel(boolean showDel, OnDelClick onDelClickListener) {
        this.showDel = showDel;
        this.onDelClickListener = onDelClickListener;
    }

    interface OnDelClick {
        void onDelClick(int position);
    }
}
