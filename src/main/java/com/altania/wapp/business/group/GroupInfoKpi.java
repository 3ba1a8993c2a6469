/*
 * Holds one group-level KPI reply. parseJson first lets the UniformRetMsg base check the reply,
 * then reads the group names, installed and online capacity, run days and a group flag from the
 * reply's "data" object. fillSimulationData puts fixed sample values into the same fields instead.
 * Callers read the results through getters. equals and hashCode both chain to the base class and
 * cover the same five fields, so equal objects also hash alike.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class GroupInfoKpi extends UniformRetMsg {
    public static final String TAG = "GroupInfoKpi";

    public static final String KEY_GROUP_NAME = "groupName";
    public static final String KEY_GROUP_EN_NAME = "groupEnName";
    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";
    public static final String KEY_GROUP_RUNDAY = "groupRunDay";
    public static final String KEY_ONLINE_CAPACITY = "onlineCapacity";
    /**
     * The key string must match the server's field name exactly, or isGroup is not read.
     */
    public static final String KEY_IS_GROUP = "isGoup";
    
    private String mGroupName;
    private String groupEnName;
    /**
     * The numeric fields start at zero, so an object whose parse returned false early still
     * reports 0 for them.
     */
    private double installedCapacity = 0;
    private long groupRunDay = 0;
    private double onlineCapacity = 0;
    private String isGroup;
    
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if(!super.parseJson(json)) {
            return false;
        }
        
        // org.json's getJSONObject throws a JSONException when "data" is missing or is not an
        // object; parseJson declares Exception, so the failure reaches the caller instead of
        // turning into a false return.
        JSONReader reader = new JSONReader(json.getJSONObject("data"));
        mGroupName = reader.getString(KEY_GROUP_NAME);
        groupEnName = reader.getString(KEY_GROUP_EN_NAME);
        installedCapacity = reader.getDouble(KEY_INSTALLED_CAPACITY);
        groupRunDay = reader.getLong(KEY_GROUP_RUNDAY);
        onlineCapacity = reader.getDouble(KEY_ONLINE_CAPACITY);
        isGroup = reader.getString(KEY_IS_GROUP);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object reqMeta) {
        // When the base simulation returns false, every field keeps its previous value.
        if(!super.fillSimulationData(reqMeta)) {
            return false;
        }
        
        // isGroup is not set here, so it keeps whatever it held before, which is null on a new
        // object.
        mGroupName = "集团A";
        groupEnName = "GroupA";
        installedCapacity = 1200;
        groupRunDay = 365;
        onlineCapacity = 1101;
        
        return true;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupEnName() {
        return groupEnName;
    }
    
    public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	/**
	 * Returns the same field as getGroupName.
	 */
	public String getmGroupName() {
        return mGroupName;
    }
    public double getInstalledCapacity() {
        return installedCapacity;
    }
    public long getGroupRunDay() {
        return groupRunDay;
    }
    public double getOnlineCapacity() {
        return onlineCapacity;
    }

    @Override
    public String toString() {
        return "GroupInfoKpi [mGroupName=" + mGroupName + ", groupEnName=" + groupEnName + ", installedCapacity=" + installedCapacity + ", groupRunDay="
                + groupRunDay + ", onlineCapacity=" + onlineCapacity + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((groupEnName == null) ? 0 : groupEnName.hashCode());
        // A long is folded into an int by XOR-ing its high and low 32 bits; for groupRunDay 365
        // the high half is 0, so this step adds 365 to 31 × result.
        result = prime * result + (int) (groupRunDay ^ (groupRunDay >>> 32));
        long temp;
        // doubleToLongBits gives the raw bit pattern, which equals also compares, so NaN matches
        // NaN while 0.0 and -0.0 differ, and hashCode stays consistent with equals.
        temp = Double.doubleToLongBits(installedCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((mGroupName == null) ? 0 : mGroupName.hashCode());
        temp = Double.doubleToLongBits(onlineCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The inherited equality check must pass before any field here is compared.
        if (!super.equals(obj)) {
            return false;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a
        // GroupInfoKpi.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupInfoKpi other = (GroupInfoKpi) obj;
        if (groupEnName == null) {
            if (other.groupEnName != null) {
                return false;
            }
        }
        else if (!groupEnName.equals(other.groupEnName)) {
            return false;
        }
        if (groupRunDay != other.groupRunDay) {
            return false;
        }
        if (Double.doubleToLongBits(installedCapacity) != Double.doubleToLongBits(other.installedCapacity)) {
            return false;
        }
        if (mGroupName == null) {
            if (other.mGroupName != null) {
                return false;
            }
        }
        else if (!mGroupName.equals(other.mGroupName)) {
            return false;
        }
        if (Double.doubleToLongBits(onlineCapacity) != Double.doubleToLongBits(other.onlineCapacity)) {
            return false;
        }
        return true;
    }
    
}
