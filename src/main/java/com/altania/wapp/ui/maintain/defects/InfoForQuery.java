/*
 * Plain holder pairing a task operation with a task description, both strings stored and returned
 * without any checks.
 */
package com.altania.wapp.ui.maintain.defects;

public class InfoForQuery {
    private String taskOperation;
    private String taskDesc;

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskOperation() {
        return taskOperation;
    }

    public void setTaskOperation(String taskOperation) {
        this.taskOperation = taskOperation;
    }

}
