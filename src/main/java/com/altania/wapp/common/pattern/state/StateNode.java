package com.altania.wapp.common.pattern.state;

import android.os.Message;

public abstract class StateNode<T extends StateParameters> {

    // Unique Identifier of the StateMachine.
    public final String mStateMachineName;

    public StateNode(String stateMachineName) {
        mStateMachineName = stateMachineName;
    }

    // The State Machine Message Process
    public abstract StateRetParam handleMessage(T stateParameter, Message msg)
            throws StateException;

}
