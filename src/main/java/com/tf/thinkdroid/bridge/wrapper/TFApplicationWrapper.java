/*
 * Extends Application but passes every callback and listener registration and unregistration to a
 * held TFApplication instead of handling them itself. Lifecycle and component callbacks are
 * annotated for API 14 and assist-data listeners for API 18. Each override dereferences the held
 * application, so it must be non-null whenever any of them runs.
 */
package com.tf.thinkdroid.bridge.wrapper;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks;

import com.tf.thinkdroid.common.app.TFApplication;

/**
 * A wrapper class of the tfapplication
 */
public class TFApplicationWrapper extends Application {
	/**
	 * Target of all forwarded calls; this wrapper keeps no listeners of its own.
	 */
	private TFApplication application;

    /**
     * Private, so other classes cannot create an instance through this constructor.
     */
    private TFApplicationWrapper() {
        super();
    }

    @TargetApi(14)
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    	application.registerActivityLifecycleCallbacks(callback);
    }
    
    @TargetApi(14)
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        application.registerComponentCallbacks(callback);
    }

    @TargetApi(18)
    @Override
    public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener listener) {
        application.registerOnProvideAssistDataListener(listener);
    }

    @TargetApi(14)
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
    	application.unregisterComponentCallbacks(callback);
    }
    
    @TargetApi(14)
    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    	application.unregisterActivityLifecycleCallbacks(callback);
    }

    @TargetApi(18)
    @Override
    public void unregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener listener) {
        application.unregisterOnProvideAssistDataListener(listener);
    }
}
