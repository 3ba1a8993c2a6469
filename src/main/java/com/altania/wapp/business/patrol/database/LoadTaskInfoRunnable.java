/*
 * Loads a PatrolTask by name and AppID on a background thread holding the shared helper lock, then
 * posts it to the handler with what code 806; the login user name is not part of this lookup.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 数据库访问线程
 *
 */
class LoadTaskInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String name;
	final String ip;
	final Handler handler;

	LoadTaskInfoRunnable(PatrolDatabaseImpl db, String taskName, String AppID, Handler h) {
		database = db;
		name = taskName;
		ip = AppID;
		handler = h;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				PatrolTask result = PatrolSQLiteHelper.loadTaskInfo(db, name, ip);
				db.close();

				// With a null handler, or if the load throws, nothing is posted.
				if (null != handler)
					Message.obtain(handler, 806, result).sendToTarget();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
