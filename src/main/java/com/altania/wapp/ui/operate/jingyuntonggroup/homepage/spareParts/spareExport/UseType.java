/*
 * Converts between the string ids and the display names of three use types in both directions. It
 * returns an empty string when the input is null, empty or unmatched.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import android.text.TextUtils;

public enum  UseType
{
    selfuse("1", "自用"),
    outuse("2", "调出"),
    giveup("3", "报废");
    private String id;
    private String name;

    UseType(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public static String getNameById(String id)
    {
        // TextUtils.isEmpty also covers null, so a null id returns before the equals call, which
        // would throw on it.
        if (!TextUtils.isEmpty(id)) {
            for (UseType useType : UseType.values()) {
                if (id.equals(useType.id))
                    return useType.name;
            }
        }
        return "";
    }

    public static String getIdByName(String name)
    {
        if (!TextUtils.isEmpty(name)) {
            for (UseType useType : UseType.values()) {
                if (name.equals(useType.name))
                    return useType.id;
            }
        }
        return "";
    }

    public String getId() {
        return id;
    }

    /**
     * Setters change the shared constant, and every later getNameById and getIdByName call sees
     * the change.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
