/*
 * Holds four parallel series of numbers for a statistics result (grid-connected power, power
 * profit, year-on-year and month-on-month values) on top of the return code and update time kept
 * by OptRetMsgHead. The series come from one of three places: the full constructor, parseJson
 * reading them from the response's "data" object once the parent has accepted the header, or
 * fillSimulationData generating random values sized by the request's statistic unit. Getters hand
 * out the stored arrays themselves. Equality, hashing and toString all compare or print the four
 * arrays element by element.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class YearMonthRetMsg extends OptRetMsgHead
{
    /**
     * JSON keys under "data" that parseJson reads, one per series.
     */
    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    public static final String KEY_POWER_PROFIT = "powerProfit";
    public static final String KEY_YEAR_ON_YEAR = "yearOnYear";
    public static final String KEY_MONTH_ON_MONTH = "monthOnMonth";
    /**
     * Each series stays null until the constructor, parseJson or fillSimulationData sets it.
     */
    private double[] mGridConnectedPower = null;
    private double[] mPowerProfit = null;
    private double[] mYearOnYear = null;
    private double[] mMonthOnMonth = null;

    public YearMonthRetMsg()
    {
    }

    /**
     * Stores the caller's arrays by reference, so later changes to them show through this
     * message's getters, equals and hashCode.
     */
    public YearMonthRetMsg(ServerRet retCode, long updataTime,
            double[] gridConnectedPower, double[] powerProfit,
            double[] yearOnYear,
            double[] monthOnMonth
            )
    {
        super(retCode, updataTime);
        mGridConnectedPower = gridConnectedPower;
        mPowerProfit = powerProfit;
        mYearOnYear = yearOnYear;
        mMonthOnMonth = monthOnMonth;
    }

    @Deprecated
    public double[] getGridConnectedPower()
    {
        return mGridConnectedPower;
    }

    @Deprecated
    public double[] getPowerProfit()
    {
        return mPowerProfit;
    }

    public double[] getYearOnYear()
    {
        return mYearOnYear;
    }

    public double[] getMonthOnMonth()
    {
        return mMonthOnMonth;
    }

    /**
     * Accepts any non-null map as a valid request without adding entries to it, and returns false
     * for a null map.
     */
    @Override
    public boolean addRequestValues(Map<String, String> values)
    {
        if (null != values)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception
    {
        // The header must parse first; on false nothing below runs and the four series keep their
        // old values.
        if (!super.parseJson(json))
        {
            return false;
        }

        // org.json throws when "data" is absent or not an object, so such a response ends in an
        // exception rather than a false return.
        JSONObject data = json.getJSONObject("data");
        JSONReader reader = new JSONReader(data);

        mGridConnectedPower = reader.getDoubleValues(KEY_GRID_CONNECTED_POWER);
        mPowerProfit = reader.getDoubleValues(KEY_POWER_PROFIT);
        mYearOnYear = reader.getDoubleValues(KEY_YEAR_ON_YEAR);
        mMonthOnMonth = reader.getDoubleValues(KEY_MONTH_ON_MONTH);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data)
    {
        // The parent must accept the simulation input first; the same input is then cast to
        // OptMsgHead to read its statistic unit.
        if (!super.fillSimulationData(data))
        {
            return false;
        }

        OptMsgHead head;

        // An input of the wrong type is logged and reported as false, and the series are left
        // untouched.
        try
        {
            head = (OptMsgHead) data;
        } catch (ClassCastException e)
        {
            Log.e("OptRetMsgHead", "Exception", e);

            return false;
        }

        // nextDouble gives a value in [0, 1), so each expression below spans its base up to base
        // plus factor. The int cast drops the fraction, so every stored value is a whole number.
        SecureRandom random = new SecureRandom();

        switch (head.mStatisticUnit)
        {
            // YEAR, MONTH and HOUR each fill 12 entries and differ only in scale, while DAY uses
            // DAY_LENGTH entries. For example, a draw of 0.5 here gives a power value of 8000 +
            // 100000000 = 100008000.
            case YEAR:
                mGridConnectedPower = new double[12];
                mPowerProfit = new double[12];
                mYearOnYear = new double[12];
                mMonthOnMonth = new double[12];

                for (int i = 0; i < 12; i++)
                {
                    mGridConnectedPower[i] = (int) (8000 + random.nextDouble()
                            * 200000000);
                    mPowerProfit[i] = (int) (2000000 + random.nextDouble()
                            * 200000000);
                    // The value -8 + r*20 lies in [-8, 12), and the cast truncates toward zero. So
                    // r = 0.36 gives -0.8, which becomes 0, and the results run from -8 to 11.
                    mYearOnYear[i] = (int) ((-8 + random.nextDouble()
                            * 20));
                    mMonthOnMonth[i] = (int) ((-8 + random.nextDouble() * 20));
                }

                break;
            case MONTH:
                mGridConnectedPower = new double[12];
                mPowerProfit = new double[12];
                mYearOnYear = new double[12];
                mMonthOnMonth = new double[12];

                for (int i = 0; i < 12; i++)
                {
                    mGridConnectedPower[i] = (int) (800 + random.nextDouble()
                            * 50000000);
                    mPowerProfit[i] = (int) (200000 + random.nextDouble()
                            * 50000000);
                    mYearOnYear[i] = (int) ((-8 + random.nextDouble() * 20));
                    mMonthOnMonth[i] = (int) ((-8 + random.nextDouble() * 20));
                }

                break;
            case DAY:
                mGridConnectedPower = new double[DAY_LENGTH];
                mPowerProfit = new double[DAY_LENGTH];
                mYearOnYear = new double[DAY_LENGTH];
                mMonthOnMonth = new double[DAY_LENGTH];

                for (int i = 0; i < DAY_LENGTH; i++)
                {
                    mGridConnectedPower[i] = (int) (80 + random.nextDouble()
                            * 1600000);
                    mPowerProfit[i] = (int) (20000 + random.nextDouble()
                            * 1600000);
                    mYearOnYear[i] = (int) ((-8 + random.nextDouble() * 20));
                    mMonthOnMonth[i] = (int) ((-8 + random.nextDouble() * 20));
                }

                break;
            case HOUR:
                mGridConnectedPower = new double[12];
                mPowerProfit = new double[12];
                mYearOnYear = new double[12];
                mMonthOnMonth = new double[12];

                for (int i = 0; i < 12; i++)
                {
                    mGridConnectedPower[i] = (int) (8 + random.nextDouble()
                            * 120000);
                    mPowerProfit[i] = (int) (2000 + random.nextDouble()
                            * 120000);
                    mYearOnYear[i] = (int) ((-8 + random.nextDouble() * 20));
                    mMonthOnMonth[i] = (int) ((-8 + random.nextDouble() * 20));
                }

                break;
            // Any other unit leaves all four series as they were and still returns true.
            default:
                break;
        }

        return true;
    }

    @Override
    public String toString()
    {
        return "YearMonthRetMsg [mGridConnectedPower="
                + Arrays.toString(mGridConnectedPower) + ", mPowerProfit="
                + Arrays.toString(mPowerProfit)
                + ", mYearOnYear=" + Arrays.toString(mYearOnYear)
                + ", mMonthOnMonth=" + Arrays.toString(mMonthOnMonth)
                + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]"
                ;
    }

    @Override
    public int hashCode()
    {
        // Folds the four arrays into the parent's hash by content, so two messages that equals
        // accepts give the same hash.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(mGridConnectedPower);
        result = prime * result + Arrays.hashCode(mMonthOnMonth);
        result = prime * result + Arrays.hashCode(mPowerProfit);
        result = prime * result + Arrays.hashCode(mYearOnYear);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The parent compares its own fields first, and the getClass check then makes any subclass
        // instance unequal to this class.
        if (!super.equals(obj))
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        YearMonthRetMsg other = (YearMonthRetMsg) obj;
        // Arrays.equals compares element by element and treats two null series as equal.
        if (!Arrays.equals(mGridConnectedPower, other.mGridConnectedPower))
        {
            return false;
        }
        if (!Arrays.equals(mMonthOnMonth, other.mMonthOnMonth))
        {
            return false;
        }
        if (!Arrays.equals(mPowerProfit, other.mPowerProfit))
        {
            return false;
        }
        if (!Arrays.equals(mYearOnYear, other.mYearOnYear))
        {
            return false;
        }
        return true;
    }
}
