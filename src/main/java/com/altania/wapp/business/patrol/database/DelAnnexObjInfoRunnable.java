/*
 * Calls the four-argument helper delObjInfo with taskId, the object name held in annexId, AppID
 * and the login user name on a background thread under the shared helper lock.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class DelAnnexObjInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String taskId;
	final String annexId;
	final String ip;

	DelAnnexObjInfoRunnable(PatrolDatabaseImpl db, String taskId, String objName, String AppID) {
		database = db;
		this.taskId = taskId;
		annexId = objName;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			SQLiteDatabase db = null;
			try {
				db = database.mPatrolSQLiteHelper.getReadableDatabase();
				PatrolSQLiteHelper.delObjInfo(db, taskId, annexId, ip, LocalData.getInstance().getLoginUserName());
			} catch (Exception e) {
				// Errors are only logged; the caller learns nothing of the outcome.
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}
}
