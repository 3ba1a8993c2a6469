/*
 * Holds one page of the message list parsed from a server reply: the page counters, the unread
 * count and a list of MessageInfo rows. parseJson fills all of these from the reply's data object;
 * otherwise the fields change only through plain setters. serverRet starts as OK and changes only
 * through setServerRet.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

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
 * 模型类 - 消息列表数据
 *
 */
public class AlarmMessageBoxBean extends OptUserDataBuilder {

    private int notReadNum;
    private int pageCount;
    private int pageNo;
    private int pageSize;
    private int total;
    private List<MessageInfo> list;

    protected ServerRet serverRet = ServerRet.OK;

    /**
     * Always reports false, so this class never supplies simulated data.
     */
    @Override
    public boolean fillSimulationData(Object arg0) {
        return false;
    }

    public List<MessageInfo> getList() {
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

    /**
     * Reads notReadNum, pageCount, pageNo, pageSize and total from the data object, then turns
     * each element of its list array into a MessageInfo, keeping the array order. A null argument
     * returns false and changes nothing. A reply without a data object makes getJSONObject throw
     * JSONException, which propagates to the caller.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        boolean isSuccess = false;
        Log.i("asasdfasdfas", "MessageBoxBean paresJson");
        if (jsonObj != null) {
            JSONReader dataObject = new JSONReader(jsonObj.getJSONObject("data"));
            setNotReadNum(dataObject.getInt("notReadNum"));
            setPageCount(dataObject.getInt("pageCount"));
            setPageNo(dataObject.getInt("pageNo"));
            setPageSize(dataObject.getInt("pageSize"));
            setTotal(dataObject.getInt("total"));
            JSONArray jsonArray = dataObject.getJSONArray("list");
            int count = jsonArray.length();
            // Every parse replaces any earlier list with a new one, so an empty array leaves an
            // empty list, not null; before any parse getList returns null.
            list = new ArrayList<MessageInfo>();
            for (int i = 0; i < count; i++) {
                MessageInfo info = new MessageInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                JSONReader reader = new JSONReader(object);
                // isRead is the only row value read as a number; the others are kept as strings,
                // sendTime included.
                info.setIsRead(reader.getInt("isRead"));
                info.setMessage(reader.getString("message"));
                info.setMsgType(reader.getString("msgType"));
                info.setSendTime(reader.getString("sendTime"));
                info.setSendType(reader.getString("sendType"));
                info.setStatus(reader.getString("status"));
                info.setUserId(reader.getString("userId"));
                list.add(info);
            }
            // Success only means the argument was non-null and nothing threw while reading it.
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setList(List<MessageInfo> list) {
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
    public void setServerRet(ServerRet ret) {
        this.serverRet = ret;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One message row, filled by parseJson without any checks on the values.
     */
    public static class MessageInfo {

        private int isRead;
        private String message;
        private String msgType;
        private String sendTime;
        private String sendType;
        private String status;
        private String userId;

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

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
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

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
