/*
 * Describes one power station: its name, update time, power figures, temperature and radiation
 * readings, and site details such as angulation, assemblyLayout, area, meanAltitude, devoteDate,
 * expectRunningPeriod, coordinates and capacity. parseJson fills these from a JSON object, and one
 * reading can come from either of two keys. fillSimulationData sets a mix of fixed and random
 * values, and setServerRet stores the caller's result object. The class is Serializable and the
 * attached android Message is transient, so serialized copies carry the data but not the message.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.security.SecureRandom;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class PlantInfo extends MtrUserDataBuilder implements Serializable {
    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_STATION_NAME = "stationName";
    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    public static final String KEY_CURRENT_POWER = "currentPower";
    public static final String KEY_TOTAL_POWER = "totalPower";
    public static final String KEY_ENV_TEMPERATURE = "temperature";
    /**
     * This key and KEY_DAY_RRADIATION_STRENGTH2 are alternatives for the same reading. parseJson
     * tries this one first and uses the second only under the condition tested after the first
     * read.
     */
    public static final String KEY_DAY_RRADIATION_STRENGTH = "radiationIntensity";
    public static final String KEY_DAY_RRADIATION_STRENGTH2 = "currentIrradiationStrength";
    public static final String KEY_RADIANT_EXPOSURE = "radiantExposure";
    public static final String KEY_PV_TEMPERATURE = "pvTemp";
    public static final String KEY_ANGULATION = "angulation";
    public static final String KEY_ASSEMBLY_LAYOUT = "assemblyLayout";
    public static final String KEY_AREA = "area";
    public static final String KEY_MEAN_ALTITUDE = "meanAltitude";
    public static final String KEY_DEVOTE_DATE = "devoteDate";
    public static final String KEY_EXPECT_RUNNING_PERIOD = "expectRunningPeriod";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_STATION_CAPACITY = "stationCapacity";

    long mUpdataTime;
    String mStationName;
    double mGridConnectedPower;
    double mCurrentPower;
    double mTotalPower;
    double mEnvTemperature;
    double mDayIrradiationStrength;
    double mRadiantExposure;
    double mPvTemperature;
    double angulation;
    String assemblyLayout;
    double area;
    double meanAltitude;
    long devoteDate;
    double expectRunningPeriod;
    double longitude;
    double latitude;
    double stationCapacity;

    ServerRet mRetCode;
    /**
     * Being transient keeps the Message out of Java serialization, so a deserialized instance
     * holds null here until setUserDefinedMessage is called again.
     */
    private transient Message mUserDefinedMessage;

    public PlantInfo() {
    }

    /**
     * Static accessor that returns the same string as KEY_UPDATA_TIME.
     */
    public static String getKeyUpdataTime() {
        return KEY_UPDATA_TIME;
    }

    @Override
    public boolean parseJson(JSONObject resJson) throws Exception {
        // Null input returns false and leaves every field unchanged.
        if (null == resJson) {
            return false;
        }
        JSONReader jsonReader = new JSONReader(resJson);
        // Fields are assigned in this order, so an exception from a read leaves the earlier fields
        // updated and the later ones unchanged.
        mUpdataTime = jsonReader.getLong(KEY_UPDATA_TIME);
        mStationName = jsonReader.getString(KEY_STATION_NAME);
        mGridConnectedPower = jsonReader.getDouble(KEY_GRID_CONNECTED_POWER);
        mCurrentPower = jsonReader.getDouble(KEY_CURRENT_POWER);
        mTotalPower = jsonReader.getDouble(KEY_TOTAL_POWER);
        mEnvTemperature = jsonReader.getDouble(KEY_ENV_TEMPERATURE);
        mDayIrradiationStrength = jsonReader.getDouble(KEY_DAY_RRADIATION_STRENGTH);
        // The second key is read only when the first read returns exactly Double.MIN_VALUE; any
        // other value, including 0.0, is kept. For example, a first result of 0.0 stays, while
        // Double.MIN_VALUE triggers the second read. The second result is stored as is, even if it
        // is also Double.MIN_VALUE.
        if (Double.MIN_VALUE == mDayIrradiationStrength) {
            mDayIrradiationStrength = jsonReader.getDouble(KEY_DAY_RRADIATION_STRENGTH2);
        }
        mRadiantExposure = jsonReader.getDouble(KEY_RADIANT_EXPOSURE);
        mPvTemperature = jsonReader.getDouble(KEY_PV_TEMPERATURE);
        angulation = jsonReader.getDouble(KEY_ANGULATION);
        assemblyLayout = jsonReader.getString(KEY_ASSEMBLY_LAYOUT);
        area = jsonReader.getDouble(KEY_AREA);
        meanAltitude = jsonReader.getDouble(KEY_MEAN_ALTITUDE);
        devoteDate = jsonReader.getLong(KEY_DEVOTE_DATE);
        expectRunningPeriod = jsonReader.getDouble(KEY_EXPECT_RUNNING_PERIOD);
        longitude = jsonReader.getDouble(KEY_LONGITUDE);
        latitude = jsonReader.getDouble(KEY_LATITUDE);
        stationCapacity = jsonReader.getDouble(KEY_STATION_CAPACITY);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataInfo) {
        // A new SecureRandom is created per call. Current power is nextDouble() * 100000, in [0,
        // 100000), so 0.5 gives 50000.0. The random site details use nextDouble() * 100, in [0,
        // 100), and the readings in between are constants.
        SecureRandom rand = new SecureRandom();
        mUpdataTime = System.currentTimeMillis();
        // The station name and assemblyLayout get fixed strings, the same for every simulated
        // record.
        mStationName = "电站A";
        mGridConnectedPower = 300;
        mCurrentPower = rand.nextDouble() * 100000;
        mTotalPower = 7000000;
        mEnvTemperature = 38;
        mDayIrradiationStrength = 1201;
        mRadiantExposure = 800;
        mPvTemperature = 48;
        angulation = rand.nextDouble() * 100;
        assemblyLayout = "随便放";
        area = rand.nextDouble() * 100;
        meanAltitude = rand.nextDouble() * 100;
        // devoteDate gets an integer from 0 to 99, widened to long.
        devoteDate = rand.nextInt(100);
        expectRunningPeriod = rand.nextDouble() * 100;
        // Both coordinates are set to Double.MIN_VALUE, the same value parseJson tests for on the
        // irradiation reading.
        longitude = Double.MIN_VALUE;
        latitude = Double.MIN_VALUE;
        // stationCapacity is not assigned in this method, so it keeps its previous value, which is
        // 0.0 on a fresh instance.
        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        mRetCode = retCode;
    }

    @Override
    public String toString() {
        // Lists every data field and mRetCode, but not the transient Message.
        return "PlantInfo [mUpdataTime=" + mUpdataTime + ", mStationName="
                + mStationName + ", mGridConnectedPower=" + mGridConnectedPower + ", mCurrentPower=" + mCurrentPower
                + ", mTotalPower=" + mTotalPower + ", mEnvTemperature=" + mEnvTemperature
                + ", mDayIrradiationStrength=" + mDayIrradiationStrength + ", mRadiantExposure=" + mRadiantExposure
                + ", mPvTemperature=" + mPvTemperature + ", angulation=" + angulation + ", assemblyLayout="
                + assemblyLayout + ", area=" + area + ", meanAltitude=" + meanAltitude + ", devoteDate=" + devoteDate
                + ", expectRunningPeriod=" + expectRunningPeriod + ", longitude=" + longitude + ", latitude=" + latitude
                + ", stationCapacity=" + stationCapacity + ", mRetCode=" + mRetCode + "]";
    }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public String getStationName() {
        return mStationName;
    }

    public double getGridConnectedPower() {
        return mGridConnectedPower;
    }

    public double getTotalPower() {
        return mTotalPower;
    }

    /**
     * Returns whatever object setServerRet last stored, or null if it was never called.
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }

    public double getCurrentPower() {
        return mCurrentPower;
    }

    public double getEnvTemperature() {
        return mEnvTemperature;
    }

    public double getDayIrradiationStrength() {
        return mDayIrradiationStrength;
    }

    public double getRadiantExposure() {
        return mRadiantExposure;
    }

    public double getPvTemperature() {
        return mPvTemperature;
    }

    public double getExpectRunningPeriod() {
        return expectRunningPeriod;
    }

    public long getDevoteDate() {
        return devoteDate;
    }

    public double getMeanAltitude() {
        return meanAltitude;
    }

    public double getArea() {
        return area;
    }

    public String getAssemblyLayout() {
        return assemblyLayout;
    }

    public double getAngulation() {
        return angulation;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getStationCapacity() {
        return stationCapacity;
    }

    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    public Message getUserDefinedMessage() {
        return this.mUserDefinedMessage;
    }
}
