/*
 * Holds one parsed page of spare-part export records. parseJson first lets the UniformRetMsg base
 * check the response. Gson then turns the listInfo JSON array into ListInfoBean objects, and total
 * is read as a plain int. Each ListInfoBean is a flat record of strings, ints and longs. It can
 * also travel between Android components as a Parcelable: writeToParcel writes it and the Parcel
 * constructor rebuilds it, both in one fixed field order.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;

import java.util.List;

import org.json.JSONObject;

public class SpareExportListInfo extends UniformRetMsg {

    /**
     * Stays null until parseJson gets past the base check, and each successful parse replaces the
     * whole list rather than appending to it.
     */
    private List<ListInfoBean> listInfo;
    /**
     * Read from its own total key and not counted from listInfo, so nothing in this class keeps it
     * equal to listInfo.size().
     */
    private int total;

    /**
     * Returns false and leaves both fields untouched when the base parse rejects the response. A
     * missing or wrongly typed listInfo or total key makes org.json throw a JSONException, which
     * passes up to the caller.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception
    {
        if(!super.parseJson(jsonObject))
            return false;

        // The anonymous TypeToken subclass keeps the generic element type despite erasure, so Gson
        // builds ListInfoBean objects; passing a plain List.class would give Gson's own map
        // objects instead. toString turns the array back into text for Gson to parse.
        listInfo = CommonGsonStore.instance.gson
                .fromJson(jsonObject.getJSONArray("listInfo").toString(),
                        new TypeToken<List<ListInfoBean>>() {}.getType());
        // Runs after listInfo is assigned, so if the total key is absent the exception leaves the
        // new list in place beside the old total.
        total = jsonObject.getInt("total");
        return true;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<ListInfoBean> listInfo) {
        this.listInfo = listInfo;
    }

    /**
     * Gson fills these fields from each listInfo element. A key missing from the JSON leaves its
     * String field null and its int or long field 0.
     */
    public static class ListInfoBean implements Parcelable {

        private String id;
        private String optimisticLockVersion;
        private String serialNum;
        private String applySid;
        private String inSid;
        private String inSname;
        private String applySname;
        private String matterNames;
        private int workTicketNum;
        private int operateTicketNum;
        private String receiverId;
        private String receiverName;
        private String auditorId;
        private String auditorName;
        private int status;
        /**
         * The time values are longs and go through the parcel with writeLong and readLong, so the
         * full 64-bit value survives the round trip.
         */
        private long requiredTime;
        private String dismissReason;
        private long applyTime;
        private long handleTime;
        private long finishedTime;
        private String auditorAcceId;
        private int type;
        private String auditorAcceName;
        private int op;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOptimisticLockVersion() {
            return optimisticLockVersion;
        }

        public void setOptimisticLockVersion(String optimisticLockVersion) {
            this.optimisticLockVersion = optimisticLockVersion;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getApplySid() {
            return applySid;
        }

        public void setApplySid(String applySid) {
            this.applySid = applySid;
        }

        public String getInSid() {
            return inSid;
        }

        public void setInSid(String inSid) {
            this.inSid = inSid;
        }

        public String getInSname() {
            return inSname;
        }

        public void setInSname(String inSname) {
            this.inSname = inSname;
        }

        public String getApplySname() {
            return applySname;
        }

        public void setApplySname(String applySname) {
            this.applySname = applySname;
        }

        public String getMatterNames() {
            return matterNames;
        }

        public void setMatterNames(String matterNames) {
            this.matterNames = matterNames;
        }

        public int getWorkTicketNum() {
            return workTicketNum;
        }

        public void setWorkTicketNum(int workTicketNum) {
            this.workTicketNum = workTicketNum;
        }

        public int getOperateTicketNum() {
            return operateTicketNum;
        }

        public void setOperateTicketNum(int operateTicketNum) {
            this.operateTicketNum = operateTicketNum;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getAuditorId() {
            return auditorId;
        }

        public void setAuditorId(String auditorId) {
            this.auditorId = auditorId;
        }

        public String getAuditorName() {
            return auditorName;
        }

        public void setAuditorName(String auditorName) {
            this.auditorName = auditorName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getRequiredTime() {
            return requiredTime;
        }

        public void setRequiredTime(long requiredTime) {
            this.requiredTime = requiredTime;
        }

        public String getDismissReason() {
            return dismissReason;
        }

        public void setDismissReason(String dismissReason) {
            this.dismissReason = dismissReason;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public long getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(long handleTime) {
            this.handleTime = handleTime;
        }

        public long getFinishedTime() {
            return finishedTime;
        }

        public void setFinishedTime(long finishedTime) {
            this.finishedTime = finishedTime;
        }

        public String getAuditorAcceId() {
            return auditorAcceId;
        }

        public void setAuditorAcceId(String auditorAcceId) {
            this.auditorAcceId = auditorAcceId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAuditorAcceName() {
            return auditorAcceName;
        }

        public void setAuditorAcceName(String auditorAcceName) {
            this.auditorAcceName = auditorAcceName;
        }

        public int getOp() {
            return op;
        }

        public void setOp(int op) {
            this.op = op;
        }

        /**
         * Returns 0 because the bean carries only strings and numbers, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the parcel format, and the Parcel constructor must read the same
         * types in exactly this sequence. For example, swapping the writes of status and
         * requiredTime would make the reader take part of the long as status and shift every field
         * after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives it back as null, so unset String
            // fields survive the round trip.
            dest.writeString(this.id);
            dest.writeString(this.optimisticLockVersion);
            dest.writeString(this.serialNum);
            dest.writeString(this.applySid);
            dest.writeString(this.inSid);
            dest.writeString(this.inSname);
            dest.writeString(this.applySname);
            dest.writeString(this.matterNames);
            dest.writeInt(this.workTicketNum);
            dest.writeInt(this.operateTicketNum);
            dest.writeString(this.receiverId);
            dest.writeString(this.receiverName);
            dest.writeString(this.auditorId);
            dest.writeString(this.auditorName);
            dest.writeInt(this.status);
            dest.writeLong(this.requiredTime);
            dest.writeString(this.dismissReason);
            dest.writeLong(this.applyTime);
            dest.writeLong(this.handleTime);
            dest.writeLong(this.finishedTime);
            dest.writeString(this.auditorAcceId);
            dest.writeInt(this.type);
            dest.writeString(this.auditorAcceName);
            // Add any new field at a matching point both here and in the Parcel constructor, or
            // the two sides fall out of step.
            dest.writeInt(this.op);
        }

        /**
         * Declaring the Parcel constructor would otherwise remove the implicit no-argument
         * constructor, so this one keeps empty beans constructible for Gson and for callers.
         */
        public ListInfoBean() {
        }

        /**
         * Protected, so code outside this package and its subclasses reaches it only through
         * CREATOR.
         */
        protected ListInfoBean(Parcel in) {
            this.id = in.readString();
            this.optimisticLockVersion = in.readString();
            this.serialNum = in.readString();
            this.applySid = in.readString();
            this.inSid = in.readString();
            this.inSname = in.readString();
            this.applySname = in.readString();
            this.matterNames = in.readString();
            this.workTicketNum = in.readInt();
            this.operateTicketNum = in.readInt();
            this.receiverId = in.readString();
            this.receiverName = in.readString();
            this.auditorId = in.readString();
            this.auditorName = in.readString();
            this.status = in.readInt();
            this.requiredTime = in.readLong();
            this.dismissReason = in.readString();
            this.applyTime = in.readLong();
            this.handleTime = in.readLong();
            this.finishedTime = in.readLong();
            this.auditorAcceId = in.readString();
            this.type = in.readInt();
            this.auditorAcceName = in.readString();
            this.op = in.readInt();
        }

        /**
         * Android looks up this public static final CREATOR field when unmarshalling, for example
         * when getParcelableArrayListExtra rebuilds a list of these beans.
         */
        public static final Creator<ListInfoBean> CREATOR = new Creator<ListInfoBean>() {
            @Override
            public ListInfoBean createFromParcel(Parcel source) {
                return new ListInfoBean(source);
            }

            @Override
            public ListInfoBean[] newArray(int size) {
                // Returns an array of nulls of the requested length for the framework to fill.
                return new ListInfoBean[size];
            }
        };
    }
}
