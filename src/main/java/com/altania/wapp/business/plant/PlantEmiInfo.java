/*
 * Carries one set of environmental readings (wind speed and direction, panel and air temperature,
 * four radiation values) plus an update time. parseJson copies them from a JSON object using the
 * KEY_ constants, fillSimulationData replaces them with random values, and setServerRet stores a
 * result object from the caller alongside them. An android Message can also be attached and read
 * back. It is kept only for the caller and is left out of toString. The fields are
 * package-private, so classes in the same package can read or change them directly.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantEmiInfo extends MtrUserDataBuilder {
    long mUpdataTime;
    ServerRet mRetCode;
    /**
     * The attached Message travels with the readings, and nothing in this class reads or sends it.
     */
    private Message mUserDefinedMessage;
    double windSpeed;
    long windDirection;
    double pvTemp;
    double temperature;
    double radiationIntensity;
    double totalRadiation;
    double horRadiationIntensity;
    double horRadiation;

    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_WIND_SPEED = "windSpeed";
    public static final String KEY_WIND_DIRECTION = "windDirection";
    public static final String KEY_PV_TEMP = "pvTemp";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_RADIATION_INTENSITY = "radiationIntensity";
    public static final String KEY_TOTAL_RADIATION = "totalRadiation";
    public static final String KEY_HOR_RADIATION_INTENSITY = "horRadiationIntensity";
    public static final String KEY_HOR_RADIATION = "horRadiation";

    public PlantEmiInfo() {
        super();
    }

    @Override
    public boolean parseJson(JSONObject resJson) throws Exception {
        // Null input returns false and keeps the earlier readings.
        if (null == resJson) {
            return false;
        }

        JSONReader jsonData = new JSONReader(resJson);
        // Fields are overwritten one by one in this order. If a read throws, the fields before it
        // already hold new values and the rest keep their old ones.
        mUpdataTime = jsonData.getLong(KEY_UPDATA_TIME);
        windSpeed = jsonData.getDouble(KEY_WIND_SPEED);
        // Wind direction is read with getLong into a long, while every other reading here is a
        // double.
        windDirection = jsonData.getLong(KEY_WIND_DIRECTION);
        pvTemp = jsonData.getDouble(KEY_PV_TEMP);
        temperature = jsonData.getDouble(KEY_TEMPERATURE);
        radiationIntensity = jsonData.getDouble(KEY_RADIATION_INTENSITY);
        totalRadiation = jsonData.getDouble(KEY_TOTAL_RADIATION);
        horRadiationIntensity = jsonData.getDouble(KEY_HOR_RADIATION_INTENSITY);
        horRadiation = jsonData.getDouble(KEY_HOR_RADIATION);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataInfo) {
        // Each call creates a new SecureRandom. nextDouble is in [0, 1), so every scaled reading
        // lands in [0, 100); for example, 0.25 gives 25.0.
        SecureRandom rand = new SecureRandom();
        this.mUpdataTime = System.currentTimeMillis();
        this.windSpeed = rand.nextDouble() * 100;
        // nextInt(100) yields a whole number from 0 to 99, which is widened to long.
        this.windDirection = rand.nextInt(100);
        this.pvTemp = rand.nextDouble() * 100;
        this.temperature = rand.nextDouble() * 100;
        this.radiationIntensity = rand.nextDouble() * 100;
        this.totalRadiation = rand.nextDouble() * 100;
        this.horRadiationIntensity = rand.nextDouble() * 100;
        this.horRadiation = rand.nextDouble() * 100;
        return true;
    }

    public double getHorRadiation() {
        return horRadiation;
    }

    public double getHorRadiationIntensity() {
        return horRadiationIntensity;
    }

    public double getTotalRadiation() {
        return totalRadiation;
    }

    public double getRadiationIntensity() {
        return radiationIntensity;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getPvTemp() {
        return pvTemp;
    }

    public long getWindDirection() {
        return windDirection;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public long getmUpdataTime() {
        return mUpdataTime;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        // The reference is stored as given, and getRetCode returns the same object.
        mRetCode = retCode;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    public Message getUserDefinedMessage() {
        return this.mUserDefinedMessage;
    }

    @Override
    public String toString() {
        // Lists the timestamp, every reading and mRetCode in declaration order; the attached
        // Message is not included.
        return "PlantEmiInfo{" +
                "mUpdataTime=" + mUpdataTime +
                ", windSpeed=" + windSpeed +
                ", windDirection=" + windDirection +
                ", pvTemp=" + pvTemp +
                ", temperature=" + temperature +
                ", radiationIntensity=" + radiationIntensity +
                ", totalRadiation=" + totalRadiation +
                ", horRadiationIntensity=" + horRadiationIntensity +
                ", horRadiation=" + horRadiation +
                ", mRetCode=" + mRetCode +
                '}';
    }
}
