/*
 * Holds the mutable context that all states of one task share: the current state, the final state,
 * and a stack of states to resume. The current-state setter and the stack operations are
 * package-private, so only statemachine classes change them, while the final state can be set from
 * anywhere.
 */
package com.altania.wapp.common.statemachine;

import java.util.Stack;

/**
 * 各个状态参数
 * 
 */
public class StateParameters {
    private Stack<State> mStateStack;

    private State mCurrentState;

    private State mFinalState;

    /**
     * 构造函数
     */
    public StateParameters() {
        mStateStack = new Stack<State>();
    }

    /**
     * 构造函数
     * 
     * @param state
     *            当前状态
     */
    public StateParameters(State state) {
        mStateStack = new Stack<State>();
        mCurrentState = state;
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    public State getFinalState(){
        return mFinalState;

    }
    /**
     * 出栈一个
     * 
     * @return 出栈一个
     */
    State popState() {
        // Stack.pop throws EmptyStackException on an empty stack, so RESUME works only after a
        // matching BREAK_GOON has pushed a state.
        return mStateStack.pop();
    }

    /**
     * 入栈一个
     * 
     * @param state
     *            状态
     */
    void pushState(State state) {
        mStateStack.push(state);
    }

    /**
     * 
     * 设置当前状态
     * 
     * @param state
     *            当前状态
     */
    void setCurrentState(State state) {
        mCurrentState = state;
    }

    /**
     * 设置最后一个状态
     *
     * @param state
     */
    public void setFinalState(State state){
        mFinalState = state;
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        return "StateParameters [mStateStack=" + mStateStack + ", mCurrentState=" + mCurrentState
                + "]";
    }
}
