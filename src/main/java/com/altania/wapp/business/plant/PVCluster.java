/*
 * Pairs a long id with one double current value; the constructor sets both, the setters can
 * replace either later, so instances are mutable, and toString prints both for logging.
 */
package com.altania.wapp.business.plant;

/**组串电流数据
*
*/
public class PVCluster
{
    private long pvId;
    private double pvIValue;
    
    public PVCluster(long pvId, double pvIValue)
    {
        super();
        this.pvId = pvId;
        this.pvIValue = pvIValue;
    }

    public long getPvId()
    {
        return pvId;
    }

    public void setPvId(long pvId)
    {
        this.pvId = pvId;
    }

    public double getPvIValue()
    {
        return pvIValue;
    }

    public void setPvIValue(double pvIValue)
    {
        this.pvIValue = pvIValue;
    }

    @Override
    public String toString()
    {
        return "PVCluster [pvId=" + pvId + ", pvIValue=" + pvIValue + "]";
    }
    

    
}
