/*
 * Loads the list of PatrolObj for a taskId, AppID and login user name on a background thread under
 * the shared helper lock, then posts the list to the caller's Handler with what code 807.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.List;

/**
 * 数据库访问线程
 *
 */
class LoadObjInfosRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String taskId;
	final String ip;
	final Handler handler;

	LoadObjInfosRunnable(PatrolDatabaseImpl db, String taskId, String AppID, Handler h) {
		database = db;
		this.taskId = taskId;
		ip = AppID;
		handler = h;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				List<PatrolObj> result = PatrolSQLiteHelper.loadObjInfos(db, taskId, ip,
						LocalData.getInstance().getLoginUserName());
				db.close();

				// The list travels as the Message's obj, so the receiver must cast it back to
				// List<PatrolObj>; nothing is sent when handler is null or the load throws.
				if (null != handler)
					Message.obtain(handler, 807, result).sendToTarget();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
