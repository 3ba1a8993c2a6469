/*
 * Parses a server reply about an unfinished patrol into one PatrolTask and an array of PatrolObj
 * entries, turning each entry's annex result code into a local annex status. parseJson reads the
 * update time, then uses only the first element of the data.listValue array: its task object
 * becomes the PatrolTask and its taskDetail array becomes the objects. fillSimulationData fills
 * the same fields with one generated task and eight generated objects instead. The return code is
 * set from outside through setServerRet, except in simulation. A user-defined Message can be
 * attached and read back, but nothing here acts on it.
 */
package com.altania.wapp.business.patrol;

import android.os.Message;
import android.util.Log;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrolUnfinishedTask extends MtrUserDataBuilder
{
    public static final String KEY_UPDATE_TIME = "updataTime";
    public static final String KEY_LIST_VALUE = "listValue";
    /**
     * KEY_TASK and KEY_TASK_DETAIL name the two members of the first listValue entry; KEY_TASK_ID
     * is read both from the task object and from every detail entry.
     */
    public static final String KEY_TASK = "task";
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_TASK_STATUS = "taskStatus";
    public static final String KEY_TASK_PERFORMER = "taskPerformer";
    public static final String KEY_TASK_START_TIME = "taskStartTime";
    public static final String KEY_TASK_DETAIL = "taskDetail";
    public static final String KEY_STATION_ID = "sId";
    public static final String KEY_STATION_NAME = "sName";
    public static final String KEY_PATROL_OBJ_ID = "annexObjId";
    public static final String KEY_ANNEX_REMARK = "annexRemark";
    public static final String KEY_ANNEX_RESULT = "annexResult";

    /**
     * The update time.
     */
    long mUpdataTime;

    /**
     * The ret code.
     */
    ServerRet mRetCode;

    /**
     * Null until parseJson finds a non-empty list, simulation runs or the setter is called.
     */
    private PatrolTask patrolTask;

    /**
     * Length equals the taskDetail array length of the last parse that reached the details; an
     * empty list leaves the previous value, which may be null.
     */
    private PatrolObj[] mPatrolObjs;

    /**
     * Only stored and returned here; no parsing step reads or changes it.
     */
    private Message mUserDefinedMessage;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception
    {
        // Null input fails without touching any field.
        if (jsonObject == null)
        {
            return false;
        }
        JSONReader jReader = new JSONReader(jsonObject);
        // Read before the list, so the update time is set even when the list turns out empty.
        mUpdataTime = jReader.getLong(KEY_UPDATE_TIME);

        // Expects an object under "data" that holds the listValue array.
        JSONArray datas = jReader.getJSONObject("data").getJSONArray(KEY_LIST_VALUE);
        int size = datas.length();
        // An empty list still counts as success, yet patrolTask and mPatrolObjs keep their earlier
        // values, so callers must cope with null here.
        if(size < 1)
        {
            Log.e("MtrUserDataBuilder", "patrol list empty!");
            return true;
        }
        // Only the first entry is used; any later entries are ignored.
        JSONObject jtaskInfo = datas.getJSONObject(0);
        JSONReader jbtData = new JSONReader(jtaskInfo);

        JSONReader jBtTask = new JSONReader(jbtData.getJSONObject(KEY_TASK));//实体数据对象
        patrolTask = new PatrolTask(jBtTask.getString(KEY_TASK_ID),jBtTask.getInt(KEY_TASK_STATUS),
                jBtTask.getString(KEY_TASK_PERFORMER),
                jBtTask.getLong(KEY_TASK_START_TIME));
        JSONArray taskDetail = jbtData.getJSONArray(KEY_TASK_DETAIL);
        size = taskDetail.length();
        // An empty taskDetail gives a zero-length array rather than null.
        mPatrolObjs = new PatrolObj[size];
        for (int i = 0; i < size; i++)
        {
            JSONObject obj = taskDetail.getJSONObject(i);
            JSONReader jReader_obj = new JSONReader(obj);
            mPatrolObjs[i] = new PatrolObj();
            mPatrolObjs[i].setsId(jReader_obj.getString(KEY_STATION_ID));
            mPatrolObjs[i].setsName(jReader_obj.getString(KEY_STATION_NAME));
            mPatrolObjs[i].setAnnexObjId(jReader_obj.getString(KEY_PATROL_OBJ_ID));
            mPatrolObjs[i].setRemark(jReader_obj.getString(KEY_ANNEX_REMARK));
            mPatrolObjs[i].setTaskId(jReader_obj.getString(KEY_TASK_ID));
            // Map the server's annex result to the local annex status
            int annexResult = jReader_obj.getInt(KEY_ANNEX_RESULT);
            // Default for every result other than 1 and 2; for example annexResult 0 gives status
            // 2, 1 gives 3 and 2 gives 0.
            int status = 2;
            if(annexResult == 1)
            {
                status = 3;
            }
            else if(annexResult == 2)
            {
                Log.i("MtrUserDataBuilder", "patrol task abort!");
                status = 0;
            }
            mPatrolObjs[i].setAnnexStatus(status);
        }
        // True means the reply was read, not that the list held any task.
        return true;
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        // Simulation stamps the current time in place of a server update time.
        mUpdataTime = System.currentTimeMillis();
        // Fixed task id "2000", status 1 and an empty performer, started now.
        patrolTask = new PatrolTask(String.valueOf(2000), 1, "",System.currentTimeMillis());
        mPatrolObjs = new PatrolObj[8];
        for(int i = 0; i < 8 ;++i)
        {
            mPatrolObjs[i] = new PatrolObj();
            // Ids run from 2113 to 2120, with sId and annexObjId equal; names, remarks and
            // statuses keep PatrolObj defaults.
            mPatrolObjs[i].setsId(String.valueOf(2113+i));
            mPatrolObjs[i].setAnnexObjId(String.valueOf(2113+i));
        }
        // Simulation sets OK itself because no server reply arrives to call setServerRet; the
        // method still returns false, unlike a successful parseJson.
        mRetCode = ServerRet.OK;
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret)
    {
        // Stores the code that getRetCode later returns.
        this.mRetCode = ret;
    }

    @Override
    public String toString()
    {
        // Prints the task and objects only, not the update time or return code; Arrays.toString
        // prints "null" for a null array.
        return "PatrolUnfinishedTask{" +
                "patrolTask=" + patrolTask +
                ", mPatrolObjs=" + Arrays.toString(mPatrolObjs) +
                '}';
    }


    /**
     * Getter method of mUpdataTime.
     *
    * @return the mUpdataTime.
    *
    */
    public long getUpdataTime()
    {
       return mUpdataTime;
    }

    /**
     * Getter method of mRetCode.
     *
    * @return the mRetCode.
    *
    */
    public ServerRet getRetCode()
    {
       return mRetCode;
    }

    /**
     * Getter method of mUserDefinedMessage.
     *
     * @return the mUserDefinedMessage.
     */
    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }

    /**
     * Setter method of mUserDefinedMessage.
     *
     * @param userDefinedMessage the mUserDefinedMessage to set.
     */
    public void setUserDefinedMessage(Message userDefinedMessage)
    {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    public PatrolTask getPatrolTask()
    {
        return patrolTask;
    }

    public void setPatrolTask(PatrolTask patrolTask)
    {
        this.patrolTask = patrolTask;
    }

    public PatrolObj[] getmPatrolObjs()
    {
        // Returns the stored array itself, so a caller's changes to it alter this object.
        return mPatrolObjs;
    }

    public void setmPatrolObjs(PatrolObj[] mPatrolObjs)
    {
        this.mPatrolObjs = mPatrolObjs;
    }
}
