/*
 * Holds one DAU's name, id and ESN as an immutable, serializable value whose equality and hash
 * cover all three fields.
 */
package com.altania.wapp.business.asset.database;

import java.io.Serializable;

public class AssetDauInfo implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    public static final String KEY_DAU_NAME = "dauName";
    
    public static final String KEY_DAU_ID = "dauId";
    
    public static final String KEY_DAU_ESN = "dauEsn";
    
    public final String mDauName;
    
    public final long mDauId;
    
    public final String mDauEsn;
    
    public AssetDauInfo(String dauName, long dauId, String dauEsn)
    {
        mDauName = dauName;
        
        mDauId = dauId;
        
        mDauEsn = dauEsn;
    }
    
    public static AssetDauInfo defaultInstance()
    {
        // Placeholder with id 0 whose name and ESN are the literal key strings, so it equals any
        // other default instance but no DAU that lacks those exact values.
        return new AssetDauInfo(KEY_DAU_NAME, 0, KEY_DAU_ESN);
    }
    
    public String getDauName()
    {
        return mDauName;
    }
    
    public long getDauId()
    {
        return mDauId;
    }
    
    public String getDauEsn()
    {
        return mDauEsn;
    }
    
    @Override
    public String toString()
    {
        return "\n\t\t\tAssetDauInfo [mDauName=" + mDauName + ", mDauId="
                + mDauId + ", mDauEsn=" + mDauEsn + "]";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the usual multiplier-31 combination, with null strings counting as 0; the long id
        // is folded to an int by XORing its high and low halves, so id 5 contributes 5.
        result = prime * result + ((mDauEsn == null) ? 0 : mDauEsn.hashCode());
        result = prime * result + (int) (mDauId ^ (mDauId >>> 32));
        result = prime * result + ((mDauName == null) ? 0 : mDauName.hashCode());
        return result;
    }
    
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
        // Requires an exact class match, so a subclass instance never equals a base instance,
        // which keeps equals symmetric.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AssetDauInfo other = (AssetDauInfo) obj;
        // Two null ESNs count as equal, while a null ESN never equals a non-null one.
        if (mDauEsn == null)
        {
            if (other.mDauEsn != null)
            {
                return false;
            }
        }
        else if (!mDauEsn.equals(other.mDauEsn))
        {
            return false;
        }
        if (mDauId != other.mDauId)
        {
            return false;
        }
        if (mDauName == null)
        {
            if (other.mDauName != null)
            {
                return false;
            }
        }
        else if (!mDauName.equals(other.mDauName))
        {
            return false;
        }
        return true;
    }
}
