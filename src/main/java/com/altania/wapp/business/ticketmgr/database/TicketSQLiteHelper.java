/*
 * Owns the ticketInfo table, which maps a station id to a saved time, and the two static routines
 * TicketInfo calls with an open database. addTicketInfo keeps at most one row per station by
 * deleting before inserting, and queryOldtime reads that row back.
 */
package com.altania.wapp.business.ticketmgr.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altania.wapp.platform.logmgr.Log;

public class TicketSQLiteHelper extends SQLiteOpenHelper
{
    // 票据信息表
    public static final String TABLE_TICKET_INFO = "ticketInfo";
    
    public static final String TAG = "TicketSQLiteHelper";

    // 版本
    public static final int DATABASE_VER = 1;

    public TicketSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public TicketSQLiteHelper(Context context, String name)
    {
        this(context, name, DATABASE_VER);
    }

    public TicketSQLiteHelper(Context context, String name, int version)
    {
        this(context, name, null, version);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TICKET_INFO
                + "(stationId text,oldTime text)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // A version change drops all saved times.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_TICKET_INFO);
        onCreate(db);
    }

    public static void addTicketInfo(SQLiteDatabase db, String stationId, String oldTime)
            throws Exception
    {
        String where = "stationId = ?";
        String[] whereValue = { stationId };
        // Deleting first turns the insert into a replacement, so repeated saves leave one row for
        // the station.
        db.delete(TABLE_TICKET_INFO, where, whereValue);

        ContentValues values = new ContentValues();
        values.put("stationId", stationId);
        values.put("oldTime", oldTime);
        
        db.insert(TABLE_TICKET_INFO, null, values);
    }
    
    
    public static String queryOldtime(SQLiteDatabase db, String stationId)
            throws Exception
    {

        Cursor cursor = db.query(TABLE_TICKET_INFO, new String[] {"oldTime"},"stationId = ?",
                new String[] {stationId}, null, null, null);
        // Stays empty when no row matches stationId.
        String oldTime = "";
        // Only the first row is read; addTicketInfo keeps at most one per station.
        if (cursor.moveToFirst()) {  
            Log.i(TAG, "mmm cursor.getColumnIndex(\"oldTime\")"+cursor.getColumnIndex("oldTime"));
            oldTime = cursor.getString(cursor.getColumnIndex("oldTime"));
            Log.i(TAG, "mmm cursor.getvalue:"+ oldTime);
        }
        cursor.close();
        // The database passed in is closed here before returning.
        db.close();
        return oldTime;
    }
}
