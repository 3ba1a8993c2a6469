/*
 * Reply of spareParts/findTypes (FIND_TYPES, 3005) and spareParts/eSpareParts (FIND_EXPORT_TYPES,
 * 3012): the spare part types read from the reply's "list" array, each with its id, code, name,
 * model, manufacturer and unit. The list screens keep the selection state on each entry, and the
 * chosen entries travel back as Parcelables.
 */
package com.altania.wapp.ui.common.picker;

import android.os.Parcel;
import android.os.Parcelable;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

public class SpareType extends UniformRetMsg {

    /**
     * Null until parseJson succeeds.
     */
    private List<ListBean> list;

    /**
     * Gson fills each entry by field name, so an entry without an id keeps 0 and one without a
     * selected key stays unselected.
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

    public List<ListBean> getList() {
        // Returns the field itself, so selection changes made through it are seen by every holder
        // of this reply.
        return list;
    }

    public static class ListBean implements Parcelable {
        /**
         * An int, so a JSON id that is missing leaves 0.
         */
        private int id;
        private String code;
        private String name;
        private String model;
        private String manufacturer;
        private String unit;
        /**
         * There is no setter; only Gson, the Parcel constructor or swtichSelected change it.
         */
        private boolean selected;

        /**
         * Gson creates entries through this no-arg constructor; the Parcel constructor is used
         * only by CREATOR.
         */
        public ListBean() {
        }

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isSelected() {
            return selected;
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
            // The order id, code, name, model, manufacturer, unit, selected must match the reads
            // in the Parcel constructor. A field added or moved in only one place shifts every
            // later field.
            dest.writeInt(this.id);
            dest.writeString(this.code);
            dest.writeString(this.name);
            dest.writeString(this.model);
            dest.writeString(this.manufacturer);
            dest.writeString(this.unit);
            // The flag is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected ListBean(Parcel in) {
            this.id = in.readInt();
            this.code = in.readString();
            this.name = in.readString();
            this.model = in.readString();
            this.manufacturer = in.readString();
            this.unit = in.readString();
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
