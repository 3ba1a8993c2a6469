/*
 * Parses a server version reply from a JSON object into typed fields, with a fixed simulated reply
 * as the other source. parseJson requires retCode and serverVersion and reads the other keys only
 * when they are present. A major server IP, when sent, is also stored in the LocalData singleton.
 * The return code can be overwritten afterwards through setServerRet, and the getters expose the
 * parsed values.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import org.json.JSONObject;

public class SvrVersionRetMsg extends AuthUserDataBuilder
{
    private ServerRet mRetCode;
    private String mServerVersion;
    private boolean ticketIsXiexin;
    private boolean isImage;
    private String version;
    private String userName;
    private String majorServerIp;
    public static final String TAG = "SvrVersionRetMsg";
    /**
     * These are JSON key names; SVR_IVERSION and the literal retCode key are required, and the
     * rest are optional.
     */
    private static final String SVR_IVERSION = "serverVersion";
    private static final String TICKET_IS_XIEXIN = "isXieXin";
    private static final String IS_IMAGE = "isImage";
    private static final String KEY_VERSION = "version";
    private static final String USER_NAME = "username";
    private static final String KEY_MAJOR_SERVERIP = "majorServerIp";

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        // A null object is logged and reported as false, and every field is left untouched.
        if (null == jsonObj)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }

        // getLong and getString throw when retCode or serverVersion is missing, and the exception
        // leaves the method, so the caller sees a throw rather than false; mRetCode may already be
        // set when serverVersion fails.
        mRetCode = ServerRet.parseString(jsonObj.getLong("retCode"));
        mServerVersion = jsonObj.getString(SVR_IVERSION);
        // An optional key is read only when the object has that key.
        // Otherwise the field keeps its earlier value: false for the flags, null for the strings.
        if (jsonObj.has(TICKET_IS_XIEXIN))
        {
            ticketIsXiexin = jsonObj.getBoolean(TICKET_IS_XIEXIN);
        }
        if (jsonObj.has(IS_IMAGE))
        {
            isImage = jsonObj.getBoolean(IS_IMAGE);
        }
        if (jsonObj.has(SvrVersionRetMsg.KEY_VERSION))
        {
            version = jsonObj.getString(KEY_VERSION);
        }
        if (jsonObj.has(USER_NAME))
        {
            userName = jsonObj.getString(USER_NAME);
        }
        if (jsonObj.has(KEY_MAJOR_SERVERIP))
        {
            // The value is kept in this object and also saved to LocalData, so it outlives this
            // reply.
            majorServerIp = jsonObj.getString(KEY_MAJOR_SERVERIP);
            LocalData.getInstance().setMaJorServerIp720(majorServerIp);// 主备主机保存
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object reqMsg)
    {
        // Only the return code and the two version strings are set; the flags, userName and
        // majorServerIp keep whatever they held, and nothing is written to LocalData.
        mRetCode = ServerRet.OK;
        mServerVersion = "IES3.0.0";
        version = "PV710V200R005C00SPC300";

        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode)
    {
        mRetCode = retCode;
    }

    public String getServerVersion()
    {
        return mServerVersion;
    }

    public void setServerVersion(String mServerVersion)
    {
        this.mServerVersion = mServerVersion;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    public boolean isTicketIsXiexin()
    {
        return ticketIsXiexin;
    }

    public void setTicketIsXiexin(boolean ticketIsXiexin)
    {
        this.ticketIsXiexin = ticketIsXiexin;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isImage()
    {
        return isImage;
    }

    public String getUserName()
    {
        return userName;
    }

    /**
     * A null version is shown as "" without changing the field, so getVersion still returns null.
     */
    @Override
    public String toString()
    {
        String shownVersion = version;
        if (shownVersion == null)
        {
            shownVersion = "";
        }
        return "SvrVersionRetMsg [mRetCode=" + mRetCode + ", mServerVersion=" + mServerVersion + ", version = "
            + shownVersion + "]";
    }

}
