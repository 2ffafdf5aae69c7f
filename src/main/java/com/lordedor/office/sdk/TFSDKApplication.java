/*
 * Application subclass that publishes itself through static fields, prepares asset fonts, runs the
 * parent onCreate, and then copies its context into a static field of another class found by
 * reflection.
 */
package com.lordedor.office.sdk;

import android.content.Context;
import com.tf.thinkdroid.multidex.MultiDexApplication;

import com.tf.thinkdroid.common.util.FontCacheHelper;

import java.lang.reflect.Field;

public class TFSDKApplication extends MultiDexApplication {
    private static final String TAG = "TFApplication";
    public static boolean debug = false;

    // Context
    public static Context applicationContext;

    // Instance
    public static TFSDKApplication instance = null;
    
    @Override
    public void onCreate() {
        // Set first so that code run during font preparation and the parent onCreate can already
        // read the static context.
        applicationContext = this;

        instance = this;

        FontCacheHelper.prepareAssetFonts(getApplicationContext());

        super.onCreate();
        // Runs after super.onCreate; if the class or field is missing, the exception is printed
        // and startup goes on.
        setContextToTFApplication();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

	private void setContextToTFApplication() {
		Class cls = null;
		try {
			cls = Class.forName("com.tf.thinkdroid.common.app.TFApplication");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		if(cls != null ) {
			Field field;
			try {
				field = cls.getDeclaredField("applicationContext");
				field.setAccessible(true);
				// For a static field, get ignores its argument and set ignores the receiver, so
				// this writes the shared static value.
				field.set(field.get(cls), applicationContext);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}


	}
}
