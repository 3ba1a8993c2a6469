/*
 * Holds a count of common warnings, a count of tip warnings and an update time, read from a server
 * JSON object or filled with random sample counts. It also keeps the server return code and an
 * Android Message the caller can attach. parseJson reads three keys and returns true, and
 * fillSimulationData draws both counts from SecureRandom.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class LimitAlarmNumInfo extends MtrUserDataBuilder
{
    /** 数据JSON中一般告警数量字段 */
    public final static String KEY_COMMON_WARNING_NUM = "commonWarningNum";

    /** 数据JSON中提示告警数量字段 */
    public final static String KEY_TIPS_WARNING_NUM = "tipsWarningNum";

    /** 数据JSON中的更新时间字段 */
    public final static String KEY_UPDATATIME = "updataTime";

    /** 一般告警数量 */
    int mCommonWarningNum;

    /** 提示告警数量 */
    int mTipsWarningNum;

    /** 下载更新的时间 */
    long mUpdataTime;

    ServerRet mRetCode;

    private Message mUserDefinedMessage;

    public int getCommonWarningNum()
    {
        return mCommonWarningNum;
    }

    public int getTipsWarningNum()
    {
        return mTipsWarningNum;
    }

    public long getUpdataTime()
    {
        return mUpdataTime;
    }

    /**
     * Unlike the other parsers here, there is no null check before building the reader. It returns
     * true once all three reads finish, and a failure in any read is thrown to the caller.
     */
    public boolean parseJson(JSONObject json) throws Exception
    {
        JSONReader reader = new JSONReader(json);

        mCommonWarningNum = reader.getInt(KEY_COMMON_WARNING_NUM);

        mTipsWarningNum = reader.getInt(KEY_TIPS_WARNING_NUM);

        mUpdataTime = reader.getLong(KEY_UPDATATIME);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object arg)
    {

        SecureRandom r = new SecureRandom();

        // nextInt(66) yields 0 to 65 inclusive, so each simulated count falls in that range.
        mCommonWarningNum = r.nextInt(66);

        mTipsWarningNum = r.nextInt(66);

        mUpdataTime = System.currentTimeMillis();

        // Returns true, whereas LimitAlarmList and RepairList return false from their simulation
        // methods.
        return true;
    }

    public void setServerRet(ServerRet retCode)
    {
        mRetCode = retCode;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message UserDefinedMessage)
    {
        this.mUserDefinedMessage = UserDefinedMessage;
    }

    @Override
    public String toString()
    {
        // The label reads "AlarmNumInfo" rather than the class name, which matters when searching
        // output for it.
        return "AlarmNumInfo [mCommonWarningNum=" + mCommonWarningNum
                + ", mTipsWarningNum=" + mTipsWarningNum + ", mUpdataTime="
                + mUpdataTime + ", mRetCode=" + mRetCode + "]";
    }
}
