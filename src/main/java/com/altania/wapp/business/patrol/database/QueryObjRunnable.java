/*
 * Queries one PatrolObj by task id, object name and AppID on a background thread under the shared
 * helper lock, then posts it to the caller's Handler with what code 812. Unlike most of the other
 * runnables, no login user name is passed to this query.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 数据库访问线程
 *
 */
class QueryObjRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final Message userDefinedMessage;
	final String taskId;
	final String aId;
	final String ip;
	final Handler handler;

	QueryObjRunnable(PatrolDatabaseImpl db, String taskId, String objName, String AppID, Message uMsg, Handler h) {
		database = db;
		this.taskId = taskId;
		aId = objName;
		ip = AppID;
		userDefinedMessage = uMsg;
		handler = h;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				// userDefinedMessage goes only to the helper; the reply is a fresh Message from
				// Message.obtain, so the receiver reads the PatrolObj from that reply's obj field.
				PatrolObj result = PatrolSQLiteHelper
						.queryObj(db, taskId, aId, ip, userDefinedMessage);
				db.close();

				if (null != handler)
					Message.obtain(handler, 812, result).sendToTarget();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
				if (null != handler)
					Message.obtain(handler, 812, null).sendToTarget();
			}
		}
	}
}
