/*
 * Reply of groupPowerStation/listRMIPowerStation (LIST_RMI_POWER_STATION, 3000) and
 * groupPowerStation/listPowerStation (LIST_POWER_STATION, 3020): the stations read from the
 * reply's "list" array, each with its id (sid) and name (sname). The pickers keep the selection
 * state on each entry, and an entry travels between screens as a Parcelable.
 */
package com.altania.wapp.ui.common.picker;

import android.os.Parcel;
import android.os.Parcelable;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

public class RMIStationInfo extends UniformRetMsg {

    /**
     * Null until parseJson succeeds.
     */
    private List<ListBean> list;

    /**
     * Gson fills each entry by field name, so selected stays false unless the JSON object has a
     * selected key.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            // The base class rejected the reply, so list is left as it was (null on a new object).
            return false;
        }
        // A missing or non-array "list" throws and leaves parseJson.
        list = CommonGsonStore.instance.gson.fromJson(json.getJSONArray("list").toString(),
                new TypeToken<List<ListBean>>() {}.getType());
        return true;
    }

    /**
     * Returns the field itself, so selection changes made through it are seen by every holder of
     * this reply.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Parcelable {
        private String sid;
        private String sname;
        private boolean selected;

        /**
         * Gson creates entries through this no-arg constructor; the Parcel constructor is used
         * only by CREATOR.
         */
        public ListBean() {
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * 切换自己的选中状态
         */
        public void swtichSelected() {
            // Calling it twice restores the original state.
            this.selected = !selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order (sid, sname, selected) must match the read order in the Parcel
            // constructor. A new field has to be added at the same position in both, or every
            // field after it is read wrongly.
            dest.writeString(this.sid);
            dest.writeString(this.sname);
            // The flag is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected ListBean(Parcel in) {
            this.sid = in.readString();
            this.sname = in.readString();
            // Any nonzero byte reads back as true.
            this.selected = in.readByte() != 0;
        }

        /**
         * Parcelable requires a static CREATOR; it rebuilds entries through the Parcel
         * constructor.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
