/*
 * Holds on/off switches for share, save, save-as, PDF export, copy/paste, read-only,
 * screen-capture blocking and user watermark, and carries them between components. A config is
 * filled from Intent extras, copied from a UserConfig, or rebuilt from a Parcel. The parcel holds
 * nine bare bytes with no keys, so writeToParcel and readFromParcel must keep the same order.
 */
package com.tf.thinkdroid.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordedor.office.sdk.common.UserConfig;

public class TFSDKConfig implements Parcelable {

	/**
	 * The Parcelable mechanism looks up this static field to rebuild instances, and it reaches the
	 * Parcel constructor through TFSDKConfigCreator.
	 */
	public static final Creator CREATOR = new TFSDKConfigCreator();

	public boolean bReadOnly = false;
	public boolean bShare = true; //true:Show, false:Hide
	public boolean bSave = true; //true:Show, false:Hide
	public boolean bSaveAs = true; //true:Show, false:Hide
	public boolean bExportToPdf = true; //true:Show, false:Hide
	public boolean bCopyPaste = true; //true:Show, false:Hide
	public boolean bPreventScreenCapture = false; //true:Prevent, false:Allow
	public boolean isSDKInterface = false;
	public boolean mUserConfigWaterMark = false;
	public String mFilePath = null;

	public TFSDKConfig() {
	}

	/**
	 * A null Intent, or one with no extras, leaves every field at its declared default. A missing
	 * key falls back to the same default as the field, so a missing SAVE_VISIBLE keeps bSave true.
	 * bPreventScreenCapture and mFilePath are never read here.
	 */
	public TFSDKConfig(Intent intent) {
	    if(intent != null) {
	        Bundle newExtras = intent.getExtras();
	        if (newExtras != null){
	            isSDKInterface = newExtras.getBoolean("lordedor.action.key.sdk.interface.ENABLE", false);
				bShare = newExtras.getBoolean("lordedor.action.key.user.config.SHARE_VISIBLE", true);
				bReadOnly = newExtras.getBoolean("lordedor.action.key.user.config.READONLY", false);
				bSave = newExtras.getBoolean("lordedor.action.key.user.config.SAVE_VISIBLE", true);
				bSaveAs = newExtras.getBoolean("lordedor.action.key.user.config.SAVE_AS_VISIBLE", true);
				bExportToPdf = newExtras.getBoolean("lordedor.action.key.user.config.PDF_EXPORT_VISIBLE", true);
				bCopyPaste = newExtras.getBoolean("lordedor.action.key.user.config.COPYPASTE_VISIBLE", true);
				mUserConfigWaterMark = newExtras.getBoolean("lordedor.action.key.user.config.USER_WATERMARK", false);
	        }
	    }
	}

	public TFSDKConfig(Parcel in) {
		readFromParcel(in);
	}

    /**
     * Copies seven UserConfig flags and marks the config as using the SDK interface;
     * mUserConfigWaterMark stays false, and config must not be null.
     */
    public TFSDKConfig(UserConfig config) {
    	bShare = config.bShare;
		bReadOnly = config.bReadOnly;
    	bSave = config.bSave;
    	bSaveAs = config.bSaveAs;
    	bExportToPdf = config.bExportToPdf;
    	bCopyPaste = config.bCopyPaste;
    	bPreventScreenCapture = config.bPreventScreenCapture;
    	isSDKInterface = true;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This byte order is the layout readFromParcel expects: bShare comes first, then bReadOnly,
     * which differs from the declaration order. mFilePath is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {

    	dest.writeByte((byte) (bShare ? 1 : 0));
    	dest.writeByte((byte) (bReadOnly ? 1 : 0));
    	dest.writeByte((byte) (bSave ? 1 : 0));
    	dest.writeByte((byte) (bSaveAs ? 1 : 0));
    	dest.writeByte((byte) (bExportToPdf ? 1 : 0));
    	dest.writeByte((byte) (bCopyPaste ? 1 : 0));
    	dest.writeByte((byte) (bPreventScreenCapture ? 1 : 0));
    	dest.writeByte((byte) (isSDKInterface ? 1 : 0));
    	dest.writeByte((byte) (mUserConfigWaterMark ? 1 : 0));
	}

	private void readFromParcel(Parcel source) {
		// Only a byte of exactly 1 reads as true; any other value gives false.
		bShare = source.readByte() == 1;
		bReadOnly = source.readByte() == 1;
		bSave = source.readByte() == 1;
		bSaveAs = source.readByte() == 1;
		bExportToPdf = source.readByte() == 1;
		bCopyPaste = source.readByte() == 1;
		bPreventScreenCapture = source.readByte() == 1;
		isSDKInterface = source.readByte() == 1;
		mUserConfigWaterMark = source.readByte() == 1;
	}
}
