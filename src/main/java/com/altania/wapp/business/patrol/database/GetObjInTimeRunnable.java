/*
 * Looks up a long value for a task and object name on a background thread under the shared helper
 * lock, passing the login user name read at run time, and posts the value to the caller's Handler
 * with what code 809.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class GetObjInTimeRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String taskId;
	final String aId;
	final String ip;
	final Handler handler;

	GetObjInTimeRunnable(PatrolDatabaseImpl db, String taskId, String objName, String AppID, Handler h) {
		database = db;
		this.taskId = taskId;
		aId = objName;
		ip = AppID;
		handler = h;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				long result = PatrolSQLiteHelper.getObjInfoInTime(db, taskId, aId, ip, LocalData.getInstance()
						.getLoginUserName());
				db.close();

				// With a null handler the lookup runs but its result is dropped; on an exception
				// nothing is posted, so the caller gets no reply.
				if (null != handler)
					Message.obtain(handler, 809, result).sendToTarget();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
