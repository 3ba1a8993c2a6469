/*
 * Holds one page of devices from a server reply: parseJson reads the paging numbers, sent as
 * strings, and builds a DeviceBean from each element of the "list" array using dname, did and
 * dstate. fillSimulationData instead builds a fixed page of twenty devices for use without a
 * server.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.defect.bean.DeviceBean;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceList extends DefectRetMsg {
	
	private List<DeviceBean> deviceList = new ArrayList<DeviceBean>();
	//页数
	private int pageCount;
	//页面大小
	private int pageSize;
	//总条目数
	private int total;
	//页码，第多少页
	private int pageNo;
	
	@Override
	public boolean parseJson(JSONObject jobj) throws Exception {
		if(!super.parseJson(jobj))return false;
		JSONReader reader = new JSONReader(jobj);
		// Integer.parseInt throws NumberFormatException on a value that is not a decimal integer,
		// which ends parsing with the earlier paging fields set and no devices added.
		setPageSize(Integer.parseInt(reader.getString("pageSize")));
		setTotal(Integer.parseInt(reader.getString("total")));
		setPageCount(Integer.parseInt(reader.getString("pageCount")));
		setPageNo(Integer.parseInt(reader.getString("pageNo")));
		JSONArray dataArray = reader.getJSONArray("list");
		// Devices are appended in array order, without clearing the list first.
		for(int i=0;i<dataArray.length();i++){
			JSONReader devicereader = new JSONReader(dataArray.getJSONObject(i));
			DeviceBean device = new DeviceBean();
			device.setDname(devicereader.getString("dname"));
			device.setDid(devicereader.getString("did"));	
			device.setDstate(devicereader.getString("dstate"));	
			getDeviceList().add(device);
		}

		return true;
	}

	@Override
	public boolean fillSimulationData(Object arg) {
		// Clears first so repeated simulation does not pile up, ignores arg and sets no return
		// code; pageCount becomes 2 while pageSize, total and pageNo keep their values. Item i
		// gets id "0"+i and state "1", so i = 12 gives id "012".
		deviceList.clear();
		pageCount = 2;
		for (int i=0;i<20;i++)
		{
			DeviceBean beanItem = new DeviceBean();
			beanItem.setDname("设备"+i);
			beanItem.setDstate("1");
			beanItem.setDid("0"+i);
			getDeviceList().add(beanItem);		
		}

		return true;
	}

	public void setDeviceList(List<DeviceBean> deviceList) {
		this.deviceList = deviceList;
	}

	public List<DeviceBean> getDeviceList() {
		return deviceList;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * @param pageNo the pageNo to set
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * @return the pageNo
	 */
	public int getPageNo() {
		return pageNo;
	}
}
