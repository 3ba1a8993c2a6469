/*
 * Holds the household right level returned for HOUSEHOLD_RIGHT and, in simulation, a sample list
 * of authorization entries. parseJson reads the shared header through the base class, then reads
 * the right value from the nested data object. fillSimulationData instead picks the level by
 * comparing the logged-in user name with two names read from a properties asset.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightEntry;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.LocalData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class HouseholdRightInfo extends HouseholdRetMsg
{
    // 参数名
    public static final String KEY_HOUSEHOULD_RIGHT = "houseHoldRight";
    
    // 无权限
    public static final int VALUE_NO_RIGHT = 0;
    
    // 托管权限
    public static final int VALUE_TRUSTEESHIP = 1;
    
    // 个人用户
    public static final int VALUE_PERSONAL = 2;

    /**
     * In simulation this holds one of the VALUE_ constants. parseJson stores whatever integer the
     * server sends, without checking its range.
     */
    private int houseHoldRight;
    
    //登录用户权限树
    AuthRightEntry[] mAuthRightList = null;
    
    public int getHouseHoldRight()
    {
        return this.houseHoldRight;
    }
    
    public void setHouseHoldRight(int houseHoldRight)
    {
        this.houseHoldRight = houseHoldRight;
    }
    
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (!super.parseJson(jsonObj))
        {
            return false;
        }
        
        // getJSONObject throws JSONException when data is missing or is not an object. Such a
        // reply fails with an exception rather than a false return.
        JSONObject dataJsonObj = jsonObj.getJSONObject(HouseholdRightInfo.KEY_DATA);
        
        JSONReader reader = new JSONReader(dataJsonObj);
        
        this.houseHoldRight = reader.getInt(KEY_HOUSEHOULD_RIGHT);
        
        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object obj)
    {
        // obj is never checked, so null is accepted here, unlike in the base class. The result
        // code is set to OK before the asset is read, so it stays OK even when the method returns
        // false on an IOException.
        mRetCode = ServerRet.OK;
        
        String userName = LocalData.getInstance().getLoginUserName();
        String trusteeshipUserName = "";
        String personalUserName = "";
        Properties properties = new Properties();
        InputStream in = null;
        
        try
        {
            in =
                WApplication.getContext().getAssets()
                    .open("platform_conf.properties");
            properties.load(in);
            trusteeshipUserName =
                properties.getProperty("ePMS720_trusteeship_user_name");
            personalUserName =
                properties.getProperty("ePMS720_personal_user_name");
        }
        catch (IOException e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "Exception", e);
                }
            }
        }
        
        // A name missing from the properties comes back as null, which equals never matches; a
        // null login name throws NullPointerException here. The trusteeship name is tested first,
        // so it wins if both properties hold the same name.
        if(userName.equals(trusteeshipUserName))
        {
            this.houseHoldRight = VALUE_TRUSTEESHIP;
            
            // Only the first two of the ten entries get a right type and server URL. The other
            // eight keep what the AuthRightEntry constructor gives them.
            mAuthRightList = new AuthRightEntry[10];
            for (int i = 0; i < mAuthRightList.length; ++i)
            {
                mAuthRightList[i] = new AuthRightEntry();
            }
            mAuthRightList[0].mAuthRight = AuthRightType.WAPP_APP_STATION_MAN_INFO;
            mAuthRightList[1].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_MAN;
            mAuthRightList[0].mServerUrl = "http://203.0.113.10:8080/";
            mAuthRightList[1].mServerUrl = "http://203.0.113.10:8080/";
        }
        else if(userName.equals(personalUserName))
        {
            this.houseHoldRight = VALUE_PERSONAL;
        }
        else
        {
            // Any other user gets no right, including every user when both properties are absent.
            this.houseHoldRight = VALUE_NO_RIGHT;
        }
        
        return true;
    }
    
    @Override
    public String toString()
    {
        return "HouseholdRightInfo [houseHoldRight=" + houseHoldRight
            + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
}
