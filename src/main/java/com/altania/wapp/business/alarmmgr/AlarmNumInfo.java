/*
 * Holds the alarm counts carried by one count reply, together with the caller's message and the
 * server result code. The requester sets a type label and whether an important count applies
 * before dispatch. parseJson then reads the counts either from a nested data object or from
 * top-level keys, and totals all three into mSumOfWarningNum. When hasImportantWarning is false,
 * getImportantWarningNum returns Integer.MIN_VALUE instead of the stored count.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.LocalData;

import java.security.SecureRandom;

import org.json.JSONObject;

public class AlarmNumInfo extends MtrUserDataBuilder
{

    /**
     * 重要告警数
     */
    int mImportantWarningNum;

    /**
     * 一般告警数
     */
    int mCommonWarningNum;

    /*
     * 提示性告警数
     */
    int mTipsWarningNum;

    /**
     * 更新时间
     */
    long mUpdataTime;

    /**
     * 日志TAG。
     */
    private static final String TAG = "AlarmNumInfo";
    
    /**
     * Set false by requestLimitAlarmNum. Then getImportantWarningNum returns Integer.MIN_VALUE,
     * and both the top-level parse branch and fillSimulationData leave the important count
     * untouched.
     */
    private boolean hasImportantWarning = true;
    
    private String mAlarmType = "unknown Alarm Type";
    
    /**
     * Written only by parseJson: for important 3, common 5 and tips 2 it becomes 10.
     */
    int mSumOfWarningNum;
    
    public static final String KEY_IMPORTANT_WARNING_NUM = "importantWarningNum";
    public static final String KEY_COMMON_WARNING_NUM = "commonWarningNum";
    public static final String KEY_TIPS_WARNING_NUM = "tipsWarningNum";
    public static final String KEY_UPDATATIME = "updataTime";
    

    public int getImportantWarningNum(){
        if(hasImportantWarning){
            return mImportantWarningNum;
        }else{
            return Integer.MIN_VALUE;
        }
    }
    
    public int getSumOfWarningNum(){
        return mSumOfWarningNum;
    }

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

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception
    {
        boolean bBack = true;
        
        // Handles two reply layouts: counts nested under data, or counts at the top level read
        // through JSONReader.
        if(jsonObject.has("data")){
            JSONObject dataObj = jsonObject.getJSONObject("data");
            try
            {
                // getInt throws on a missing or non-numeric key. The catch then returns false, and
                // counts assigned before the failure keep their new values.
                mImportantWarningNum = dataObj.getInt(KEY_IMPORTANT_WARNING_NUM);
                mCommonWarningNum = dataObj.getInt(KEY_COMMON_WARNING_NUM);
                mTipsWarningNum = dataObj.getInt(KEY_TIPS_WARNING_NUM);
                // The update time is read from the outer object, beside data, not from inside it.
                mUpdataTime = jsonObject.getLong(KEY_UPDATATIME);
                // In this branch the important count is read and summed even when
                // hasImportantWarning is false.
                mSumOfWarningNum = mImportantWarningNum + mCommonWarningNum + mTipsWarningNum;
            }
            catch (Exception ex)
            {

                Log.e(TAG, "AlarmNumInfo parse error", ex);
                bBack = false;
            }
        }else{
            JSONReader RS = new JSONReader(jsonObject);
            //重要告警数判断是否需要 
            if(hasImportantWarning){
                mImportantWarningNum = RS.getInt(KEY_IMPORTANT_WARNING_NUM);
            }
            mCommonWarningNum = RS.getInt(KEY_COMMON_WARNING_NUM);
            mTipsWarningNum = RS.getInt(KEY_TIPS_WARNING_NUM);
            mUpdataTime = RS.getLong(KEY_UPDATATIME);
            
            // Integer.MIN_VALUE is treated as an unread count and zeroed before summing. So
            // important 0, common 7 and tips at that value sum to 7, not a huge negative number.
            if(mImportantWarningNum == Integer.MIN_VALUE){
                mImportantWarningNum = 0;
            }
            
            if(mCommonWarningNum == Integer.MIN_VALUE){
                mCommonWarningNum = 0;
            }
            
            if(mTipsWarningNum == Integer.MIN_VALUE){
                mTipsWarningNum = 0;
            }
            mSumOfWarningNum = mImportantWarningNum + mCommonWarningNum + mTipsWarningNum;
        }

        return bBack;
    }

    @Override
    public boolean fillSimulationData(Object arg)
    {
        LocalData.getInstance().setXmppAppKpiIp("10.10.12.100", "80");
        
        SecureRandom mRandom = new SecureRandom();
        if(hasImportantWarning){
            // Simulated counts lie in the range 0 to 499.
            mImportantWarningNum = mRandom.nextInt(500);
        }
        mCommonWarningNum = mRandom.nextInt(500);
        mTipsWarningNum = mRandom.nextInt(500);
        mUpdataTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Recorded through setServerRet and exposed by getRetCode; parseJson never sets it.
     */
    ServerRet mRetCode;
    
    /**
     * The caller's message, attached at request time and handed back unchanged by
     * getUserDefinedMessage.
     */
    private Message mUserDefinedMessage;

    @Override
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

    public void setUserDefinedMessage(Message mUserDefinedMessage)
    {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }
    
    public void setAlarmType(String alarmType){
        mAlarmType = alarmType;
    }
    
    public void setHasImportantWarning(boolean hasImportantWarning){
        this.hasImportantWarning = hasImportantWarning;
    }
    
    @Override
    public String toString()
    {
        return mAlarmType+" [mImportantWarningNum=" + mImportantWarningNum + ", mCommonWarningNum=" + mCommonWarningNum
                + ", mTipsWarningNum=" + mTipsWarningNum + ", mUpdataTime=" + mUpdataTime +  ", mRetCode=" + mRetCode + "]";
    }
}
