/*
 * One-method callback interface; implementers define what happens when backToOverView is invoked.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

public interface BackToOperateOverViewFragmentNew {

    public void backToOverView();

}
