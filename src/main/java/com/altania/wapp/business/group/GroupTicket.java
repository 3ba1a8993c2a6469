/*
 * Carries nine ticket counters: for each of three ticket kinds (work, operation and flaw) a total,
 * a closed-loop count and an open-loop count. Once the base class accepts a reply, parseJson reads
 * them from the data object by the key constants. fillSimulationData sets fixed demo values
 * instead. Getters expose the counts, and equals, hashCode and toString cover them together with
 * the inherited state.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * GroupTicket:<br>
 * 票据信息，不同的票据包括作业票，操作票、缺陷票<br>
 *
 */
public class GroupTicket extends UniformRetMsg {
    public static final String TAG = "GroupTicket";
    /**
     * Keys inside the reply's data object, one for each count field below.
     */
    public static final String KEY_WORK_TICKET_NUM = "workTicketNum";
    public static final String KEY_OPERATION_TICKET_NUM = "operationTicketNum";
    public static final String KEY_FLAW_TICKET_NUM = "flawTicketNum";
    public static final String KEY_WORK_TICKET_CLOSED_LOOP = "workTicketClosedLoop";
    public static final String KEY_OPERATION_TICKET_CLOSED_LOOP = "operationTicketClosedLoop";
    public static final String KEY_FLAW_TICKET_CLOSED_LOOP = "flawTicketClosedLoop";
    public static final String KEY_WORKTICKET_OPEN_LOOP = "workTicketOpenLoop";
    public static final String KEY_OPERATION_TICKET_OPEN_LOOP = "operationTicketOpenLoop";
    public static final String KEY_FLAW_TICKET_OPEN_LOOP = "flawTicketOpenLoop";
    /**
     * Every count stays 0 until parseJson or fillSimulationData succeeds.
     */
    private int mWorkTicketNum;// 作业票数量
    private int mOperationTicketNum;// 操作票数量
    private int mFlawTicketNum;// 缺陷票数量

    private int mWorkTicketClosedLoop;// 作业票闭环数量
    private int mOperationTicketClosedLoop;// 操作票闭环数量
    private int mFlawTicketClosedLoop;// 缺陷票闭环数量

    private int mWorkTicketOpenLoop;// 作业票未闭环数量
    private int mOperationTicketOpenLoop;// 操作票未闭环数量
    private int mFlawTicketOpenLoop;// 缺陷票未闭环数量

    public GroupTicket() {

    }

    /**
     * Reads all nine counts when the base class accepts the reply, and returns false without
     * changing them when it does not.
     */
    @Override
    public boolean parseJson(JSONObject info) throws Exception {
        if (!super.parseJson(info)) {
            return false;
        }
        // org.json throws JSONException when data is missing or is not an object, and the
        // exception propagates out of parseJson.
        JSONReader json = new JSONReader(info.getJSONObject("data"));

        // Fields are assigned one at a time, so if a later read throws, the earlier fields already
        // hold new values.
        mWorkTicketNum = json.getInt(KEY_WORK_TICKET_NUM);
        mOperationTicketNum = json.getInt(KEY_OPERATION_TICKET_NUM);
        mFlawTicketNum = json.getInt(KEY_FLAW_TICKET_NUM);

        mWorkTicketClosedLoop = json.getInt(KEY_WORK_TICKET_CLOSED_LOOP);
        mOperationTicketClosedLoop = json.getInt(KEY_OPERATION_TICKET_CLOSED_LOOP);
        mFlawTicketClosedLoop = json.getInt(KEY_FLAW_TICKET_CLOSED_LOOP);

        mWorkTicketOpenLoop = json.getInt(KEY_WORKTICKET_OPEN_LOOP);
        mOperationTicketOpenLoop = json.getInt(KEY_OPERATION_TICKET_OPEN_LOOP);
        mFlawTicketOpenLoop = json.getInt(KEY_FLAW_TICKET_OPEN_LOOP);
        return true;
    }

    /**
     * Fills fixed demo counts after the base class accepts the simulation input, so screens can be
     * shown without a server.
     */
    @Override
    public boolean fillSimulationData(Object simulationData) {
        if (!super.fillSimulationData(simulationData)) {
            return false;
        }
        mWorkTicketNum = 100;
        mOperationTicketNum = 88;
        mFlawTicketNum = 66;

        mWorkTicketClosedLoop = 56;
        mOperationTicketClosedLoop = 57;
        mFlawTicketClosedLoop = 58;

        mWorkTicketOpenLoop = 68;
        mOperationTicketOpenLoop = 67;
        mFlawTicketOpenLoop = 66;
        return true;
    }

