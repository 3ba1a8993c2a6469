/*
 * Holds one row of the hazard-point and precaution table: a number, a location or work text, the
 * hazard, the precaution and two supplementary answers. All six fields are strings with plain
 * getters and setters and no checks.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

/**
 * 危险点及预控措施 - (实体)
 */
public class PmsWtdangerousAndPrecautionT {
    /**
     * Kept as a String, so any comparison is textual, e.g. "10".compareTo("2") is negative.
     */
    private String dangerousNumber;                    //序号
    private String dangerousWorkContent;               //所在位置或工作内容
    private String dangerousPoint;                      //危险点 内容
    private String dangerousPrecaution;                 //预控措施 内容
    private String dangerousWorkChargePerson;          //工作负责人补充回答 内容
    private String dangerousWorkPermitPerson;          //工作允许人补充回答 内容

    /**
     * Leaves every field null, for callers that fill the row through setters.
     */
    public PmsWtdangerousAndPrecautionT(){

    }

    //用于显示 但不可选
    public PmsWtdangerousAndPrecautionT(String dangerousNumber, String dangerousPoint, String dangerousPrecaution) {
        // This constructor fills only number, hazard and precaution; the work-content and both
        // answer fields stay null until their setters run.
        this.dangerousNumber = dangerousNumber;
        this.dangerousPoint = dangerousPoint;
        this.dangerousPrecaution = dangerousPrecaution;
    }

    public String getDangerousNumber() {
        return dangerousNumber;
    }

    public void setDangerousNumber(String dangerousNumber) {
        this.dangerousNumber = dangerousNumber;
    }

    public String getDangerousWorkContent() {
        return dangerousWorkContent;
    }

    public void setDangerousWorkContent(String dangerousWorkContent) {
        this.dangerousWorkContent = dangerousWorkContent;
    }

    public String getDangerousPoint() {
        return dangerousPoint;
    }

    public void setDangerousPoint(String dangerousPoint) {
        this.dangerousPoint = dangerousPoint;
    }

    public String getDangerousPrecaution() {
        return dangerousPrecaution;
    }

    public void setDangerousPrecaution(String dangerousPrecaution) {
        this.dangerousPrecaution = dangerousPrecaution;
    }

    public String getDangerousWorkChargePerson() {
        return dangerousWorkChargePerson;
    }

    public void setDangerousWorkChargePerson(String dangerousWorkChargePerson) {
        this.dangerousWorkChargePerson = dangerousWorkChargePerson;
    }

    public String getDangerousWorkPermitPerson() {
        return dangerousWorkPermitPerson;
    }

    public void setDangerousWorkPermitPerson(String dangerousWorkPermitPerson) {
        this.dangerousWorkPermitPerson = dangerousWorkPermitPerson;
    }

    /**
     * Each string is wrapped in single quotes, so a null field prints as 'null', the same as the
     * text "null".
     */
    @Override
    public String toString() {
        return "PmsWtdangerousAndPrecautionT{" +
                "dangerousNumber='" + dangerousNumber + '\'' +
                ", dangerousWorkContent='" + dangerousWorkContent + '\'' +
                ", dangerousPoint='" + dangerousPoint + '\'' +
                ", dangerousPrecaution='" + dangerousPrecaution + '\'' +
                ", dangerousWorkChargePerson='" + dangerousWorkChargePerson + '\'' +
                ", dangerousWorkPermitPerson='" + dangerousWorkPermitPerson + '\'' +
                '}';
    }
}
