/*
 * Login reply builder. parseJson reads the return code and server version first. On success it
 * stores the token and login type in AuthMgr, writes the patch code (or an empty string) to
 * LocalData, and picks up optional fields. fillSimulationData sets a fixed successful result and
 * pushes the same two values into AuthMgr.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRetMsg extends AuthUserDataBuilder
{
    public final static String KEY_RET_CODE = "retCode";

    public final static String KEY_SSOTOKEN = "token";

    public final static String KEY_LOGIN_TYPE = "loginType";

    public final static String KEY_EXTERNS = "externs";

    public final static String KEY_SRV_VERSION = "version";

    public final static String KEY_IS_IMAGE = "isImage";

    public final static String KEY_GROUP_TYPE = "groupType";

    public final static String KEY_PATCH_CODE = "patchCode";

    public final static String KEY_USER_NAME = "userName";

    public final static String KEY_CUSTOMIZED_VERSION = "customizedVersion";

    /**
     * Set to true when the reply carries a patch code or simulation data is filled. Nothing here
     * sets it back to false.
     */
    public boolean havePatchCode = false;

    public final static String TAG = "LoginRetMsg";

    String mVerion = null;

    String mSSOToken = null;

    String mLoginType = null;

    String mExterns = null;

    /**
     * Keeps the string "false" when the reply has no isImage entry.
     */
    String mIsImage = "false";

    /**
     * Null until parseJson or setServerRet assigns it.
     */
    ServerRet mRetCode;

    /**
     * Stays 0 when the reply has no groupType.
     */
    int mGroupType;

    String patchCode;

    String userName;
    
    String customizedVersion;

    public LoginRetMsg()
    {

    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    public String getVerion()
    {
        return mVerion;
    }

    public String getmIsImage()
    {
        return mIsImage;
    }

    public void setmIsImage(String isImage)
    {
        this.mIsImage = isImage;
    }

    public String getSSOToken()
    {
        return mSSOToken;
    }

    public String getExterns()
    {
        return mExterns;
    }
    
    public int getGroupType()
    {
        return mGroupType;
    }
    
    public String getPatchCode()
    {
        return patchCode;
    }
    
    public void setPatchCode(String patchCode)
    {
        this.patchCode = patchCode;
    }

    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getCustomizedVersion()
    {
    	return customizedVersion;
    }
    
    public void setCustomizedVersion(String customizedVersion)
    {
    	this.customizedVersion = customizedVersion;
    }
    
    /**
     * retCode and version are required: getLong and getString throw JSONException when either is
     * missing, and preParse then retries with the outer object. A return of true means only that
     * the reply was read, so callers must check getRetCode to learn whether the login succeeded.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException
    {
        if (jsonObj == null)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }

        mRetCode = ServerRet.parseString(jsonObj.getLong(KEY_RET_CODE));
        mVerion = jsonObj.getString(KEY_SRV_VERSION);

        // On a failed login, externs is read only for a wrong user name or password or a locked
        // account. Any other failure code returns with mExterns left null.
        if (mRetCode != ServerRet.OK)
        {
            if (mRetCode == ServerRet.USERNAME_OR_PASSWORD_ERROR || mRetCode == ServerRet.ACCOUNT_LOCKED)
            {
                mExterns = jsonObj.getString(KEY_EXTERNS);
            }

            return true;
        }

        // On success the token and loginType entries are required and throw if absent.
        mSSOToken = jsonObj.getString(KEY_SSOTOKEN);
        mLoginType = jsonObj.getString(KEY_LOGIN_TYPE);
        // isImage is optional; when it is missing, only a log line is written and mIsImage keeps
        // its earlier value.
        try
        {
			mIsImage = jsonObj.getString(KEY_IS_IMAGE);
		}
		catch (Exception e)
		{
			Log.i(TAG, "no isImage");
		}
        
        // The token and login type reach AuthMgr before the optional fields are read, so a missing
        // groupType or patch code does not stop them being stored.
        AuthMgr.getInstance().setSSOToken(mSSOToken);
        AuthMgr.getInstance().setLoginType(mLoginType);
        try
        {
            mGroupType = jsonObj.getInt(KEY_GROUP_TYPE);
        }
        catch (Exception e)
        {
            Log.i(TAG, "no GroupType");
        }
        
        if (jsonObj.has(KEY_PATCH_CODE))
        {
            patchCode = jsonObj.getString(KEY_PATCH_CODE);
            havePatchCode = true;
            LocalData.getInstance().setPatchCode(patchCode);
        }
        else
        {
            // Without a patch code, LocalData receives an empty string instead of keeping what it
            // held before.
            LocalData.getInstance().setPatchCode("");
        }
        
        // userName and customizedVersion stay null when their keys are absent.
        if (jsonObj.has(KEY_USER_NAME))
        {
            userName = jsonObj.getString(KEY_USER_NAME);
        }
        if (jsonObj.has(KEY_CUSTOMIZED_VERSION))
        {
        	customizedVersion = jsonObj.getString(KEY_CUSTOMIZED_VERSION);
        }

        return true;
    }

    /**
     * Does not touch patchCode or LocalData. The token and login type still reach AuthMgr exactly
     * as after a real successful login.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        mRetCode = ServerRet.OK;
        mVerion = "eSCS910V100R003C00SPC200";
        mSSOToken = "RV102BCDV";
        mLoginType = "RV040";
        mExterns = "2";
        havePatchCode = true;
        AuthMgr.getInstance().setSSOToken(mSSOToken);
        AuthMgr.getInstance().setLoginType(mLoginType);
        return true;
    }

    @Override
    public String toString()
    {
        return "LoginRetMsg{"
                + "mVerion='"
                + mVerion
                + '\''
                + ", mSSOToken='"
                + mSSOToken
                + '\''
                + ", mLoginType='"
                + mLoginType
                + '\''
                + ", mExterns='"
                + mExterns
                + '\''
                + ", mIsImage='"
                + mIsImage
                + '\''
                + ", mGroupType="
                + mGroupType
                + ", mRetCode="
                + mRetCode + '}';
    }

    /**
     * preParse calls this with ILLEGAL_STATE_EXCEPTION when the reply is null.
     */
    @Override
    public synchronized void setServerRet(ServerRet retCode)
    {
        this.mRetCode = retCode;
    }
}
