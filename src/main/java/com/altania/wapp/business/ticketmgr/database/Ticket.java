/*
 * Plain holder for a station name, a station id and a previous update time; TicketInfo sends one
 * to a Handler as the payload of a query result.
 */
package com.altania.wapp.business.ticketmgr.database;

/**
 * <工单管理>
 * <功能详细描述>公用bean类
 */
public class Ticket {
	/**
	 * 电站名
	 */
	private String stationName;
	/**
	 * 电站id
	 */
	private String stationId;
	/**
	 * 旧的时间
	 */
	private String oldTime;
	/**
	 * <工单管理>
	 * <功能详细描述>公用bean类 
	 * @param @param stationName 站名
	 * @param @param stationId 站id
	 * @param @param oldTime 上一次更新时间
	 */
	public Ticket(String stationName, String stationId, String oldTime) {
		// Any field may be null; TicketInfo builds instances with a null station id.
		this.stationName = stationName;
		this.stationId = stationId;
		this.oldTime = oldTime;
	}
	public String getOldTime() {
		return oldTime;
	}
	public String getStationId() {
		return stationId;
	}
	public String getStationName() {
		return stationName;
	}
	public void setOldTime(String oldTime) {
		this.oldTime = oldTime;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

}
