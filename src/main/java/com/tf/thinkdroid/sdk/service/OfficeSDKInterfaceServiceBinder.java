/*
 * Answers remote OfficeRemoteInterface calls by forwarding them to the watermark and secure-file
 * delegates held on the static OfficeSDKAPI.mSdkInterface. Each method reads that field afresh.
 * When the interface or the needed delegate is unset, it returns a neutral value (null, 0 or
 * false) instead of failing. No transfer state is kept here, so any order between prepare, data
 * and end calls is left to mSecureFile.
 */
package com.tf.thinkdroid.sdk.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.lordedor.office.sdk.common.ISecureFile;
import com.tf.thinkdroid.sdk.OfficeSDKAPI;
import com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface;

final class OfficeSDKInterfaceServiceBinder extends OfficeRemoteInterface.Stub {

	final OfficeSDKInterfaceService service;

	OfficeSDKInterfaceServiceBinder(OfficeSDKInterfaceService service) {
		this.service = service;
	}

    @Override
    public Bitmap getWaterMarkBitmap(int viewWidth, int viewHeight) {

    	// String concatenation prints the watermark delegate through its toString, or prints null
    	// when it is unset.
    	Log.i("ESDK", "OfficeRemoteInterface#getWatermarkBitmap: mWaterMark = "
    			+ (OfficeSDKAPI.mSdkInterface != null ? OfficeSDKAPI.mSdkInterface.mWaterMark : null));

    	Bitmap bmp;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mWaterMark != null)
    		bmp = OfficeSDKAPI.mSdkInterface.mWaterMark.getWaterMarkBitmap(viewWidth, viewHeight);
    	else
    		bmp = null;

    	return bmp;
    }

    @Override
    public int getAlpha() {

    	int alpha;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mWaterMark != null)
    		alpha = OfficeSDKAPI.mSdkInterface.mWaterMark.getAlpha();
    	else
    		alpha = 0;

    	return alpha;
    }

    @Override
    public int prepareFileTransfer(int mode/* 0:read | 1:write */, String filePathStr) {
    	int fileSize = 0;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		// Mode 0 maps to SF_READ and every other value maps to SF_WRITE, not only 1; mode 2,
    		// for example, opens a write. When no delegate is set, 0 is returned.
    		fileSize = OfficeSDKAPI.mSdkInterface.mSecureFile.prepareFileTransfer(((mode == 0) ? ISecureFile.FT_MODE.SF_READ : ISecureFile.FT_MODE.SF_WRITE), filePathStr);
    	}

    	return fileSize;
    }

    @Override
    public byte[] readFileData(String filePathStr) {
    	byte[] buffer = null;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		buffer = OfficeSDKAPI.mSdkInterface.mSecureFile.readFileData(filePathStr);
    	}

    	return buffer;
    }

    @Override
    public boolean saveFileData(String filePathStr, byte[] data, boolean isLastPacket) {
    	// true only reports that a delegate was present to take the packet; it says nothing about
    	// how the delegate fared.
    	boolean result = true;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		OfficeSDKAPI.mSdkInterface.mSecureFile.saveFileData(filePathStr, data, isLastPacket);
    	} else {
    		result = false;
    	}

    	return result;
    }

    @Override
    public boolean endFileTransfer(int mode/* 0:read | 1:write */, String filePathStr) {
    	boolean result = true;
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		OfficeSDKAPI.mSdkInterface.mSecureFile.endFileTransfer(((mode == 0) ? ISecureFile.FT_MODE.SF_READ : ISecureFile.FT_MODE.SF_WRITE), filePathStr);
    	} else {
    		result = false;
    	}

    	return result;
    }
    
    @Override
    public long length(String filePathStr) {
    	long result;
    	// A missing delegate reads as length 0, the same value a truly empty file gives, so
    	// callers cannot tell the two apart.
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		result = OfficeSDKAPI.mSdkInterface.mSecureFile.length(filePathStr);
    	} else {
    		// return empty file length
    		result = 0;
    	}

    	return result;
    }
    
    @Override
    public void onError(String errorString) {
    	// Without a delegate, the error string is dropped and nothing is logged.
    	if (OfficeSDKAPI.mSdkInterface != null && OfficeSDKAPI.mSdkInterface.mSecureFile != null) {
    		OfficeSDKAPI.mSdkInterface.mSecureFile.onError(errorString);
    	}
    }
}
