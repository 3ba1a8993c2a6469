/*
 * Orders station list items for sorting. setType stores the key (name initials, per-time value or
 * per-power value) and the direction once, and every later compare call reads those two fields.
 * Name order is ascending unless a non-asc direction is set. Both numeric orders are descending
 * unless a non-desc direction is set. Any other type makes all items equal.
 */
package com.altania.wapp.ui.maintain;

import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.search.ContactsHelperMiantain;

import java.util.Comparator;

/**
 * 用途：电站排序比较器
 * 比较器黑盒，使用时只需要调用setType方法赋值即可，赋值一次就可以了，compare方法不用手动调用
 * 
 */
public class StationCompare implements Comparator<MiantainStationList.ItemEntity>
{
	
	/**
	 * 按电站名称（首字母）排序
	 */
	public static final int TYPE_NAME = 0;
	
	/**
	 * 按单位时间排序
	 */
	public static final int TYPE_PER_TIME = 1;
	
	/**
	 * 按每瓦收益排序
	 */
	public static final int TYPE_PER_POWER = 2;
	
	/**
	 * 按历史告警发生量排序
	 */
	public static final int TYPE_HISTORY_ALARM = 3;
	
	private PlantList.SortType sortType;
	
	private int type = 0;
	
	public void setType(int type, PlantList.SortType sortType)
	{
		this.type = type;
		this.sortType = sortType;
	}
	
	@Override
	public int compare(MiantainStationList.ItemEntity object0, MiantainStationList.ItemEntity object1)
	{
		switch (type)
		{
			case TYPE_NAME:
			{
				int compare = ContactsHelperMiantain.getFirstSpell2(object0.stationName)
						.compareTo(ContactsHelperMiantain.getFirstSpell2(object1.stationName));
				// Only a non-null direction other than asc flips the order, so a null sortType
				// keeps A-to-Z.
				if (null != sortType && PlantList.SortType.asc != sortType)
				{
					return -compare;
				}
				return compare;
			}
			case TYPE_PER_TIME:
			{
				if (object1.perTime_d == object0.perTime_d)
				{
					return 0;
				}
				// Larger values come first. With values 5 and 3, object0=5 gives -1. An asc
				// sortType turns that into 1, so 3 comes first.
				int compare = (object0.perTime_d > object1.perTime_d) ? -1 : 1;
				if (null != sortType && PlantList.SortType.desc != sortType)
				{
					return -compare;
				}
				return compare;
			}
			case TYPE_PER_POWER:
			{
				if (object1.perPower_d == object0.perPower_d)
				{
					return 0;
				}
				int compare = (object0.perPower_d > object1.perPower_d) ? -1 : 1;
				if (null != sortType && PlantList.SortType.desc != sortType)
				{
					return -compare;
				}
				return compare;
			}
			default:
				// 不用按照任何条件进行排序时不需要做任何处理
				break;
		}
		return 0;
	}
}
