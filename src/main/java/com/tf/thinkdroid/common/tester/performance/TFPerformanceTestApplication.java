/*
 * Installs debug-only diagnostics when the application is created: a default uncaught-exception
 * handler that logs the error and then delegates to the previously installed handler, and, on
 * newer platforms, activity lifecycle callbacks that log the creation and destruction of traced
 * activities. One callback object serves every activity, so its startTime and tracing fields are
 * shared among them. Nothing is installed when debug logging is off.
 */
package com.tf.thinkdroid.common.tester.performance;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.app.TFApplication;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 성능 측정용 Application 객체이다.
 * 활성화된 경우 처리되지 않은 예외와 Activity의 생성/소멸 시점을 로깅한다.
 */
public class TFPerformanceTestApplication extends TFApplication {
    /**
     * 예외 상황시 전달받는 핸들러 기본 핸들러
     */
    UncaughtExceptionHandler defaultHandler = null;
    /**
     * 예외를 로깅한 후 기본 핸들러로 전달하는 UncaughtExceptionHandler
     */
    private UncaughtExceptionHandler exceptionHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();

        if (DebugLog.isDebugEnabled()) {
            // 예외를 로깅한 후 기존 기본 핸들러에 전달한다.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The anonymous handler reads defaultHandler at crash time, so the old handler has to
            // be captured before the replacement is installed below.
            exceptionHandler = new UncaughtExceptionHandler() {
                @Override
                public final void uncaughtException(Thread thread, Throwable ex) {
                    Log.e("TFPerformanceTest", "[Exception]", ex);
                    Log.e("TFPerformanceTest", "[EXIT] application is unexpectedly terminated.");
                    defaultHandler.uncaughtException(thread, ex);
                }
            };
    
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

            // Registering lifecycle callbacks on the Application requires API level 14, hence the
            // check for versions above 13.
            if (Build.VERSION.SDK_INT > 13) {
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    private long startTime = 0L;
                    private boolean tracing = false;
                    
                    @Override
                    public final void onActivityStopped(Activity activity) {
                    }
                    
                    @Override
                    public final void onActivityStarted(Activity activity) {
                    }
                    
                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                    
                    @Override
                    public final void onActivityResumed(Activity activity) {
                    }
                    
                    @Override
                    public final void onActivityPaused(Activity activity) {
                    }
                    
                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                        // diff is measured from the most recent traced creation, which may belong
                        // to a different activity than the one being destroyed.
                        if (tracing) {
                            long diff = System.currentTimeMillis() - startTime;
                            Log.d("TFPerformanceTest", "[Destroyed] " + activity.getClass().getName()
                                    + " is destroyed. diff=" + diff);
                        }
                    }
                    
                    @Override
                    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // A fresh launch passes a null bundle, leaving tracing as the previous
                        // traced creation set it; only a restored state carrying a true
                        // TFPerformanceTest flag starts a new timing.
                        if (null != savedInstanceState) {
                            tracing = savedInstanceState.getBoolean("TFPerformanceTest");
                            if (tracing) {
                                String activityClassName = activity.getClass().getName();
                                startTime = System.currentTimeMillis();
                                Log.d("TFPerformanceTest", "[Created] " + activityClassName + " is created.");
                            }
                        }
                    }
                });
            }
            // Marks the start of the session in the log once the handlers are registered.
            Log.d("TFPerformanceTest", "[ENTER] application is initialized.");
        }
    }
}
