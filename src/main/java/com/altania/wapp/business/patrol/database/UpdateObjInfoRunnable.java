/*
 * Updates one PatrolObj under a taskId on a background thread, opening a writable database while
 * holding the shared helper lock and passing the login user name read when the thread runs.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class UpdateObjInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final PatrolObj obj;
	final String taskId;
	final String ip;

	UpdateObjInfoRunnable(PatrolDatabaseImpl db, String taskId, PatrolObj patrolObj, String AppID) {
		database = db;
		obj = patrolObj;
		this.taskId = taskId;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getWritableDatabase();
				PatrolSQLiteHelper
						.updateObjInfo(db, taskId, obj, ip, LocalData.getInstance().getLoginUserName());
				db.close();

				// Logged only when the update call returned without throwing; an exception is
				// logged instead and never reported to the caller.
				Log.d(PatrolDatabaseImpl.TAG, "Save database success ！");
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
