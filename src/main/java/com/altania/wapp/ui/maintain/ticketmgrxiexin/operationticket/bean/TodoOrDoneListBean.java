package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean;

import java.util.List;

public class TodoOrDoneListBean {

    public class TodoOrDoneList {
        
        private String assignee;
        
        private String businessKey;// 操作票id
        
        private String code;
        
        private String assigneeName;// 操作人
        
        /**
         * The accessors for this field are named getsId and setsId, keeping the field's lowercase
         * first letter.
         */
        private String sId;// 操作事件id
        
        private String task;
        
        private String taskDefKey;// 操作过程 KEY
        
        private String assigneeRole;
        
        private String taskName;
        
        private String procInsState;// 流程节点状态
        
        private String procStartUser;
        
        private String procStartUserName;
        
        /**
         * Unlike the long times in OpreatorTicketBean, this is a String with no format check, so
         * sorting it compares text, not time.
         */
        private String taskStartTime;// 开始时间
        
        private int position;
        
        public String getProcStartUserName() {
            return procStartUserName;
        }
        
        public void setProcStartUserName(String procStartUserName) {
            this.procStartUserName = procStartUserName;
        }
        
        public String getTask() {
            return task;
        }
        
        public void setTask(String task) {
            this.task = task;
        }
        
        public String getProcInsState() {
            return procInsState;
        }
        
        public void setProcInsState(String procInsState) {
            this.procInsState = procInsState;
        }
        
        public String getBusinessKey() {
            return businessKey;
        }
        
        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
        
        public String getAssignee() {
            return assignee;
        }
        
        public void setAssignee(String assignee) {
            this.assignee = assignee;
        }
        
        public String getCode() {
            return code;
        }
        
        public void setCode(String code) {
            this.code = code;
        }
        
        public String getAssigneeName() {
            return assigneeName;
        }
        
        public void setAssigneeName(String assigneeName) {
            this.assigneeName = assigneeName;
        }
        
        public String getsId() {
            return sId;
        }
        
        public void setsId(String sId) {
            this.sId = sId;
        }
        
        public String getTaskName() {
            return taskName;
        }
        
        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
        
        public String getProcStartUser() {
            return procStartUser;
        }
        
        public void setProcStartUser(String procStartUser) {
            this.procStartUser = procStartUser;
        }
        
        public String getTaskStartTime() {
            return taskStartTime;
        }
        
        public void setTaskStartTime(String taskStartTime) {
            this.taskStartTime = taskStartTime;
        }
        
        /**
         * Reads procInSd, which is declared below along with sName and taskEndTime; declaration
         * order does not affect the accessors.
         */
        public String getProcInSd() {
            return procInSd;
        }
        
        public void setProcInSd(String procInSd) {
            this.procInSd = procInSd;
        }
        
        public String getsName() {
            return sName;
        }
        
        public void setsName(String sName) {
            this.sName = sName;
        }
        
        public String getTaskEndTime() {
            return taskEndTime;
        }
        
        public void setTaskEndTime(String taskEndTime) {
            this.taskEndTime = taskEndTime;
        }
        
        private String procInSd;
        
        private String sName;
        
        private String taskEndTime;
        
        public String getTaskDefKey() {
            return taskDefKey;
        }
        
        public void setTaskDefKey(String taskDefKey) {
            this.taskDefKey = taskDefKey;
        }
        
        public String getAssigneeRole() {
            return assigneeRole;
        }
        
        public void setAssigneeRole(String assigneeRole) {
            this.assigneeRole = assigneeRole;
        }
        
        public int getPosition() {
            return position;
        }
        
        public void setPosition(int position) {
            this.position = position;
        }
        
        /**
         * Kept separately from task; nothing here links the two values or checks that they match.
         */
        private String taskId;
        
        public String getTaskId() {
            return taskId;
        }
        
        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
    
    /**
     * Null until setTodoList is called, so callers must check for null before iterating.
     */
    private List<TodoOrDoneList> todoList;
    
    /**
     * Returns the stored list itself, so edits through the result change this bean's rows.
     */
    public List<TodoOrDoneList> getTodoList() {
        return todoList;
    }
    
    public void setTodoList(List<TodoOrDoneList> todoList) {
        this.todoList = todoList;
    }
    
}
