/*
 * Base for parsed KPI replies: it keeps the server return code, the update time, a clone of the
 * request head and an optional Message passed through from the caller. parseJson reads the two
 * header values, and subclasses call it first and stop when it returns false. OperationMgr.request
 * builds the object through ReqType, lets it add request values, attaches head and message, and
 * hands it to NetRequest as the parser.
 */
package com.altania.wapp.business.operation;

import android.os.Message;

import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.platform.util.JSONReader;

import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * The modules which inherit OptRetMsgHead, should implement the methods as follows: <br>
 * 1) addRequestValues <br>
 * 2) parseJson <br>
 * 3) fillSimulationData <br>
 */
public abstract class OptRetMsgHead extends OptUserDataBuilder {

    public static final String TAG = "OptRetMsgHead";

    public static final int YEAR_LENGTH = 12;

    public static final int MONTH_LENGTH = 12;

    // 当前月的天数
    public static final int DAY_LENGTH;

    public static final int HOUR_LENGTH = 12;

    public static final String KEY_RET_CODE = "retCode";

    public static final String KEY_UPDATA_TIME = "updataTime";

    public static final String KEY_DATA = "data";

    OptMsgHead mOptMsgHead;

    ServerRet mRetCode;

    long mUpdataTime;

    /**
     * Package-private; fields stay null or 0 until parseJson or fillSimulationData sets them.
     */
    OptRetMsgHead() {
    }

    public OptRetMsgHead(ServerRet retCode, long updataTime) {
        mRetCode = retCode;
        mUpdataTime = updataTime;
    }

    static {
        // Days in the month current when the class loads, e.g. 29 for February of a leap year; the
        // value then stays fixed for the whole process.
        GregorianCalendar gc = new GregorianCalendar();
        DAY_LENGTH = gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {

        // A null object returns false and leaves the fields as they were, so mRetCode may stay
        // null.
        if (null == json) {
            return false;
        }

        JSONReader reader = new JSONReader(json);

        // When called through preParse, json is the object under "data", or the whole reply if
        // reading "data" threw.
        mRetCode = ServerRet.parseString(reader.getLong(KEY_RET_CODE));
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);

        return true;
    }

    /**
     * Any non-null obj gives OK and the current wall-clock time; its contents are not read here.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        if (null == obj) {
            return false;
        }
        mRetCode = ServerRet.OK;
        mUpdataTime = System.currentTimeMillis();
        return true;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    @Override
    public String toString() {
        return "OptRetMsgHead [mRetCode=" + mRetCode + ", mUpdataTime="
                + mUpdataTime + "]";
    }

    /**
     * Includes the request head through OptMsgHead.equals, which ignores station id; the user
     * message and subclass fields are not compared.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mOptMsgHead == null) ? 0 : mOptMsgHead.hashCode());
        result = prime * result
                + ((mRetCode == null) ? 0 : mRetCode.hashCode());
        result = prime * result
                + (int) (mUpdataTime ^ (mUpdataTime >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OptRetMsgHead other = (OptRetMsgHead) obj;
        if (mOptMsgHead == null) {
            if (other.mOptMsgHead != null)
                return false;
        } else if (!mOptMsgHead.equals(other.mOptMsgHead))
            return false;
        if (mRetCode != other.mRetCode)
            return false;
        if (mUpdataTime != other.mUpdataTime)
            return false;
        return true;
    }

    /**
     * preParse calls this with ILLEGAL_STATE_EXCEPTION when the reply is null.
     */
    @Override
    public synchronized void setServerRet(ServerRet mRetCode) {
        this.mRetCode = mRetCode;
    }

    /**
     * A null head throws NullPointerException; the stored clone is shallow, so the optional map is
     * shared.
     */
    public void setRequestHead(OptMsgHead optMsgHead) {
        this.mOptMsgHead = (OptMsgHead) optMsgHead.clone();
    }

    /**
     * Both getters read mOptMsgHead, so they need setRequestHead to have run first.
     */
    public ReqType getReqType() {
        return mOptMsgHead.mReqType;
    }

    public StatisticUnit getStatisticUnit() {
        return mOptMsgHead.mStatisticUnit;
    }

    /**
     * Called by OperationMgr.request with the form map before encoding; both alarm classes add
     * nothing and return false.
     */
    public abstract boolean addRequestValues(Map<String, String> requestMap);

    // 用户自定义的参数，随请求传入，随响应带回
    private Message mUserDefinedMessage;

    /**
     * Holds the reqMessage given to request, or null when the three-argument form was used.
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message mMessage) {
        this.mUserDefinedMessage = mMessage;
    }
}
