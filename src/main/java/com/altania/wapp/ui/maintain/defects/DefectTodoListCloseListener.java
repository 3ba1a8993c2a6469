/*
 * Closes the to-do list screen by finishing DefectTodoList when its close control is tapped.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DefectTodoListCloseListener implements View.OnClickListener {
    final DefectTodoList list;

    DefectTodoListCloseListener(DefectTodoList list) {
        this.list = list;
    }

    public void onClick(View v) {
        this.list.finish();
    }
}
