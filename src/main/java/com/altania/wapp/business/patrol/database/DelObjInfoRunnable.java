/*
 * Calls the helper's delObjInfo for a taskId, AppID and the login user name on a background
 * thread, serialized with the other patrol runnables by the shared helper lock.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class DelObjInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String taskId;
	final String ip;

	DelObjInfoRunnable(PatrolDatabaseImpl db, String objName, String AppID) {
		database = db;
		// The constructor parameter is named objName but holds the taskId passed by
		// PatrolDatabaseImpl.delObjInfo.
		taskId = objName;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				PatrolSQLiteHelper.delObjInfo(db, taskId, ip, LocalData.getInstance().getLoginUserName());
				db.close();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
