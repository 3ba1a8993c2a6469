/*
 * Plain holder of one station's figures, with public fields read and written directly and no
 * checks; most values are strings, while capacity, type and the two _d fields are numbers.
 */
package com.altania.wapp.ui.operate.xiexingroup;

public class ItemEntity {
    public String todayPower;
    public String perPower;
    public String perTime;
    public String redNum;
    public String greenNum;
    public String blueNum;
    public String warningNum;
    public double capacity;
    public String stationName;
    public String installCapacity;
    public int type;
    public String sid;

    public double perPower_d;

    public double perTime_d;

    @Override
    public String toString() {
        // Builds a readable dump of most fields for logging; sid, perPower_d and perTime_d are
        // left out.
        return "ItemEntity{" +
                "stationName='" + stationName + '\'' +
                ", installCapacity='" + installCapacity + '\'' +
                ", todayPower='" + todayPower + '\'' +
                ", perPower='" + perPower + '\'' +
                ", perTime='" + perTime + '\'' +
                ", redNum='" + redNum + '\'' +
                ", greenNum='" + greenNum + '\'' +
                ", blueNum='" + blueNum + '\'' +
                ", warningNum='" + warningNum + '\'' +
                ", capacity=" + capacity +
                ", type=" + type +
                '}';
    }
}
