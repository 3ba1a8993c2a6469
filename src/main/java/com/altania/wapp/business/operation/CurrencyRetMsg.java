/*
 * Holds the currency unit sent by the server. parseJson first lets the shared head parse the
 * response, then reads the integer currencyUnit. fillSimulationData sets a fixed value for offline
 * use after the head's own simulation succeeds.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Map;

import org.json.JSONObject;

/***
*
* <p>类说明：货币单位返回数据类</p >
*/
public class CurrencyRetMsg extends OptRetMsgHead {

    private static final String KEY_CURRENCY_UNIT = "currencyUnit";

    // 货币单位
    private int currencyUnit;

    /***
    *
    * <p>方法说明：获取当前货币单位</p>
    * @return 货币单位
    */
    public int getCurrencyUnit() {
        return currencyUnit;
    }




    @Override
    public boolean parseJson(JSONObject root) throws Exception {
        // A failed head parse returns false and leaves currencyUnit at its previous value.
        if (false == super.parseJson(root)) {
            return false;
        }
        JSONReader jReader = new JSONReader(root);

        // Unlike the other result classes here, the value is read from the root object itself, not
        // from a data child.
        currencyUnit =
        		jReader.getInt(KEY_CURRENCY_UNIT);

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

        currencyUnit = 2;

        return true;
    }

    @Override
    public String toString() {
        return "CurrencyRetMsg [currencyUnit=" + currencyUnit + ", mRetCode=" + mRetCode + ", mUpdataTime="
				+ mUpdataTime + "]";
    }



    /**
     * No request keys are added, and the map is not checked for null.
     */
    @Override
    public boolean addRequestValues(Map<String, String> map) {
        return true;
    }
}
