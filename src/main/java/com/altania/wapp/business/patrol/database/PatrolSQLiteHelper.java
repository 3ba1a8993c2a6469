/*
 * Keeps patrol data on the device in three SQLite tables: one for tasks, one for the objects
 * visited in a task, and one for the check items of an object. Every row is scoped by a patrolName
 * and ip pair. Each save first calls delOtherTaskAndObjAndItem, so for one patrolName and ip only
 * the rows of the task being saved survive. Load methods turn cursor rows back into PatrolTask,
 * PatrolObj and PatrolItem instances. The static methods work on a database handle the caller
 * supplies, but updateObjInfo and queryObj close that handle, so the caller must open a new one
 * before making further calls.
 */
package com.altania.wapp.business.patrol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.platform.logmgr.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库帮助类
 * 
 */
public class PatrolSQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Log tag used by the load methods when a query returns a null cursor.
     */
    private static final String TAG = "PatrolSQLiteHelper";

    /** 任务信息数据表名称 */
    public static final String TABLE_PATROL_TASK_INFO = "patrolTaskTable";

    /** 巡视对象信息数据表名称 */
    public static final String TABLE_PATROL_OBJ_INFO = "patrolObjTable";

    /** 巡视项信息数据表名称 */
    public static final String TABLE_PATROL_ITEM_INFO = "patrolItemTable";

    /** 数据库版本 */
    public static final int DATABASE_VER = 2;

    /**
     * Uses the default cursor factory. The version passed here is what SQLiteOpenHelper compares
     * with the stored one to decide whether onUpgrade runs.
     */
    public PatrolSQLiteHelper(Context context, String name, int version)
    {
        this(context, name, null, version);
    }

    public PatrolSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Opens at DATABASE_VER. Raising that constant makes onUpgrade run on existing installs, which
     * wipes all stored patrol data.
     */
    public PatrolSQLiteHelper(Context context, String name)
    {
        this(context, name, DATABASE_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // None of the tables has a key or constraint, so duplicate rows are possible and rows are
        // matched only through the where clauses in the methods below.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PATROL_TASK_INFO + "(" + "taskId text,taskStatus int,patrolName text,createTime long,ip text)");

        // The longitude column is spelled "logitude". saveObjInfo, loadObjInfos and queryObj must
        // use that exact name or their reads and writes miss the column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PATROL_OBJ_INFO + "(" + "taskId text,sId text," + "sName text,aId text,aName text,"
                + "aStatus int,inTime long,outTime long," + "latitude double,logitude double,"
                + "picsPath text,remark text,ip text,patrolName text)");

        // Item rows hold taskId so that delOtherTaskAndObjAndItem can purge them, but the item
        // methods look rows up by sId rather than by taskId.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PATROL_ITEM_INFO + "(" + "sId text,itemId text,itemName text,"
                + "itemResult int,itemRemark text,ip text,taskId text,patrolName text)");
    }

    /**
     * Ignores both version numbers. Any version change discards every task, object and item row
     * and rebuilds empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // 版本变更时直接清空数据表并重建
        db.execSQL("drop table if exists " + TABLE_PATROL_TASK_INFO);
        db.execSQL("drop table if exists " + TABLE_PATROL_OBJ_INFO);
        db.execSQL("drop table if exists " + TABLE_PATROL_ITEM_INFO);
        // Recreates the three tables with the current schema after they are dropped.
        onCreate(db);
    }

    /**
     * 保存任务信息
     * 
     * @param db
     * @param task
     * @param patrolName
     */
    static void saveTaskInfo(SQLiteDatabase db, PatrolTask task, String ip, String patrolName)
            throws Exception
    {
        // Runs before the insert, so the task table ends up holding only this taskId for the given
        // patrolName and ip. Objects and items of other tasks are removed too.
        delOtherTaskAndObjAndItem(db, task.getTaskId(), patrolName, ip);
        ContentValues cv = new ContentValues();
        cv.put("taskId", task.getTaskId());
        cv.put("taskStatus", task.getTaskStatus());
        cv.put("patrolName", task.getPatrolName());
        cv.put("createTime", task.getCreateTime());
        cv.put("ip", ip);
        // ContentValues.put replaces an earlier value under the same key, so the patrolName
        // argument, not task.getPatrolName(), is what gets stored.
        cv.put("patrolName", patrolName);
        db.insert(TABLE_PATROL_TASK_INFO, null, cv);
    }

    /**
     * 加载任务信息
     * 
     * @param db
     * @param patrolName
     * @param ip
     * @return
     */
    static PatrolTask loadTaskInfo(SQLiteDatabase db, String patrolName, String ip)
            throws Exception
    {
        PatrolTask task = null;
        // Lookup is by patrolName and ip only, relying on the save-side purge to leave at most one
        // taskId per pair.
        String selection = "patrolName = ? and ip = ?";
        String[] selectionArgs = { patrolName, ip };
        Cursor cursor = db.query(TABLE_PATROL_TASK_INFO, null, selection, selectionArgs, null, null,
                null);
        if (null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return null;
        }
        // Only the first matching row is read. If no row matches, the method returns null.
        if (cursor.moveToFirst())
        {
            task = new PatrolTask(cursor.getString(cursor.getColumnIndex("taskId")),
                    cursor.getInt(cursor.getColumnIndex("taskStatus")),
                    cursor.getString(cursor.getColumnIndex("patrolName")),
                    cursor.getLong(cursor.getColumnIndex("createTime")));
        }
        cursor.close();
        return task;
    }

    /**
     * 保存巡视对象信息
     * 
     * @param db
     * @param obj
     * @param taskId
     */
    static void saveObjInfo(SQLiteDatabase db, PatrolObj obj, String taskId, String ip,
            String patrolName) throws Exception
    {
        // Purges other tasks' rows for this patrolName and ip before adding the object, the same
        // way saveTaskInfo does.
        delOtherTaskAndObjAndItem(db, taskId, patrolName, ip);

        ContentValues cv = new ContentValues();
        cv.put("ip", ip);
        cv.put("taskId", taskId);
        cv.put("sId", obj.getsId());
        cv.put("sName", obj.getsName());
        cv.put("aId", obj.getAnnexObjId());
        cv.put("aName", obj.getAnnexObjName());
        cv.put("aStatus", obj.getAnnexStatus());
        cv.put("latitude", obj.getLatitude());
        cv.put("logitude", obj.getLongitude());
        cv.put("patrolName", patrolName);
        // An inTime of 0 counts as unset and is replaced by the current epoch milliseconds. For
        // example, an object with inTime 0 saved at 1000 ms is stored with inTime 1000.
        if (obj.getInTime() != 0)
        {
            cv.put("inTime", obj.getInTime());
        }
        else
        {
            cv.put("inTime", System.currentTimeMillis());
        }
        // outTime, picsPath and remark are not written here and stay NULL until updateObjInfo sets
        // them.
        db.insert(TABLE_PATROL_OBJ_INFO, null, cv);
    }

    /**
     * 修改巡视对象
     * 
     * @param db
     *            数据库实例
     * @param obj
     *            对象巡视信息
     * @param taskId
     *            所属任务id
     */
    static void updateObjInfo(SQLiteDatabase db, String taskId, PatrolObj obj, String ip,
            String patrolName) throws Exception
    {
        // Finds an existing row for this object within the task, matched on taskId, aId, ip and
        // patrolName.
        Cursor cursor = db.query(TABLE_PATROL_OBJ_INFO, null,
                "taskId = ? and aId = ? and ip = ? and patrolName = ?", new String[] { taskId,
                        obj.getAnnexObjId(), ip, patrolName },
                null, null, null);
        // Works as an upsert: if a row is found it is updated, otherwise the object is inserted
        // through saveObjInfo.
        if (null != cursor && cursor.moveToNext())
        {
            ContentValues cv = new ContentValues();
            cv.put("ip", ip);
            cv.put("taskId", taskId);
            // The update rewrites only status, times, picture path and remark. sId, the names and
            // the coordinates keep their stored values.
            cv.put("aStatus", obj.getAnnexStatus());
            if (obj.getInTime() != 0)
            {
                cv.put("inTime", obj.getInTime());
            }
            else
            {
                cv.put("inTime", System.currentTimeMillis());
            }
            cv.put("outTime", obj.getOutTime());
            cv.put("picsPath", obj.getPicsPath());
            cv.put("remark", obj.getRemark());
            db.update(TABLE_PATROL_OBJ_INFO, cv, "taskId = ? and aId = ? and ip = ? and patrolName = ?", new String[] {
                    taskId, obj.getAnnexObjId(), ip, patrolName });
        }
        else
        {
            // This insert path also runs the purge of other tasks inside saveObjInfo.
            saveObjInfo(db, obj, taskId, ip, patrolName);
        }

        if (null != cursor)
        {
            cursor.close();
        }

        // Closes the database it was given, whichever branch ran.
        db.close();
    }

    /**
     * 加载巡视对象列表
     * 
     * @param db
     *            当前数据库
     * @param taskId
     *            所属任务id
     * @param patrolName
     * @return
     */
    static List<PatrolObj> loadObjInfos(SQLiteDatabase db, String taskId, String ip,
            String patrolName) throws Exception
    {
        List<PatrolObj> objs = new ArrayList<PatrolObj>();
        // Returns every object row of the task for this patrolName and ip. The list is empty,
        // never null, when nothing matches or the cursor is null.
        Cursor cursor = db.query(TABLE_PATROL_OBJ_INFO, null,
                "taskId = ? and ip = ? and patrolName = ?", new String[] { taskId, ip, patrolName },
                null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadObjInfos fail, null cursor !");
            return objs;
        }
        while (cursor.moveToNext())
        {
            PatrolObj obj = new PatrolObj();
            obj.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
            obj.setsId(cursor.getString(cursor.getColumnIndex("sId")));
            obj.setsName(cursor.getString(cursor.getColumnIndex("sName")));
            obj.setAnnexObjId(cursor.getString(cursor.getColumnIndex("aId")));
            obj.setAnnexObjName(cursor.getString(cursor.getColumnIndex("aName")));
            obj.setAnnexStatus(cursor.getInt(cursor.getColumnIndex("aStatus")));
            // Stored NULLs come back from getLong and getDouble as 0, so objects never updated
            // have outTime 0 here.
            obj.setInTime(cursor.getLong(cursor.getColumnIndex("inTime")));
            obj.setOutTime(cursor.getLong(cursor.getColumnIndex("outTime")));
            obj.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            obj.setLongitude(cursor.getDouble(cursor.getColumnIndex("logitude")));
            obj.setPicsPath(cursor.getString(cursor.getColumnIndex("picsPath")));
            obj.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            objs.add(obj);
        }
        cursor.close();
        return objs;
    }

    /**
     * 获取到巡视对象进入时间
     * 
     * @param db
     *            当前数据库
     * @param taskId
     *            所属任务id
     * @param annexObjId
     * @return
     */
    static long getObjInfoInTime(SQLiteDatabase db, String taskId, String annexObjId, String ip,
            String patrolName) throws Exception
    {
        // Stays 0 when no row matches or the cursor is null.
        long inTime = 0;
        Cursor cursor = db.query(TABLE_PATROL_OBJ_INFO, null,
                "taskId = ? and aId = ? and ip = ? and patrolName = ?", new String[] { taskId,
                        annexObjId, ip, patrolName },
                null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "getObjInfoInTime fail, null cursor !");
            return 0;
        }
        // With several matching rows, the loop leaves the inTime of the last row read.
        while (cursor.moveToNext())
        {
            inTime = cursor.getLong(cursor.getColumnIndex("inTime"));
        }
        cursor.close();
        return inTime;
    }

    /**
     * 删除任务
     * 
     * @param db
     *            当前数据库
     * @param patrolName
     * @param taskId
     */
    static void delTaskInfo(SQLiteDatabase db, String taskId, String ip, String patrolName)
    {
        // Removes only the task row. Objects and items of the task remain until delObjInfo and
        // delItemInfo are called.
        String where = "taskId = ? and ip = ? and patrolName = ?";
        String[] whereValue = { taskId, ip, patrolName };
        // 删除任务信息
        db.delete(TABLE_PATROL_TASK_INFO, where, whereValue);
    }

    /**
     * 删除巡视对象
     * 
     * @param db
     * @param taskId
     * @param annexObjId
     */
    static void delObjInfo(SQLiteDatabase db, String taskId, String annexObjId, String ip,
            String patrolName)
    {
        // Deletes one object, matched by aId, within the task.
        String where = "taskId = ? and aId = ? and ip = ? and patrolName = ?";
        String[] whereValue = { taskId, annexObjId, ip, patrolName };
        // 删除巡视对象
        db.delete(TABLE_PATROL_OBJ_INFO, where, whereValue);
    }

    /**
     * Overload without aId that deletes every object row of the task for this patrolName and ip.
     */
    static void delObjInfo(SQLiteDatabase db, String taskId, String ip, String patrolName)
    {
        String where = "taskId = ? and ip = ? and patrolName = ?";
        String[] whereValue = { taskId, ip, patrolName };
        // 删除巡视对象
        db.delete(TABLE_PATROL_OBJ_INFO, where, whereValue);
    }

    /**
     * Upserts a check item keyed by sId, itemId, ip and patrolName. taskId is written only on
     * insert and is not part of the lookup.
     */
    static void saveItemInfo(SQLiteDatabase db, PatrolItem item, String taskId, String sId,
            String ip, String patrolName) throws Exception
    {

        // Runs the purge of other tasks before the lookup, so items belonging to other taskIds are
        // gone first.
        delOtherTaskAndObjAndItem(db, taskId, patrolName, ip);

        Cursor cursor = db.query(TABLE_PATROL_ITEM_INFO, null,
                "sId = ? and itemId = ? and ip = ? and patrolName = ?", new String[] { sId,
                        item.getAnnexItemId(), ip, patrolName },
                null, null, null);
        if (null != cursor && cursor.moveToNext())
        {
            // The update branch leaves taskId and patrolName as stored and refreshes the name,
            // result and remark.
            ContentValues cv = new ContentValues();
            cv.put("ip", ip);
            cv.put("sId", sId);
            cv.put("itemId", item.getAnnexItemId());
            cv.put("itemName", item.getAnnexItemName());
            cv.put("itemResult", item.getAnnexItemResult());
            cv.put("itemRemark", item.getAnnexItemRemark());
            db.update(TABLE_PATROL_ITEM_INFO, cv, "sId = ? and itemId = ? and ip = ? and patrolName = ?", new String[] {
                    sId, item.getAnnexItemId(), ip, patrolName });
        }
        else
        {
            // The insert branch writes taskId, which lets later purges find this item by task.
            ContentValues cv = new ContentValues();
            cv.put("ip", ip);
            cv.put("sId", sId);
            cv.put("taskId", taskId);
            cv.put("itemId", item.getAnnexItemId());
            cv.put("itemName", item.getAnnexItemName());
            cv.put("itemResult", item.getAnnexItemResult());
            cv.put("itemRemark", item.getAnnexItemRemark());
            cv.put("patrolName", patrolName);
            db.insert(TABLE_PATROL_ITEM_INFO, null, cv);
        }

        if (null != cursor)
        {
            cursor.close();
        }
    }

    /**
     * Loads items by sId, ip and patrolName. Only id, name, result and remark are filled in, and
     * the list is empty rather than null when nothing matches.
     */
    static List<PatrolItem> loadItemInfo(SQLiteDatabase db, String sId, String ip, String patrolName)
            throws Exception
    {
        List<PatrolItem> items = new ArrayList<PatrolItem>();
        Cursor cursor = db.query(TABLE_PATROL_ITEM_INFO, null,
                "sId = ? and ip = ? and patrolName = ?", new String[] { sId, ip, patrolName },
                null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadItemInfo fail, null cursor !");
            return items;
        }
        while (cursor.moveToNext())
        {
            PatrolItem item = new PatrolItem();
            item.setAnnexItemId(cursor.getString(cursor.getColumnIndex("itemId")));
            item.setAnnexItemName(cursor.getString(cursor.getColumnIndex("itemName")));
            item.setAnnexItemResult(cursor.getInt(cursor.getColumnIndex("itemResult")));
            item.setAnnexItemRemark(cursor.getString(cursor.getColumnIndex("itemRemark")));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    static void delItemInfo(SQLiteDatabase db, String sId, String ip, String patrolName)
    {
        // Deletes every item of the object sId for this patrolName and ip.
        db.delete(TABLE_PATROL_ITEM_INFO, "sId = ? and ip = ? and patrolName = ?", new String[] {
                sId, ip, patrolName });
    }

    /**
     * Always returns a non-null PatrolObj that carries msg. Its fields stay at their defaults when
     * no row matches. The filter omits patrolName, so a row from any patrol name with the same
     * taskId, aId and ip can be returned, and only the first one is used.
     */
    static PatrolObj queryObj(SQLiteDatabase db, String taskId, String annexObjId, String ip,
            Message msg)
    {
        PatrolObj obj = new PatrolObj();
        obj.setUserDefinedMessage(msg);
        Cursor cursor = db.query(TABLE_PATROL_OBJ_INFO, null, "taskId = ? and aId = ? and ip = ?",
                new String[] { taskId, annexObjId, ip }, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadItemInfo fail, null cursor !");
        }
        else
        {
            if (cursor.moveToFirst())
            {
                obj.setsId(cursor.getString(cursor.getColumnIndex("sId")));
                obj.setsName(cursor.getString(cursor.getColumnIndex("sName")));
                obj.setAnnexObjId(cursor.getString(cursor.getColumnIndex("aId")));
                obj.setAnnexObjName(cursor.getString(cursor.getColumnIndex("aName")));
                obj.setAnnexStatus(cursor.getInt(cursor.getColumnIndex("aStatus")));
                obj.setInTime(cursor.getLong(cursor.getColumnIndex("inTime")));
                obj.setOutTime(cursor.getLong(cursor.getColumnIndex("outTime")));
                obj.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                obj.setLongitude(cursor.getDouble(cursor.getColumnIndex("logitude")));
                obj.setPicsPath(cursor.getString(cursor.getColumnIndex("picsPath")));
                obj.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            }

            cursor.close();
            // Closes the caller's database, but only on the path where the cursor is not null.
            db.close();
        }

        return obj;
    }

    /**
     * Deletes task, object and item rows whose taskId differs from the given one for the same
     * patrolName and ip. For example, if task A is stored and task B is saved for the same pair,
     * A's rows go, while other patrol names keep theirs. Under SQL comparison rules, rows whose
     * taskId is NULL do not satisfy <> and are kept.
     */
    static void delOtherTaskAndObjAndItem(SQLiteDatabase db, String taskId, String patrolName, String ip)
    {
        db.delete(TABLE_PATROL_TASK_INFO, "taskId <> ? and patrolName = ? and ip = ?", new String[] { taskId,
                patrolName, ip });
        db.delete(TABLE_PATROL_OBJ_INFO, "taskId <> ? and patrolName = ? and ip = ?", new String[] { taskId, patrolName,
                ip });
        db.delete(TABLE_PATROL_ITEM_INFO, "taskId <> ? and patrolName = ? and ip = ?", new String[] { taskId,
                patrolName, ip });
    }

}
