/*
 * Loads the PatrolItem list for one object name, AppID and the login user name on a background
 * thread under the shared helper lock, and posts it to the caller's Handler with what code 808.
 * The lookup is keyed by object name, not by task id.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.List;

/**
 * 数据库访问线程
 *
 */
class LoadItemInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final String aId;
	final String ip;
	final Handler handler;

	LoadItemInfoRunnable(PatrolDatabaseImpl db, String objName, String AppID, Handler h) {
		database = db;
		aId = objName;
		ip = AppID;
		handler = h;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				SQLiteDatabase db = database.mPatrolSQLiteHelper.getReadableDatabase();
				List<PatrolItem> result = PatrolSQLiteHelper.loadItemInfo(db, aId, ip,
						LocalData.getInstance().getLoginUserName());
				db.close();

				// The list arrives as the Message's obj and must be cast back to List<PatrolItem>;
				// a null handler or a thrown exception means no message is sent.
				if (null != handler)
					Message.obtain(handler, 808, result).sendToTarget();
			} catch (Exception e) {
				Log.e(PatrolDatabaseImpl.TAG, "Exception", e);
			}
		}
	}
}
