/*
 * Backs the patrol store with one PatrolSQLiteHelper: each interface method wraps one helper call
 * in a Runnable that, under the helper's monitor, opens a database handle, runs the call and
 * closes the handle. Every write and delete passes both the given account name and the logged-in
 * user name from LocalData, read when the task runs. Loads post their result to the caller's
 * Handler under a fixed what code: 806 for a task, 807 for objects, 808 for items, 809 for an
 * object time and 812 for a single object. Only saveTaskInfo can return false, and only for a null
 * task.
 */
package com.altania.wapp.business.patrol.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. Each call queues its work on one shared background thread and returns at
 * once, so the work runs one at a time in call order. Results reach callers only through Handler
 * messages, and exceptions are only logged. The Context arguments are never used here; the helper
 * is built from the application context.
 */
public class PatrolDatabaseImpl implements IPatrolDatabase
{

    /**
     * File name given to the helper in the constructor, so every call here works on this one
     * database.
     */
    public static final String DATABASE_NAME = "PatrolInfo.db";

    public static final String TAG = "AssetDatabase";

    /**
     * Holder class of the PatrolDatabaseImpl singleton
     */
    private static class DBHolder
    {
        /**
         * Built on the first getInstance call, because the holder class is initialised only then;
         * class initialisation runs once, so no explicit lock is needed.
         */
        public static final PatrolDatabaseImpl INSTANCE = new PatrolDatabaseImpl();
    }

    /**
     * Besides doing the SQL work, this helper is the monitor each runnable holds around open, use
     * and close, so no two runnables here use a handle at once.
     */
    private PatrolSQLiteHelper mPatrolSQLiteHelper;

    /**
     * Static and shared by the whole class; tasks run in the order they were queued, and nothing
     * here shuts the thread down.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();


    /**
     * To keep this instance as a single object
     * 
     */
    private PatrolDatabaseImpl()
    {
        // Runs once, inside the first getInstance, so WApplication.getContext() must already
        // return a usable Context by then.
        mPatrolSQLiteHelper = new PatrolSQLiteHelper(WApplication.getContext(),
                DATABASE_NAME);
    }

    /**
     * Gets the singleton instance of this class.
     * 
     * @return the result.
     */
    public static PatrolDatabaseImpl getInstance()
    {
        return DBHolder.INSTANCE;
    }


    @Override
    public boolean saveTaskInfo(Context context, final PatrolTask taskInfo, final String accountName)
    {
        // The only check made on the calling thread; a null task queues nothing, while every other
        // method queues its work and returns true even for null arguments.
        if (taskInfo == null)
        {
            Log.e(TAG, "Save database fail, null source");
            return false;
        }
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        if (taskInfo != null)
                        {
                            // Each runnable opens its own handle and closes it before releasing
                            // the lock, so the next queued task starts with a fresh one.
                            SQLiteDatabase db = mPatrolSQLiteHelper.getWritableDatabase();
                            // The login name is read when the task runs, not when saveTaskInfo was
                            // called, so if the login changes in between, the newer name is
                            // stored.
                            mPatrolSQLiteHelper.saveTaskInfo(db, taskInfo, accountName, LocalData.getInstance().getLoginUserName());
                            db.close();
                        }
                        Log.d(TAG, "Save database success ！");
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        // True means only that the work was queued, not that the write succeeded.
        return true;
    }

