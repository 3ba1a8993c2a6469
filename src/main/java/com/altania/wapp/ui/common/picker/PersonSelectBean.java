/*
 * Parcelable value holding a display name and a selection flag that can be toggled in place.
 */
package com.altania.wapp.ui.common.picker;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonSelectBean implements Parcelable {

    private String name;
    private boolean selected;

    public PersonSelectBean(){}

    public PersonSelectBean(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public void swtichSelected(){
        // Flips the flag, so two calls in a row restore the original state.
        this.selected = !selected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as name, then selected as a byte (1 or 0). The Parcel constructor
        // must read them back in this same order.
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected PersonSelectBean(Parcel in) {
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when passed through an Intent
     * extra.
     */
    public static final Parcelable.Creator<PersonSelectBean> CREATOR = new Parcelable.Creator<PersonSelectBean>() {
        @Override
        public PersonSelectBean createFromParcel(Parcel source) {
            return new PersonSelectBean(source);
        }

        @Override
        public PersonSelectBean[] newArray(int size) {
            return new PersonSelectBean[size];
        }
    };
}
