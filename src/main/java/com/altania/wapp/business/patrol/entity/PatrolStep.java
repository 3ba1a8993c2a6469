/*
 * A plain bean for one patrol step. It can be built empty and filled through its setters, or built
 * with all three fields at once.
 */
package com.altania.wapp.business.patrol.entity;

/**
 * One step of a patrol report: step code (1 arrival, 2 completion), its time and a remark.
 */
public class PatrolStep {
    private int stepCode;

    private long stepTime;

    private String stepRemark;

    /**
     * Leaves the code and time at 0 and the remark null until the setters fill them.
     */
    public PatrolStep() {
    }

    public PatrolStep(int stepCode, long stepTime, String stepRemark) {
        this.stepCode = stepCode;
        this.stepTime = stepTime;
        this.stepRemark = stepRemark;
    }

    public int getStepCode() {
        return stepCode;
    }

    public void setStepCode(int stepCode) {
        this.stepCode = stepCode;
    }

    public long getStepTime() {
        return stepTime;
    }

    public void setStepTime(long stepTime) {
        this.stepTime = stepTime;
    }

    public String getStepRemark() {
        return stepRemark;
    }

    public void setStepRemark(String stepRemark) {
        this.stepRemark = stepRemark;
    }
}
