/*
 * An immutable value that moves between screens as a Parcelable. Its three fields are written in
 * one fixed order and read back in the same order.
 */
package com.tf.thinkdroid.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.tf.thinkdroid.common.widget.ItemInfo;

/**
 * One format choice of the Save-as screen: the radio button's id, the string resource of its
 * label (getIndex) and the extension it saves with, such as ".doc" (getTitle).
 */
public final class SaveAsRadioItem implements ItemInfo, Parcelable {

    private final int id;
    private final int labelResId;
    private final String extensionText;

    public SaveAsRadioItem(int id, int labelResId, String extensionText) {
        this.id = id;
        this.labelResId = labelResId;
        this.extensionText = extensionText;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getIndex() {
        return labelResId;
    }

    @Override
    public String getTitle() {
        return extensionText;
    }

    /**
     * Returns the same value as getTitle, under its own name.
     */
    public String getExtensionText() {
        return extensionText;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, label, extension must match createFromParcel, because reading the two ints
        // in another order would swap them without any error.
        dest.writeInt(id);
        dest.writeInt(labelResId);
        dest.writeString(extensionText);
    }

    public static final Parcelable.Creator<SaveAsRadioItem> CREATOR = new Parcelable.Creator<SaveAsRadioItem>() {
        @Override
        public SaveAsRadioItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the order that
            // writeToParcel writes in.
            return new SaveAsRadioItem(in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public SaveAsRadioItem[] newArray(int size) {
            return new SaveAsRadioItem[size];
        }
    };
}
