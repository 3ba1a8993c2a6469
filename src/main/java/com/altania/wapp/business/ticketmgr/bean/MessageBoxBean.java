/*
 * Holds the list of inbox messages returned by the server. parseJson turns each element of the
 * "data" array into a MessageInfo. fillSimulationData adds two sample messages for the logged-in
 * user instead. The result code starts as OK and is replaced through setServerRet.
 */
package com.altania.wapp.business.ticketmgr.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.OptUserDataBuilder;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息盒子对象
 */
public class MessageBoxBean extends OptUserDataBuilder {

    /**
     * Starts as OK, so a bean that never receives a code reports success.
     */
    protected ServerRet serverRet = ServerRet.OK;

    public ServerRet getServerRet() {
        return serverRet;
    }

    /**
     * Initialised empty rather than null, so getList is non-null unless setList passes null.
     */
    private List<MessageInfo> list = new ArrayList<MessageInfo>();

    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }


    /**
     * Returns false on a null object. Otherwise it appends one MessageInfo per array element and
     * returns true.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        Log.i("asasdfasdfas","MessageBoxBean paresJson");
        if (json == null) {
            return false;
        }
        JSONReader r = new JSONReader(json);
        // The array is read from the "data" key of the top-level object.
        JSONArray data = r.getJSONArray("data");
        int length = data.length();
        for (int i = 0; i < length; i++) {
            // The bean is created empty and then filled field by field from the element's keys.
            // The constructor's readflag argument of 0 is not taken from the JSON.
            MessageInfo messageInfo = new MessageInfo(null, null, null, null,
                    null, null, null,0);
            JSONObject messageInfoJson = data.getJSONObject(i);
            JSONReader reader = new JSONReader(messageInfoJson);
            messageInfo.setId(reader.getString("id"));
            messageInfo.setSid(reader.getString("sid"));
            messageInfo.setMsgType(reader.getString("msgType"));
            messageInfo.setMessage(reader.getString("message"));
            messageInfo.setUser(reader.getString("user"));
            messageInfo.setTaskid(reader.getString("taskid"));
            messageInfo.setTime(reader.getString("time"));
            // The JSON "isRead" value goes into isRead, where 0 means unread and any other value
            // means read. readflag stays at the constructor's 0.
            messageInfo.setIsRead(reader.getInt("isRead"));
            // Appends to the existing list without clearing it, so parsing twice into the same
            // bean accumulates both results.
            list.add(messageInfo);
        }
        return true;
    }

    /**
     * objRet is ignored. The two samples are appended to whatever the list already holds.
     */
    @Override
    public boolean fillSimulationData(Object objRet) {
        // The arguments follow the constructor order: id "1", sid "2113", the logged-in user name,
        // task ID, message text, msgType "1", time, and readflag 0.
        MessageInfo messageInfo = new MessageInfo("1", "2113",
                LocalData.getInstance().getLoginUserName(), "taskId1",
                "这里是demo1描述:告警类型", "1", "2015-12-12 12:12:12",0);
        list.add(messageInfo);
        messageInfo = new MessageInfo("2", "2113", LocalData
                .getInstance().getLoginUserName(), "taskId2", "这里是demo2描述："
                + "缺陷类型", "4", "2015-12-12 13:13:13",0);
        list.add(messageInfo);
        return true;
    }

    @Override
    public void setServerRet(ServerRet code) {
        serverRet = code;
    }

    /**
     * One inbox entry. Every field is a string except the two integer flags.
     */
    public static class MessageInfo {

        private String id;

        private String sid;

        private String user;

        private int readflag;
        /**
         * 是否阅读标识，0未读，非0已读
         */
        private int isRead;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getReadflag() {
            return readflag;
        }

        public void setReadflag(int readflag) {
            this.readflag = readflag;
        }

        private String message;

        public String getMessage() {
            return message;
        }

        /**
         * The argument order is id, sid, user, taskid, message, msgType, time, readflag. isRead is
         * not a parameter and starts at 0.
         */
        public MessageInfo(String id, String sid, String user, String taskid,
                           String message, String msgType, String time,int readflag) {
            this.id = id;
            this.sid = sid;
            this.user = user;
            this.taskid = taskid;
            this.message = message;
            this.msgType = msgType;
            this.time = time;
            this.readflag = readflag;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String taskid;

        private String msgType;

        private String time;

        /**
         * Builds a one-line dump of the fields for logging. The output includes readflag but not
         * isRead.
         */
        @Override
        public String toString() {
            return "MessageInfo{" + "id='" + id + '\'' + ", sid='" + sid
                    + '\'' + ", user='" + user + '\'' + ", taskid='" + taskid
                    + '\'' + ", message='" + message + '\'' + ", msgType='"
                    + msgType + '\'' + ", time='" + time + '\'' + ", readflag="
                    + readflag + '}';
        }
    }

    @Override
    public String toString() {
        return "MessageBoxBean{" + "list=" + list + '}';
    }
}
