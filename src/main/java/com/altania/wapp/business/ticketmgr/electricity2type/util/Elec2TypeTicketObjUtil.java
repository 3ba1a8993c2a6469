/*
 * Converts between server responses and the app's ticket beans, in both directions, using only
 * static methods. Inbound, createJSONFromHttpEntity reads an HTTP body into a JSONObject and
 * isSuccess reads its success flag. The parse methods then build beans: the three list parsers
 * descend into data.list and build one bean per entry, while the other parsers read a single
 * object. Outbound, the createJSONFromTicketReq overloads and createJSONFromWorkerReq flatten
 * request beans and forms into String-to-String maps of request parameters. The form and
 * device-overhaul converters mirror their parsers and use the same key names in both directions.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.util;

import android.text.TextUtils;

import com.altania.wapp.business.ticketmgr.bean.DeviceTypeEnum;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReq;
import com.altania.wapp.business.ticketmgr.bean.TicketTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.DeviceRunTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no mutable state: the only field is the constant log tag, and every method is static and
 * works only on its arguments and the singletons it reads.
 */
public class Elec2TypeTicketObjUtil
{
	/**
	 * Tag passed to every Log call in this class.
	 */
	private final static String TAG = "Elec2TypeTicketObjUtil";
	
	/**
     * Parse JSONObject from HttpEntity.
     * @param entity
     *            HttpResponse entity object
     */
    public static JSONObject createJSONFromHttpEntity(HttpEntity entity)
    {
        // Stays null unless parsing reaches the end of the try block, so a read failure and a
        // malformed body give the same null result.
        JSONObject retJsonObject = null;
        InputStream is = null;
        InputStreamReader isr = null;
        try
        {
            // If the length is unknown, getContentLength returns -1; the buffer then holds one char
            // and the body is still read to the end. Any exception is caught below, so the method
            // returns null. Callers must treat null as "no usable response".
            int len = (int)entity.getContentLength();
            // With a known length of, say, 512, reads take up to 512 chars at a time; the loop
            // below still runs until the reader reports end of stream.
            char[] content = new char[Math.max(len, 1)];
            is = entity.getContent();
            isr = new InputStreamReader(is, "UTF-8");
            // The length is a byte count from the entity, while the reader counts decoded chars.
            // The body is read until the end of the stream, so the mismatch is only logged.
            StringBuilder sb = new StringBuilder();
            int ret;
            while ((ret = isr.read(content)) != -1)
            {
                // Appends only the ret chars filled by this read, so leftover chars from an
                // earlier, longer read are never copied.
                sb.append(content, 0, ret);
            }
            if (sb.length() != len)
            {
                // TODO: add code to handle the mish-match of ret and len
                Log.w(TAG, "getContentLength != length");
            }
            // Only the chars actually read are handed to the JSON parser.
            retJsonObject = new JSONObject(sb.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, "getContent IO exeception", e);
        }
        finally
        {
            // Closes the reader first and then the raw stream. Each close is null-guarded because
            // getContent or the reader constructor may have thrown before that variable was
            // assigned.
            try
            {
                if (isr != null)
                {
                    isr.close();
                }
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                Log.e(TAG, "Stream close exeception", e);
            }
        }
        return retJsonObject;
    }
    
    /**
     * Judge whether the response is success or not.
     * @param jsonObject
     *            the create jsonobject from string
     * @return the successful success flag
     * @throws JSONException
     *             format of jsonobject has error
     */
    public static boolean isSuccess(JSONObject jsonObject)
            throws JSONException
    {
        // A null argument raises IllegalArgumentException, not JSONException, so callers that only
        // catch JSONException will not catch this case.
        if (jsonObject == null)
        {
            Log.e(TAG, "jsonObject is null ");
            throw new IllegalArgumentException();
        }
        // A missing success key makes org.json throw JSONException rather than return false.
        return jsonObject.getBoolean("success");
    }
    
