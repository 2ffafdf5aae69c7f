/*
 * Bundle of callbacks and user settings that OfficeAPI.registerSdkInterface hands to the engine.
 * The context constructor installs the sample watermark, while the copy constructor shares the
 * source's references and keeps no context.
 */
package com.lordedor.office.sdk.common;

import android.content.Context;

public class SdkInterface {
    private final Context mContext;
    public ISecureFile mSecureFile;
    public IActivityEvent mActivityEvent;
    public IWaterMark mWaterMark;
    /**
     * OfficeAPI.registerSdkInterface may set strCID on this object to null.
     */
    public UserConfig mUserConfig= new UserConfig();  //Please enter the registered serial key strCID

    public SdkInterface(Context context) {
        mContext = context;
        mWaterMark = new SampleWaterMark(context);
    }

    public SdkInterface(SdkInterface sdkInterface) {
        // A copy has no context, so getContext returns null for it.
        mContext = null;
        mSecureFile = sdkInterface.mSecureFile;
        mActivityEvent = sdkInterface.mActivityEvent;
        mWaterMark = sdkInterface.mWaterMark;
        mUserConfig = sdkInterface.mUserConfig;
    }

    public Context getContext() {
        return mContext;
    }

}