    @Override
    public boolean loadTaskInfoByName(Context context, final String taskId, final Handler handler, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                PatrolTask mapData = null;
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        mapData = mPatrolSQLiteHelper.loadTaskInfo(db, taskId, accountName);
                        db.close();
                        // With a null handler the load still runs, but its result is dropped.
                        if (handler != null)
                        {
                            // The handler receives what = 806 with the loaded PatrolTask, which
                            // may be null, as obj. If an exception occurs, obj is null.
                            Message.obtain(handler, 806, mapData).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                        if (handler != null)
                        {
                            Message.obtain(handler, 806, null).sendToTarget();
                        }
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean saveObjInfo(Context context, final List<PatrolObj> objList, final String taskId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        // A null list queues a task that opens nothing yet still logs success.
                        if (objList != null)
                        {
                            // One handle serves the whole list and is closed once after the loop.
                            SQLiteDatabase db = mPatrolSQLiteHelper.getWritableDatabase();
                            for(PatrolObj obj : objList)
                            {
                                // Objects are saved one per call. An exception is logged, and
                                // the remaining objects in the list are still saved.
                                try
                                {
                                    mPatrolSQLiteHelper.saveObjInfo(db, obj, taskId, accountName, LocalData.getInstance().getLoginUserName());
                                }
                                catch (Exception e)
                                {
                                    Log.e(TAG, "Exception", e);
                                }
                            }
                            db.close();
                        }
                        Log.d(TAG, "Save database success ！");
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean updateObjInfo(Context context, final String taskId, final PatrolObj patrolObj, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        // patrolObj is passed on unchecked; any failure in the helper is only
                        // logged, and the caller has already been told true.
                        SQLiteDatabase db = mPatrolSQLiteHelper.getWritableDatabase();
                        mPatrolSQLiteHelper.updateObjInfo(db, taskId, patrolObj, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                        Log.d(TAG, "Save database success ！");
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean saveItemInfo(Context context, final List<PatrolItem> itemList, final String taskId,
                                final String sId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        if (itemList != null)
                        {
                            SQLiteDatabase db = mPatrolSQLiteHelper.getWritableDatabase();
                            // Unlike saveObjInfo there is no try per item, so one failure ends the
                            // loop: with five items and the third throwing, items one and two are
                            // saved, three to five are not, and the success line is not logged.
                            for(PatrolItem item : itemList)
                            {
                                mPatrolSQLiteHelper.saveItemInfo(db, item,taskId, sId, accountName, LocalData.getInstance().getLoginUserName());
                            }
                            db.close();
                        }
                        Log.d(TAG, "Save database success ！");
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean delObjInfo(Context context, final String taskId, final String aId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        // Removes by task id and object id together, scoped by account and
                        // logged-in user.
                        mPatrolSQLiteHelper.delObjInfo(db, taskId, aId, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean loadObjInfos(Context context, final String aId, final Handler handler, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                List<PatrolObj> mapData = null;
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        mapData = mPatrolSQLiteHelper.loadObjInfos(db, aId, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                        if (handler != null)
                        {
                            // 807 carries the loaded list, which may be null, as obj; on an
                            // exception no message is sent at all, so a handler waiting for 807
                            // hears nothing, unlike the 806 and 812 paths.
                            Message.obtain(handler, 807, mapData).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean loadItemInfo(Context context, final String taskId, final Handler handler, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                List<PatrolItem> mapData = null;
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        mapData = mPatrolSQLiteHelper.loadItemInfo(db, taskId, accountName,
                                LocalData.getInstance().getLoginUserName());
                        db.close();
                        if (handler != null)
                        {
                            // 808 carries the loaded item list as obj; as with 807, an exception
                            // sends no message.
                            Message.obtain(handler, 808, mapData).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean delTaskInfo(Context context, final String taskId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        // Deletes the task row by task id for this account and logged-in user;
                        // objects and items are removed through their own delete methods.
                        mPatrolSQLiteHelper.delTaskInfo(db, taskId, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean getObjInTime(Context context, final String taskId, final String aId, final Handler handler, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Starts at 0 and is only sent once the helper has returned a value.
                long objTime = 0L;
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        objTime = mPatrolSQLiteHelper.getObjInfoInTime(db, taskId, aId, accountName,
                                LocalData.getInstance().getLoginUserName());
                        db.close();
                        if (handler != null)
                        {
                            // The long is boxed to a Long for obj, so the handler reads msg.obj as
                            // a Long; on an exception nothing is sent.
                            Message.obtain(handler, 809, objTime).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean delItemInfo(Context context, final String sId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        // Items are removed by sId alone, scoped by account and logged-in user.
                        mPatrolSQLiteHelper.delItemInfo(db, sId, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean delObjInfo(Context context, final String stationId, final String accountName)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        // This overload reaches the helper's three-key delObjInfo, so it deletes
                        // by one id without an object id.
                        mPatrolSQLiteHelper.delObjInfo(db, stationId, accountName, LocalData.getInstance().getLoginUserName());
                        db.close();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }

    @Override
    public boolean queryObj(Context context, final Handler handler, final String status, final String objName, final String accountName, final Message userDefinedMessage)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run ()
            {
                PatrolObj out = null;
                // Lock for thread safe
                synchronized (mPatrolSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mPatrolSQLiteHelper.getReadableDatabase();
                        // The Message argument goes to the helper rather than to the handler, and
                        // no logged-in user name is passed, unlike most other calls here.
                        out = mPatrolSQLiteHelper.queryObj(db, status, objName, accountName, userDefinedMessage);
                        db.close();
                        if (handler != null)
                        {
                            // The handler receives what = 812 with the found PatrolObj, which may
                            // be null, as obj. If an exception occurs, obj is null.
                            Message.obtain(handler, 812, out).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                        if (handler != null)
                        {
                            Message.obtain(handler, 812, null).sendToTarget();
                        }
                    }
                }
            }
        };

        DB_EXECUTOR.execute(runnable);

        return true;
    }
}
