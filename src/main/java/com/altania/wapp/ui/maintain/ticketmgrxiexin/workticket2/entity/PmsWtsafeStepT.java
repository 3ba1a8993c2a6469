/*
 * Holds one safety-measure row for ticket display: ids and codes, the measure text, its
 * supplement, the permit person's sign and an item number. Three constructors fill different
 * subsets for different screens, and every unset field stays null, including safeItemNum because
 * it is a boxed Integer.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

/**
 * 用于显示 -《工作票》  -《工作令-》
 */
public class PmsWtsafeStepT {
    private String ssId;
    private String wtId;
    private String ssCode;
    private String ssContent;       //安全措施
    private String ssName;
    private String languageCode;
    private String ssContentComple;//安全措施补充 - 被选中项  用于 - 《工作票》
    private String permitPersonSign;//许可人盖章 用于 - 《工作票》
    /**
     * Boxed, so it can be null; unboxing it into an int while null throws NullPointerException.
     */
    private Integer safeItemNum;    //序号

    public PmsWtsafeStepT() {
    }

    //用于显示 但不可选   -《工作票》  -《第二种》
    public PmsWtsafeStepT(Integer safeItemNum, String ssContent, String permitPersonSign) {

        // This overload takes (number, content, sign) while the next takes (supplement, content,
        // number); the first argument's type picks between them, e.g. (3, "text", "sign") lands
        // here with the int autoboxed.
        this.safeItemNum = safeItemNum;
        this.ssContent = ssContent;
        this.permitPersonSign = permitPersonSign;
    }

    //用于显示 但不可选  -《第二种工作票》
    public PmsWtsafeStepT(String ssContentComple, String ssContent, Integer safeItemNum) {

        // A call such as (null, "text", null) matches both three-argument overloads and does not
        // compile; a cast on the first argument resolves it.
        this.ssContent = ssContent;
        this.ssContentComple = ssContentComple;
        this.safeItemNum = safeItemNum;
    }

    //用于显示 -《工作令-》  但不可选
    public PmsWtsafeStepT(String ssId, String wtId, String ssCode, String ssContent, String ssName, String languageCode, String ssContentComple, String permitPersonSign, Integer safeItemNum) {
        // Sets all nine fields in declaration order; ssContentComple and permitPersonSign are the
        // seventh and eighth String arguments, and the compiler cannot tell them apart if swapped.
        this.ssId = ssId;
        this.wtId = wtId;
        this.ssCode = ssCode;
        this.ssContent = ssContent;
        this.ssName = ssName;
        this.languageCode = languageCode;
        this.ssContentComple = ssContentComple;
        this.permitPersonSign = permitPersonSign;
        this.safeItemNum = safeItemNum;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public String getWtId() {
        return wtId;
    }

    public void setWtId(String wtId) {
        this.wtId = wtId;
    }

    public String getSsCode() {
        return ssCode;
    }

    public void setSsCode(String ssCode) {
        this.ssCode = ssCode;
    }

    public String getSsContent() {
        return ssContent;
    }

    public void setSsContent(String ssContent) {
        this.ssContent = ssContent;
    }

    public String getSsName() {
        return ssName;
    }

    public void setSsName(String ssName) {
        this.ssName = ssName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getSsContentComple() {
        return ssContentComple;
    }

    public void setSsContentComple(String ssContentComple) {
        this.ssContentComple = ssContentComple;
    }

    public String getPermitPersonSign() {
        return permitPersonSign;
    }

    public void setPermitPersonSign(String permitPersonSign) {
        this.permitPersonSign = permitPersonSign;
    }

    public Integer getSafeItemNum() {
        return safeItemNum;
    }

    public void setSafeItemNum(Integer safeItemNum) {
        this.safeItemNum = safeItemNum;
    }

    /**
     * Quotes every string field but prints safeItemNum bare, so an unset number shows as null
     * without quotes.
     */
    @Override
    public String toString() {
        return "PmsWtsafeStepT{" +
                "ssId='" + ssId + '\'' +
                ", wtId='" + wtId + '\'' +
                ", ssCode='" + ssCode + '\'' +
                ", ssContent='" + ssContent + '\'' +
                ", ssName='" + ssName + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", ssContentComple='" + ssContentComple + '\'' +
                ", permitPersonSign='" + permitPersonSign + '\'' +
                ", safeItemNum=" + safeItemNum +
                '}';
    }
}
