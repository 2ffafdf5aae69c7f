/*
 * Wraps one shared DRM manager around a provider class named by a string, loads that class by
 * reflection on first request, and answers whether DRM is enabled by asking the provider.
 * getInstance2 rejects an empty name and createInstance rejects an unreplaced placeholder; after
 * that the instance is built once under a class lock. A failed load is remembered, so later calls
 * return null without trying again.
 */
package com.tf.thinkdroid.common.drm;

import android.content.Context;
import android.util.Log;

import com.tf.common.drm.DrmManager;

/**
 * Wrapper-Interface for DRM
 */
public class ThinkdroidDrmHandler extends DrmManager {

    /**
     * @return true : isEnabled mean you should call this in actually locked file, false : disabled
     *         mean you can use this for Nothing
     */
    public final boolean isEnabled(Context context) {

        // The cast holds only because the constructor accepts nothing but an
        // IThinkdroidDRMHandlerSpi.
        final IThinkdroidDRMHandlerSpi provider = (IThinkdroidDRMHandlerSpi) getProvider();
        return provider.isDrmEnabled();
    }

    private ThinkdroidDrmHandler(IThinkdroidDRMHandlerSpi provider) {
        super(provider);
    }

    public final static ThinkdroidDrmHandler getInstance2() {

        final String DRM_HANDLER_CLASS = "${drmprovider}";
        
        if ("".equals(DRM_HANDLER_CLASS)) {
            return null;
        }

        return createInstance(DRM_HANDLER_CLASS);
    }

    private final static ThinkdroidDrmHandler createInstance(String DRM_HANDLER_CLASS) {
        ThinkdroidDrmHandler drmHandler = null;
        // an unreplaced build placeholder means no provider is configured
        if (DRM_HANDLER_CLASS.indexOf('$') >= 0) {
            return null;
        }

        // The outer check skips the lock once an instance exists or loading has failed. The inner
        // check stops two threads that both passed the outer check from each creating an instance.
        if (instance == null && !loadFailed) {
            synchronized (ThinkdroidDrmHandler.class) {
                if (instance == null) {
                    try {
                        IThinkdroidDRMHandlerSpi spi =
                            (IThinkdroidDRMHandlerSpi) Class.forName(DRM_HANDLER_CLASS)
                                .newInstance();
                        instance = new ThinkdroidDrmHandler(spi);
                    } catch (Throwable t) {
                        Log.e("Thinkdroid", "ThinkdroidDRMHandler init failed !", t);
                        // Any Throwable sets this flag, such as a missing class or one that does
                        // not implement the interface. With the flag set and no instance, every
                        // later call returns null.
                        loadFailed = true;
                    }
                }
            }
        }

        drmHandler = (ThinkdroidDrmHandler) instance;
        return drmHandler;
    }
}
