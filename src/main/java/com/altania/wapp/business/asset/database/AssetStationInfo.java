/*
 * Holds one station's name, update time, global station id and array of area records, as rebuilt
 * by AssetSQLiteHelper2_0 or passed in by callers. Lookup by area id and count recalculation both
 * go through the area objects.
 */
package com.altania.wapp.business.asset.database;

import com.altania.wapp.platform.logmgr.Log;

import java.util.Arrays;

public class AssetStationInfo {
	public static final String TAG = "AssetStationInfo";
	
	//保存属性key
	public static final String KEY_UPDATA_TIME = "updataTime";
	public static final String KEY_STATION_NAME = "stationName";
	public static final String KEY_STATION_ID = "stationId";
	
	private long mUpdataTime;//数据更新时间
	public String mStationName;//电站名称
	public String mStationId;//全局stationId
	private AssetAreaInfo[] mAreaInfos;
	
	public AssetStationInfo(long updataTime,
			String stationName,String stationId,AssetAreaInfo[] areaInfos)
	{
		this(updataTime,stationName,stationId);
		
		mAreaInfos = areaInfos;
	}
	
	public AssetStationInfo(long updataTime,
			String stationName,String stationId)
	{
		mUpdataTime = updataTime;
		mStationName = stationName;
		mStationId = stationId;
	}
	
	/**
	 * 根据区域id获取区域信息
	 * @param areaId
	 * @return
	 */
	public AssetAreaInfo getAssetAreaInfo(long areaId)
	{
		// Starts from AssetAreaInfo.defaultInstance(), so callers get that object rather than null
		// when the array is null or no area has the id. The first matching area wins.
		AssetAreaInfo result = AssetAreaInfo.defaultInstance();
		
		if (mAreaInfos == null)
		{
		    return result;
		}
		
		for(AssetAreaInfo info : mAreaInfos)
		{
			if(info.mAreaId == areaId)
			{
				result = info;
				Log.d(TAG, "Find AreaInfo by id:"+areaId);
				break;
			}
		}
		return result;
	}
	
	public void calcNumber()
	{
		// Each area recomputes its own counts; a null area array does nothing.
		if(null != mAreaInfos)
		{
			for( AssetAreaInfo info : mAreaInfos)
			{
				info.calcNumber();
			}
		}
	}
	
	public long getUpdataTime() {
		return mUpdataTime;
	}

	public AssetAreaInfo[] getAreaInfos() {
		return mAreaInfos;
	}

	public void setAreaInfos(AssetAreaInfo[] areaInfos) {
		this.mAreaInfos = areaInfos;
	}
	
	@Override
	public String toString() {
		return "AssetStationInfo [mUpdataTime=" + mUpdataTime + ", "
				+ "mStationName=" + mStationName + "mStationId:" + mStationId
                + ", mAreaInfos=" + Arrays.toString(mAreaInfos) + "]";
	}

	@Override
	public int hashCode() {
		// mStationId is left out here and in equals, so two stations that differ only in id are
		// equal and hash alike. The time is folded by xoring its halves: 0x100000005 gives 5 ^ 1 =
		// 4.
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(mAreaInfos);
		result = prime * result + ((mStationName == null) ? 0 : mStationName.hashCode());
		result = prime * result + (int) (mUpdataTime ^ (mUpdataTime >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		{
		    return true;
		}
		if (obj == null)
		{
		    return false;
		}
		if (getClass() != obj.getClass())
		{
		    return false;
		}
		AssetStationInfo other = (AssetStationInfo) obj;
		if (!Arrays.equals(mAreaInfos, other.mAreaInfos))
		{
		    return false;
		}
		if (mStationName == null) 
		{
			if (other.mStationName != null)
			{
			    return false;
			}
		} 
		else if (!mStationName.equals(other.mStationName))
		{
		    return false;
		}
		if (mUpdataTime != other.mUpdataTime)
		{
		    return false;
		}
		return true;
	}
}