    /**
     * Parse Elec2TypeTicketFormObj JSONObject.
     * @param jsonObject
     *            the create jsonobject from string
     * @return the parsed Elec2TypeTicketFormObj
     * @throws JSONException
     *             format of jsonobject has error
     */
    public static Elec2TypeTicketFormObj parseTicketFormFromJSON(
            JSONObject jsonObject) throws JSONException 
    {
        Log.i(TAG,
                "[parseTicketFormFromJSON] JSONObject=" + jsonObject);
        // Keys are read from the top level of the passed object, not from a data child as in the
        // list parsers. The caller must hand in the object that holds wtId and the other fields
        // directly.
        Elec2TypeTicketFormObj obj = new Elec2TypeTicketFormObj();
        JSONReader reader = new JSONReader(jsonObject);
        obj.setmWtId(reader.getString("wtId"));
        obj.setOdId(reader.getString("odId"));
        
        obj.setmWtCode(reader.getString("wtCode"));
        obj.setmWtUnit(reader.getString("wtUnit"));
        obj.setmTeams(reader.getString("teams"));
        obj.setmChangeMan(reader
                .getString("changeMan"));
        obj.setmWtMember(reader.getString("wtMember"));
        obj.setmPeopleCount(reader
                .getString("peopleCount"));
        obj.setmWtTask(reader.getString("wtTask"));
        obj.setmWtAddr(reader.getString("wtAddr"));
        obj.setDeviceName(reader.getString("deviceName"));
        // Every timestamp field (planStime, planEtime, signTime, permitTime, finalTime,
        // createTime) is passed through Utils.getFormatTimeYYMMDDHHmmss before being stored.
        obj.setmPlanStime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("planStime")));
        obj.setmPlanEtime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("planEtime")));
        obj.setmNeedSafe(reader.getString("needSafe"));
        obj.setmNeedPersonal(reader
                .getString("needPersonal"));
        obj.setmCompleteSafe(reader
                .getString("completeSafe"));
        obj.setmCompletePersonal(reader
                .getString("completePersonal"));
        obj.setmPerilousStep(reader
                .getString("perilousStep"));
        obj.setmSafeItem(reader.getString("safeItem"));
        obj.setmSignMan(reader.getString("signMan"));
        obj.setmSignTime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("signTime")));
        obj.setmPermitTime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("permitTime")));
        obj.setmPermitMan(reader
                .getString("permitMan"));
        obj.setmPermitCharger(reader
                .getString("permitCharger"));
        obj.setmFinalTime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("finalTime")));
        obj.setmFinalPermiter(reader
                .getString("finalPermiter"));
        obj.setmFinalCharger(reader
                .getString("finalCharger"));
        obj.setmRemark(reader.getString("remark"));
        obj.setProcessInsId(reader
                .getString("processInsId"));
        obj.setProcessInsState(reader
                .getString("processInsState"));
        obj.setAlarmId(reader.getString("alarmId"));
        obj.setsId(reader.getString("sId"));
        obj.setCreator(reader.getString("creator"));
        obj.setCreateTime(Utils.getFormatTimeYYMMDDHHmmss(reader
                .getString("createTime")));
        return obj;
    }
    
    /**
     * Builds a one-entry map holding businessKey. A null key returns null rather than an empty
     * map. Because several overloads share this name, a bare null argument does not compile;
     * callers must pass a typed reference.
     */
    public static Map<String, String> createJSONFromTicketReq(String businessKey)
    {
        if (businessKey == null)
        {
            Log.e(TAG, "TicketFormObj is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("businessKey", businessKey);
        return map;
    }
    
    /**
     * Returns null if either key is null, so a caller can never get a map holding only one of
     * procDefKey and taskDefKey.
     */
    public static Map<String, String> createJSONFromTicketReq(String procDefKey,
            String taskDefKey)
    {
        if (procDefKey == null || taskDefKey == null)
        {
            Log.e(TAG, "procDefKey or taskDefKey is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("procDefKey", procDefKey);
        map.put("taskDefKey", taskDefKey);
        return map;
    }
    
    /**
     * Copies the task-list query fields into request parameters. Any getter that returns null is
     * stored as a null value, because HashMap accepts null values.
     */
    public static Map<String, String> createJSONFromTicketReq(
            Elec2TypeTicketReq elec2TypeTicketTReq)
    {
        if (elec2TypeTicketTReq == null)
        {
            Log.e(TAG, "elec2TypeTicketTReq is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("assignee", elec2TypeTicketTReq.getmAssignee());
        map.put("procDefNameQueryInfo",
                elec2TypeTicketTReq.getmProcDefNameQueryInfo());
        map.put("taskNameQueryInfo",
                elec2TypeTicketTReq.getmTaskNameQueryInfo());
        // Page number and page size are sent as decimal text; for example, page 1 with size 20
        // gives pageNo "1" and pageSize "20".
        map.put("pageNo",
                String.valueOf(elec2TypeTicketTReq.getmPageNo()));
        map.put("pageSize",
                String.valueOf(elec2TypeTicketTReq.getmPageSize()));
        map.put("sId", elec2TypeTicketTReq.getSid());
        map.put("type", elec2TypeTicketTReq.getType());
        // SSO when the maintenance center is joined and its address is known
        if (LocalData.getInstance().getJoinMaintainCenter()
                && !TextUtils
                        .isEmpty(SvrVarietyLocalData.getInstance().getIP(
                                AuthRightType.WAPP_APP_OPREATION)))
        {
            map.put("userRegisteSite", "SSO");
        }
        else
        {
            // Covers every other case. For example, a user who has joined the maintenance center
            // but has an empty address for WAPP_APP_OPREATION is still sent as LOCAL.
            map.put("userRegisteSite", "LOCAL");
        }
        map.put("languageType", elec2TypeTicketTReq
                .getLanguageType());
        return map;
    }
    
    /**
     * Parse Todolist ticket JSONObject.
     * @param jsonObject
     *            the create jsonobject from string
     * @return list of Elec2TypeTicketTodoObj
     * @throws JSONException
     *             format of jsonobject has error
     */
	public static List<Elec2TypeTicketTodoObj> parseTicketTodoFromJSONs(
            JSONObject jsonObject) throws JSONException 
    {
        Log.i(TAG,
                "[parseTicketTodoFromJSONs] JSONObject=" + jsonObject);
        List<Elec2TypeTicketTodoObj> list = new ArrayList<Elec2TypeTicketTodoObj>();
        // A missing data object or data.list array throws JSONException and fails the whole call.
        // Only per-entry problems are absorbed in the loop below.
        JSONObject retJsonObject = jsonObject.getJSONObject("data");
        JSONArray objList = retJsonObject.getJSONArray("list");
        int len = objList.length();
        for (int i = 0; i < len; i++)
        {
            try
            {
                // Failed entries are logged and skipped, so the result can be shorter than the
                // array while keeping the order of the entries that parsed. For example, five
                // entries with the third lacking taskId give four objects, and an empty array
                // gives an empty list.
                list.add(parseTicketTodoFromJSON(objList.getJSONObject(i)));
            }
            catch (Exception e)
            {
                Log.e(TAG, "parse occur exception ,the index is " + i, e);
            }
        }
        return list;
    }
    
	public static Elec2TypeTicketTodoObj parseTicketTodoFromJSON(
            JSONObject jsonObject) throws JSONException 
    {
        // Unlike the form parser, this uses org.json getString directly, which throws
        // JSONException for any absent key. When called from the list parser, that drops the
        // entry.
        Elec2TypeTicketTodoObj obj = new Elec2TypeTicketTodoObj();
        obj.setmTaskId(jsonObject.getString("taskId"));
        obj.setmAssignee(jsonObject.getString("assignee"));
        obj.setmTaskDefKey(jsonObject.getString("taskDefKey"));
        obj.setmProcInsId(jsonObject.getString("procInsId"));
        obj.setmProcDefId(jsonObject.getString("procDefId"));
        obj.setmProcDefKey(jsonObject.getString("procDefKey"));
        obj.setmProcDefName(jsonObject.getString("procDefName"));
        obj.setmBusinessKey(jsonObject.getString("businessKey"));
        obj.setmTaskName(jsonObject.getString("taskName"));
        obj.setmTaskContent(jsonObject.getString("taskContent"));
        obj.setmProcStartUser(jsonObject.getString("procStartUser"));
        obj.setmTaskStartTime(Utils.getFormatTimeYYMMDDHHmmss(jsonObject.getString("taskStartTime")));
        obj.setsId(jsonObject.getString("sId"));
        obj.setmSname(jsonObject.getString("sName"));
        return obj;
    }
    
    public static Elec2TypeTicketProcessTypeEnum parseTicketProcessFromJSONs(
            JSONObject jsonObject) throws JSONException 
    {
        Log.i(TAG,
                "[parseTicketProcessFromJSONs] JSONObject=" + jsonObject);
        // Reads data.url and maps that text to a process-step enum. A missing data object or url
        // key throws JSONException before any mapping is done.
        JSONObject urlObj = jsonObject.getJSONObject("data");
        String url = urlObj.getString("url");
        return Elec2TypeTicketProcessTypeEnum.getElec2TypeTicketProcessTypeEnum(url);
    }
    
    /**
     * Parse Elec2TypeTicketDoneObj JSONObject.
     * @param jsonObject
     *            the create jsonobject from string
     * @return list of Elec2TypeTicketDoneObj
     * @throws JSONException
     *             format of jsonobject has error
     */
	public static List<Elec2TypeTicketDoneObj> parseTicketDoneFromJSONs(
            JSONObject jsonObject) throws JSONException 
    {
        Log.i(TAG,
                "[parseTicketDoneFromJSONs] JSONObject=" + jsonObject);
        List<Elec2TypeTicketDoneObj> list = new ArrayList<Elec2TypeTicketDoneObj>();
        JSONObject retJsonObject = jsonObject.getJSONObject("data");
        JSONArray objList = retJsonObject.getJSONArray("list");
        int len = objList.length();
        for (int i = 0; i < len; i++) 
        {
            try
            {
                list.add(parseTicketDoneFromJSON(objList.getJSONObject(i)));
            }
            catch (Exception e)
            {
                Log.e(TAG, "parse occur exception ,the index is " + i, e);
            }
        }
        return list;
    }
    
	public static Elec2TypeTicketDeviceOverhaulFormObj parseDeviceOverhaulFromJSON(
            JSONObject jsonObject) throws JSONException 
    {
        Log.i(TAG,
                "[parseDeviceOverhaulFromJSON] JSONObject=" + jsonObject);
        Elec2TypeTicketDeviceOverhaulFormObj obj = new Elec2TypeTicketDeviceOverhaulFormObj();
        // isNull is true both when data is absent and when it is JSON null. Either way, the caller
        // gets a bean that was only constructed, with no setter called.
        if (jsonObject.isNull("data"))
        {
            return obj;
        }
        JSONObject doObject = jsonObject.getJSONObject("data");
        obj.setmDoId(doObject.getString("doId"));
        // devType is read as text and then parsed with Integer.parseInt. For example, "3" gives 3,
        // but a non-integer such as "abc" throws NumberFormatException, which is not a
        // JSONException.
        obj.setmDevType(DeviceTypeEnum.getDeviceType(Integer
                .parseInt(doObject.getString("devType"))));
        obj.setmDevName(doObject.getString("devName"));
        // devIsrun is read with getInt, so the server must send a value that org.json can read as
        // an int.
        obj.setmDevIsrun(DeviceRunTypeEnum.getDeviceRunTypeEnum(doObject
                .getInt("devIsrun")));
        obj.setmDoTime(Utils.getFormatTimeYYMMDDHHmmss(doObject
                .getString("doTime")));
        obj.setmDoContent(doObject.getString("doContent"));
        obj.setmWtId(doObject.getString("wtId"));
        // An absent or null wtType becomes -1 before the enum lookup. For example, {"wtType":null}
        // passes -1, and {"wtType":2} passes 2.
        obj.setmWtType(TicketTypeEnum.getTicketTypeEnum(doObject
                .isNull("wtType") ? -1 : doObject
                .getInt("wtType")));
        return obj;
    }
    
	public static Elec2TypeTicketDoneObj parseTicketDoneFromJSON(
            JSONObject jsonObject) throws JSONException 
    {
        Elec2TypeTicketDoneObj obj = new Elec2TypeTicketDoneObj();
        obj.setmAssignee(jsonObject.getString("assignee"));
        obj.setmProcDefName(jsonObject.getString("procDefName"));
        obj.setmTaskName(jsonObject.getString("taskName"));
        obj.setmTaskContent(jsonObject.getString("taskContent"));
        obj.setmProcStartUser(jsonObject.getString("procStartUser"));
        obj.setmProcInsId(jsonObject.getString("procInsId"));
        obj.setmTaskStartTime(Utils.getFormatTimeYYMMDDHHmmss(jsonObject.getString("taskStartTime")));
        obj.setsId(jsonObject.getString("sId"));
        obj.setmSname(jsonObject.getString("sName"));
        return obj;
    }
    
	/**
	 * keys, values and types all come from the same process-variable object. That object must be
	 * non-null, since each of the three lines dereferences it.
	 */
	public static Map<String, String> createJSONFromTicketReq(
            Elec2TypeTicketProcessReq tp)
    {
        if (tp == null)
        {
            Log.e(TAG, "TicketProcessReq is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("procInsId", tp.getmProcInsId());
        map.put("taskId", tp.getmTaskId());
        map.put("assignee", tp.getmAssignee());
        map.put("keys", tp.getmElec2TypeTicketProcessVar()
                .getKey());
        map.put("values", tp.getmElec2TypeTicketProcessVar()
                .getValue());
        map.put("types", tp.getmElec2TypeTicketProcessVar()
                .getType());
        return map;
    }
    
	/**
	 * Writes back the same keys that parseTicketFormFromJSON reads, so a parsed form can be sent
	 * again under matching names. Getters returning null become null map values.
	 */
	public static Map<String, String> createJSONFromTicketReq(
            Elec2TypeTicketFormObj form)
    {
        if (form == null)
        {
            Log.e(TAG, "TicketFormObj is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("wtId", form.getmWtId());
        map.put("odId", form.getOdId());
        map.put("wtCode", form.getmWtCode());
        map.put("wtUnit", form.getmWtUnit());
        map.put("teams", form.getmTeams());
        map.put("changeMan", form.getmChangeMan());
        map.put("wtMember", form.getmWtMember());
        map.put("peopleCount", form.getmPeopleCount());
        map.put("wtTask", form.getmWtTask());
        map.put("wtAddr", form.getmWtAddr());
        map.put("deviceName", form.getDeviceName());
        map.put("planStime", form.getmPlanStime());
        map.put("planEtime", form.getmPlanEtime());
        map.put("needSafe", form.getmNeedSafe());
        map.put("needPersonal", form.getmNeedPersonal());
        map.put("completeSafe", form.getmCompleteSafe());
        map.put("completePersonal",
                form.getmCompletePersonal());
        map.put("perilousStep", form.getmPerilousStep());
        map.put("safeItem", form.getmSafeItem());
        map.put("signMan", form.getmSignMan());
        map.put("signTime", form.getmSignTime());
        map.put("permitTime", form.getmPermitTime());
        map.put("permitMan", form.getmPermitMan());
        map.put("permitCharger", form.getmPermitCharger());
        map.put("finalTime", form.getmFinalTime());
        map.put("finalPermiter", form.getmFinalPermiter());
        map.put("finalCharger", form.getmFinalCharger());
        map.put("remark", form.getmRemark());
        map.put("processInsId", form.getProcessInsId());
        map.put("processInsState", form.getProcessInsState());
        map.put("alarmId", form.getAlarmId());
        map.put("sId", form.getsId());
        map.put("creator", form.getCreator());
        // createTime is the only form field passed through String.valueOf; every other value is
        // put into the map as returned by its getter.
        map.put("createTime", String.valueOf(form.getCreateTime()));
        return map;
    }
    
	/**
	 * Device type, run state and ticket type are sent as their numeric codes in decimal text,
	 * taken from getTypeCode and getRunTpye. These mirror the number-to-enum lookups in
	 * parseDeviceOverhaulFromJSON.
	 */
	public static Map<String, String> createJSONFromTicketReq(
            Elec2TypeTicketDeviceOverhaulFormObj doObj)
    {
        if (doObj == null)
        {
            Log.e(TAG, "DeviceOverhaulFormReq is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("doId", doObj.getmDoId());
        map.put("devType", String.valueOf(doObj.getmDevType()
                .getTypeCode()));
        map.put("devName", doObj.getmDevName());
        map.put("devIsrun", String.valueOf(doObj.getmDevIsrun()
                .getRunTpye()));
        map.put("doTime", doObj.getmDoTime());
        map.put("doContent", doObj.getmDoContent());
        map.put("wtId", doObj.getmWtId());
        map.put("wtType", String.valueOf(doObj.getmWtType()
                .getTypeCode()));
        return map;
    }
    
    /**
     * 创建plantworker的json数据体.
     * @param req 电站信息
     * @return 数据体
     */
	public static Map<String, String> createJSONFromWorkerReq(PlantWorkerReq req)
    {
        if (req == null)
        {
            Log.e(TAG, "plantWorkerReq is null.");
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The worker query uses the keys page and rp, not the pageNo and pageSize used by the
        // ticket task-list request.
        map.put("page", String.valueOf(req.getmPageNo()));
        map.put("rp", String.valueOf(req.getmPageSize()));
        // sId is only added when non-null, so the key is absent rather than mapped to null.
        if (req.getSid() != null)
        {
            map.put("sId", req.getSid());
        }
        return map;
    }
    
    public static List<PlantWorker> parsePlantWorkerFromJSONs(JSONObject jsonObj)
            throws JSONException 
    {
        Log.i(TAG,
                "[parsePlantWorkerFromJSONs] JSONObject=" + jsonObj);
        List<PlantWorker> list = new ArrayList<PlantWorker>();
        // Requires data.list like the ticket list parsers; workers that fail to parse are logged
        // and skipped, and the order of the rest is kept.
        JSONObject retJsonObject = jsonObj.getJSONObject("data");
        JSONArray objList = retJsonObject.getJSONArray("list");
        int len = objList.length();
        for (int i = 0; i < len; i++)
        {
            try
            {
                list.add(parsePlantWorkerFromJSON(objList.getJSONObject(i)));
            }
            catch (Exception e)
            {
                Log.e(TAG, "Parse PlantWorker occur exception ,the index is " + i, e);
            }
        }
        return list;
    }
    
    public static String parseRelaDevices(JSONObject jsonObject) throws JSONException
    {
        Log.i(TAG,
                "[parseRelaDevices] JSONObject=" + jsonObject);
        // data must be a JSON array here, not an object, or JSONException is thrown.
        JSONArray arr = jsonObject.getJSONArray("data");
        
        // Returns the second element only when the array has exactly two elements and the second
        // is not null. For example, ["a","b"] gives "b", while ["a"], ["a",null] and ["a","b","c"]
        // all give the empty string.
        if (arr.length() == 2 && !arr.isNull(1))
        {
            return arr.getString(1);
        }
        return "";
    }
    
    public static PlantWorker parsePlantWorkerFromJSON(
            JSONObject jsonObject) throws JSONException 
    {
        PlantWorker worker = new PlantWorker();
        JSONReader reader = new JSONReader(jsonObject);
        // The JSON key name is stored with setmUserName and the key username with setmName. Keep
        // this pairing when changing either side, since code reading PlantWorker depends on it.
        worker.setmUserId(reader.getString("userid"));
        worker.setmUserName(reader.getString("name"));
        worker.setmName(reader.getString("username"));
        worker.setmDepId(reader.getString("depid"));
        worker.setPost(reader.getString("position"));
        worker.setQual(reader.getString("cerUrl"));
        // This field is read with org.json getString instead of the reader, so a missing
        // userregistesite key throws JSONException. Within parsePlantWorkerFromJSONs, that drops
        // the worker from the list.
        worker.setmUserregistesite(jsonObject
                .getString("userregistesite"));
        return worker;
    }
    
}
