/*
 * Carries two rate series measured during sunlight, one for PV modules and one for inverters.
 * addRequestValues asks for both series by putting their keys in the request map. parseJson fills
 * them from the reply's data object once the shared head has parsed. fillSimulationData builds
 * random series for simulation. equals and hashCode extend the head's versions by comparing and
 * hashing both arrays by content.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/***
*
* <p>类说明：设备并联率返回数据类</p >
*/
public class EqmRetMsg extends OptRetMsgHead {
    
    /**
     * pVModuleFRate          PV module feedback rate
     * in sunlight               光伏板有日照时的并联率（返回12/24个）
     */
    public static final String KEY_PV_MODULE_FRATE = "pVModuleFRate";
    
    /**
     * inverterFRate          inverter feedback rate
     * 逆变器有日照时的并联率（返回12/24个）
     */
    public static final String KEY_INVERTER_FRATE = "inverterFRate";

    
    // 光伏板有日照时的并联率
    private double[] mPVModuleFRate = null;

    // 逆变器有日照时的并联率
    private double[] mInverterFRate = null;

    public EqmRetMsg() {
    }
    
    /**
     * @param retCode 错误码
     * @param updataTime 更新时间
     * @param pVModuleFRate 光伏板有日照时的并联率
     * @param inverterFRate 逆变器有日照时的并联率
     */
    public EqmRetMsg(ServerRet retCode, long updataTime, double[] pVModuleFRate,
            double[] inverterFRate) {
        super(retCode, updataTime);
        
        // The arrays are stored as given, not copied, so changes the caller makes later show
        // through the getters.
        mPVModuleFRate = pVModuleFRate;
        mInverterFRate = inverterFRate;

    }

    /***
    *
    * <p>方法说明：获取光伏板有日照时的并联率</p>
    * @return 光伏板有日照时的并联率
    */
    public double[] getPVModuleFRates() {
        return mPVModuleFRate;
    }

    /***
    *
    * <p>方法说明：获取逆变器有日照时的并联率</p>
    * @return 逆变器有日照时的并联率
    */
    public double[] getInverterFRates() {
        return mInverterFRate;
    }


    @Override
    public boolean parseJson(JSONObject root) throws Exception {
        // If the head fails to parse, false is returned and both arrays keep their previous
        // values.
        if (false == super.parseJson(root)) {
            return false;
        }

        // getJSONObject throws when the reply has no data object, and the exception leaves this
        // method.
        JSONObject data = root.getJSONObject("data");
        JSONReader jReader = new JSONReader(data);

        mPVModuleFRate =  jReader.getDoubleValues(KEY_PV_MODULE_FRATE);
        mInverterFRate = jReader.getDoubleValues(KEY_INVERTER_FRATE);

        return true;
    }

    /**
     * @return 是否成功填充数据
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        if (!super.fillSimulationData(obj)) {
            return false;
        }
        // The statistic unit is not consulted here, so simulated series always have 12 entries.
        final int MAX_NUM = 12;

        SecureRandom sRnd = new SecureRandom();
        mPVModuleFRate = new double[MAX_NUM];
        mInverterFRate = new double[MAX_NUM];
        for (int i = 0; i < MAX_NUM; i++) {
            // nextDouble lies in [0, 1), so the cast truncates to a whole number: PV rates fall in
            // 4..23 and inverter rates in 5..34. For example, a draw of 0.5 gives 14 and 20.
            mPVModuleFRate[i] = (int) (4 + sRnd.nextDouble() * 20);
            mInverterFRate[i] = (int) (5 + sRnd.nextDouble() * 30);
        }
        return true;
    }

    @Override
    public String toString() {
        return "EqmRetMsg [mPVModuleFRate=" + Arrays.toString(mPVModuleFRate) + ", mInverterFRate="
                + Arrays.toString(mInverterFRate) + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime
                + ", mOptMsgHead=" + mOptMsgHead + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Both arrays are hashed by content, matching what equals compares, so equal messages hash
        // alike.
        result = prime * result + Arrays.hashCode(mInverterFRate);
        result = prime * result + Arrays.hashCode(mPVModuleFRate);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The exact class check after super.equals keeps a subclass instance from comparing equal
        // to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        EqmRetMsg other = (EqmRetMsg) obj;
        if (!Arrays.equals(mInverterFRate, other.mInverterFRate)) {
            return false;
        }
        if (!Arrays.equals(mPVModuleFRate, other.mPVModuleFRate)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        if (null == map) {
            return false;
        }
        
        // The value TRUE is put under each series key, and any existing entry with the same key is
        // replaced.
        map.put(KEY_PV_MODULE_FRATE, "TRUE");
        map.put(KEY_INVERTER_FRATE, "TRUE");

        return true;
    }
}
