/*
 * Holds one patrol task record: an id, an integer status, a patrol name and a creation time, all
 * fixed by the constructor and read back through getters, with toString for logging.
 */
package com.altania.wapp.business.patrol.entity;

public class PatrolTask {
    private String taskId;

    private int taskStatus;

    private String patrolName;

    private long createTime;

    /**
     * Stores the arguments as given with no checks, so a null id or name is kept and later prints
     * as null inside the quotes.
     */
    public PatrolTask(String taskId, int taskStatus, String patrolName, long createTime)
    {
        this.taskId = taskId;

        this.taskStatus = taskStatus;
        this.patrolName = patrolName;
        this.createTime = createTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "PatrolTask{"
                +"taskId='" +taskId+'\''+
                ", taskStatus=" +taskStatus+
                ", patrolName='" +patrolName+'\''+
                ", createTime=" +createTime+
                '}';
    }
}
