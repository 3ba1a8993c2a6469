package com.altania.wapp.common.statemachine;

import android.os.Message;

/**
 * 状态, 具体业务状态从这个类继承
 * 
 * @param <T>
 *            状态机参数类型
 */
public abstract class State<T extends StateParameters> {
    public final String mStateMachineName;

    /**
     * 构造函数
     * 
     * @param stateMachineName
     *            状态机的名称
     */
    public State(String stateMachineName) {
        this.mStateMachineName = stateMachineName;
    }

    /**
     * 处理消息, 具体业务状态从这个类继承
     * 
     * @param params
     *            状态参数
     * @param msg
     *            消息
     * @return 处理结果
     */
    public abstract StateRet handleMessage(T params, Message msg);
}
