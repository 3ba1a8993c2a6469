package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

/**
 * 待办/已办切换的监听
 */
public interface ITodoSwitcherListener {

    /**
     * @param type 1：待办，2：已办
     */
    void onTodoSwitcher(int type);
}
