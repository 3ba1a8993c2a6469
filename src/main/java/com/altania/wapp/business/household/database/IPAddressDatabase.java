/*
 * Keeps one shared SQLite helper for a local database that stores access IPs per login user and
 * login IP. Reads run on a new background thread and post the result list to the caller's Handler.
 * Saves and deletes run on the caller's thread. All three lock on the same helper, so one
 * operation's close of the database cannot cut into another's use of it.
 */
package com.altania.wapp.business.household.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

public class IPAddressDatabase{
    public static final String TAG = IPAddressDatabase.class.getSimpleName();
    public static final String DATABASE_NAME = "IPAddressInfo.db";
    private IPAddressDatabase() {}

    /**
     * The instance is created when DBHolder is first loaded, which is the first call here, and the
     * JVM's class initialisation makes that happen once.
     */
    public static IPAddressDatabase getInstance() {
        return DBHolder.INSTANCE;
    }

    private static class DBHolder {
        public static final IPAddressDatabase INSTANCE = new IPAddressDatabase();
    }

    /**
     * Built with the application context when the singleton is constructed, and shared by every
     * method below as both worker and lock.
     */
    private IPAddressSQLLiteHelper addressSQLiteHelper = new IPAddressSQLLiteHelper(WApplication.getContext(),
            DATABASE_NAME);

    public void getAccessIp(final Context context, final Handler loginHandler, final String loginUser,
            final String loginIp) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (addressSQLiteHelper) {
                    try {
                        SQLiteDatabase database = addressSQLiteHelper.getReadableDatabase();
                        List<String> ips = addressSQLiteHelper.getAccessIp(database, loginUser, loginIp);
                        database.close();
                        if (loginHandler != null) {
                            // The message code is 2913 and its obj is the list of access IPs,
                            // ordered by saveTime; an empty list still gets posted.
                            Message.obtain(loginHandler, 2913, ips).sendToTarget();
                        }
                    } catch (Exception e) {
                        // On any failure the error is only logged and the handler receives no
                        // message.
                        Log.i(TAG, e.getMessage());
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Returns true when the row was inserted and false when the insert reported -1.
     */
    public boolean saveAccessIp(Context context, Handler loginHandler, String loginUser, String loginIp, String accessIp, String saveTime){
        // as getAccessIp: its thread closes the same helper's database
        synchronized (addressSQLiteHelper) {
        SQLiteDatabase database = addressSQLiteHelper.getWritableDatabase();
        boolean ret = addressSQLiteHelper.saveAccessIp(database, loginUser, loginIp, accessIp, saveTime);
        database.close();
        return ret;
        }
    }

    public void deleteAccessIp(String loginUser, String loginIp, String accessIp){
        synchronized (addressSQLiteHelper) {
        SQLiteDatabase database = addressSQLiteHelper.getWritableDatabase();
        // The helper returns without deleting when accessIp is empty; otherwise it deletes and
        // closes the database itself.
        addressSQLiteHelper.deleteAccessIp(database, loginUser, loginIp, accessIp);
        }
    }
}
