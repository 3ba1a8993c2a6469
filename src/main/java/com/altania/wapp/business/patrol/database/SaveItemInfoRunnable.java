/*
 * Saves a list of PatrolItem entries for one task and object on a background thread, using a
 * single writable database held under the shared helper lock. Every item is saved with the same
 * taskId, object name, AppID and login user name.
 */
package com.altania.wapp.business.patrol.database;

import android.database.sqlite.SQLiteDatabase;

import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.Iterator;
import java.util.List;

/**
 * 数据库访问线程
 *
 */
class SaveItemInfoRunnable implements Runnable {
	final PatrolDatabaseImpl database;
	final List itemList;
	final String taskId;
	final String sId;
	final String ip;

	SaveItemInfoRunnable(PatrolDatabaseImpl db, List items, String taskId, String objName, String AppID) {
		database = db;
		itemList = items;
		this.taskId = taskId;
		sId = objName;
		ip = AppID;
	}

	public void run() {
		synchronized (database.mPatrolSQLiteHelper) {
			try {
				// A null list writes nothing but still logs success below.
				if (null != itemList) {
					SQLiteDatabase db = database.mPatrolSQLiteHelper.getWritableDatabase();
					PatrolItem temp;
					// Items are cast to PatrolItem one at a time; an element of another type
					// throws, which stops the loop at that element, and the exception is only
					// logged.
					for (Iterator i = itemList.iterator(); i.hasNext();) {
						temp = (PatrolItem) i.next();
						PatrolSQLiteHelper.saveItemInfo(db, temp, taskId, sId, ip, LocalData.getInstance()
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
