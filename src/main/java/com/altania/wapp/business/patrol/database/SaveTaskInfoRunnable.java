/*
 * Writes one PatrolTask on a background thread while holding the shared helper lock, so it never
 * overlaps another patrol database runnable; the login user name is read when the thread runs, not
 * when the save was requested.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class SaveTaskInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final PatrolTask taskInfo;
	final String ip;

	SaveTaskInfoRunnable(PatrolDatabaseImpl db, PatrolTask patrolTask, String AppID) {
		database = db;
		taskInfo = patrolTask;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				if (null != taskInfo) {
					SQLiteDatabase db = database.mPatrolSQLiteHelper.getWritableDatabase();
					PatrolSQLiteHelper.saveTaskInfo(db, taskInfo, ip, LocalData.getInstance()
							.getLoginUserName());
					db.close();
				}

				// Reached even when taskInfo is null and nothing was written, so this log line
				// alone does not prove a save.
				Log.d(PatrolDatabaseImpl.TAG, "Save database success ！");
			} catch (Exception e) {
				// Any exception ends here and is only logged; the caller is never told the save
				// failed.
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
