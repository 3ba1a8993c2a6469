/*
 * Parameterless callback that implementers run when a tab click is reported.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

public interface MainTableClickListner {
    void onTabClick();
}
