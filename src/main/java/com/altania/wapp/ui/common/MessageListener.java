package com.altania.wapp.ui.common;

import android.os.Message;

/**
 * MessageHandler的监听器,一种消息类型对应一个MessageListener
 */

public abstract class MessageListener
{
    /**
     * 消息类型
     */
    public final int MSG_TYPE;
    
    /**
     * 构造函数
     * 
     * @param msgType 消息类型
     */
    public MessageListener(int msgType)
    {
        
        MSG_TYPE = msgType;
    }
    
    /**
     * 消息处理函数
     * 
     * @param msg 添加到消息队列中的消息
     */
    public abstract void onMesageReceive(Message msg);
}
