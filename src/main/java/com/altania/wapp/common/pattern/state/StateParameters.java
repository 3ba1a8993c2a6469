/*
 * Holds the state of one StateHandler run: the node now running, the node told about failures, and
 * a stack of nodes to return to after a BREAK_GOON detour. toString leaves out the final node.
 */
package com.altania.wapp.common.pattern.state;

import java.util.Stack;

public class StateParameters {

    private Stack<StateNode> mStateStack = new Stack<StateNode>();

    private StateNode mCurrentState;

    private StateNode mFinalState;

    public StateParameters() {
        super();
    }

    public StateParameters(StateNode currentState) {
        mCurrentState = currentState;
    }

    public StateNode getCurrentState() {
        return mCurrentState;
    }

    /**
     * Package-private, like pushState and popState, so only code in this package moves the run
     * between nodes.
     */
    void setCurrentState(StateNode currentState) {
        mCurrentState = currentState;
    }

    public StateNode getFinalState() {
        return mFinalState;
    }

    public void setFinalState(StateNode finalState) {
        mFinalState = finalState;
    }

    void pushState(StateNode state) {
        mStateStack.push(state);
    }

    StateNode popState() {
        return mStateStack.pop();
    }

    @Override
    public String toString() {
        return "StateParameters [mStateStack=" + mStateStack + ", mCurrentState=" + mCurrentState
                + "]";
    }

}
