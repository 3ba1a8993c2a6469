/*
 * Image view that shows a sort-direction icon, blue while selected and white otherwise. The
 * direction is kept in mIsASC, which starts as ascending. Selection comes from focus changes or
 * from isOrderIndex. setOrderType and isOrderIndex call each other, and the hasFoucus flag ends
 * that cycle after one round.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.altania.wapp.R;

/**
 * 排序图标
 *
 */

public class OrderImageView extends ImageView {
    private Context mContext;
    private boolean mIsASC = true;
    private boolean hasFoucus;

    public OrderImageView(final Context context) {
        super(context);
    }

    public OrderImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderImageView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus,
            final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus draws the white icon but leaves hasFoucus set.
        if (gainFocus) {
            setOrderType(mIsASC);
        } else {
            setNoFocusOrderType(mIsASC);
        }
    }

    // 未选中时设置白色的升序降序图标
    private void setNoFocusOrderType(final boolean isAsc) {
        if (isAsc) {
            this.setImageResource(R.drawable.rank_aes_white);
        } else {
            this.setImageResource(R.drawable.rank_desc_white);
        }
    }

    // 设置蓝色的升序降序
    public void setOrderType(final boolean isAsc) {
        // On the first call while unselected, the argument is dropped: the view is marked selected
        // and redrawn blue with the stored direction. For example, if the view is unselected and
        // ascending, setOrderType(false) shows blue ascending, and a second setOrderType(false)
        // switches it to blue descending.
        if (!hasFoucus) {
            hasFoucus = true;
            isOrderIndex(hasFoucus);
            return;
        }
        mIsASC = isAsc;
        if (mIsASC) {
            this.setImageResource(R.drawable.rank_aes_blue);
        } else {
            this.setImageResource(R.drawable.rank_desc_blue);
        }
    }

    /*
     * 通过hasFoucus判断当前被选中的图标
     */
    public void isOrderIndex(final boolean isSelected) {
        hasFoucus = isSelected;
        if (isSelected) {
            setOrderType(mIsASC);
        } else {
            setNoFocusOrderType(mIsASC);
        }
    }

    public boolean ismIsASC() {
        return mIsASC;
    }
}
