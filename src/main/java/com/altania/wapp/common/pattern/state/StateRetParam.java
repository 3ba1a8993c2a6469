package com.altania.wapp.common.pattern.state;

public class StateRetParam {

    // if mRetState is WAIT or DONE, mNextState becomes current and processing stops
    // if mRetState is GOON, work on mNextState, push nothing
    // if mRetState is RESUME, get mNextState from stack
    // if mRetState is BREAK_GOON, work on mBreakState, push mNextState

    RetState mRetState;

    StateNode mNextState;

    StateNode mBreakState;

    public StateRetParam(RetState s) {
        mRetState = s;
        mNextState = null;
        mBreakState = null;
    }

    public StateRetParam(RetState s, StateNode next) {
        this(s);
        mNextState = next;
    }

    public StateRetParam(RetState s, StateNode next, StateNode breaked) {
        this(s, next);
        mBreakState = breaked;
    }

    public enum RetState {
        BREAK_GOON, RESUME, WAIT, DONE, GOON
    };

    /**
     * toString
     *
     * @return String the return string
     */
    @Override
    public String toString() {
        StringBuffer sBuf = new StringBuffer();
        sBuf.append("StateRetParam [mRetState=");
        if (null != mRetState) {
            sBuf.append(String.valueOf(mRetState));
        }

        sBuf.append(", mNextState=");
        if (null != mNextState) {
            sBuf.append(String.valueOf(mNextState.mStateMachineName));
        }

        sBuf.append(", mBreakState=");
        if (null != mBreakState) {
            sBuf.append(String.valueOf(mBreakState.mStateMachineName));
        }

        sBuf.append(']');

        return sBuf.toString();
    }
}
