package com.altania.wapp.business.group;

/**
 * Station with a work-order count and work-order hours, plus type, domain id and IP. The last
 * three are used only by their getters and setters.
 */
public class StationTicket extends Station {
    
    /**
     * @Fields ticketNum : 工单数量
     */
    private int ticketNum;

    /**
     * @Fields ticketHour : 工单时数
     */
    private int ticketHour;
    
    /**
     * @Fields @stationType : 电站类型 
     */
    private int stationType;
    
    /**
     * @Fields @stationId : 电站stationId
     */
    private String stationId;
    
    /**
     * @Fields @domainId : 域Id
     */
    private String domainId;
    
    /**
     * @Fields @stationIp : station Ip
     */
    private String stationIp;

    /**
     * @Title: getStationType
     * @Description: stationType getter方法
     * @return int
     */
    public int getStationType() {
        return stationType;
    }

    /**
     * @Title: setStationType
     * @Description: stationType setter方法
     * @param stationType
     */
    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    /**
     * @Title: getStationId
     * @Description: stationId getter方法
     * @return String
     */
    @Override
    public String getStationId() {
        // This override reads and writes the stationId declared in this class, which hides the
        // Station field of the same name. Station code that reads its own field directly does not
        // see values set here.
        return stationId;
    }

    /**
     * @Title: setStationId
     * @Description: stationId setter方法
     * @param stationId
     */
    @Override
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
    
    /**
     * @Title: getDomainId
     * @Description: domainId getter方法
     * @return String
     */
    public String getDomainId() {
        return domainId;
    }

    /**
     * @Title: setDomainId
     * @Description: domainId setter方法
     * @param domainId
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
    
    /**
     * @Title: getStationIp
     * @Description: stationIp getter方法
     * @return String
     */
    public String getStationIp() {
        return stationIp;
    }

    /**
     * @Title: setStationIp
     * @Description: stationIp setter方法
     * @param stationIp
     */
    public void setStationIp(String stationIp) {
        this.stationIp = stationIp;
    }
    
    /**
     * @Title: getTicketNum
     * @Description: ticketNum getter方法
     * @return int
     */
    public int getTicketNum() {
        return ticketNum;
    }
    /**
     * @Title: setTicketNum
     * @Description: ticketNum setter方法
     * @param ticketNum
     */
    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    /**
     * @Title: getTicketHour
     * @Description: ticketHour getter方法
     * @return int
     */
    public int getTicketHour() {
        return ticketHour;
    }

    /**
     * @Title: setTicketHour
     * @Description: ticketHour setter方法
     * @param ticketHour
     */
    public void setTicketHour(int ticketHour) {
        this.ticketHour = ticketHour;
    }

    /*
     * @see com.altania.wapp.business.group.Station#toString()
     */
    @Override
    public String toString() {
        // stationId here is the field declared in this class, while stationName comes from
        // Station. stationType, domainId and stationIp are not printed.
        return "StationTicket [ticketNum=" + ticketNum + ", ticketHour=" + ticketHour + ", stationId=" + stationId
                + ", stationName=" + stationName + "]";
    }

    /*
     * @see com.altania.wapp.business.group.Station#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Only ticketHour and ticketNum are added to Station's hash. stationType, domainId and
        // stationIp take no part, matching equals.
        result = prime * result + ticketHour;
        result = prime * result + ticketNum;
        return result;
    }

    /*
     * @see com.altania.wapp.business.group.Station#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // getClass check, so a subclass instance never equals a StationTicket.
        if (getClass() != obj.getClass())
            return false;
        StationTicket other = (StationTicket) obj;
        if (ticketHour != other.ticketHour)
            return false;
        if (ticketNum != other.ticketNum)
            return false;
        return true;
    }
    
}
