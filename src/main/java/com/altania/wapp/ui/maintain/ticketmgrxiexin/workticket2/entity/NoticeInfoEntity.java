/*
 * Holds one numbered row of the supplementary notes list: a safety-measure text plus either a
 * NoticeWorkInfo mark or a handling-method text, depending on which constructor builds it. Fields
 * are plain and mutable, and toString prints all four, with unset ones shown as null or 0.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

/**
 * 用于配合adapter显示 -《注意事项（补充）》
 */
public class NoticeInfoEntity {
    private int number;                          //序号
    private String securityContent;             //安全措施
    /**
     * Stays null unless the NoticeWorkInfo constructor or setInfo sets it, so readers see a fourth
     * state beside CHECKED, UNCHECKED and UNMARKED.
     */
    private NoticeWorkInfo info;                //签写执行情况
    private String dealWithMethod;              //处理方法

    public NoticeInfoEntity(){

    }

    /**
     * Differs from the String overload below only in the third parameter's type, so a bare null as
     * the third argument matches both and does not compile.
     */
    public NoticeInfoEntity(int number, String securityContent, NoticeWorkInfo info) {
        this.number = number;
        this.securityContent = securityContent;
        this.info = info;
    }

    //用于显示 但不可选  -《工作票》
    public NoticeInfoEntity(int number,String securityContent,String dealWithMethod){

        this.number = number;
        this.securityContent = securityContent;
        this.dealWithMethod = dealWithMethod;
    }

    //只显示 但未选择  只适用-《工作票》
    public NoticeInfoEntity(int number, String securityContent) {
        this.number = number;
        this.securityContent = securityContent;
    }

    public String getDealWithMethod() {
        return dealWithMethod;
    }

    public void setDealWithMethod(String dealWithMethod) {
        this.dealWithMethod = dealWithMethod;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSecurityContent() {
        return securityContent;
    }

    public void setSecurityContent(String securityContent) {
        this.securityContent = securityContent;
    }

    public NoticeWorkInfo getInfo() {
        return info;
    }

    public void setInfo(NoticeWorkInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "NoticeInfoEntity{" +
                "number=" + number +
                ", securityContent='" + securityContent + '\'' +
                ", info=" + info +
                ", dealWithMethod='" + dealWithMethod + '\'' +
                '}';
    }
}
