/*
 * Drives a chain of StateNode steps on the handler's thread. start() sets the first and final
 * nodes and posts a message. handleMessage() then calls the current node and moves to whatever
 * node its StateRetParam names, until a node returns WAIT or DONE. BREAK_GOON pushes a return node
 * onto the StateParameters stack and RESUME pops it. The handler's monitor guards every read and
 * change of the shared StateParameters in this class.
 */
package com.altania.wapp.common.pattern.state;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

public class StateHandler extends Handler {

    public static final String TAG = "StateHandler";

    private final StateParameters mParameters;

    /**
     * A null argument gets a fresh StateParameters, so the field is never null.
     */
    public StateHandler(StateParameters parameters) {
        if(null == parameters) {
            mParameters = new StateParameters();
        } else {
            mParameters = parameters;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        StateNode nextState;

        synchronized (this) {
            Log.i(TAG, "handleMessage");
            // message 2702 carries the state to run from now on
            if (msg.what == 2702) {
                mParameters.setCurrentState((StateNode) msg.obj);
            }
            while (true) {
                StateRetParam ret;
                try {
                    StateNode currState = mParameters.getCurrentState();
                    Log.i(TAG, "cueernt State:" + currState.mStateMachineName);
                    ret = currState.handleMessage(mParameters, msg);
                    Log.i(TAG, "retState:" + ret);
                } catch (Exception e) {
                    // Clearing the current state lets start() accept a new task. The final node,
                    // if one is set, is sent a message whose obj is ILLEGAL_STATE_EXCEPTION.
                    Log.e(TAG, "Exception", e);
                    mParameters.setCurrentState(null);
                    // If crash,send UI message that server reqeust fail
                    final StateNode finalState = mParameters.getFinalState();
                    if (null != finalState) {
                        Message uiMsg = Message.obtain();
                        uiMsg.obj = ServerRet.ILLEGAL_STATE_EXCEPTION;
                        finalState.handleMessage(mParameters, uiMsg);
                    }
                    break;
                }

                // if resume,return from parent state
                if (ret.mRetState == StateRetParam.RetState.RESUME) {
                    // RESUME needs an earlier BREAK_GOON to have pushed the node to return to.
                    nextState = mParameters.popState();
                    mParameters.setCurrentState(nextState);
                } else if (ret.mRetState == StateRetParam.RetState.GOON) {
                    mParameters.setCurrentState(ret.mNextState);
                } else if (ret.mRetState == StateRetParam.RetState.BREAK_GOON) {
                    mParameters.pushState(ret.mNextState);
                    mParameters.setCurrentState(ret.mBreakState);
                } else {
                    // On WAIT or DONE, the next node becomes current and processing pauses until
                    // another message arrives. A null next node ends the task, so start() can run
                    // again.
                    mParameters.setCurrentState(ret.mNextState);
                    break;
                }
            }
        }
    }

    /**
     * Refuses while a task is current. Otherwise it drops queued messages and posts an empty
     * message (what 0), which starts the run in handleMessage.
     */
    public synchronized boolean start(StateNode msg, StateNode finalState) {
        final StateNode currState = mParameters.getCurrentState();
        if (currState != null) {
            Log.w(TAG, "Task already running, please create a new task.");
            return false;
        }
        removeCallbacksAndMessages(null);
        mParameters.setCurrentState(msg);
        mParameters.setFinalState(finalState);
        obtainMessage().sendToTarget();
        return true;
    }

    /**
     * Queues a 2702 message, so the given node replaces the current one on the handler's thread.
     * Always returns true.
     */
    public synchronized boolean stop(StateNode msg) {
        obtainMessage(2702, msg).sendToTarget();
        return true;
    }
}
