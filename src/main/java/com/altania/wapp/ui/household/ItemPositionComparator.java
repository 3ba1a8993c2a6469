/*
 * Orders NoPreviewViewPager items by ascending position. The raw compare casts both arguments, so
 * any other object type throws ClassCastException.
 */
package com.altania.wapp.ui.household;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator
{
    /**
     * 判断大小
     * @param oi
     * @param oj
     * @return int
     */
    public int compareItems(NoPreviewViewPager.ViewPagerItem oi, NoPreviewViewPager.ViewPagerItem oj)
    {
        // Position 2 against position 5 gives -3, which places the first item earlier.
        return oi.position - oj.position;
    }
    
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareItems((NoPreviewViewPager.ViewPagerItem) lhs, (NoPreviewViewPager.ViewPagerItem) rhs);
    }
}
