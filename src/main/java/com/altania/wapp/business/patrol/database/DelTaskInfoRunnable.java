/*
 * Calls the helper's delTaskInfo with a taskId, AppID and the login user name read at run time on
 * a background thread, serialized with the other patrol runnables by the shared helper lock.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class DelTaskInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String taskId;
	final String ip;

	DelTaskInfoRunnable(PatrolDatabaseImpl db, String taskId, String AppID) {
		database = db;
		this.taskId = taskId;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				PatrolSQLiteHelper.delTaskInfo(db, taskId, ip, LocalData.getInstance().getLoginUserName());
				db.close();
			} catch (Exception e) {
				// Failures are only logged; the caller's earlier true result is not revised.
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
