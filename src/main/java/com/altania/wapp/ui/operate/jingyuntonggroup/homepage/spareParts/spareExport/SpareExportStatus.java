package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

/**
 * Maps the integer status codes of export requests to a display label, a hex colour string and two
 * action labels. Each static lookup scans values() in declaration order. For a code that matches
 * no constant, the name lookup returns an empty string and the other lookups fall back to the all
 * constant.
 */
public enum SpareExportStatus {

    all(-2, "", "#000000", "", ""),
    uncheck(0, "出库待审核", "#2ba8e9", "审核", "去审核"),
    pass(1, "出库已审核（通过）", "#44daaa", "", ""),
    rebut(2, "出库已审核（驳回）", "#f5212d", "修改", "去修改"),
    abandon(4, "已放弃", "#fba134", "", "");

    private int id;
    private String name;
    private String colorString;
    private String operate;
    private String operateTwo;

    SpareExportStatus(int id, String name, String colorString, String operate, String operateTwo) {
        this.id = id;
        this.name = name;
        this.colorString = colorString;
        this.operate = operate;
        this.operateTwo = operateTwo;
    }

    /**
     * Unknown codes resolve to all. For example, getById(3) finds no match and returns all, whose
     * id is -2.
     */
    public static SpareExportStatus getById(int id)
    {
        for (SpareExportStatus spareType : values()) {
            if (id == spareType.id)
                return spareType;
        }
        return all;
    }

    public static String getNameById(int id)
    {
        for (SpareExportStatus spareType : values()) {
            if (id == spareType.id)
                return spareType.name;
        }
        return "";
    }

    public static String getColorStringById(int id)
    {
        for (SpareExportStatus spareType : values()) {
            if (id == spareType.id)
                return spareType.colorString;
        }
        // An unmatched id such as 3 gets all's colour, "#000000".
        return all.colorString;
    }

    public static String getOperateById(int id)
    {
        for (SpareExportStatus spareType : values()) {
            if (id == spareType.id)
                return spareType.operate;
        }
        return all.operate;
    }

    public static String getOperateTwoById(int id)
    {
        for (SpareExportStatus spareType : values()) {
            if (id == spareType.id)
                return spareType.operateTwo;
        }
        return all.operateTwo;
    }

    public int getId() {
        return id;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value that every
     * later lookup sees across the app. Changing id here also changes which constant the by-id
     * lookups match.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOperateTwo() {
        return operateTwo;
    }

    public void setOperateTwo(String operateTwo) {
        this.operateTwo = operateTwo;
    }
}
