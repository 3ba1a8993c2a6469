/*
 * Parses a paged message reply from the server. The unread count sits directly under "data", while
 * the paging numbers and the message array sit one level deeper, under "data.pagedResult". Each
 * array element becomes a NewMessageInfo. The server result code defaults to OK and is replaced
 * through setServerRet.
 */
package com.altania.wapp.business.ticketmgr.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.OptUserDataBuilder;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未读消息数联网接口bean
 */
public class NewMessageBoxBean extends OptUserDataBuilder {
    /**
     * Read from the "data" object itself, not from "pagedResult" like the other counters.
     */
    private int notReadNum;
    private int pageCount;
    private int pageNo;
    private int pageSize;
    private int total;
    /**
     * Null until parseJson runs; each parse installs a fresh list instead of appending to an old
     * one.
     */
    private List<NewMessageInfo> list;
    protected ServerRet serverRet = ServerRet.OK;

    @Override
    public boolean fillSimulationData(Object param) {
        // Offers no demo data and reports failure by returning false.
        return false;
    }

    public List<NewMessageInfo> getList() {
        return list;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ServerRet getServerRet() {
        return serverRet;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        Log.i("asasdfasdfas", "MessageBoxBean paresJson");
        boolean ret = true;
        // A null object returns false, and the list and counters keep whatever they held before.
        if (json == null) {
            ret = false;
            return ret;
        }
        // org.json's getJSONObject throws JSONException if "data" is missing or is not an object,
        // and that exception propagates out of parseJson.
        JSONObject jsonObject = json.getJSONObject("data");
        JSONReader readerData = new JSONReader(jsonObject);
        JSONObject pageResultObject = readerData.getJSONObject("pagedResult");
        // readerData reads the "data" level and reader reads the "pagedResult" level; mixing them
        // up reads the wrong keys.
        JSONReader reader = new JSONReader(pageResultObject);
        setNotReadNum(readerData.getInt("notReadNum"));
        setPageCount(reader.getInt("pageCount"));
        setPageNo(reader.getInt("pageNo"));
        setPageSize(reader.getInt("pageSize"));
        setTotal(reader.getInt("total"));
        JSONArray objectsArray = reader.getJSONArray("objects");
        int len = objectsArray.length();
        // The list is replaced before the loop, so an exception in the loop leaves a partly filled
        // new list in place.
        list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            NewMessageInfo newMessageInfo = new NewMessageInfo();
            JSONObject tmpObj = objectsArray.getJSONObject(i);
            JSONReader tmpReader = new JSONReader(tmpObj);
            newMessageInfo.setIsRead(tmpReader.getInt("isRead"));
            newMessageInfo.setMessage(tmpReader.getString("message"));
            newMessageInfo.setMsgType(tmpReader.getString("msgType"));
            // The server key "time" is stored as sendTime.
            newMessageInfo.setSendTime(tmpReader.getString("time"));
            newMessageInfo.setSendType(tmpReader.getString("sendType"));
            newMessageInfo.setStatus(tmpReader.getString("status"));
            newMessageInfo.setUserId(tmpReader.getString("userId"));
            newMessageInfo.setId(tmpReader.getString("id"));
            newMessageInfo.setSid(tmpReader.getString("sid"));
            newMessageInfo.setTaskid(tmpReader.getString("taskid"));

            list.add(newMessageInfo);
        }
        return ret;
    }

    public void setList(List<NewMessageInfo> list) {
        this.list = list;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void setServerRet(ServerRet serverRet) {
        this.serverRet = serverRet;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing NewMessageBoxBean;
     * parseJson creates them with the current bean as the enclosing instance.
     */
    public class NewMessageInfo {
        private String id;
        private int    isRead;
        private String message;
        private String msgType;
        private String sendTime;
        private String sendType;
        private String sid;
        private String status;
        private String taskid;
        private String userId;

        public String getId() {
            return id;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getMessage() {
            return message;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getSendType() {
            return sendType;
        }

        public String getSid() {
            return sid;
        }

        public String getStatus() {
            return status;
        }

        public String getTaskid() {
            return taskid;
        }

        public String getUserId() {
            return userId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setSendType(String sendType) {
            this.sendType = sendType;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
