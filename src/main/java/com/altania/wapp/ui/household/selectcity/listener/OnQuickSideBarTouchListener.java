/*
 * Callback for a letter side bar: reports the touched letter with its position and y coordinate,
 * and when touching starts or stops.
 */
package com.altania.wapp.ui.household.selectcity.listener;

public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);

}
