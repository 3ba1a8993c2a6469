/*
 * An Android Handler that runs a state machine on the thread of its Looper. startTask records the
 * begin and final states in the shared StateParameters and posts one message. handleMessage then
 * runs states in a loop, applying each returned StateRet, until one returns an action other than
 * RESUME, GOON or BREAK_GOON, or throws. The stack in StateParameters lets a state interrupt the
 * flow with another state and resume it later.
 */
package com.altania.wapp.common.statemachine;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 状态处理器, 内部持有状态的参数（状态机使用）
 * 
 */
public class StateHandler extends Handler {
    /** 跳转到消息中携带的状态 */
    private static final int MSG_TYPE_JUMP_STATE = 2702;

    /**
     * Passed to every State's handleMessage; a null argument at construction is replaced by a
     * fresh instance.
     */
    private final StateParameters params;

    /**
     * 构造函数
     * 
     * @param params
     *            状态参数
     */
    public StateHandler(StateParameters params) {
        if (params == null) {
            this.params = new StateParameters();
        }
        else {
            this.params = params;
        }
    }

    /**
     * 启动task
     * 
     * @param beginState
     *            初始状态
     * @param finalState
     *            结束状态
     */
    public synchronized boolean startTask(State beginState, State finalState) {
        boolean isStartSuccess = true;
        // The current state acts as the running flag. The loop clears it after an exception, and a
        // stopping StateRet sets it to its nextState, which is null unless one was given.
        if (params.getCurrentState() != null) {
            Log.w("StateHandler", "Task already running, please create a new task.");
            isStartSuccess = false;
        }
        else { // 没有任务运行
            // Dropping pending messages first keeps stale ones from reaching the new beginState.
            this.removeCallbacksAndMessages(null); // 清空消息队列
            // 初始化状态, 这是状态机第一个状态
            params.setCurrentState(beginState);
            params.setFinalState(finalState);

            // This empty message has what 0, so the loop starts from beginState without a jump.
            obtainMessage().sendToTarget(); // 处理第一个状态
        }

        return isStartSuccess;
    }

    /**
     * 处理状态
     * 
     * @param msg
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        Log.i("StateHandler", "handleMessage");
        // A jump message carries its target State in obj, and that state replaces the current one
        // before the loop starts.
        if (msg.what == MSG_TYPE_JUMP_STATE) {
            params.setCurrentState((State) msg.obj);
        }

        while (true) {
            StateRet retParam;
            try {
                // 当前状态
                State curState = params.getCurrentState();
                Log.i("StateHandler", "cueernt State:" + curState.mStateMachineName);
                // The same msg goes to every state the loop visits in this call, not only the
                // first.
                retParam = curState.handleMessage(params, msg);
                Log.i("StateHandler", "retState:" + retParam);
            }
            catch (Exception e) {
                Log.e("StateHandler", "Exception", e);
                // Clearing the current state lets startTask accept a new task. The final state
                // then receives a fresh message whose obj is ServerRet.ILLEGAL_STATE_EXCEPTION.
                params.setCurrentState(null);
                // 如果结束状态存在，则调用结束状态并让其执行异常情况的处理的业务，并返回异常结果
                if (params.getFinalState() != null) {
                    msg = Message.obtain();
                    msg.obj = ServerRet.ILLEGAL_STATE_EXCEPTION;
                    params.getFinalState().handleMessage(params, msg);
                }
                // 发现异常，不再运行
                break;
            }
            // Example: BREAK_GOON with nextState A and breakState B pushes A and runs B. When B
            // returns RESUME, A is popped and runs next. WAIT and DONE store nextState and leave
            // the loop.
            if (retParam.retState == StateRet.Action.RESUME) {
                State nextState = params.popState();
                params.setCurrentState(nextState);
            }
            else if (retParam.retState == StateRet.Action.GOON) {
                params.setCurrentState(retParam.nextState);
            }
            else if (retParam.retState == StateRet.Action.BREAK_GOON) {
                params.pushState(retParam.nextState);
                params.setCurrentState(retParam.breakState);
            }
            else {
                params.setCurrentState(retParam.nextState);
                break;
            }
        }
    }
}
