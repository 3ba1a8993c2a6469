/*
 * Turns a server reply into a list of alarm records. After the base class parse succeeds, each
 * element of the "data" array is read into a new instance by JSONReader with the key constants
 * below, and the results are collected in AlarmListInfoList. The object that is parsed only holds
 * that list, while each entry holds only the field values, and the getters and setters expose
 * both.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmMessageInfo extends UniformRetMsg implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * JSON keys read for each list entry; "sId" and "sName" fill the station id and station name
     * fields.
     */
    private static final String KEY_STATION_ID = "sId";

    private static final String KEY_ALARM_NAME = "alarmName";

    private static final String KEY_DEV_NAME = "devName";

    private static final String KEY_ALARM_STATE = "alarmState";

    private static final String KEY_STATION_NAME = "sName";

    private static final String KEY_HAPPEN_TIME = "happenTime";

    private static final String KEY_DEAL_TIME = "dealTime";

    private static final String KEY_RESUME_TIME = "resumeTime";

    private String sId;

    private String alarmName;

    private String devName;

    private String alarmState;

    private String sName;    //电站名称
    // value is Long
    private Long happenTime = 0L;

    private Long dealTime = 0L;

    private Long resumeTime = 0L;
    // 告警列表信息
    private List<AlarmMessageInfo> AlarmListInfoList;

    @Override
    public boolean parseJson(JSONObject obj) throws Exception
    {
        // If the base class parse fails, false is returned at once and the list is left as it was.
        boolean ret = super.parseJson(obj);

        // 判断是否为true
        if (!ret)
        {
            return false;
        }

        // 获取jsonObj对象jsonReader
        JSONReader jsonReader = new JSONReader(obj);

        // json数据的data为列表
        JSONArray jArr = jsonReader.getJSONArray("data");

        // An empty "data" array gives an empty list, not null.
        int len = jArr.length();

        AlarmListInfoList = new ArrayList<AlarmMessageInfo>();
        for (int i = 0; i < len; i++)
        {
            // json对象
            JSONObject job = jArr.getJSONObject(i);

            // 读取job中数据
            JSONReader jr = new JSONReader(job);

            // 添加信息
            AlarmMessageInfo obstacleInfo = new AlarmMessageInfo();
            obstacleInfo.setsId(jr.getString(KEY_STATION_ID));
            obstacleInfo.setAlarmName(jr.getString(KEY_ALARM_NAME));
            obstacleInfo.setDevName(jr.getString(KEY_DEV_NAME));
            obstacleInfo.setsName(jr.getString(KEY_STATION_NAME));
            obstacleInfo.setHappenTime(jr.getLong(KEY_HAPPEN_TIME));
            obstacleInfo.setDealTime(jr.getLong(KEY_DEAL_TIME));
            obstacleInfo.setResumeTime(jr.getLong(KEY_RESUME_TIME));
            obstacleInfo.setAlarmState(jr.getString(KEY_ALARM_STATE));
            AlarmListInfoList.add(obstacleInfo);
        }
        // The result comes from running the base class parse a second time on the same object.
        return super.parseJson(obj);
    }

    public String getsId()
    {
        return sId;
    }

    public void setsId(String sId)
    {
        this.sId = sId;
    }

    public String getsName()
    {
        return sName;
    }

    public void setsName(String sName)
    {
        this.sName = sName;
    }

    public String getDevName()
    {
        return devName;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public String getAlarmName()
    {
        return alarmName;
    }

    public void setAlarmName(String alarmName)
    {
        this.alarmName = alarmName;
    }

    public Long getHappenTime()
    {
        return happenTime;
    }

    public void setHappenTime(Long happenTime)
    {
        this.happenTime = happenTime;
    }

    public Long getDealTime()
    {
        return dealTime;
    }

    public void setDealTime(Long dealTime)
    {
        this.dealTime = dealTime;
    }

    public Long getResumeTime()
    {
        return resumeTime;
    }

    public void setResumeTime(Long resumeTime)
    {
        this.resumeTime = resumeTime;
    }

    public String getAlarmState()
    {
        return alarmState;
    }

    public void setAlarmState(String alarmState)
    {
        this.alarmState = alarmState;
    }

    public List<AlarmMessageInfo> getAlarmListInfoList()
    {
        return AlarmListInfoList;
    }

    public void setAlarmListInfoList(List<AlarmMessageInfo> alarmListInfoList)
    {
        AlarmListInfoList = alarmListInfoList;
    }

}
