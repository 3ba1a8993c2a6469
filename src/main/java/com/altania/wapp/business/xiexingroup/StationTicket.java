/*
 * Holds one station's work-ticket figures, the ticket count and total check-in/check-out hours, on
 * top of the Station data, plus its own domain ID, IP and station type. Equality and hashing
 * extend Station's with ticketHour and ticketNum only.
 */
package com.altania.wapp.business.xiexingroup;

import com.altania.wapp.business.group.Station;

public class StationTicket extends Station{
    private String domainId;
    /**
     * Backing field for the overridden getStationId and setStationId; both overrides read and
     * write only this field.
     */
    private String stationId;
    /**
     * 电站IP地址
     */
    private String stationIp;
    /**
     * 站点类型tdcf 0,dcs 1
     */
    private int stationType;
    /**
     * 工单数
     */
    private int ticketNum;
    /**
     * 签到签出总时长 h
     */
    private double ticketHour;

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }
    
    @Override
    public String getStationId() {
        return stationId;
    }

    @Override
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getStationIp() {
        return stationIp;
    }

    public void setStationIp(String stationIp) {
        this.stationIp = stationIp;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public double getTicketHour() {
        return ticketHour;
    }

    public void setTicketHour(double ticketHour) {
        this.ticketHour = ticketHour;
    }

    @Override
    public String toString() {
        return "StationTicket [ticketNum=" + ticketNum + ", ticketHour=" + ticketHour + ", stationId=" + stationId
                + ", stationName=" + stationName + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // ticketHour is a double, so the sum is computed as a double and cast back to int,
        // dropping the fraction: result 10 with ticketHour 2.5 gives 312.5, stored as 312.
        result = (int) (prime * result + ticketHour);
        result = prime * result + ticketNum;
        return result; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Station's equality rules run first; the getClass check then keeps a StationTicket
        // unequal to a plain Station or another subclass.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StationTicket other = (StationTicket) obj;
        // domainId, stationIp and stationType take no part here; hours are compared exactly with
        // !=.
        if (ticketHour != other.ticketHour)
            return false;
        if (ticketNum != other.ticketNum)
            return false;
        return true;
    }

}
