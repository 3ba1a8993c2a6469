/*
 * Holds display values for one power station: an id, power and gain figures kept as strings, an
 * int flag, a picture both as an int id and as a Bitmap, and an arrow id. Each field has a plain
 * getter and setter with no checks or derived values.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.graphics.Bitmap;

public class PowerStation
{
    
    private int id;
    
    /**
     * Kept as a String, so any formatting is up to whoever sets it.
     */
    private String powerStationValue;
    
    private String todayGain;
    
    private String sumGain;
    
    private int flag;
    
    private int pictureID;
    
    /**
     * Stored alongside pictureID; the setter does not check that the two agree.
     */
    private Bitmap picture;
    
    private int arrowId;
    
    public String getPowerStationValue()
    {
        return powerStationValue;
    }
    
    public void setPowerStationValue(String powerStationValue)
    {
        this.powerStationValue = powerStationValue;
    }
    
    public String getTodayGain()
    {
        return todayGain;
    }
    
    public void setTodayGain(String todayGain)
    {
        this.todayGain = todayGain;
    }
    
    public String getSumGain()
    {
        return sumGain;
    }
    
    public void setSumGain(String sumGain)
    {
        this.sumGain = sumGain;
    }
    
    public int getFlag()
    {
        return flag;
    }
    
    public void setFlag(int flag)
    {
        this.flag = flag;
    }
    
    public int getPictureID()
    {
        return pictureID;
    }
    
    public void setPictureID(int pictureID)
    {
        this.pictureID = pictureID;
    }
    
    public Bitmap getPicture()
    {
        return picture;
    }
    
    public void setPicture(Bitmap picture)
    {
        this.picture = picture;
    }
    
    public int getArrowId()
    {
        return arrowId;
    }
    
    public void setArrowId(int arrowId)
    {
        this.arrowId = arrowId;
    }
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
}
