/*
 * Saves each PatrolObj of a list under one taskId on a background thread, using a single writable
 * database opened once and held under the shared helper lock; every object gets the same AppID and
 * the login user name read at run time.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.Iterator;
import java.util.List;

/**
 * 数据库访问线程
 *
 */
class SaveObjInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final List objList;
	final String taskId;
	final String ip;

	SaveObjInfoRunnable(PatrolDatabaseImpl db, List objs, String taskId, String AppID) {
		database = db;
		objList = objs;
		this.taskId = taskId;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				// A null list skips the database entirely but still logs success below.
				if (null != objList) {
					SQLiteDatabase db = database.mPatrolSQLiteHelper.getWritableDatabase();
					PatrolObj temp;
					// The raw List is cast element by element to PatrolObj, so an element of
					// another type throws ClassCastException; that exception is only logged, and
					// the remaining elements are not saved.
					for (Iterator i = objList.iterator(); i.hasNext();) {
						temp = (PatrolObj) i.next();
						PatrolSQLiteHelper.saveObjInfo(db, temp, taskId, ip, LocalData.getInstance()
								.getLoginUserName());
					}
					db.close();
				}

				Log.d(PatrolDatabaseImpl.TAG, "Save database success ！");
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
