/*
 * Holds display values for one station entry as a plain bean: strings, int ids and a Bitmap, each
 * read and written through a matching getter and setter. There are no checks, defaults or derived
 * values, and nothing converts the string values to numbers.
 */
package com.altania.wapp.ui.maintain.plant;

import android.graphics.Bitmap;

/**
 * 电站实体类
 * 
 */
public class PowerStation {

    private String powerStationValue;

    private String todayGain;

    private String sumGain;

    /**
     * Unset int fields read as 0 and unset object fields as null, per Java field defaults.
     */
    private int flag;

    private int pictureID;

    private Bitmap picture;

    private int arrowId;

    private int id;

    public String getPowerStationValue() {
        return powerStationValue;
    }

    public void setPowerStationValue(String powerStationValue) {
        this.powerStationValue = powerStationValue;
    }

    public String getTodayGain() {
        return todayGain;
    }

    public void setTodayGain(String todayGain) {
        this.todayGain = todayGain;
    }

    public String getSumGain() {
        return sumGain;
    }

    public void setSumGain(String sumGain) {
        this.sumGain = sumGain;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPictureID() {
        return pictureID;
    }

    public void setPictureID(int pictureID) {
        this.pictureID = pictureID;
    }

    public Bitmap getPicture() {
        return picture;
    }

    /**
     * Stores the given Bitmap reference as is; the bean neither copies nor recycles it.
     */
    public void setPicture(Bitmap bitmap) {
        this.picture = bitmap;
    }

    public int getArrowId() {
        return arrowId;
    }

    public void setArrowId(int arrowId) {
        this.arrowId = arrowId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
