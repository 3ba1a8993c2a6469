/*
 * Base fragment for scroll listeners; CHScrollViewFragment stores itself in mTouchView when
 * touched.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.support.v4.app.Fragment;
import android.widget.HorizontalScrollView;

public abstract class DoubleScrollTableFragment extends Fragment implements DoubleTableScrollListner {
    public HorizontalScrollView mTouchView;
}
