/*
 * A bound service that hands every client the same binder, created once per service instance, to
 * answer watermark and file-transfer calls.
 */
package com.tf.thinkdroid.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface;

public class OfficeSDKInterfaceService extends Service {

    private final OfficeRemoteInterface.Stub mBinder = new OfficeSDKInterfaceServiceBinder(this);;

    public IBinder onBind(Intent intent) {
    	return mBinder;        
    }
}
