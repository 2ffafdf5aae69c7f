/*
 * Application that calls MultiDex.install on itself as soon as its base context is attached.
 */
package com.tf.thinkdroid.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);		
	}
}
