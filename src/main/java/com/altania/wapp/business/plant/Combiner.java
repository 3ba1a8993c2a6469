/*
 * Pairs a combiner id with one current reading; the constructor sets both and the setters can
 * replace either later, so instances are mutable and can change after being shared.
 */
package com.altania.wapp.business.plant;

/**汇流箱电流数据
*/
public class Combiner
{
    private long CombinerId;
    private double Combiner_IValue;
    
    public Combiner(long combinerId, double combinerIValue)
    {
        super();
        CombinerId = combinerId;
        Combiner_IValue = combinerIValue;
    }

    public long getCombinerId()
    {
        return CombinerId;
    }

    public void setCombinerId(long combinerId)
    {
        CombinerId = combinerId;
    }

    public void setCombiner_IValue(double combinerIValue)
    {
        Combiner_IValue = combinerIValue;
    }

    public double getCombiner_IValue()
    {
        return Combiner_IValue;
    }

    @Override
    public String toString()
    {
        // The printed labels match the field names exactly, including the capital letters and the
        // underscore in Combiner_IValue.
        return "Combiner [CombinerId=" + CombinerId + ", Combiner_IValue=" + Combiner_IValue + "]";
    }
    
}
