/*
 * Feature switches plus a key string, made Parcelable so they can travel between components.
 * writeToParcel emits seven flag bytes and then the string, and readFromParcel reads them back in
 * exactly that order, so a new field must go at the same position in both methods or every later
 * value is read wrongly.
 */
package com.lordedor.office.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UserConfig implements Parcelable {
    public boolean bShare = true;  //다른 어플리케이션으로 공유
    public boolean bReadOnly = false;
    public boolean bSave = true; //편집할 수 있는 문서의 경우 저장
    public boolean bSaveAs = true; //다른 이름으로 저장
    public boolean bExportToPdf = true; //pdf로 내보내기
    public boolean bCopyPaste = true; //복사 붙여넣기
    public boolean bPreventScreenCapture = false; // 화면 캡쳐 제한
    /**
     * OfficeAPI.registerSdkInterface resets this to null when its validation fails.
     */
    public String strCID = null;  //Please enter the registered serial key

    /**
     * Rebuilds instances through the parcel constructor and allocates typed arrays.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public final UserConfig createFromParcel(Parcel parcel) {
            if(parcel == null) {
                throw new IllegalArgumentException("input must not be null.");
            } else {
                return new UserConfig(parcel);
            }
        }

        @Override
        public final UserConfig[] newArray(int size) {
            // Zero is rejected along with negative sizes.
            if(size <= 0) {
                throw new IllegalArgumentException("size must not be null or negative value.");
            } else {
                return new UserConfig[size];
            }
        }

    };

    public UserConfig() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    public UserConfig(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 0x01 for true and 0x00 for false.
        dest.writeByte((byte) (bShare ? 0x01 : 0x00));
        dest.writeByte((byte) (bReadOnly ? 0x01 : 0x00));
        dest.writeByte((byte) (bSave ? 0x01 : 0x00));
        dest.writeByte((byte) (bSaveAs ? 0x01 : 0x00));
        dest.writeByte((byte) (bExportToPdf ? 0x01 : 0x00));
        dest.writeByte((byte) (bCopyPaste ? 0x01 : 0x00));
        dest.writeByte((byte) (bPreventScreenCapture ? 0x01 : 0x00));
        dest.writeString(strCID);
    }

    private void readFromParcel(Parcel parcel) {
        // Any byte other than 0x01 reads as false.
        bShare = parcel.readByte() == 0x01;
        bReadOnly = parcel.readByte() == 0x01;
        bSave = parcel.readByte() == 0x01;
        bSaveAs = parcel.readByte() == 0x01;
        bExportToPdf = parcel.readByte() == 0x01;
        bCopyPaste = parcel.readByte() == 0x01;
        bPreventScreenCapture = parcel.readByte() == 0x01;
        // readString gives back null when null was written, so an unset key stays unset.
        strCID = parcel.readString();
    }

    /**
     * One line per field under a header line; the key string is printed in full.
     */
    @Override
    public String toString() {

        String sb = "";
        sb += "IUserConfig" + "\n";
        sb += "bShare = " + bShare + "\n";
        sb += "bReadOnly = " + bReadOnly + "\n";
        sb += "bSave = " + bSave + "\n";
        sb += "bSaveAs = " + bSaveAs + "\n";
        sb += "bExportToPdf = " + bExportToPdf + "\n";
        sb += "bCopyPaste = " + bCopyPaste + "\n";
        sb += "bPreventScreenCapture = " + bPreventScreenCapture + "\n";
        sb += "strCID = " + strCID + "\n";
        return sb;
    }
}
