/*
 * Defines the message database schema and the static SQL routines that MessageDatabase calls with
 * an open database. It keeps two tables: one row per stored message, and a table of last-update
 * timestamps. Each routine scopes its rows to the logged-in user name and the message server
 * address read from LocalData at call time, so data saved under one user or server is not seen
 * under another. Callers pass the database in and close it afterwards, except setReadStatus, which
 * closes it itself. The message type -10 and the ALL_STATION and ALL_ITEM strings act as wildcards
 * in queries and updates.
 */
package com.altania.wapp.business.ticketmgr.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.List;

public class MessageSQLiteHelper extends SQLiteOpenHelper
{
    // 消息内容表
    public static final String TABLE_MESSAGE_INFO = "messageInfo";
    // 消息的最新时间表
    public static final String TABLE_MESSAGE_LASTEST_TIME = "messageLastestTime";
    
    public static final String TAG = "MessageSQLiteHelper";
    
    // 版本
    public static final int DATABASE_VER = 2;
    
    /**
     * Read-flag value written for every newly added message.
     */
    public static int WAIT_READ = 0;
    
    public static int HAS_READ = 1;
    
    //所有电站
    public static final String ALL_STATION="allStation";
    
    //所有消息
    public static final String ALL_ITEM="allItem";
    
    public MessageSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }
    
    public MessageSQLiteHelper(Context context, String name)
    {
        // Passes DATABASE_VER; opening a file created under an older version runs onUpgrade.
        this(context, name, DATABASE_VER);
    }
    
    public MessageSQLiteHelper(Context context, String name, int version)
    {
        this(context, name, null, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order matters: getMessages reads result columns by position 0 to 7, matching id
        // through readflag here; ip is the ninth column and is not read back.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE_INFO
                + "(id text,sId text,taskid text,user text,message text,msgType text,time text,readflag text,ip text)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE_LASTEST_TIME
                + "(user text,sId text,lastestTime text,ip text)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading discards all stored messages and timestamps and recreates empty tables.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_MESSAGE_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_MESSAGE_LASTEST_TIME);
        onCreate(db);
    }
    
    /**
     * 
     * 将一条消息添加到数据库
     * @param db 数据库
     * @param info 要储存到数据库的消息
     */
    public static void addMessageInfo(SQLiteDatabase db, MessageBoxBean.MessageInfo info) throws Exception
    {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("sid", info.getSid());
        values.put("taskid", info.getTaskid());
        values.put("user", info.getUser());
        values.put("message", info.getMessage());
        values.put("msgType", info.getMsgType());
        values.put("time", info.getTime());
        // Every insert starts unread, whatever flag the bean holds.
        values.put("readflag", WAIT_READ);
        
        // Stamping the current server address lets reads and deletes leave out messages fetched
        // from another server.
        values.put("ip", LocalData.getInstance().getMessageServerAddress());

        // 插入数据库
        db.insert(TABLE_MESSAGE_INFO, null, values);
    }
    
    /**
     * 删除当前用户最早的若干条数据
     * @param db 数据库
     * @param num 要移除的消息条数
     */
    public static boolean deleteMessageInfo(SQLiteDatabase db, int num)
            throws Exception
    {
        try
        {
        	// The inner select picks the rowids of the num rows with the earliest time for this
        	// user and server, and the outer delete removes them. time is a text column, so
        	// earliest means smallest by string comparison. For num 5 with 8 matching rows, the 3
        	// latest remain.
        	db.execSQL("delete from "+TABLE_MESSAGE_INFO+" where rowid in (select rowid from "+TABLE_MESSAGE_INFO+" where user = ?"
        			+ " and ip = ?"
        			+" order by time ASC limit "+num+")",
        			new Object[]{LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getMessageServerAddress()});
            return true;
        }
        catch (Exception e)
        {
        	// Any SQL error is reported only as false; nothing is thrown to the caller.
        	return false;
        }
    }
    
    /**
     * 
     * 获得一页的消息
     * @param db 数据库
     * @param num 多少条消息
     * @param page 第几页。如果应用程序打开加载数据，此处为1
     */
    public static List<MessageBoxBean.MessageInfo> getMessages(SQLiteDatabase db, int num,
            int page, int msgType, String sid) throws Exception
    {
        String selectSQL = "";
        String[] selectionArgs;
        // Each of the four branches below nests a newest-first subquery and applies LIMIT and
        // OFFSET to it, both bound as strings. The offset is (page - 1) * num, so page 1 starts at
        // the newest row, and num 10 with page 2 returns rows 11 to 20.
        String user = LocalData.getInstance().getLoginUserName();
        // 显示所有类型消息
        if (msgType == -10)
        {
            // 一个电站
            if (!sid.equals(ALL_STATION))
            {
            	// msgType -10 means every type, so only user, server and, in this branch, the
            	// station filter the rows.
            	String selectSQL1 = "select * from";
            	String selectSQL2 = "(select * from "+TABLE_MESSAGE_INFO+" where user = ? and sId = ? and ip = ? order by time DESC)"; 
            	selectSQL = selectSQL1 + " " + selectSQL2 + " " + "limit ? offset ?";
            	selectionArgs = new String[]{user, sid, LocalData.getInstance().getMessageServerAddress(), String.valueOf(num), String.valueOf((page - 1) * num)};
            }            
            // 所有站
            else
            {
            	// ALL_STATION drops the station filter.
            	String selectSQL1 = "select * from";
            	String selectSQL2 = "(select * from "+TABLE_MESSAGE_INFO+" where user = ? and ip = ? order by time DESC)";
            	selectSQL = selectSQL1 + " " + selectSQL2 + " " + "limit ? offset ?";
            	selectionArgs = new String[]{user, LocalData.getInstance().getMessageServerAddress(), String.valueOf(num), String.valueOf((page - 1) * num)};
            } 
        }
        // 显示特定类型消息
        else
        {         
          // 所有站
            if (sid.equals(ALL_STATION))
            {
            	// msgType is bound as text because the column stores the type as a string.
            	String selectSQL1 = "select * from";
            	String selectSQL2 = "(select * from "+TABLE_MESSAGE_INFO+" where user = ? and msgType = ? and ip = ? order by time DESC)"; 
            	selectSQL = selectSQL1 + " " + selectSQL2 + " " + "limit ? offset ?";
            	selectionArgs = new String[]{user, String.valueOf(msgType), LocalData.getInstance().getMessageServerAddress(), String.valueOf(num), String.valueOf((page - 1) * num)};
            }	
          // 一个电站
            else
            {
            	String selectSQL1 = "select * from";
            	String selectSQL2 = "(select * from "+TABLE_MESSAGE_INFO+" where user = ? and msgType = ? and sId = ? and ip = ? order by time DESC)";
            	selectSQL = selectSQL1 + " " + selectSQL2 + " " + "limit ? offset ?";
            	selectionArgs = new String[]{user, String.valueOf(msgType), sid, LocalData.getInstance().getMessageServerAddress(), String.valueOf(num), String.valueOf((page - 1) * num)};
            }
            
        }
        // 获得数据库的游标
        Cursor cursor = db.rawQuery(selectSQL,selectionArgs);
        // 创建list存数数据库的消息
        List<MessageBoxBean.MessageInfo> list = new ArrayList<MessageBoxBean.MessageInfo>();
        /*
         * 依次存入list
         */
        while (cursor.moveToNext())
        {
            // The placeholder values are overwritten from the row below; column 8 (ip) is never
            // copied in.
            MessageBoxBean.MessageInfo info = new MessageBoxBean.MessageInfo(null, null, null, null, null, null, null, 0);
            info.setId(cursor.getString(0));
            info.setSid(cursor.getString(1));
            info.setTaskid(cursor.getString(2));
            info.setUser(cursor.getString(3));
            info.setMessage(cursor.getString(4));
            info.setMsgType(cursor.getString(5));
            info.setTime(cursor.getString(6));
            // readflag was stored from an int into a text column; getInt reads it back as a
            // number.
            info.setReadflag(cursor.getInt(7));
            list.add(info);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // An empty result is returned as null, not as an empty list.
        if(list.size()!=0)
        {
            return list;
        }
       return null;
    }
    
    /**
     * 
     * 获得当前用户数据库上次更新的时间戳,返回字符串的时间
     * @param db 数据库
     */
    public static String getUserLastUpdateTime(SQLiteDatabase db) throws Exception
    {
        String time = "";
        String sql = "user = ? and ip = ?" ;
        Cursor cursor = db.query(TABLE_MESSAGE_LASTEST_TIME, null, sql, new String[] {
            LocalData.getInstance().getLoginUserName(),LocalData.getInstance().getMessageServerAddress()
        }, null, null, null);
        // If several rows match, each one overwrites time, so the value from the last row the
        // cursor visits is returned; with no rows the result stays empty.
        while (cursor.moveToNext())
        {
            int timeColumn = cursor.getColumnIndex("lastestTime");
            time = cursor.getString(timeColumn);
        }
        cursor.close();
        return time;
    }
    
    /**
     * 
     * 保存当前数据库的最新时间戳
     * @param db
     * @param time 消息的最新时间
     */
    public static void saveUpdateTime(SQLiteDatabase db, String time) throws Exception
    {
        ContentValues values = new ContentValues();
        values.put("user", LocalData.getInstance().getLoginUserName());
        values.put("lastestTime", time);
        values.put("ip", LocalData.getInstance().getMessageServerAddress());
        // Always inserts, leaving earlier rows for the same user and server in place; sId is not
        // written.
        db.insert(TABLE_MESSAGE_LASTEST_TIME, null, values);
    }
    
    /**
     * 
     * 修改数据库中消息的已读标记状态
     * @param flag
     */
    public static boolean setReadStatus(SQLiteDatabase db, String id,
            String idFlag, int flag, int msgTypeFlag, String taskId)
    {
        String user = LocalData.getInstance().getLoginUserName();
        // Only used by the single-message branch at the end, where idFlag is matched against the
        // sid column.
        String[] selectionArgs =new String[]
        { 
            user,id,idFlag,LocalData.getInstance().getMessageServerAddress(),taskId
        };
        
        //更新内容values
        ContentValues values = new ContentValues();
        // The flag is stored as its decimal string.
        values.put("readflag", String.valueOf(flag));
        // Three keys choose the branch: id ALL_ITEM updates many rows, idFlag ALL_STATION spans
        // every station, and msgTypeFlag -10 spans every type. For example, id ALL_ITEM, idFlag a
        // station id and msgTypeFlag 3 marks all type-3 messages of that station.
        if (id.equals(ALL_ITEM))
        {
            // 全部消息全部站点
            if (idFlag.equals(ALL_STATION))
            {
                // 所有类型
                if (msgTypeFlag == -10)
                {
                    // where后边的条件
                    String whereClause = "user = ? and ip = ?";
                    int num = db.update(TABLE_MESSAGE_INFO, values, whereClause,
                            new String[]
                            { LocalData.getInstance().getLoginUserName(),
                                    LocalData.getInstance()
                                            .getMessageServerAddress() });
                    // Every branch closes the database before returning, so the caller must not
                    // reuse this db object for further work.
                    db.close();
                    // True only when at least one row changed; no match falls through to false.
                    if (num > 0)
                    {
                        return true;
                    }
                }
                // 所有站点，特定类型
                else
                {
                    String whereClause = "user = ? and ip = ? and msgType = ?"; // where后边的条件
                    // 参数为要更改的values，修改条件以及修改条件的参数
                    int num = db.update(TABLE_MESSAGE_INFO, values, whereClause,
                            new String[]
                            { LocalData.getInstance().getLoginUserName(),
                                    LocalData.getInstance()
                                            .getMessageServerAddress(),
                                    msgTypeFlag + "" });
                    db.close();
                    if (num > 0)
                    {
                        return true;
                    }
                }
            }
            // 特定站点全部消息
            else
            {
                // 所有类型消息
                if (msgTypeFlag == -10)
                {
                    String whereClause = "user = ? and sid = ? and ip = ?"; // where后边的条件
                    int num = db.update(TABLE_MESSAGE_INFO, values, whereClause,
                            new String[]
                            {
                                    LocalData.getInstance().getLoginUserName(),
                                    idFlag,
                                    LocalData.getInstance()
                                            .getMessageServerAddress() });
                    db.close();
                    if (num > 0)
                    {
                        return true;
                    }
                }
                // 特定站点特定类型
                else
                {
                    String whereClause = "user = ? and sid = ? and ip = ? and msgType = ?"; // where后边的条件
                    int num = db.update(TABLE_MESSAGE_INFO, values, whereClause,
                            new String[]
                            {
                                    LocalData.getInstance().getLoginUserName(),
                                    idFlag,
                                    LocalData.getInstance()
                                            .getMessageServerAddress(),
                                    msgTypeFlag + "" });
                    db.close();
                    if (num > 0)
                    {
                        return true;
                    }
                }
            }
        }
        // 特定选中的消息
        else
        {
        	// A single message is identified by id, station and task id together, still limited to
        	// the current user and server.
        	int num = db.update(TABLE_MESSAGE_INFO, values, "user = ? and id = ? and sid = ? and ip = ? and taskid = ?",
        			selectionArgs);
        	db.close();
            if (num > 0)
            {
                return true;
            }
        }
        return false;
    }
}
