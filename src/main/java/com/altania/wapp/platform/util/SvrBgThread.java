/*
 * Runs queued Runnables one at a time on a dedicated Looper thread and lets other threads cancel
 * them. Callers post work through the Handler from getTaskHandler, which is null until run has
 * created it, so start() must come first and callers must allow for null. TaskCmd messages switch
 * the handler between accepting and refusing. While it is refusing, each dispatched task that is
 * an HttpRequestRunnable has its request cancelled before dispatch.
 */
package com.altania.wapp.platform.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altania.wapp.platform.http.HttpRequestRunnable;
import com.altania.wapp.platform.logmgr.Log;

public class SvrBgThread extends Thread
{
    private static String TAG = "SvrBgThread";
    
    private Handler mBgTaskHandler = null;
    
    /**
     * Written on the looper thread in dispatchMessage and read by cancel calls from other threads,
     * hence volatile. It holds the last dispatched callback, or null after a plain message.
     */
    private volatile Runnable mCurrentTask = null; //当前执行的任务
    
    @Override
    public void run() 
    {
         // Looper.prepare must come before the Handler is created, because the Handler binds to
         // this thread's Looper.
         Looper.prepare(); //准备Looper对象
         synchronized (this)
         {
             mBgTaskHandler = new Handler()
             {
                 //当前任务对应的命令
                 int command = TaskCmd.ACCEPT_MSG;
                 
                 @Override
                 public void handleMessage(Message msg)
                 {
                     Log.d(TAG, "handleMessage："+msg.what);
                     
                     switch (msg.what)
                     {
                         case TaskCmd.REFUSE_MSG:
                         case TaskCmd.ACCEPT_MSG:
                         {
                             command = msg.what;
                             break;
                         }
                         case TaskCmd.EXIT_TASK:
                         {
                             //退出消息循环
                             Looper.myLooper().quit();
                             break;
                         }
                         default:
                         {
                             // Any other message code switches the handler back to accepting.
                             command = TaskCmd.ACCEPT_MSG;
                             break;
                         }
                     }
                 }

                @Override
                public void dispatchMessage(Message msg)
                {
                    mCurrentTask = msg.getCallback();
                    
                    // This check runs before super.dispatchMessage, so a task is cancelled before
                    // it runs but is still dispatched afterwards.
                    if(command == TaskCmd.REFUSE_MSG)
                    {
                        cancelCurrentTask(mCurrentTask);
                    }
                    
                    super.dispatchMessage(msg);
                }
                 
             };
             
             Log.d(TAG, getName() + " background task running！");
         }
        
         Looper.loop(); //启动Looper对象的消息循环
        
         Log.d(TAG, getName() + " background task exit！");
    }

    public synchronized  Handler getTaskHandler()
    {
        return mBgTaskHandler;
    }
    
    private void cancelCurrentTask(Runnable currentTask)
    {
        if(currentTask == null)
        {
            return;
        }
        
        if(!(currentTask instanceof HttpRequestRunnable))
        {
            return;
        }
        
        //HTTP任务需要做取消处理
        ((HttpRequestRunnable)currentTask).cancelCurrentRequest();
    }
    
    //取消当前任务
    public synchronized void cancelCurrentTask()
    {
        cancelCurrentTask(mCurrentTask);
    }

    //取消所有任务
    public synchronized void cancelAllTask()
    {
        if(mBgTaskHandler == null)
        {
            return;
        }
        
        // A null token removes every pending callback and message; the task already running is
        // then cancelled.
        mBgTaskHandler.removeCallbacksAndMessages(null);
        cancelCurrentTask(mCurrentTask);
    }
    
    //取消所有任务
    public synchronized void abortAllTask()
    {
        if(mBgTaskHandler == null)
        {
            return;
        }
        
        // REFUSE goes to the front of the queue, so every task already queued is cancelled as it
        // is dispatched. The ACCEPT sent to the back ends that mode only after those tasks, so
        // work posted after this call runs normally.
        Message refuseMsg = Message.obtain();
        refuseMsg.what = TaskCmd.REFUSE_MSG;
        mBgTaskHandler.sendMessageAtFrontOfQueue(refuseMsg);
        
        cancelCurrentTask(mCurrentTask);
        
        mBgTaskHandler.sendEmptyMessage(TaskCmd.ACCEPT_MSG);
    }
    
    //退出子线程的消息循环
    public synchronized void exit()
    {
        if(mBgTaskHandler == null)
        {
            return;
        }
        
        // EXIT goes to the back of the queue, so queued tasks still run before quit makes
        // Looper.loop return.
        mBgTaskHandler.sendEmptyMessage(TaskCmd.EXIT_TASK);
    }
    
    //任务命令
    public final static class TaskCmd
    {
        public final static int ACCEPT_MSG = 1;  //接受消息
        public final static int REFUSE_MSG = 2;  //拒绝消息
        public final static int EXIT_TASK  = 3;  //退出消息循环
    }
}
