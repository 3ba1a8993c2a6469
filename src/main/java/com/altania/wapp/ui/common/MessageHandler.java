/*
 * Dispatches each Message this Handler receives to the one MessageListener registered for its what
 * value, with listeners kept in a SparseArray keyed by their MSG_TYPE. Listeners are added,
 * removed or cleared through this class, and handleMessage looks them up per message. Null
 * messages and types with no listener are only logged.
 */
package com.altania.wapp.ui.common;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.altania.wapp.platform.logmgr.Log;

/**
 * Handler根据Message的类型，分发到具体的监听器<br>
 *
 */
public class MessageHandler extends Handler
{
    public static final String TAG = "MessageHandler";
    
    /**
     * 消息类型与具体的监听器Map
     */
    SparseArray<MessageListener> mListeners = new SparseArray<MessageListener>();
    
    /**
     * 当没有设置加载具体的Listener时，添加此对象
     */
    MessageListener mDefaultMessageListener = new UnknownMessageListener(this, 0);
    
    /**
     * 判断是否已加载MessageListener
     * 
     * @param onMesageReceive
     * @return 是否已加载MessageListener
     */
    private boolean hasListener(MessageListener onMesageReceive)
    {
        // False for null and for the fallback listener, so toString can tell real listeners apart
        // from the placeholder.
        return onMesageReceive != mDefaultMessageListener && onMesageReceive != null;
    }
    
    /**
     * 添加消息监听器
     * 
     * @param listener 消息处理监听器
     */
    public void addMessageListener(MessageListener listener)
    {
        // A null listener is replaced by the fallback, which is then stored under its own
        // MSG_TYPE.
        if (null == listener)
        {
            listener = mDefaultMessageListener;
        }
        
        // put overwrites, so a second listener with the same MSG_TYPE replaces the first.
        mListeners.put(listener.MSG_TYPE, listener);
    }
    
    /**
     * 删除对应消息类型的监听器
     * 
     * @param what 消息类型
     */
    public void deleteMessageListener(int what)
    {
        mListeners.delete(what);
    }
    
    /**
     * 获取当前的所有key值
     * 
     * @return key值数组
     */
    public int[] getAllKeys()
    {
        int[] keys = new int[mListeners.size()];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = mListeners.keyAt(i);
        }
        return keys;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        if (null == message)
        {
            Log.e(TAG, "null message.");
        }
        else
        {
            int what = message.what;
            // Nothing is thrown for an unregistered type; it is logged and the message is dropped.
            MessageListener listener = mListeners.get(what);
            
            if (null == listener)
            {
                Log.e(TAG, "Unknown message type:" + what);
            }
            else
            {
                listener.onMesageReceive(message);
            }
        }
    }
    
    /**
     * 删除所有监听器
     */
    public void removeAllListener()
    {
        // Keys are copied first because deleting while reading keyAt by index could shift later
        // entries and skip some.
        int[] keys = new int[mListeners.size()];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = mListeners.keyAt(i);
        }
        
        for (int i : keys)
        {
            mListeners.delete(i);
        }
    }
    
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MessageHandler { AllKeys=");
        for (int i : this.getAllKeys())
        {
            MessageListener listener = mListeners.get(i);
            // Each entry shows its key and whether a non-fallback listener is stored there.
            buffer.append("[key:" + i + "," + this.hasListener(listener) + "]");
        }
        buffer.append(" }");
        
        return buffer.toString();
    }
}
