/*
 * Runnable that ends the pull-to-refresh animation on DefectTodoList's ptrFrameLayout when run.
 */
package com.altania.wapp.ui.maintain.defects;

class DefectTodoListRefreshCompleteTask implements Runnable {
    final DefectTodoList list;

    DefectTodoListRefreshCompleteTask(DefectTodoList list) {
        super();
        this.list = list;
    }

    public void run() {
        this.list.ptrFrameLayout.refreshComplete();
    }
}
