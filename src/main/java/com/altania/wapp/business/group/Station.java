/*
 * Holds a station's id and name as a plain mutable value, with both fields protected so the
 * subclasses in this package read and assign them directly. Equality and hashing cover exactly
 * these two fields and treat null as a valid value.
 */
package com.altania.wapp.business.group;

public class Station
{
    protected String stationId = null;
    
    protected String stationName = null;
    
    public Station()
    {
    }
    
    public Station(String stationId, String stationName)
    {
        super();
        this.stationId = stationId;
        this.stationName = stationName;
    }
    
    /**
     * Matches only objects of the exact same runtime class, so a subclass instance never equals a
     * plain Station; each field is compared null-safely, two nulls counting as equal.
     */
    @Override
    public boolean equals(Object obj)
    {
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
        Station other = (Station)obj;
        if (stationId == null)
        {
            if (other.stationId != null)
            {
                return false;
            }
        }
        else if (!stationId.equals(other.stationId))
        {
            return false;
        }
        if (stationName == null)
        {
            if (other.stationName != null)
            {
                return false;
            }
        }
        else if (!stationName.equals(other.stationName))
        {
            return false;
        }
        return true;
    }
    
    public String getStationId()
    {
        return stationId;
    }
    
    public String getStationName()
    {
        return stationName;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts at 1 and folds in each field with prime 31, a null field adding 0; with both
        // fields null the result is 31 * (31 * 1 + 0) + 0 = 961. It uses the same fields as
        // equals, so equal objects hash alike.
        int result = 1;
        result = prime * result + ((stationId == null) ? 0 : stationId.hashCode());
        result = prime * result + ((stationName == null) ? 0 : stationName.hashCode());
        return result;
    }
    
    public void setStationId(String stationId)
    {
        this.stationId = stationId;
    }
    
    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }
    
    @Override
    public String toString()
    {
        return "Station [stationId=" + stationId + ", stationName=" + stationName + "]";
    }
    
}
