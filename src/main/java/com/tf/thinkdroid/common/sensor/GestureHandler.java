/*
 * A Handler bound to the given looper that adds no message handling of its own.
 */
package com.tf.thinkdroid.common.sensor;

import android.os.Handler;
import android.os.Looper;

public final class GestureHandler extends Handler {
	
	public GestureHandler(Looper looper) {
		super( looper );
	}

}
