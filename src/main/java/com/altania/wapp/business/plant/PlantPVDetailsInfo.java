/*
 * Holds one snapshot of nineteen numeric parameters plus an update timestamp, fourteen stored as
 * double and five as long. The values come either from a server JSON object via parseJson or from
 * random numbers via fillSimulationData. Both methods overwrite the same package-visible fields,
 * which the getters expose unchanged. A server result code and an Android Message can be attached
 * after filling, and toString prints everything except the Message.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantPVDetailsInfo extends MtrUserDataBuilder
{
    /**
     * JSON keys read by parseJson, listed in the same order as the fields they fill. A key's
     * string value, not the constant's name, must match what the server sends.
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    public static final String KEY_STRING_POWER = "stringPower";

    public static final String KEY_SERIES_NUMBER_OF_COMPONENTS = "seriesNumberOfComponents";

    public static final String KEY_NUMBER_OF_COMPONENT_CELL_SHEETS = "numberOfComponentCellSheets";

    public static final String KEY_IV_CORRECTION_K = "ivCorrectionK";

    public static final String KEY_RS_RESISTANCE_PARAM = "rsResistanceParam";

    public static final String KEY_V_TEMP_CO_PARAM = "vTempcoParam";

    public static final String KEY_I_TEMP_CO_PARAM = "iTempcoParam";

    public static final String KEY_V_MAX_POWER_POINT = "vMaxPowerPoint";

    public static final String KEY_I_MAX_POWER_POINT = "iMaxPowerPoint";

    public static final String KEY_FIRST_YEAR_STRING_DAMPING = "firstYearStringDamping";

    public static final String KEY_NEXT_YEAR_STRING_DAMPING = "nextYearStringDamping";

    public static final String KEY_STRING_COMPONENT_EXCHANGE_EFFIENCY = "stringComponentExchangeEffiency";

    public static final String KEY_PEAK_POWER_TEMP_CO = "peakPowerTempco";

    public static final String KEY_COMPONENT_PRODUCT_TIME = "componentProductTime";

    public static final String KEY_STRING_VENDER = "stringVender";

    public static final String KEY_SUN_BATTERY_IDEAL = "sunBatteryIdeal";

    public static final String KEY_STRING_VENDER_VOC = "stringVenderVOC";

    public static final String KEY_STRING_VENDER_ISC = "stringVenderISC";

    public static final String KEY_STRING_TYPE = "stringType";

    /**
     * Parameter fields, all 0 on a new instance. Package-private access lets same-package code
     * read or change them directly, bypassing the getters.
     */
    long mUpdataTime;

    double stringPower;

    double seriesNumberOfComponents;

    double numberOfComponentCellSheets;

    double ivCorrectionK;

    double rsResistanceParam;

    double vTempcoParam;

    double iTempcoParam;

    double vMaxPowerPoint;

    double iMaxPowerPoint;

    double firstYearStringDamping;

    double nextYearStringDamping;

    double stringComponentExchangeEffiency;

    /**
     * peakPowerTempco, componentProductTime, stringVenderVOC, stringVenderISC and stringType are
     * long. Each is read with getLong and simulated with nextInt, and the remaining parameters are
     * double.
     */
    long peakPowerTempco;

    long componentProductTime;

    double stringVender;

    double sunBatteryIdeal;

    long stringVenderVOC;

    long stringVenderISC;

    long stringType;

    ServerRet mRetCode;

    /**
     * Private, unlike the data fields, and excluded from toString.
     */
    private Message mUserDefinedMessage;

    @Override
    public boolean parseJson(final JSONObject object)
        throws Exception
    {
        // A null object returns false with every field left as it was, so callers can keep showing
        // the earlier values.
        if (null == object)
        {
            return false;
        }

        // Fields are assigned one after another from the same reader. If any read throws, the
        // exception leaves the method with the earlier fields already overwritten and the later
        // ones unchanged.
        JSONReader reader = new JSONReader(object);
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        stringPower = reader.getDouble(KEY_STRING_POWER);
        seriesNumberOfComponents = reader.getDouble(KEY_SERIES_NUMBER_OF_COMPONENTS);
        numberOfComponentCellSheets = reader.getDouble(KEY_NUMBER_OF_COMPONENT_CELL_SHEETS);
        ivCorrectionK = reader.getDouble(KEY_IV_CORRECTION_K);
        rsResistanceParam = reader.getDouble(KEY_RS_RESISTANCE_PARAM);
        vTempcoParam = reader.getDouble(KEY_V_TEMP_CO_PARAM);
        iTempcoParam = reader.getDouble(KEY_I_TEMP_CO_PARAM);
        vMaxPowerPoint = reader.getDouble(KEY_V_MAX_POWER_POINT);
        iMaxPowerPoint = reader.getDouble(KEY_I_MAX_POWER_POINT);
        firstYearStringDamping = reader.getDouble(KEY_FIRST_YEAR_STRING_DAMPING);
        nextYearStringDamping = reader.getDouble(KEY_NEXT_YEAR_STRING_DAMPING);
        // Spread over two lines only for width, this is a plain double read like its neighbours.
        stringComponentExchangeEffiency = reader
            .getDouble(KEY_STRING_COMPONENT_EXCHANGE_EFFIENCY);
        peakPowerTempco = reader.getLong(KEY_PEAK_POWER_TEMP_CO);
        componentProductTime = reader.getLong(KEY_COMPONENT_PRODUCT_TIME);
        stringVender = reader.getDouble(KEY_STRING_VENDER);
        sunBatteryIdeal = reader.getDouble(KEY_SUN_BATTERY_IDEAL);
        stringVenderVOC = reader.getLong(KEY_STRING_VENDER_VOC);
        stringVenderISC = reader.getLong(KEY_STRING_VENDER_ISC);
        stringType = reader.getLong(KEY_STRING_TYPE);
        return true;
    }

    @Override
    public boolean fillSimulationData(final Object object)
    {
        // The parameter is unused. A new SecureRandom is made on every call, and the method
        // returns true unconditionally.
        SecureRandom random = new SecureRandom();

        // Only the timestamp uses the real clock, in epoch milliseconds. componentProductTime
        // below is just a random 0 to 99.
        mUpdataTime = System.currentTimeMillis();
        // Each double becomes nextDouble() times 100, a value in [0, 100): for example, a draw of
        // 0.071 becomes 7.1.
        stringPower = random.nextDouble() * 100;
        seriesNumberOfComponents = random.nextDouble() * 100;
        numberOfComponentCellSheets = random.nextDouble() * 100;
        ivCorrectionK = random.nextDouble() * 100;
        rsResistanceParam = random.nextDouble() * 100;
        vTempcoParam = random.nextDouble() * 100;
        iTempcoParam = random.nextDouble() * 100;
        vMaxPowerPoint = random.nextDouble() * 100;
        iMaxPowerPoint = random.nextDouble() * 100;
        firstYearStringDamping = random.nextDouble() * 100;
        nextYearStringDamping = random.nextDouble() * 100;
        stringComponentExchangeEffiency = random.nextDouble() * 100;
        // nextInt(100) returns an int from 0 to 99, stored as long, so these five fields are
        // always whole numbers below 100 when simulated.
        peakPowerTempco = random.nextInt(100);
        componentProductTime = random.nextInt(100);
        stringVender = random.nextDouble() * 100;
        sunBatteryIdeal = random.nextDouble() * 100;
        stringVenderVOC = random.nextInt(100);
        stringVenderISC = random.nextInt(100);
        stringType = random.nextInt(100);
        return true;
    }

    /**
     * Plain getters with no computation. They return whatever the last parseJson or
     * fillSimulationData call stored.
     */
    public long getmUpdataTime()
    {
        return mUpdataTime;
    }

    public double getStringPower()
    {
        return stringPower;
    }

    public double getSeriesNumberOfComponents()
    {
        return seriesNumberOfComponents;
    }

    public double getNumberOfComponentCellSheets()
    {
        return numberOfComponentCellSheets;
    }

    public double getIvCorrectionK()
    {
        return ivCorrectionK;
    }

    public double getRsResistanceParam()
    {
        return rsResistanceParam;
    }

    /**
     * The lowercase v/i after "get" follows the field names vTempcoParam and iTempcoParam, and
     * callers must use these exact spellings.
     */
    public double getvTempcoParam()
    {
        return vTempcoParam;
    }

    public double getiTempcoParam()
    {
        return iTempcoParam;
    }

    public double getvMaxPowerPoint()
    {
        return vMaxPowerPoint;
    }

    public double getiMaxPowerPoint()
    {
        return iMaxPowerPoint;
    }

    public double getFirstYearStringDamping()
    {
        return firstYearStringDamping;
    }

    public double getNextYearStringDamping()
    {
        return nextYearStringDamping;
    }

    public double getStringComponentExchangeEffiency()
    {
        return stringComponentExchangeEffiency;
    }

    public long getPeakPowerTempco()
    {
        return peakPowerTempco;
    }

    public long getComponentProductTime()
    {
        return componentProductTime;
    }

    public double getStringVender()
    {
        return stringVender;
    }

    public double getSunBatteryIdeal()
    {
        return sunBatteryIdeal;
    }

    public long getStringVenderVOC()
    {
        return stringVenderVOC;
    }

    public long getStringVenderISC()
    {
        return stringVenderISC;
    }

    public long getStringType()
    {
        return stringType;
    }

    /**
     * Keeps the given result code reference. It stays null until this is called, and toString then
     * prints "null" for it.
     */
    @Override
    public void setServerRet(final ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    /**
     * Stores an Android Message alongside the parameters, and the getter returns the same
     * reference unchanged.
     */
    public void setUserDefinedMessage(final Message mUserDefinedMessage)
    {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }

    @Override
    public String toString()
    {
        // Lists the timestamp, all nineteen parameters in declaration order and the result code.
        // The attached Message is not included.
        return "PlantPVDetailsInfo{" + "mUpdataTime=" + mUpdataTime + ", stringPower="
            + stringPower + ", seriesNumberOfComponents=" + seriesNumberOfComponents
            + ", numberOfComponentCellSheets=" + numberOfComponentCellSheets
            + ", ivCorrectionK=" + ivCorrectionK + ", rsResistanceParam=" + rsResistanceParam
            + ", vTempcoParam=" + vTempcoParam + ", iTempcoParam=" + iTempcoParam
            + ", vMaxPowerPoint=" + vMaxPowerPoint + ", iMaxPowerPoint=" + iMaxPowerPoint
            + ", firstYearStringDamping=" + firstYearStringDamping + ", nextYearStringDamping="
            + nextYearStringDamping + ", stringComponentExchangeEffiency="
            + stringComponentExchangeEffiency + ", peakPowerTempco=" + peakPowerTempco
            + ", componentProductTime=" + componentProductTime + ", stringVender="
            + stringVender + ", sunBatteryIdeal=" + sunBatteryIdeal + ", stringVenderVOC="
            + stringVenderVOC + ", stringVenderISC=" + stringVenderISC + ", stringType="
            + stringType + ", mRetCode=" + mRetCode + '}';
    }
}
