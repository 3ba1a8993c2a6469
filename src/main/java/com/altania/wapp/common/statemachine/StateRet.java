/*
 * The result a State returns from handleMessage, telling StateHandler how to continue: an Action
 * plus up to two states. The fields are package-private, and outside this package they can only be
 * set through the constructors. BREAK_GOON uses both states, GOON uses nextState, and RESUME uses
 * neither.
 */
package com.altania.wapp.common.statemachine;

/**
 * 各种状态封装
 * 
 */
public class StateRet {

    /**
     * 处理后下一个可执行状态
     */
    State nextState;

    /**
     * 处理结果
     */
    Action retState;

    /**
     * 打断当前状态，即将进入的状态
     */
    State breakState;

    /**
     * 状态处理结果
     * 
     */
    public enum Action {
        /**
         * 打断执行后面的，继续执行打断的
         */
        BREAK_GOON,
        /**
         * 恢复执行之前打断的
         */
        RESUME,
        /**
         * 等待
         */
        WAIT,
        /**
         * 执行完成，结束状态机
         */
        DONE,

        /**
         * 继续执行
         */
        GOON
    }

    /**
     * 构造函数
     * 
     * @param ret
     *            结果状态
     */
    public StateRet(Action ret) {
        // Unused states stay null. The one-argument form fits RESUME, or WAIT and DONE when the
        // task should end idle.
        retState = ret;
        nextState = null;
        breakState = null;
    }

    /**
     * 构造函数
     * 
     * @param ret
     *            结果状态
     * @param nextstate
     *            下一状态
     */
    public StateRet(Action ret, State nextstate) {
        this(ret);
        nextState = nextstate;
    }

    /**
     * 构造函数
     * 
     * @param ret
     *            结果状态
     * @param nextstate
     *            下一状态
     * @param breakstate
     *            打断状态
     */
    public StateRet(Action ret, State nextstate, State breakstate) {
        this(ret, nextstate);
        breakState = breakstate;
    }

    /**
     * 输出结果状态、下一状态和打断状态
     * 
     * @return String
     */
    @Override
    public String toString() {
        // A null part prints as nothing after its label, for example "StateRetParam
        // [mRetState=DONE, mNextState=, mBreakState=]".
        StringBuffer sb = new StringBuffer();
        sb.append("StateRetParam [mRetState=");
        if (retState != null) {
            sb.append(String.valueOf(retState));
        }

        sb.append(", mNextState=");
        if (nextState != null) {
            sb.append(String.valueOf(nextState.mStateMachineName));
        }

        sb.append(", mBreakState=");
        if (breakState != null) {
            sb.append(String.valueOf(breakState.mStateMachineName));
        }
        sb.append(']');

        return sb.toString();
    }

}
