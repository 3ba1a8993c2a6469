package com.altania.wapp.business.defect.bean;

/**
 * One choice of a defect picker (device type, defect level, defect type, reason): id and name.
 */
public class PickerBean {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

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
