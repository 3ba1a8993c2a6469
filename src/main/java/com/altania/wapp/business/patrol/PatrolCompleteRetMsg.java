/*
 * Carries the result of posting a completed patrol. It adds an Android Message to the inherited
 * return code and update time, which the caller can attach and read back unchanged.
 */
package com.altania.wapp.business.patrol;

import android.os.Message;

public class PatrolCompleteRetMsg extends PatrolUniformRetMsg
{
    public static final String KEY_PATROL_BASE_INFO = "annexBaseInfo";
    public static final String KEY_PATROL_STEPS = "annexSteps";
    public static final String KEY_PATROL_ITEMS = "annexItems";
    public static final String KEY_PATROL_ENDRESOURCE = "file";
    
    private Message mUserDefinedMessage;
    
    @Override
    public String toString()
    {
        // Only the inherited code and time are printed; the attached Message is left out.
        return "PatrolCompleteRetMsg [mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message userDefMessage)
    {
        this.mUserDefinedMessage = userDefMessage;
    }
}
