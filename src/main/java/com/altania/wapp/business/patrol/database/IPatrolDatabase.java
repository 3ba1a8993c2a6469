/*
 * Contract for a local store of patrol tasks, the patrol objects under a task and the items under
 * an object, with each call keyed by an account name. Methods that take a Handler deliver their
 * data through it, so the boolean return is the only answer a caller gets at once. delObjInfo has
 * two overloads, one also taking an object id. queryObj also carries a Message alongside its keys.
 */
package com.altania.wapp.business.patrol.database;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;

import java.util.List;

public interface IPatrolDatabase
{

    boolean saveTaskInfo(Context context, PatrolTask taskInfo, String accountName);

    boolean loadTaskInfoByName(Context context, String accountName, Handler handler, String requestId);

    boolean saveObjInfo(Context context, List<PatrolObj> objList, String taskId, String accountName);

    boolean updateObjInfo(Context context, String taskId, PatrolObj patrolObj, String accountName);

    boolean saveItemInfo(Context context, List<PatrolItem> itemList, String taskId, String sId, String accountName);

    boolean delObjInfo(Context context, String taskId, String aId, String accountName);

    boolean loadObjInfos(Context context, String taskId, Handler handler, String accountName);

    boolean loadItemInfo(Context context, String aId, Handler handler, String accountName);

    boolean delTaskInfo(Context context, String taskId, String accountName);

    boolean getObjInTime(Context context, String taskId, String aId, Handler handler, String accountName);

    boolean delItemInfo(Context context, String sId, String accountName);

    boolean delObjInfo(Context context, String taskId, String accountName);

    boolean queryObj(Context context, Handler handler, String taskId, String aId, String requestId, Message message);
}
