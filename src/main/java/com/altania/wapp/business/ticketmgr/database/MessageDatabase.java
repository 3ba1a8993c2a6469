/*
 * Keeps the message box's SQLite store behind one process-wide object and runs its reads and
 * writes for the UI. The load, delete, add and read-flag methods each start a new thread. That
 * thread locks the shared MessageSQLiteHelper, opens the database, calls one static
 * MessageSQLiteHelper routine and closes the database. It then posts a Message to the caller's
 * Handler with a fixed what code from 60 to 63. The update-time getter and setter do the same work
 * on the caller's thread. Every path locks the same helper, so only one of them uses the database
 * at a time.
 */
package com.altania.wapp.business.ticketmgr.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

public class MessageDatabase
{
    /**
     * Created once in the constructor; it is shared by all calls and is also the object every
     * method locks on.
     */
    private MessageSQLiteHelper messageSQLiteHelper;
    public static final String DATABASE_NAME = "MessageInfo.db";
    
    public static final String TAG = "MessageDatabase";
    
    /**
     * 内部单例对象
     */
    private static class DBHolder
    {
        /**
         * 本单例类的对象
         */
        public static final MessageDatabase INSTANCE = new MessageDatabase();
        
    }
    
    /**
     * The holder class is loaded on the first call here, so the single instance is built lazily,
     * and JVM class initialisation makes that happen once even with concurrent callers.
     */
    public static MessageDatabase getInstance()
    {
        return DBHolder.INSTANCE;
    }
    
    /**
     * 私有化构造函数
     */
    private MessageDatabase()
    {
        // Uses the application context rather than a caller's context, so WApplication must have
        // its context set before the first getInstance call.
        messageSQLiteHelper = new MessageSQLiteHelper(WApplication.getContext(),
                DATABASE_NAME);
    }
    
    /**
     * 加载数据，主要从数据库加载数据
     * @param context 上下文
     * @param handler 用于回调
     * @param num 要加载多少条
     * @param page 要加载第几页
     * @param msgType 消息类型
     * @param sid     站id
     */
    public boolean loadMessagefromDB(final Context context, final Handler handler,final int num, final int page,final int msgType, final String sid)
    {
        // num and page become a LIMIT/OFFSET window over newest-first rows, e.g. num 20 and page 3
        // skip the newest 40 rows.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                List<MessageBoxBean.MessageInfo> list = null;
                synchronized (MessageDatabase.this.messageSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = messageSQLiteHelper.getReadableDatabase();
                        // sid must be non-null; a null sid throws inside getMessages and lands in
                        // the catch below, so the handler is never told.
                        list=MessageSQLiteHelper.getMessages(db,num,page,msgType,sid);
                        db.close();
                        //回调读取消息结果
                        if(handler !=null)
                        {
                            // The list is null rather than empty when no row matches, so receivers
                            // of what 60 must check for null.
                            Message.obtain(handler, 60,list).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        // On any failure no Message is posted, so a caller waiting on the handler
                        // gets no reply.
                        Log.e(TAG, "Exception",e);
                    }
                }
            }
        };
        // Returns true as soon as the thread starts; the real result only arrives later through
        // the handler.
        new Thread(runnable).start();
        return true;
    }
    
    /**
     * 
     * 删除数据，主要从数据库删除数据
     * @param context 上下文
     * @param handler 用于回调
     * @param num 要删除多少条
     */
    public  boolean deleteMessagefromDB(final Context context, final Handler handler,final int num)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (MessageDatabase.this.messageSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = messageSQLiteHelper.getReadableDatabase();
                        // Removes the num oldest rows (by time) of the logged-in user on the
                        // current server. A SQL failure there is turned into a false return, which
                        // is not checked here, so the handler still receives what 61.
                        MessageSQLiteHelper.deleteMessageInfo(db,num);
                        //回调
                        db.close();
                        if(handler !=null)
                        {
                            Message.obtain(handler, 61,null).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception",e);
                    }
                }
            }
        };
        new Thread(runnable).start();
        return true;
    }
    
    /**
     * 
     * 将所有的消息添加到数据库
     * @param context 上下文
     * @param handler
     * @param list 要储存到数据库的消息的list
     */
    public boolean addMessageToDB(final Context context, final Handler handler,
            final List<MessageBoxBean.MessageInfo> list)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (MessageDatabase.this.messageSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = messageSQLiteHelper.getWritableDatabase();
                        // A null list still opens and closes the database and still posts what 62.
                        if(list !=null)
                        {
                            //将消息逐一添加到数据库，成功或者失败不处理
                            for(int i=0;i<list.size();i++)
                            {
                                // Each message is stored with readflag 0 and no duplicate check,
                                // so adding the same list twice gives two rows per message.
                                MessageSQLiteHelper.addMessageInfo(db,list.get(i));
                            }
                        }
                        //回调
                        db.close();
                        if(handler !=null)
                        {
                            Message.obtain(handler, 62,null).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception",e);
                    }
                }
            }
        };
        new Thread(runnable).start();
        return true;
    }
    
    /**
     * 
     * 获得数据库上次更新的时间戳
     * @return 获得当前用户数据库上次更新的时间戳,返回字符串的时间
     */
    public String getUpdateTime()
    {
        // Stays empty when no timestamp row exists or the read fails.
        String time="";
        synchronized (messageSQLiteHelper)
        {
            try
            {
                // Runs on the caller's thread and blocks while any background task holds the
                // helper lock.
                SQLiteDatabase db = messageSQLiteHelper.getWritableDatabase();
                time=MessageSQLiteHelper.getUserLastUpdateTime(db);
                db.close();
            }
            catch(Exception e)
            {
                Log.e(TAG, "Exception",e);
            }
        }
        return time;
    }
    
    /**
     * 
     * 保存当前数据库的最新时间戳
     * @param time 消息的最新时间
     */
    public void saveUpdateTime(String time)
    {
        synchronized (messageSQLiteHelper)
        {
            try
            {
                SQLiteDatabase db = messageSQLiteHelper.getWritableDatabase();
                // Each call inserts a new row for the current user and server rather than
                // replacing the old one; getUpdateTime returns the value from the last matching
                // row its cursor visits.
                MessageSQLiteHelper.saveUpdateTime(db,time);
                db.close();
            }
            catch(Exception e)
            {
                Log.e(TAG, "Exception",e);
            }
        }
    }
    
    /** 
     * 
     * 修改数据库中消息的已读标记状态
     * @param id 要修改的消息id
     * @param readFlag 已读标记
     */
    public boolean setReadStatus(final Handler handler, final String id,
            final String idFlag,final int readFlag,final int msgTypeFlag,final String taskId)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (MessageDatabase.this.messageSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = messageSQLiteHelper.getWritableDatabase();
                        // idFlag is a station id or ALL_STATION, and msgTypeFlag is a type or -10
                        // for all types. The helper closes the database itself and its boolean
                        // result is ignored, so what 63 is posted whether or not any row changed.
                        MessageSQLiteHelper.setReadStatus(db,id,idFlag,readFlag,msgTypeFlag,taskId);
                        //回调
                        db.close();
                        if(handler !=null)
                        {
                            Message.obtain(handler, 63,null).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception",e);
                    }
                }
            }
        };
        new Thread(runnable).start();
        return true;
    }
}
