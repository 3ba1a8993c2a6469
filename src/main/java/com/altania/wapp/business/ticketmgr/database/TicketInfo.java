/*
 * Stores and reads one saved time per station in its own SQLite file, doing each database access
 * on a new thread. Both methods check their inputs and return false without starting work if they
 * are empty. Otherwise they return true at once and report later through the Handler: what 55
 * carries a Boolean success flag, and what 56 carries a Ticket built from the station name and the
 * looked-up time. The lock is the helper owned by this instance, so separate TicketInfo objects do
 * not serialize against each other.
 */
package com.altania.wapp.business.ticketmgr.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.altania.wapp.common.WApplication;

import java.util.HashMap;

public class TicketInfo
{
    private static final String TAG = "TicketInfo";
    /**
     * Last looked-up time, written by the query thread and shared by all queries on this instance.
     */
    String temp = null;

    /**
     * Filled by queryOldtime with each lookup result, keyed by station name.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    
    private  TicketSQLiteHelper mTicketSQLiteHelper;

    public TicketInfo()
    {
        // Each instance opens its own helper on the same file name.
        mTicketSQLiteHelper = new TicketSQLiteHelper(WApplication.getContext(),"ticketInfo.db");
    }
    
    
    public boolean saveTicketInfo(final Context context, final String stationId,
            final String oldTime, final Handler handler)
    {
        // A null or empty station id or time is rejected synchronously.
        if (stationId == null || stationId.equals("") || oldTime == null
                || oldTime.equals(""))
        {
            Log.i(TAG,"mmm return false");
            return false;
        }
        
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (mTicketSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mTicketSQLiteHelper.getWritableDatabase();
                        Log.d(TAG, "mmm to save time:" + oldTime);
                        // Replaces any earlier time saved for this station.
                        TicketSQLiteHelper.addTicketInfo(db, stationId, oldTime);
                        db.close();
                        Log.d(TAG, "mmm Save database success ！");
                        
                        if(handler !=null)
                        {
                            // Success is posted as Boolean true; the catch posts false with the
                            // same what code.
                            Message.obtain(handler, 55, true).sendToTarget();
                        }
                        
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG,"mmm Exception",e);
                        if(handler !=null)
                        {
                            Message.obtain(handler, 55, false).sendToTarget();
                        }
                    }
                }
            }
        };
        new Thread(runnable).start();
        return true;
    }
    
    
    public boolean queryOldtime(final Context context,final String stationId,final String stationName, 
            final Handler handler)
    {
        if (stationId == null || stationId.equals("") )
        {
            return false;
        }
        
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (mTicketSQLiteHelper)
                {
                    try
                    {
                        SQLiteDatabase db = mTicketSQLiteHelper.getWritableDatabase();
                        // Gives an empty string when the station has no saved time; the helper
                        // closes db itself before the close below.
                        temp = TicketSQLiteHelper.queryOldtime(db, stationId);

                        map.put(stationName, temp);

                        db.close();
                        
                        if(handler !=null)
                        {
                            Message.obtain(handler, 56, new Ticket(stationName, null, temp)).sendToTarget();
                        }
                        
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                        if(handler !=null)
                        {
                            // On failure the Ticket carries a null time, which tells errors apart
                            // from the empty string of a missing row.
                            Message.obtain(handler, 56, new Ticket(stationName, null, null)).sendToTarget();
                        }
                    }
                }
            }
        };
        new Thread(runnable).start();
        return true;
    }
}
