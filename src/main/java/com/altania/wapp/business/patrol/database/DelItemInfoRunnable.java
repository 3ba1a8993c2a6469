/*
 * Calls the helper's delItemInfo on a background thread under the shared helper lock, keyed by the
 * name held in sId, the AppID and the login user name read when the thread runs.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * 数据库访问线程
 *
 */
class DelItemInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String sId;
	final String ip;

	DelItemInfoRunnable(PatrolDatabaseImpl db, String objName, String AppID) {
		database = db;
		sId = objName;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				try {
					PatrolSQLiteHelper.delItemInfo(db, sId, ip, LocalData.getInstance().getLoginUserName());
				} finally {
					db.close();
				}
			} catch (Exception e) {
				// Failures are only logged; the caller gets no signal that the delete did not
				// happen.
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