    /**
     * @return 返回mWorkTicketNum
     */
    public int getWorkTicketNum() {
        return mWorkTicketNum;
    }

    /**
     * @return 返回mOperationTicketNum
     */
    public int getOperationTicketNum() {
        return mOperationTicketNum;
    }

    /**
     * @return 返回mFlawTicketNum
     */
    public int getFlawTicketNum() {
        return mFlawTicketNum;
    }

    /**
     * @return 返回mWorkTicketClosedLoop
     */
    public int getWorkTicketClosedLoop() {
        return mWorkTicketClosedLoop;
    }

    /**
     * @return 返回mOperationTicketClosedLoop
     */
    public int getOperationTicketClosedLoop() {
        return mOperationTicketClosedLoop;
    }

    /**
     * @return 返回mFlawTicketClosedLoop
     */
    public int getFlawTicketClosedLoop() {
        return mFlawTicketClosedLoop;
    }

    /**
     * @return 返回mWorkTicketOpenLoop
     */
    public int getWorkTicketOpenLoop() {
        return mWorkTicketOpenLoop;
    }

    /**
     * @return 返回mOperationTicketOpenLoop
     */
    public int getOperationTicketOpenLoop() {
        return mOperationTicketOpenLoop;
    }

    /**
     * @return 返回mFlawTicketOpenLoop
     */
    public int getFlawTicketOpenLoop() {
        return mFlawTicketOpenLoop;
    }

    /**
     * Also prints mRetCode and mUpdataTime, which come from UniformRetMsg.
     */
    @Override
    public String toString() {
        return "GroupTicket [mWorkTicketNum=" + mWorkTicketNum + ", mOperationTicketNum="
                + mOperationTicketNum + ", mFlawTicketNum=" + mFlawTicketNum
                + ", mWorkTicketClosedLoop=" + mWorkTicketClosedLoop
                + ", mOperationTicketClosedLoop=" + mOperationTicketClosedLoop
                + ", mFlawTicketClosedLoop=" + mFlawTicketClosedLoop + ", mWorkTicketOpenLoop="
                + mWorkTicketOpenLoop + ", mOperationTicketOpenLoop=" + mOperationTicketOpenLoop
                + ", mFlawTicketOpenLoop=" + mFlawTicketOpenLoop + ", mRetCode=" + mRetCode
                + ", mUpdataTime=" + mUpdataTime + "]";
    }

    /**
     * Mirrors equals: it starts from the base hash and folds in the same nine counts with the
     * multiply-by-31 chain.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + mFlawTicketClosedLoop;
        result = prime * result + mFlawTicketNum;
        result = prime * result + mFlawTicketOpenLoop;
        result = prime * result + mOperationTicketClosedLoop;
        result = prime * result + mOperationTicketNum;
        result = prime * result + mOperationTicketOpenLoop;
        result = prime * result + mWorkTicketClosedLoop;
        result = prime * result + mWorkTicketNum;
        result = prime * result + mWorkTicketOpenLoop;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Base state is compared first and the exact class second, so an instance of a subclass
        // never equals a GroupTicket.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupTicket other = (GroupTicket) obj;
        // A single differing count is enough to make the two objects unequal.
        if (mFlawTicketClosedLoop != other.mFlawTicketClosedLoop) {
            return false;
        }
        if (mFlawTicketNum != other.mFlawTicketNum) {
            return false;
        }
        if (mFlawTicketOpenLoop != other.mFlawTicketOpenLoop) {
            return false;
        }
        if (mOperationTicketClosedLoop != other.mOperationTicketClosedLoop) {
            return false;
        }
        if (mOperationTicketNum != other.mOperationTicketNum) {
            return false;
        }
        if (mOperationTicketOpenLoop != other.mOperationTicketOpenLoop) {
            return false;
        }
        if (mWorkTicketClosedLoop != other.mWorkTicketClosedLoop) {
            return false;
        }
        if (mWorkTicketNum != other.mWorkTicketNum) {
            return false;
        }
        if (mWorkTicketOpenLoop != other.mWorkTicketOpenLoop) {
            return false;
        }
        return true;
    }
}
