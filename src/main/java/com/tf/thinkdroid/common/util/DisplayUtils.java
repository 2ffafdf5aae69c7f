/*
 * Returns the default Display from the Activity's window manager, or null when the activity is
 * null.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.view.Display;

public final class DisplayUtils {
	public static Display getDefaultDisplay2(Activity activity) { 
		if( activity != null ) 
			return activity.getWindowManager().getDefaultDisplay(); 
		else 
			return null; 
	} 

}
