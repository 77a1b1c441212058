/*
 * Holds a status file's path and selection flag, and carries both through a Parcel so that a list
 * of items can travel in an intent extra.
 */
package com.ixdeto.cmguidesultimate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A status file in a grid. Parcelable, since the grids hand the whole list to the preview.
 */
public class StatusItem implements Parcelable {
    private final String path;
    private boolean selected;

    public StatusItem(String path) {
        this.path = path;
    }

    /**
     * Must read in the order writeToParcel writes: the path, then the flag byte. A byte of 1
     * becomes true and 0 becomes false.
     */
    protected StatusItem(Parcel in) {
        path = in.readString();
        selected = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild items from a parcel.
     */
    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };
}
